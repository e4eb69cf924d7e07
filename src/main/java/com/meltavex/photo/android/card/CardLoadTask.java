package com.meltavex.photo.android.card;

import com.meltavex.photo.android.gallery.AsyncLoader;
import com.meltavex.photo.android.publisher.export.StampManager;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;

/**
 * Loads the local stamp list in the background, then asks the server for the current chart list
 * and compares the two.
 */
class CardLoadTask extends AsyncLoader {

    final CardAchievementFragment owner;

    CardLoadTask(final CardAchievementFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchCards((Void[]) params);
    }

    protected Void fetchCards(final Void... params) {
        // Runs off the UI thread and writes straight into the fragment's cardList, which the
        // UI-thread callback later reads.
        owner.cardList = owner.cardRepository.loadStamps(owner.getActivity(), owner.selectedCard.info.id);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        requestCards((Void) result);
    }

    protected void requestCards(final Void result) {
        // Requests at most 150 stamps starting at offset 0.
        PhotoApi.getChartList(false, owner.selectedCard.info.id, 0, 150,
                new ResponseListener() {

                    @Override
                    public void onResponse(HttpRequest request, JsonValue responseObject) {
                        if (responseObject instanceof JsonObject) {
                            JsonObject jsonObject = (JsonObject) responseObject;
                            // Stamps are replaced only when the response passes the error check;
                            // otherwise the old list stays.
                            if (CommonUtils.checkResponseError(request, jsonObject)) {
                                owner.selectedCard.stamps.clear();
                                owner.selectedCard.stamps.addAll(owner.stampHelper.parseChartStamps(jsonObject));
                                // 更新card的数量
                                if (owner.selectedCard.stamps != null && owner.selectedCard.stamps.size() > 0)
                                    owner.selectedCard.info.stampCount = owner.selectedCard.stamps.size();
                            }
                            // The network callback may run off the UI thread, so the counter and
                            // button update are posted to it.
                            owner.activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // The card counts as fully collected only when the local and
                                    // server lists match; any difference resets the count to zero.
                                    if (StampManager.isSameStampList(owner.cardList, owner.selectedCard.stamps))
                                        owner.selectedCard.info.collectedCount.set(owner.selectedCard.info.stampCount);
                                    else
                                        owner.selectedCard.info.collectedCount.set(0);
                                    owner.updateUseButton();
                                }
                            });
                        }
                    }
                });
    }

}
