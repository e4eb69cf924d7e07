/*
 * Refreshes the owner fragment's selected stamp group in two steps. fetchCards first reads the
 * locally stored stamps of the group into owner.cardList. requestCards then asks the server for
 * the group's chart list, replaces selectedCard.chartPhotos with the parsed reply and updates the
 * stamp count. Finally, on the UI thread, it sets downloadedCount from a comparison of the local
 * and remote lists and refreshes the use button. All state lives on the owner, which the task
 * reads and writes directly.
 */
package com.meltavex.photo.android.card;

import android.app.Activity;

import com.meltavex.photo.android.gallery.AsyncLoader;
import com.meltavex.photo.android.publisher.export.StampManager;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;

import java.util.List;

class CardLoadTask extends AsyncLoader {

    /**
     * The task reads and writes the owner's cardList, selectedCard, cardRepository and stampHelper
     * fields.
     */
    final CardAchievementFragment owner;

    CardLoadTask(final CardAchievementFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchCards((Void[]) params);
    }

    /**
     * Fills owner.cardList, which the UI step in requestCards compares against. requestCards is
     * started from onPostExecute, after this has returned.
     */
    protected Void fetchCards(final Void... params) {
        owner.cardList = owner.cardRepository.listStampsByGroup(owner.getActivity(), owner.selectedCard.stampGroup.groupId);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        requestCards((Void) result);
    }

    protected void requestCards(final Void result) {
        PhotoApi.getChartListByGroup(false, owner.selectedCard.stampGroup.groupId, 0, 150,
                new ResponseListener() {

                    @Override
                    public void onResponse(HttpRequest request, JsonValue responseObject) {
                        if (responseObject instanceof JsonObject) {
                            JsonObject jsonObject = (JsonObject) responseObject;
                            // When the reply is an error, chartPhotos keeps its old contents, but
                            // the UI step below still runs.
                            if (CommonUtils.checkResponseError(request, jsonObject)) {
                                owner.selectedCard.chartPhotos.clear();
                                List stampsLoaded = owner.stampHelper.parseChartStamps(jsonObject);
                                // stampCount is updated only for a non-empty result, so an empty
                                // reply keeps the previous count.
                                if (stampsLoaded != null)
                                    owner.selectedCard.chartPhotos.addAll(stampsLoaded);
                                // 更新card的数量
                                if (owner.selectedCard.chartPhotos != null && owner.selectedCard.chartPhotos.size() > 0)
                                    owner.selectedCard.stampGroup.stampCount = owner.selectedCard.chartPhotos.size();
                            }
                            final Activity activity = owner.getActivity();
                            // Stops when the owner no longer has an activity, since there is no UI
                            // thread to post to.
                            if (activity == null)
                                return;
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // For example, if the local list and the server list match
                                    // with 12 stamps, downloadedCount becomes 12. Any difference
                                    // resets it to 0.
                                    if (StampManager.isSameStampList(owner.cardList, owner.selectedCard.chartPhotos))
                                        owner.selectedCard.stampGroup.downloadedCount.set(owner.selectedCard.stampGroup.stampCount);
                                    else
                                        owner.selectedCard.stampGroup.downloadedCount.set(0);
                                    owner.updateUseButton();
                                }
                            });
                        }
                    }
                });
    }

}
