/*
 * Drives the reward flow after a user action is reported. sendRequest sends the action through
 * PhotoApi with an ActionResponseHandler, whose reply comes back to handleResponse. handleResponse
 * reads grade and update, stores any card_list entries through CardDao, then calls checkReward.
 * checkReward compares the grade with the locally stored one and loads saved cards to choose the
 * dialog flags. showRewardDialog posts to the main handler and opens an AnimatorDialog whose
 * completion callback re-enters checkReward; every static method is synchronized on the class.
 */
package com.meltavex.photo.android.ui.animator;

import android.app.Activity;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.card.CardInfo2;
import com.meltavex.photo.android.dao.CardDao;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.json.JsonArray;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.net.PhotoApi;

import java.util.ArrayList;

public class GradeRewardHelper {

    public synchronized static void sendRequest(Activity activity, int action, String Id) {
        PhotoApi.reportChartAction(action, Id, new ActionResponseHandler(activity));
    }

    /**
     * 显示升级与卡牌奖励的对话框
     */
    public synchronized static void showRewardDialog(final Activity activity, final boolean showExp, final boolean showCards, final long grade, final ArrayList cards) {
        // With both flags false nothing is posted and no dialog appears.
        if (showExp || showCards) { 
            TCameraApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Needs a positive grade or at least one card; for example, showExp false with
                    // three saved cards still opens a card-only dialog.
                    if (grade > 0 || (cards != null && cards.size() > 0)) {
                        if (activity != null && !activity.isFinishing()) {
                            new AnimatorDialog(activity, R.style.RenrenConceptDialog, new ActionCallback() {
                                @Override
                                public void onComplete() {
                                    // Re-runs the check when the dialog completes. Example: server
                                    // grade 5, stored grade 4, update true shows the animation,
                                    // which stores 5; this rerun then gets 5 > 5 false, so only
                                    // cards can show again.
                                    checkReward(activity, showExp, grade);
                                }
                            }, showExp, showCards, (int) grade, cards).show();
                        } else {
                            // 如果Activity为空或者已经被finish了，就使用当前启动的Activity
                            final Activity Activity = BaseActivity.currentActivity;
                            // Falls back to BaseActivity.currentActivity and gives up silently if
                            // that is also null or finishing.
                            if (Activity != null && !Activity.isFinishing()) {
                                new AnimatorDialog(Activity, R.style.RenrenConceptDialog, new ActionCallback() {
                                    @Override
                                    public void onComplete() {
                                        checkReward(Activity, showExp, grade);
                                    }
                                }, showExp, showCards, (int) grade, cards).show();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Parses each non-null card_list entry with CardInfo2.parseCard and saves it through CardDao;
     * entries that parse to null are skipped, and a missing or empty array saves nothing.
     */
    private synchronized static void saveCardList(final JsonObject jsonObj) {
        // 存储card_list ,应该防止并发问题
        if (jsonObj.has("card_list")) {
            JsonArray jsonArray = jsonObj.getJsonArray("card_list");
            if (jsonArray != null && jsonArray.size() > 0) {
                JsonObject jsonObject[] = new JsonObject[jsonArray.size()];
                // Copies the JSON array into a typed array so the entries can be iterated as
                // JsonObject.
                jsonArray.copyInto(jsonObject);
                for (JsonObject json : jsonObject) {
                    if (json != null) {
                        CardInfo2 card = CardInfo2.parseCard(json);
                        if (card != null) {
                            CardDao dao = new CardDao();
                            dao.saveCard(TCameraApplication.getAppContext(), card);
                        }
                    }
                }
            }
        }
    }

    // 处理动作上报的返回结果
    synchronized static void handleResponse(Activity activity, JsonObject jsonObject) {
        // Missing keys keep their defaults: grade 0 and update false, which makes showExp false in
        // checkReward.
        if (jsonObject != null) {
            int exp = 0;
            long grade = 0;
            boolean update = false;
            if (jsonObject.has("exp")) {
                exp = (int) jsonObject.getNum("exp");// 经验用不到，可以去掉
            }

            if (jsonObject.has("grade")) {
                grade = jsonObject.getNum("grade");
            }

            if (jsonObject.has("update")) {
                update = jsonObject.getBool("update");
            }

            // Cards are stored before checkReward so its CardDao lookup already includes the ones
            // from this reply.
            saveCardList(jsonObject);

            checkReward(activity, update, grade);
        }
    }

    /**
     * Example: update true, grade 7, stored grade 6 gives showExp true; a grade of 6 or less, or
     * update false, gives false.
     */
    static synchronized void checkReward(Activity activity, boolean update, long grade) {
        long oldRewardGrade = SettingsStore.getInstance().getUserGradeNow();
        // 只有update为true且等级高于本地记录的等级时才显示升级动画
        boolean showExp = update && grade > oldRewardGrade;

        CardDao dao = new CardDao();
        // Cards come from local storage, not the reply, so any card saved earlier and still listed
        // shows again.
        ArrayList cards = dao.listCards(TCameraApplication.getAppContext());

        boolean showCards = false;
        if (cards != null && cards.size() > 0) {
            showCards = true;
        }
        showRewardDialog(activity, showExp, showCards, grade, cards);
    }
}
