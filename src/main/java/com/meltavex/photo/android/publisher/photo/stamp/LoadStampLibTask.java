/*
 * Fills a StampLibActivity with banner and category lists, then asks the server for fresh ones.
 * doInBackground parses two chart lists obtained through activity.statLogger, turns them into
 * lists with the activity's dataHelper, and writes the results straight into the activity's
 * banners and categories fields. onPostExecute then builds the banner and category views for each
 * list that is non-empty. It then sends one batched request whose replies go to the activity's
 * bannerListener and pageListener.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import com.meltavex.photo.android.gallery.AsyncLoader;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.json.JsonFactory;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;

class LoadStampLibTask extends AsyncLoader<Void, Void, Void>
{
	final StampLibActivity activity;
	LoadStampLibTask(StampLibActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    protected Void doInBackground(Void... args) {
        JsonValue json = JsonFactory.parse(activity.statLogger
                .getPhotoChartList(activity, "type_stamp_lib_banner"));
        // Anything other than a JSON object, such as a failed parse, leaves activity.banners as it
        // was, so an earlier value is kept and still decides whether setupBanner runs below.
        if (json instanceof JsonObject) {
            activity.banners = activity.dataHelper.parseContents((JsonObject) json);
        }
        json = JsonFactory.parse(activity.statLogger.getPhotoChartList(
                activity, "type_stamp_lib_category"));
        if (json instanceof JsonObject) {
            activity.categories = activity.dataHelper.parseCategories((JsonObject) json);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void param) {
        super.onPostExecute(param);
        if (activity.banners != null && activity.banners.size() > 0) {
            activity.setupBanner();
        }
        if (activity.categories != null && activity.categories.size() > 0) {
            activity.setupCategories();
        }
        // load data from server
        PhotoApi.batchRequest(new HttpRequest[]{PhotoApi.getConfig(true, 2, activity.bannerListener), PhotoApi.getCategoryList(true, activity.pageListener)});
    }
}
