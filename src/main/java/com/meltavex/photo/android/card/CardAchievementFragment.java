/*
 * Shows the logged-in user's achievement cards in a pull-to-refresh list, two cards per row, with
 * a detail overlay for the selected card and animated share buttons. loadCards requests the list,
 * parses each entry into a CardInfo on the UI thread, groups the cards with groupIntoRows and
 * hands the rows to the adapter. A failed response switches to the network-error layout instead.
 * The detail layout, the two share layouts and selectedCard are shared state: back presses,
 * touches and clicks check which layout is visible and hide the share buttons before they close
 * the detail view. Cards with a stamp chart use the sequential sticker share animation and a use
 * button that either downloads the stamps or starts the photo task.
 */
package com.meltavex.photo.android.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.photo.android.dao.StampStore;
import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.photo.android.publisher.export.StampManager;
import com.meltavex.photo.android.publisher.photo.PhotoPublishLauncher;
import com.meltavex.photo.android.publisher.photo.stamp.StampParser;
import com.meltavex.photo.android.profile.ThirdPartyLoginFragment;
import com.meltavex.photo.android.thirdPart.share.ThirdShareActivity;
import com.meltavex.photo.android.thirdPart.share.weibo.WeiboManager;
import com.meltavex.photo.android.ui.animator.TipAnimator;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.android.view.PullDownListener;
import com.meltavex.photo.android.view.RenrenPullToRefreshListView;
import com.meltavex.photo.android.analytics.OplogFacade;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.base.activity.BaseStatusBarActivity;
import com.meltavex.photo.json.JsonArray;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;
import com.meltavex.pfiwth.photo.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click, touch and pull-down listener. bindViews and bindClickListeners
 * register it on its views, so onClick and onTouch tell the views apart by id. Most handlers read
 * selectedCard without a null check, so they assume a card is selected whenever the detail or
 * share layouts can be reached.
 */
public class CardAchievementFragment extends ThirdPartyLoginFragment implements View.OnClickListener, View.OnTouchListener, PullDownListener {

    /**
     * 使用贴图按钮
     */
    TextView cardUseButton;
    /**
     * 分享按钮布局
     */
    LinearLayout shareLayout;
    /**
     * The four plain share buttons. showShareButtons fans them out from different horizontal
     * offsets to different heights, and hideShareButtons reverses that motion.
     */
    private ImageView sharePengyouquan;
    private ImageView shareWeixin;
    private ImageView shareQzone;
    private ImageView shareWeibo;
    /**
     * 带贴图的分享按钮布局
     */
    LinearLayout shareLayoutWithStickers;
    /**
     * The sticker variants of the share buttons. They rise one after another in 100 ms steps
     * instead of all at once.
     */
    private ImageView sharePengyouquanWithStickers;
    private ImageView shareWeixinWithStickers;
    private ImageView shareQzoneWithStickers;
    private ImageView shareWeiboWithStickers;
    private ImageView cardStar;
    /**
     * The four animator sets are kept in fields so that cancelAnimations can stop whichever is
     * running. Each show or hide call replaces its field with a new set.
     */
    private AnimatorSet shareInAnimator;
    private AnimatorSet shareOutAnimator;
    private AnimatorSet stickerShowAnimator;
    private AnimatorSet stickerHideAnimator;

    /**
     * 成就卡数量
     */
    int cardCount;

    /**
     * 未登录页面布局
     */
    RelativeLayout unloginLayout;
    /**
     * 未登录页面图片
     */
    ImageView unloginHeadImg;
    /**
     * 未登录页面第一行文本描述
     */
    TextView unloginText1;
    /**
     * 未登录页面第二行文本描述
     */
    TextView unloginText2;
    /**
     * 登录中布局
     */
    LinearLayout duringLoginLayout;
    /**
     * 第三方登录布局
     */
    LinearLayout thirdLoginLayout;
    StampStore cardRepository;
    /**
     * 解析贴图数据信息的类
     */
    StampParser stampHelper;
    List cardList;
    /**
     * 当前被选中的成就卡
     */
    CardInfo selectedCard;
    /**
     * 成就卡列表Adapter
     */
    AchievementAdapter adapter;
    /**
     * 下拉刷新组件
     */
    RenrenPullToRefreshListView pullToRefreshList;
    /**
     * 设置了下拉刷新的成就卡列表
     */
    ListView listView;
    /**
     * 成就卡绑定数据
     */
    List cardItems;
    /**
     * 返回按钮
     */
    private RelativeLayout cardBackLayout;
    /**
     * 成就卡详情布局
     */
    RelativeLayout cardDetailLayout;
    /**
     * 成就卡详情背景
     */
    private ImageView cardDetailBackground;
    /**
     * 成就卡详情标题栏
     */
    TextView cardDetailTitle;
    /**
     * 成就卡详情图
     */
    AutoAttachRecyclingImageView cardDetailPic;
    /**
     * 关于成就卡详情
     */
    LinearLayout cardDetailStickers;
    /**
     * 关于成就卡详情 图片
     */
    AutoAttachRecyclingImageView cardDetailStickers1;
    /**
     * 关于成就卡详情 图片
     */
    AutoAttachRecyclingImageView cardDetailStickers2;
    /**
     * 关于成就卡详情 文字
     */
    TextView cardDetailDescribe1;
    /**
     * 关于成就卡详情 文字
     */
    TextView cardDetailDescribe2;
    /**
     * 分享成就卡
     */
    private Button cardDetailShare;
    /**
     * 成就卡列表点击监听
     */
    private CardClickListener itemListener = new ItemClickListener(this);

    /**
     * 将成就卡两个一组分行
     *
     * @param originList 原始的全部列表
     * @return 分行后的列表
     */
    private List groupIntoRows(List originList) {
        // Null or empty input yields an empty list rather than null, so the adapter can always be
        // given the result.
        List resultList = new ArrayList();
        if (originList == null || originList.size() <= 0) {
            return resultList;
        }
        // The row count is the card count divided by two, rounded up. For example, 5 cards give 5
        // / 2 + 1 = 3 rows and 4 cards give 2 rows.
        int rows = originList.size() % 2 == 0 ? originList.size() / 2 : (originList.size() / 2 + 1);
        int position = 0;
        // position advances across rows, so 5 cards become [c0, c1], [c2, c3], [c4]. The last row
        // holds one card when the count is odd.
        for (int index = 0; index < rows; index++) {
            if (position < originList.size() && position != originList.size()) {
                List rowList = new ArrayList();
                for (int rowIndex = 0; rowIndex < 2; rowIndex++) {
                    if (position < originList.size()) {
                        // Each element is cast to CardInfo, so the input list must hold only
                        // CardInfo objects.
                        rowList.add((CardInfo) originList.get(position));
                        position++;
                    }
                }
                resultList.add(rowList);
            }
        }
        return resultList;
    }

    /**
     * Callers pass the layout in the first slot when showing and in the second when hiding, with
     * null in the other slot.
     */
    private void attachSetListener(AnimatorSet animatorSet, View showView, View hideView) {
        animatorSet.addListener(new SetAnimationListener(this,showView, hideView));
    }

    /**
     * Attaches a per-button listener to each sticker share animator in showStickerShareButtons, so
     * every button gets its own callback as its 100 ms step runs.
     */
    private void attachShowListener(ObjectAnimator objectAnimator, ImageView view){
        objectAnimator.addListener(new ShowAnimationListener(this,view));
    }

    /**
     * The hide counterpart of attachShowListener, used for each button in hideStickerShareButtons.
     */
    private void attachHideListener(ObjectAnimator objectAnimator, ImageView view){
        objectAnimator.addListener(new HideAnimationListener(this,view));
    }

    /**
     * isPull is true only for pull-to-refresh, and only then does the response stop the list's
     * refresh spinner and hide the unlogin layout. The initial load from onCreateView passes
     * false.
     */
    private void loadCards(final boolean isPull) {
        PhotoApi.getIndividualCardList(new ResponseListener() {
            @Override
            public void onResponse(final HttpRequest request, final JsonValue value) {
                final JsonObject obj = (JsonObject) value;
                // If the fragment has been detached, the response is dropped with no UI change,
                // not even stopping a pull spinner.
                final Activity activity = CardAchievementFragment.this.getActivity();
                if (activity == null) {
                    return;
                }
                // All parsing and view updates run on the UI thread because the callback touches
                // the adapter and layouts.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or non-object response leaves the list and layouts unchanged. On
                        // a pull refresh the spinner is still stopped.
                        if (obj != null) {
                            if (CommonUtils.checkResponseError(request, obj)) {
                                // cardCount is taken from the response's count field, not from the
                                // length of the parsed list.
                                cardCount = (int) obj.getNum("count");
                                // A fresh local list is built on every response. A reply without
                                // individualCardInfo_list therefore leaves this list empty and
                                // clears the adapter's rows.
                                List cardList = new ArrayList();
                                if (obj.containsKey("individualCardInfo_list")) {
                                    JsonArray individualCardInfo_list = obj.getJsonArray("individualCardInfo_list");
                                    if (individualCardInfo_list.size() > 0) {
                                        CardInfo cardInfo;
                                        JsonObject jobj;
                                        for (int index = 0; index < individualCardInfo_list.size(); index++) {
                                            cardInfo = new CardInfo();
                                            jobj = (JsonObject) individualCardInfo_list.itemAt(index);
                                            // Only an explicit false from isActivate marks the
                                            // card inactive; any other result counts as activated.
                                            cardInfo.activated = jobj.getBool("isActivate") != false? true : false;
                                            // From here on jobj is the nested card_info object,
                                            // and every remaining field is read from it.
                                            jobj = jobj.getJsonObject("card_info");
                                            cardInfo.id = (int) jobj.getNum("id");
                                            cardInfo.name = jobj.getString("card_name");

                                            // Activated cards use light_url and get the
                                            // introduction texts. Inactive cards put dark_url into
                                            // lightUrl and leave sampleIntro and introduction
                                            // unset, and the share handlers in onClick later pass
                                            // that introduction.
                                            if (cardInfo.activated) {
                                                cardInfo.lightUrl = jobj.getString("light_url");
                                                cardInfo.sampleIntro = jobj.getString("sample_intro");
                                                cardInfo.introduction = jobj.getString("introduction");
                                                cardInfo.lightIntro = jobj.getString("light_intro");
                                            } else {
                                                cardInfo.lightUrl = jobj.getString("dark_url");
                                                cardInfo.lightIntro = jobj.getString("light_intro");
                                            }
                                            cardInfo.largeLightUrl = jobj.getString("large_light_url");
                                            cardInfo.shareUrl = jobj.getString("share_url");

                                            // A card has a chart only when chart_group_id is above
                                            // zero. An id of 0 leaves hasChart false and the stamp
                                            // group untouched.
                                            cardInfo.hasChart = ((int) jobj.getNum("chart_group_id")) > 0? true : false ;
                                            // If hasChart is true but photo_chart_list is absent,
                                            // stampGroup keeps its defaults, including stampCount.
                                            if (cardInfo.hasChart && jobj.containsKey("photo_chart_list")) {
                                                JsonArray photo_chart_list = jobj.getJsonArray("photo_chart_list");
                                                cardInfo.stampGroup.groupId = jobj.getNum("chart_group_id");
                                                // stampCount is the number of chart entries.
                                                // onUseClicked and updateUseButton compare it with
                                                // the downloaded count to choose between downloading
                                                // and using the stamps.
                                                cardInfo.stampGroup.stampCount = photo_chart_list.size();
                                                // The parsed stamps are appended to chartPhotos,
                                                // which onUseClicked hands to
                                                // StampManager.downloadStamps.
                                                cardInfo.chartPhotos.addAll(stampHelper.parseStamps(photo_chart_list));
                                                // The two detail thumbnails come from the first two
                                                // chart entries, when those entries are present in
                                                // photo_chart_list.
                                                if (photo_chart_list.size() > 0) {
                                                    cardInfo.chartThumbUrl1 = ((JsonObject) photo_chart_list.itemAt(0)).getString("tiny_url");
                                                }
                                                if (photo_chart_list.size() > 1) {
                                                    cardInfo.chartThumbUrl2 = ((JsonObject) photo_chart_list.itemAt(1)).getString("tiny_url");
                                                }
                                            }
                                            cardList.add(cardInfo);
                                        }
                                    }
                                }
                                // The new rows replace cardItems entirely, so a refresh never
                                // merges with the old list.
                                cardItems = groupIntoRows(cardList);
                                adapter.setItems(cardItems);

                                hideLoading();

                                // Only a pull refresh hides the unlogin layout. An initial load
                                // leaves whatever bindViews chose visible.
                                if (isPull) {
                                    pullToRefreshList.refreshComplete();
                                    if (unloginLayout.getVisibility() == View.VISIBLE) {
                                        unloginLayout.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // Error path. On a pull refresh the shown cards are cleared, so
                                // the error layout does not sit over stale rows. An initial load
                                // that fails keeps the current items.
                                if (isPull) {
                                    pullToRefreshList.refreshComplete();
                                    if (cardItems != null && cardItems.size() > 0) {
                                        cardItems.clear();
                                        adapter.setItems(cardItems);
                                    }
                                }
                                // The error screen reuses the unlogin layout with the
                                // network-error picture and texts, and hides the third-party login
                                // buttons, which only the logged-out screen shows.
                                unloginLayout.setVisibility(View.VISIBLE);
                                unloginHeadImg.setImageDrawable(CardAchievementFragment.this.getActivity().getResources().getDrawable(R.drawable.card_not_wifi_picture));
                                unloginText1.setText(CardAchievementFragment.this.getActivity().getResources().getText(R.string.card_net_error_tip));
                                unloginText2.setText(CardAchievementFragment.this.getActivity().getResources().getText(R.string.card_net_error_tip_content));
                                thirdLoginLayout.setVisibility(View.GONE);
                            }
                        } else if (isPull) {
                            pullToRefreshList.refreshComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * A userId of 0 is treated as logged out, matching the branch in bindViews that shows the
     * login prompt. In that case no request is made.
     */
    final void refreshCardsIfLoggedIn() {
        if (DeviceInfo.userId != 0) {
            loadCards(false);
        }
    }

    /**
     * This must run after bindViews, because every view field is null until then. Both touch
     * listeners go to the detail overlay so taps outside the share buttons can dismiss them.
     */
    private void bindClickListeners() {
        cardDetailBackground.setOnTouchListener(this);
        cardDetailLayout.setOnTouchListener(this);
        cardBackLayout.setOnClickListener(this);
        cardDetailShare.setOnClickListener(this);
        cardUseButton.setOnClickListener(this);
        sharePengyouquan.setOnClickListener(this);
        shareWeixin.setOnClickListener(this);
        shareQzone.setOnClickListener(this);
        shareWeibo.setOnClickListener(this);
        sharePengyouquanWithStickers.setOnClickListener(this);
        shareWeixinWithStickers.setOnClickListener(this);
        shareQzoneWithStickers.setOnClickListener(this);
        shareWeiboWithStickers.setOnClickListener(this);
    }

    /**
     * Chooses the action by how many stamps are downloaded. With none, it starts the download with
     * a StampDownloadCallback. With all of them, it starts the photo task with the card's stamp
     * group preselected. Because 0 is tested first, a group with stampCount 0 takes the download
     * branch. For example, with stampCount 6, a downloaded count of 0 downloads and a count of 6
     * launches.
     */
    private void onUseClicked() {
        int downloadCount = selectedCard.stampGroup.downloadedCount.get();
        if (downloadCount == 0) {
            StampManager.downloadStamps(selectedCard.chartPhotos, selectedCard.stampGroup, new StampDownloadCallback(this));
        } else if (downloadCount == selectedCard.stampGroup.stampCount) {
            // The bundle tells the photo task which stamp group to select by default and that it
            // runs in single-photo mode.
            Bundle bundle = new Bundle();
            bundle.putLong("default_select_group_id", selectedCard.stampGroup.groupId);
            bundle.putBoolean("is_single_photo", true);
            int maxCount = PhotoPublishLauncher.getMaxCount();
            // The maximum count from PhotoPublishLauncher is passed on with flag 16 cleared by
            // removeFlags.
            maxCount = PhotoPublishLauncher.removeFlags(maxCount, 16);
            ((BaseActivity)getActivity()).startPhotoTask(maxCount,bundle,0);
        } else if (downloadCount > 0 && downloadCount < selectedCard.stampGroup.stampCount) {

        }
    }

    /**
     * Sets the use button's label from the download state of the selected card's stamps, in the
     * same order of checks as onUseClicked. A partial download is handled by posting
     * UseButtonRunnable to the UI thread. The click listener is set again at the end whatever
     * branch ran.
     */
    final void updateUseButton() {
        int downloadCount = selectedCard.stampGroup.downloadedCount.get();
        if (downloadCount == 0) {
            cardUseButton.setText(R.string.card_detail_download_stickers);
        } else if (downloadCount > 0 && downloadCount < selectedCard.stampGroup.stampCount) {
            runOnUi(new UseButtonRunnable(this));
        } else if (downloadCount == selectedCard.stampGroup.stampCount) {
            cardUseButton.setText(R.string.card_detail_user_stickers);
        }
        cardUseButton.setOnClickListener(this);
    }

    /**
     * Each button scales and fades in from zero while sliding from a density-scaled horizontal
     * offset back to 0. The outer buttons rise 50 and the inner ones 75, forming an arc; for
     * example, sharePengyouquan starts 80 to the right and ends 50 up. No listener is attached, so
     * this method does not change shareLayout's visibility itself.
     */
    final void showShareButtons(){
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("translationX", CommonUtils.scaleByDensity(80), 0);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("translationY", 0, CommonUtils.scaleByDensity(-50));
        PropertyValuesHolder holder7 = PropertyValuesHolder.ofFloat("alpha",  0,  1);
        PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat("scaleX",  0,  1);
        PropertyValuesHolder holder5 = PropertyValuesHolder.ofFloat("scaleY",  0,  1);
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(sharePengyouquan, holder1, holder2,holder7,holder4,holder5);
        // holder1 is rebuilt for each button because the horizontal start offset differs per
        // button. The alpha and scale holders are reused for all four.
        holder1 = PropertyValuesHolder.ofFloat("translationX", CommonUtils.scaleByDensity(10), 0);
        PropertyValuesHolder holder6 = PropertyValuesHolder.ofFloat("translationY", 0, CommonUtils.scaleByDensity(-75));
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(shareWeixin, holder1, holder6,holder7,holder4,holder5);
        holder1 = PropertyValuesHolder.ofFloat("translationX", CommonUtils.scaleByDensity(-10), 0);
        ObjectAnimator animator3 = ObjectAnimator.ofPropertyValuesHolder(shareQzone, holder1, holder6,holder7,holder4,holder5);
        holder1 = PropertyValuesHolder.ofFloat("translationX", CommonUtils.scaleByDensity(-80), 0);
        ObjectAnimator animator4 = ObjectAnimator.ofPropertyValuesHolder(shareWeibo, holder1, holder2,holder7,holder4,holder5);
        shareInAnimator = new AnimatorSet();
        shareInAnimator.playTogether(animator1, animator2, animator3, animator4);
        shareInAnimator.start();
    }

    /**
     * The exact reverse of showShareButtons. The set listener receives shareLayout as the view to
     * hide once the buttons have shrunk away.
     */
    final void hideShareButtons(){
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("translationX", 0, CommonUtils.scaleByDensity(80));
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("translationY", CommonUtils.scaleByDensity(-50), 0);
        PropertyValuesHolder holder7 = PropertyValuesHolder.ofFloat("alpha",  1,  0);
        PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat("scaleX",  1,  0);
        PropertyValuesHolder holder5 = PropertyValuesHolder.ofFloat("scaleY",  1,  0);
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(sharePengyouquan, holder1, holder2,holder7,holder4,holder5);
        holder1 = PropertyValuesHolder.ofFloat("translationX",  0, CommonUtils.scaleByDensity(10));
        PropertyValuesHolder holder6 = PropertyValuesHolder.ofFloat("translationY", CommonUtils.scaleByDensity(-75), 0);
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(shareWeixin, holder1, holder6,holder7,holder4,holder5);
        holder1 = PropertyValuesHolder.ofFloat("translationX", 0, CommonUtils.scaleByDensity(-10));
        ObjectAnimator animator3 = ObjectAnimator.ofPropertyValuesHolder(shareQzone, holder1, holder6,holder7,holder4,holder5);
        holder1 = PropertyValuesHolder.ofFloat("translationX",  0, CommonUtils.scaleByDensity(-80));
        ObjectAnimator animator4 = ObjectAnimator.ofPropertyValuesHolder(shareWeibo, holder1, holder2,holder7,holder4,holder5);
        shareOutAnimator = new AnimatorSet();
        shareOutAnimator.playTogether(animator1,animator2,animator3,animator4);
        attachSetListener(shareOutAnimator,null,shareLayout);
        shareOutAnimator.start();
    }

    /**
     * Each sticker button rises 50 density-scaled units in 100 ms. Played sequentially, the four
     * take about 400 ms in total. shareLayoutWithStickers goes in the show slot of the set
     * listener, and each button also gets its own show listener.
     */
    final void showStickerShareButtons() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(sharePengyouquanWithStickers, "translationY", 0, CommonUtils.scaleByDensity(-50));
        animator1.setDuration(100);
        attachShowListener(animator1, sharePengyouquanWithStickers);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(shareWeixinWithStickers, "translationY",  0, CommonUtils.scaleByDensity(-50));
        animator2.setDuration(100);
        attachShowListener(animator2, shareWeixinWithStickers);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(shareQzoneWithStickers, "translationY",  0, CommonUtils.scaleByDensity(-50));
        animator3.setDuration(100);
        attachShowListener(animator3, shareQzoneWithStickers);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(shareWeiboWithStickers, "translationY",  0, CommonUtils.scaleByDensity(-50));
        animator4.setDuration(100);
        attachShowListener(animator4, shareWeiboWithStickers);
        stickerShowAnimator = new AnimatorSet();
        stickerShowAnimator.playSequentially(animator1, animator2, animator3, animator4);
        attachSetListener(stickerShowAnimator,shareLayoutWithStickers,null);
        stickerShowAnimator.start();
    }

    /**
     * Moves each sticker button back down from -50 to 0 in the same order as the show animation,
     * one after another. shareLayoutWithStickers is passed as the view to hide.
     */
    final void hideStickerShareButtons(){
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(sharePengyouquanWithStickers, "translationY",  CommonUtils.scaleByDensity(-50), 0);
        animator1.setDuration(100);
        attachHideListener(animator1, sharePengyouquanWithStickers);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(shareWeixinWithStickers, "translationY",  CommonUtils.scaleByDensity(-50), 0);
        animator2.setDuration(100);
        attachHideListener(animator2, shareWeixinWithStickers);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(shareQzoneWithStickers, "translationY",  CommonUtils.scaleByDensity(-50), 0);
        animator3.setDuration(100);
        attachHideListener(animator3, shareQzoneWithStickers);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(shareWeiboWithStickers, "translationY",  CommonUtils.scaleByDensity(-50), 0);
        animator4.setDuration(100);
        attachHideListener(animator4, shareWeiboWithStickers);
        stickerHideAnimator = new AnimatorSet();
        stickerHideAnimator.playSequentially(animator1, animator2, animator3, animator4);
        attachSetListener(stickerHideAnimator, null, shareLayoutWithStickers);
        stickerHideAnimator.start();
    }

    /**
     * Each field stays null until its show or hide method has run once, hence the null checks
     * before cancel.
     */
    final void cancelAnimations(){
        if(stickerShowAnimator != null){
            stickerShowAnimator.cancel();
        }
        if(stickerHideAnimator != null){
            stickerHideAnimator.cancel();
        }
        if(shareInAnimator != null){
            shareInAnimator.cancel();
        }
        if(shareOutAnimator != null){
            shareOutAnimator.cancel();
        }
    }

    /**
     * Called by the pull-to-refresh view. The refresh work is posted to the UI thread, while the
     * tip is shown directly on the calling thread.
     */
    @Override
    public void refreshing(boolean has_refresh) {
        getActivity().runOnUiThread(new RefreshRunnable(this));
        TipAnimator.show(getActivity(), 0, "");
    }

    /**
     * Returns true when it consumed the back press, either by hiding the share buttons or by
     * closing the detail overlay. It returns false when neither is showing. The result of
     * super.onBackPressed is not used.
     */
    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        // Running animations are cancelled first, so a show animation still in progress does not
        // run against the hide animation started below.
        cancelAnimations();
        boolean handled = false;
        if (shareLayoutWithStickers.getVisibility() == View.VISIBLE || shareLayout.getVisibility() == View.VISIBLE) {
            // The animation is picked by selectedCard.hasChart, not by which layout is visible, so
            // the card must be selected whenever a share layout is up.
            if (selectedCard.hasChart) {
                hideStickerShareButtons();
            } else {
                hideShareButtons();
            }
            handled = true;
        } else if (cardDetailLayout.getVisibility() == View.VISIBLE) {
            // Closing the detail overlay restores the status bar colour when the host activity is
            // a BaseStatusBarActivity, as the touch handler also does.
            if (getActivity() instanceof BaseStatusBarActivity) {
                ((BaseStatusBarActivity) getActivity()).applyFullAlphaColor();
            }
            cardDetailLayout.setVisibility(View.GONE);
            handled = true;
        }
        return handled;
    }

    /**
     * Looks up every view from rootView, so rootView must already be inflated. The detail and
     * share layouts start hidden. The state screen is then chosen: offline, logged out, or
     * otherwise left as the layout defines until loadCards answers.
     */
    @Override
    protected void bindViews() {
        super.bindViews();
        cardBackLayout = (RelativeLayout) rootView.findViewById(R.id.my_card_back);
        pullToRefreshList = (RenrenPullToRefreshListView) rootView.findViewById(R.id.mycard_achievement_layout);
        pullToRefreshList.setOnPullDownListener(this);
        adapter = new AchievementAdapter(getActivity());
        adapter.setListener(itemListener);
        pullToRefreshList.setAdapter(adapter);
        // listView is the inner list that the pull-to-refresh wrapper makes scrollable.
        listView = (ListView) pullToRefreshList.getRefreshableView();

        cardDetailBackground = (ImageView) rootView.findViewById(R.id.card_detail_background);
        cardDetailLayout = (RelativeLayout) rootView.findViewById(R.id.card_detail_layout);
        cardDetailLayout.setVisibility(View.GONE);
        cardDetailTitle = (TextView) rootView.findViewById(R.id.card_detail_title);
        cardDetailPic = (AutoAttachRecyclingImageView) rootView.findViewById(R.id.card_detail_pic);
        cardDetailStickers = (LinearLayout) rootView.findViewById(R.id.card_detail_stickers);
        cardDetailStickers1 = (AutoAttachRecyclingImageView) rootView.findViewById(R.id.card_detail_stickers_1);
        cardDetailStickers2 = (AutoAttachRecyclingImageView) rootView.findViewById(R.id.card_detail_stickers_2);
        cardDetailDescribe1 = (TextView) rootView.findViewById(R.id.card_detail_discribe_1);
        cardDetailDescribe2 = (TextView) rootView.findViewById(R.id.card_detail_discribe_2);

        shareLayout = (LinearLayout) rootView.findViewById(R.id.card_share_layout);
        shareLayout.setVisibility(View.GONE);
        sharePengyouquan = (ImageView) rootView.findViewById(R.id.card_share_pengyouquan);
        shareWeixin = (ImageView) rootView.findViewById(R.id.card_share_weixin);
        shareQzone = (ImageView) rootView.findViewById(R.id.card_share_qzone);
        shareWeibo = (ImageView) rootView.findViewById(R.id.card_share_weibo);
        shareLayoutWithStickers = (LinearLayout) rootView.findViewById(R.id.card_share_layout_with_stickers);
        shareLayoutWithStickers.setVisibility(View.GONE);
        sharePengyouquanWithStickers = (ImageView) rootView.findViewById(R.id.card_share_pengyouquan_with_stickers);
        shareWeixinWithStickers = (ImageView) rootView.findViewById(R.id.card_share_weixin_with_stickers);
        shareQzoneWithStickers = (ImageView) rootView.findViewById(R.id.card_share_qzone_with_stickers);
        shareWeiboWithStickers = (ImageView) rootView.findViewById(R.id.card_share_weibo_with_stickers);

        cardDetailShare = (Button) rootView.findViewById(R.id.card_detail_share);
        cardUseButton = (TextView) rootView.findViewById(R.id.card_detail_use);
        cardStar = (ImageView) rootView.findViewById(R.id.card_detail_star);


        unloginLayout = (RelativeLayout) rootView.findViewById(R.id.card_unlogin_layout);
        unloginHeadImg = (ImageView) rootView.findViewById(R.id.unlogin_head_img);
        unloginText1 = (TextView) rootView.findViewById(R.id.unlogin_text_1);
        unloginText2 = (TextView) rootView.findViewById(R.id.unlogin_text_2);
        duringLoginLayout = (LinearLayout) rootView.findViewById(R.id.during_login_layout);
        duringLoginLayout.setVisibility(View.GONE);
        thirdLoginLayout = (LinearLayout) rootView.findViewById(R.id.third_login_layout);

        // The network check comes first, so an offline user who is also logged out sees the
        // network message, not the login prompt.
        if (!CommonUtils.isNetworkAvailable(getActivity(), false)) {
            unloginLayout.setVisibility(View.VISIBLE);
            unloginHeadImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.card_not_wifi_picture));
            unloginText1.setText(getActivity().getResources().getText(R.string.card_net_error_tip));
            unloginText2.setText(getActivity().getResources().getText(R.string.card_net_error_tip_content));
            thirdLoginLayout.setVisibility(View.GONE);
            hideLoading();
        } else if (DeviceInfo.userId == 0) {
            unloginLayout.setVisibility(View.VISIBLE);
            unloginHeadImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.mypage_not_logged_in_picture));
            unloginText1.setText(getActivity().getResources().getText(R.string.profile_logout_tips));
            unloginText2.setText(getActivity().getResources().getText(R.string.card_unlogin_tip_content));
            thirdLoginLayout.setVisibility(View.VISIBLE);
            pullToRefreshList.setRefreshEnabled(false);
            hideLoading();
        }
    }

    /**
     * Login start and stop are both posted to the UI thread through runnables that take this
     * fragment.
     */
    @Override
    protected void startLogin() {
        getActivity().runOnUiThread(new StartLoginRunnable(this));
    }

    @Override
    protected void stopLogin() {
        getActivity().runOnUiThread(new StopLoginRunnable(this));
    }

    /**
     * Loads with isPull true so the response stops the spinner. With userId 0 no request is made.
     */
    @Override
    public void onPullDownRefresh() {
        if (DeviceInfo.userId != 0) {
            loadCards(true);
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Each plain share button and its with-stickers twin share one case, so both layouts share the
     * same way. Every share first logs an event with the card name, then shares the card's
     * shareUrl and introduction.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_card_back: {
                // The back button finishes the whole host activity rather than just closing the
                // detail overlay.
                getActivity().finish();
                break;
            }
            case R.id.card_share_pengyouquan_with_stickers:
            case R.id.card_share_pengyouquan: {
                OplogFacade.obtain("Th").setLparam("kp").setRparam("py").setExtra(selectedCard.name).commit();
                ThirdShareActivity.startShare(getActivity(), 4, 3, false, selectedCard.shareUrl, selectedCard.introduction,"", selectedCard.shareUrl);
                break;
            }
            case R.id.card_share_weixin_with_stickers:
            case R.id.card_share_weixin: {
                OplogFacade.obtain("Th").setLparam("kp").setRparam("wx").setExtra(selectedCard.name).commit();
                ThirdShareActivity.startShare(getActivity(), 3, 3, false, selectedCard.shareUrl, selectedCard.introduction,"", selectedCard.shareUrl);
                break;
            }
            case R.id.card_share_qzone_with_stickers:
            case R.id.card_share_qzone: {
                OplogFacade.obtain("Th").setLparam("kp").setRparam("qz").setExtra(selectedCard.name).commit();
                ThirdShareActivity.startShare(getActivity(), 2, 3, false, selectedCard.shareUrl, selectedCard.introduction,"", selectedCard.shareUrl);
                break;
            }
            case R.id.card_share_weibo_with_stickers:
            case R.id.card_share_weibo: {
                OplogFacade.obtain("Th").setLparam("kp").setRparam("wb").setExtra(selectedCard.name).commit();
                WeiboManager.getInstance((Context) getActivity()).shareToWeibo(getActivity(), selectedCard.shareUrl, selectedCard.introduction, selectedCard.name);
                break;
            }
            case R.id.card_detail_share: {
                // Opening the share buttons is posted as a ShareRunnable rather than animated
                // here.
                getActivity().runOnUiThread(new ShareRunnable(this));
                break;
            }
            case R.id.card_detail_use: {
                // While share buttons are showing, the use button only dismisses them. Otherwise
                // it logs the tap and runs onUseClicked.
                if (shareLayout.getVisibility() == View.VISIBLE || shareLayoutWithStickers.getVisibility() == View.VISIBLE) {
                    if (selectedCard.hasChart) {
                        hideStickerShareButtons();
                    } else {
                        hideShareButtons();
                    }
                } else {
                    OplogFacade.obtain("Tk").setLparam("Ba").commit();
                    onUseClicked();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The stamp parser must exist before any response arrives, since loadCards uses stampHelper to
     * parse chart entries.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardRepository = new StampStore();
        stampHelper = new StampParser();
    }

    /**
     * The cards request is issued before bindViews. The response callback uses the adapter and
     * layouts, so it depends on those views being bound by the time it runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated with a null parent, so the root's layout parameters are not
        // resolved against the container.
        rootView = inflater.inflate(R.layout.card_achievement_main_layout, null);
        refreshCardsIfLoggedIn();
        initStatusBar();
        bindViews();
        bindClickListeners();
        return rootView;
    }

    /**
     * Always returns true, so touches on the detail overlay never reach the card list beneath.
     * Only ACTION_DOWN triggers any change.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(v.getId()) {
            // A touch on the background hides whichever share layout is visible but never closes
            // the detail overlay.
            case R.id.card_detail_background: {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (shareLayout.getVisibility() == View.VISIBLE) {
                        hideShareButtons();
                    }
                    if (shareLayoutWithStickers.getVisibility() == View.VISIBLE) {
                        hideStickerShareButtons();
                    }
                }
                return true;
            }

            // A touch on the detail layout closes the overlay when no share buttons are shown.
            // Otherwise it only hides them, so closing takes a second tap.
            case R.id.card_detail_layout: {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (shareLayoutWithStickers.getVisibility() == View.GONE && shareLayout.getVisibility() == View.GONE) {
                        if (getActivity() instanceof BaseStatusBarActivity) {
                            ((BaseStatusBarActivity) getActivity()).applyFullAlphaColor();
                        }
                        cardDetailLayout.setVisibility(View.GONE);
                    } else {
                        if (selectedCard.hasChart) {
                            hideStickerShareButtons();
                        } else {
                            hideShareButtons();
                        }
                    }
                }
                break;
            }

            default: {
                break;
            }
        }
        return true;
    }
}
