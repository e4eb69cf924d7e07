/*
 * Loads one stamp group in two stages: the background step reads the stamps stored locally, and
 * the post step asks the server for the group's stamp list. A usable response appends the parsed
 * stamps to the fragment's shared list and may update stampCount and the group's name, category
 * and type. Then, on the UI thread, the group counts as fully downloaded only if the local and
 * server lists match, and the status button, grid and header are refreshed.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.view.View;

import com.meltavex.photo.android.gallery.AsyncLoader;
import com.meltavex.photo.android.publisher.export.StampManager;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;

import java.util.List;

class StampLoadTask extends AsyncLoader<Void, Void, Void>{
	final StampGroupFragment fragment;

	StampLoadTask(StampGroupFragment stampGroupFragment) {
		fragment = stampGroupFragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Kept in the fragment so the UI step can compare it with the server list.
		fragment.loadedStamps =  fragment.stampLoader.listStampsByGroup(fragment.activity, fragment.groupInfo.groupId);
	    return null;
	}
	
	@Override
	protected void onPostExecute(Void loaded){
		PhotoApi.getChartListByGroup(false, fragment.groupInfo.groupId, 0, 150, new ResponseListener() {
			@Override
			public void onResponse(HttpRequest req, JsonValue response) {
				// A response that is not a JsonObject skips everything, leaving the progress bar
				// visible.
				if (response instanceof JsonObject) {
					JsonObject responseObj = (JsonObject) response;
					// Parsing happens only when checkResponseError returns true; a failed check
					// still runs the UI step below with whatever the list holds.
					if(CommonUtils.checkResponseError(req, responseObj)) {
						List stampsLoaded = fragment.stampParser.parseChartStamps(responseObj);
						if (stampsLoaded != null) {
							fragment.stamps.addAll(stampsLoaded);
						}
						if (fragment.stamps != null && fragment.stamps.size() > 0) {
							// stampCount follows the list size only when the list is non-empty, so
							// an empty response keeps the count the group arrived with.
							fragment.groupInfo.stampCount = fragment.stamps.size();
						}
						if (((JsonObject) response).has("group_info")) {
							JsonObject groupInfoJson = ((JsonObject) response).getObject("group_info");
							fragment.groupInfo.categoryId = groupInfoJson.getLong("category_id");
							fragment.groupInfo.groupName = groupInfoJson.getString("group_name");
							// The server's state becomes groupType, which the fragment tests for 3
							// to decide whether the group is locked.
							fragment.groupInfo.groupType = (int) groupInfoJson.getLong("state");
						}
					}
					
					fragment.activity.runOnUiThread(new Runnable(){

						@Override
						public void run() {
							// For example 8 stored stamps matching the server's 8 set
							// downloadedCount to 8 and the use text appears; any difference resets
							// it to 0 and the download icon shows.
							if(StampManager.isSameStampList(fragment.loadedStamps, fragment.stamps)){
	        	                	fragment.groupInfo.downloadedCount.set(fragment.groupInfo.stampCount);
	        	                }else{
	        	                	fragment.groupInfo.downloadedCount.set(0);
	        	                }
	        	                
	        	                fragment.progressBarLayout.setVisibility(View.GONE);
	        	                
	        	                fragment.refreshStatusView();

	        	                fragment.stampGridAdapter.setDataList(fragment.stamps);
	        	                // each group default select first stamp
	        	                if (fragment.stamps.size() > 0) {
	        	                	fragment.selectedStamp = (Stamp) fragment.stamps.get(0);
	        	                	fragment.groupImage.load(fragment.selectedStamp.tinyUrl);

	        	                	if (fragment.groupInfo != null && fragment.groupInfo.groupName != null) {
	        	                		fragment.titleText.setText(fragment.groupInfo.groupName);
	        	                	}
	        	                	fragment.summaryText.setText(fragment.selectedStamp.description);
	        	                }
							
						}
	            	
	            });
	                  
				}
			
			}
		});
	}
}
