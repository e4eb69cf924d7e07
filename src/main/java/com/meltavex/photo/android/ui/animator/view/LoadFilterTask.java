/*
 * Loads a stamp group's locally stored stamps on a background step, then requests the same group's
 * chart list from the server and merges the parsed stamps into the dialog's selectedIds. Once the
 * response is handled, a runnable on the main thread compares the local list with the merged list.
 * It sets the group's downloadedCount to the full stampCount when they match, or to 0 otherwise,
 * and then refreshes the dialog's stamp button. The task reads and writes fields of the
 * GetCardDialog it is given, plus the static GetCardDialog.stampGroupInfo.
 */
package com.meltavex.photo.android.ui.animator.view;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.gallery.AsyncLoader;
import com.meltavex.photo.android.publisher.export.StampManager;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;

import java.util.List;

class LoadFilterTask extends AsyncLoader<Void, Void, Void> {
    
    final GetCardDialog activity;
    /**
     * Group whose stamps are loaded locally and requested from the server.
     */
    long requestId;

	public LoadFilterTask(GetCardDialog activity,long id) {
		this.activity = activity;
		this.requestId = id;
	}

    @Override
    protected Void doInBackground(Void... params) {

    	// Fills pendingItems, which the main-thread comparison below reads after the server
    	// responds.
    	activity.pendingItems = activity.cardLoader.listStampsByGroup(activity.context, requestId);
    	
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
    	// Started only after the local load, so pendingItems is already set when this response is
    	// handled.
    	PhotoApi.getChartListByGroup(false, requestId, 0, 150, new ResponseListener() {

            @Override
            public void onResponse(HttpRequest request, JsonValue response) {

            	// A response that is not a JsonObject is ignored entirely, so the runnable never
            	// runs and the button is not refreshed.
            	if (response instanceof JsonObject) {
            		final JsonObject data = (JsonObject) response;
            		
                	if (CommonUtils.checkResponseError(request, data)) {           		
                		List stampsLoaded = activity.stampHelper.parseChartStamps(data);
                		if (stampsLoaded != null) {
                			// Stamps from the server are appended, so duplicates of ids already in
                			// selectedIds are kept as the list allows.
                			activity.selectedIds.addAll(stampsLoaded);
                		}
                		// stampCount is only raised from a non-empty list; an empty result leaves
                		// the previous count in place.
                		if(activity.selectedIds != null && activity.selectedIds.size() > 0){
                			GetCardDialog.stampGroupInfo.stampCount = activity.selectedIds.size();
                		}

                	}

                	// Posted for any JsonObject response, even one that failed the error check, so
                	// the button is refreshed on failure too.
                	TCameraApplication.getMainHandler().post(new Runnable() {

                        @Override
                        public void run() {
                        	// When the local and merged lists match, the group counts as fully
                        	// downloaded; any difference resets progress to 0.
                        	if (StampManager.isSameStampList(activity.pendingItems, activity.selectedIds)) {
                        		GetCardDialog.stampGroupInfo.downloadedCount.set(GetCardDialog.stampGroupInfo.stampCount);
                        	} else {
                        		GetCardDialog.stampGroupInfo.downloadedCount.set(0);
                        	}
                        	activity.updateStampButton();

                        }
                    });
                }
            }
        });
    
    }

}
