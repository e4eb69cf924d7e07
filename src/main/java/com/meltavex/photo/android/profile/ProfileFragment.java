/*
 * Shows the logged-in user's profile: a list header with avatar, name, level and experience above
 * a photo wall of rows of three, loaded 18 photos per request. Creation binds views, attaches
 * listeners and registers broadcast receivers; when DeviceInfo.userId is non-zero it also loads
 * page 1 and the user info. onResume fetches the user info again, and onLoadMore requests the next
 * page. Clicks, touches, broadcasts, server responses and login steps are handled by separate
 * helper classes, each built with this fragment. With no logged-in user only the logged-out layout
 * is shown and nothing is requested.
 */
package com.meltavex.photo.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;
import com.meltavex.photo.android.analytics.OplogFacade;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.img.recycling.view.RoundedImageView;
import com.meltavex.photo.android.publisher.photo.PhotoPublishLauncher;
import com.meltavex.photo.android.ui.ConceptDialogBuilder;
import com.meltavex.photo.android.ui.animator.GradeRewardHelper;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.android.view.LoadMoreScrollListener;
import com.meltavex.photo.android.view.PullDownListener;
import com.meltavex.photo.android.view.RenrenPullToRefreshListView;
import com.meltavex.pfiwth.photo.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ThirdPartyLoginFragment and overrides its bindViews, startLogin, stopLogin,
 * onUserInfoUpdated and createHeaderView; it is also the pull-down listener of its own list.
 */
public class ProfileFragment extends ThirdPartyLoginFragment implements PullDownListener {

    /** 相册中图片间隔(内部大间隔) */
    private final int itemMarginInner = CommonUtils.scaleByDensity(14);
    /** 相册中图片间隔(外部小间隔) */
    private final int itemMarginOuter = CommonUtils.scaleByDensity(10);
    /** 图片显示的大小 */
    private final int itemSize = (DeviceInfo.shortSide - itemMarginOuter * 2 - itemMarginInner * 2) / 3;

    /** 每页请求图片数量 */
    int pageSize = 18;

    /**
     * Page number of the next photo request; refreshProfile resets it to 1, and onLoadMore
     * increments it before each further request.
     */
    int loadPageIndex;
    int photoCount;

    RelativeLayout  unloginLayout;
    LinearLayout    duringLoginLayout;
    private RelativeLayout  backLayout;
    private RelativeLayout  settingLayout;
    RenrenPullToRefreshListView pullToRefreshListView;
    ListView        listView;
    
    RelativeLayout  imgLayout;
    RoundedImageView     headImage;
    TextView        nameText;
    private ImageView       uploadButton;
    
    TextView        levelText;
    TextView        continuousLoginDayText;
    ProgressBar     experienceProgressBar;
    TextView        currentExperienceText;
    TextView        totalExperienceText;
    private ImageView       cardAchievementButton;
    private ImageView       doubtButton;
    
    /**
     * Empty list handed to the adapter at bind time; the adapter copies it, so adding to this list
     * later does not change the grid.
     */
    List photoList;
    PhotoWallAdapter photoWallAdapter;
    
    RelativeLayout  getMoreExLayout;
    private RelativeLayout  emptyPhotoLayout;
    private ImageView       levelUpCloseButton;
    
    LinearLayout    emptyTipLayout;
    
    boolean hasMore;

    private View loginHeadView;
    
    boolean loading;
    
    private PhotoPublishLauncher publisher;
    
    /**
     * Two of these receivers are registered in registerReceivers from onCreateView and the delete
     * receiver in onCreate; onDestroy unregisters all three.
     */
    private BroadcastReceiver listViewUpdateReceiver = new UpdateListReceiver(this);
    private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);
    private BroadcastReceiver deletePhotoReceiver = new DeletePhotoReceiver(this);
    
    /**
     * Response handlers for the user info and paged photo requests, created once and reused for
     * every call.
     */
    private ResponseListener userInfoCallback = new UserInfoResponseListener(this);
    private ResponseListener photoListCallback = new PhotoListResponseListener(this);

    @Override
    public void onPullUp() {}

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so each load-more fetches the following page.
        loadPageIndex++;
        loadPhotos();
    }

    public void registerReceivers() {
        // Called from onCreateView; each registration here is undone in onDestroy.
        getActivity().registerReceiver(listViewUpdateReceiver, new IntentFilter("update_listView"));
        getActivity().registerReceiver(logoutReceiver, new IntentFilter(getString(R.string.action_log_out)));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is discarded; rootView, which bindViews and bindClickListeners read,
        // is set to this fragment's own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.profile_main_fragment_layout, null);
        rootView = view;
        // The header must be inflated before bindViews, which looks up the avatar, name, level and
        // empty-tip views inside it.
        loginHeadView = inflater.inflate(R.layout.profile_login_head_layout, null);

        // Order matters: views must be bound before listeners are attached to them, and the
        // receivers and data loading come after.
        bindViews();
        bindClickListeners();
        
        registerReceivers();

        refreshProfile();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A userId of 0 means no user is logged in, so no request is made; otherwise the user info
        // is fetched again on every resume.
        if (DeviceInfo.userId != 0) {
            PhotoApi.getIndividualInfo(userInfoCallback);
        }
    }
    
    final void refreshProfile() {
        // Logs an analytics event only when the launching intent's status extra is exactly "true"
        // or "false", recording 1 or 0; any other value, or none, logs nothing.
        String status = getActivity().getIntent().getStringExtra("status");
        if (status != null) {
            if (status.equals("true")) {
                OplogFacade.obtain("Ti").setLparam("Ba").setRparam("1").commit();
            } else if (status.equals("false")) {
                OplogFacade.obtain("Ti").setLparam("Ba").setRparam("0").commit();
            }
        }
        if (DeviceInfo.userId != 0) {
            // Restarts paging at page 1, then loads the first photo page along with the user info.
            loadPageIndex = 1;
            loadPhotos();
            PhotoApi.getIndividualInfo(userInfoCallback);
        }
    }
    
    private void loadPhotos() {
        // userId is cast to int for this request.
        PhotoApi.getXTPhotos(photoListCallback, loadPageIndex, pageSize, (int) DeviceInfo.userId);
    }
    
    final void publishPhoto(int pageIndex, Bundle extras, int maxCount, int minCount) {
        // A new launcher is made on each call and kept in publisher; the activity must be a
        // BaseActivity.
        publisher = new PhotoPublishLauncher((BaseActivity) getActivity());
        publisher.openGallery(pageIndex, extras, maxCount, minCount);
    }
    
    @Override
    protected void bindViews()
    {
        super.bindViews();
        unloginLayout = (RelativeLayout)rootView.findViewById(R.id.profile_unlogin_layout);
        // The logged-out, logging-in and list layouts all start hidden; only the userId branch at
        // the end shows one of them.
        unloginLayout.setVisibility(View.GONE);
        duringLoginLayout = (LinearLayout)rootView.findViewById(R.id.during_login_layout);
        duringLoginLayout.setVisibility(View.GONE);
        backLayout = (RelativeLayout)rootView.findViewById(R.id.profile_back);
        settingLayout = (RelativeLayout)rootView.findViewById(R.id.profile_setting);

        pullToRefreshListView = (RenrenPullToRefreshListView)rootView.findViewById(R.id.profile_login_layout);
        pullToRefreshListView.setVisibility(View.GONE);
        // Pull-to-refresh is off while automatic load-more is on, so new pages come only through
        // load-more.
        pullToRefreshListView.setRefreshEnabled(false);
        pullToRefreshListView.setAutoLoadMore(true);
        pullToRefreshListView.initLoadMore();
        listView = (ListView) pullToRefreshListView.getRefreshableView();

        imgLayout = (RelativeLayout)loginHeadView.findViewById(R.id.profile_img_layout);
        headImage = (RoundedImageView)loginHeadView.findViewById(R.id.profile_head_img);
        nameText = (TextView)loginHeadView.findViewById(R.id.profile_name_text);
        uploadButton = (ImageView)loginHeadView.findViewById(R.id.profile_upload);

        photoList = new ArrayList();
        photoWallAdapter = new PhotoWallAdapter(getActivity(), photoList);
        // The header is added before setAdapter, because ListView on older Android versions
        // rejects addHeaderView once an adapter is set. The header also takes list position 0,
        // which shifts the adapter rows by one.
        listView.addHeaderView(loginHeadView);
        listView.setAdapter(photoWallAdapter);
        
        levelText = (TextView)loginHeadView.findViewById(R.id.profile_level_text);
        continuousLoginDayText = (TextView)loginHeadView.findViewById(R.id.profile_continuous_login_day_count);
        experienceProgressBar = (ProgressBar)loginHeadView.findViewById(R.id.profile_progressbar);
        currentExperienceText = (TextView)loginHeadView.findViewById(R.id.profile_current_experience);
        totalExperienceText = (TextView)loginHeadView.findViewById(R.id.profile_total_experience);
        cardAchievementButton = (ImageView)loginHeadView.findViewById(R.id.profile_card_achievement);
        doubtButton = (ImageView)loginHeadView.findViewById(R.id.profile_doubt_btn);
        
        getMoreExLayout = (RelativeLayout)rootView.findViewById(R.id.profile_get_more_ex_layout);
        levelUpCloseButton = (ImageView)rootView.findViewById(R.id.levelup_introduction_close_btn);
        
        emptyTipLayout = (LinearLayout)loginHeadView.findViewById(R.id.profile_empty_tip_layout);
        emptyTipLayout.setVisibility(View.GONE);
        emptyPhotoLayout = (RelativeLayout)loginHeadView.findViewById(R.id.profile_empty_photo);
        // The empty-photo placeholder is sized as a square the size of one grid cell. itemSize
        // divides the short screen side, less two outer and two inner margins, by three: with a
        // 1080 px side and margins of 20 and 28 px, that is (1080 - 40 - 56) / 3 = 328.
        ViewGroup.LayoutParams emptyPhotoLP = emptyPhotoLayout.getLayoutParams();
        emptyPhotoLP.width = this.itemSize;
        emptyPhotoLP.height = this.itemSize;
        emptyPhotoLayout.setLayoutParams(emptyPhotoLP);
        
        // With no user only the logged-out layout shows. Otherwise the header is filled from the
        // cached DeviceInfo values, and the progress bar's maximum is totalExperience with
        // currentExperience as its progress.
        if (DeviceInfo.userId == 0) {
            unloginLayout.setVisibility(View.VISIBLE);
        } else {
            this.nameText.setText(DeviceInfo.userName);
            this.headImage.loadImage(DeviceInfo.headUrl);
            levelText.setText("Lv."+DeviceInfo.level);
            continuousLoginDayText.setText(""+DeviceInfo.continuousLoginDays);
            currentExperienceText.setText(""+DeviceInfo.currentExperience);
            totalExperienceText.setText(""+DeviceInfo.totalExperience);
            experienceProgressBar.setMax(DeviceInfo.totalExperience);
            experienceProgressBar.setProgress(DeviceInfo.currentExperience);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
        Log.d("BJJ", "ID："+DeviceInfo.userId+"name:"+DeviceInfo.userName+"head"+DeviceInfo.headUrl);
    }
    
    @Override
    protected void startLogin()
    {
        // runOnUiThread runs the runnable at once when already on the UI thread and posts it
        // otherwise, so startLogin and stopLogin can be called from any thread.
        Runnable runnable = new StartLoginRunnable(this);
        getActivity().runOnUiThread(runnable);
    }
    
    @Override
    protected void stopLogin()
    {
        Runnable runnable = new StopLoginRunnable(this);
        getActivity().runOnUiThread(runnable);
    }
    
    final void showUploadDialog() {
        // Builds and shows a new dialog on each call, with a close button and a neutral button
        // handled by UploadDialogListener.
        ConceptDialogBuilder dialogBuilder = new ConceptDialogBuilder(getActivity());
        dialogBuilder.setMessage(this.getResources().getString(R.string.upload_uploadingMessage));
        dialogBuilder.setTitle(this.getResources().getString(R.string.upload_uploadingTitle));
        dialogBuilder.showCloseButton();
        dialogBuilder.setNeutralButton(this.getResources().getString(R.string.upload_centerButtonText), new UploadDialogListener(this));
        dialogBuilder.setButtonFlags(4352);
        dialogBuilder.create().show();
    }
    
    /**
     * 绑定点击与触摸事件
     */
    private void bindClickListeners(){
    	levelUpCloseButton.setOnClickListener(new LevelUpCloseClickListener(this));
    	cardAchievementButton.setOnClickListener(new CardAchievementClickListener(this));
    	imgLayout.setOnClickListener(new ImgLayoutClickListener(this));
    	nameText.setOnClickListener(new NameClickListener(this));
    	doubtButton.setOnClickListener(new DoubtClickListener(this));
    	getMoreExLayout.setOnTouchListener(new GetMoreExTouchListener(this));
    	// Touch listeners are set on both the get-more-experience layout and the whole root view.
    	rootView.setOnTouchListener(new RootTouchListener(this));
    	backLayout.setOnClickListener(new BackClickListener(this));
    	settingLayout.setOnClickListener(new SettingClickListener(this));
        emptyTipLayout.setOnClickListener(new EmptyTipClickListener(this));
        uploadButton.setOnClickListener(new UploadClickListener(this));
        // With this fragment as the list's pull-down listener, its onLoadMore and onPullUp receive
        // the list's callbacks.
        this.pullToRefreshListView.setOnPullDownListener(this);
        this.listView.setOnScrollListener(new LoadMoreScrollListener(this.photoWallAdapter, this.pullToRefreshListView, 3));
    }
    
    @Override
    public void onUserInfoUpdated(boolean isSuccess) {
        // The header views are refreshed on the UI thread. refreshProfile then restarts paging at
        // page 1 and requests the user info again, and a grade reward request is sent.
        getActivity().runOnUiThread(new UserInfoUpdateRunnable(this));
        refreshProfile();
        GradeRewardHelper.sendRequest(getActivity(), 0, "");
        
        Log.i("wlf", "notifyMainPro");
        Log.d("BJJ", "用户ID："+DeviceInfo.userId);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, apart from the other receivers, so it listens before the view exists;
        // onDestroy unregisters it.
        getActivity().registerReceiver(deletePhotoReceiver, new IntentFilter("GALLERY_DELETE_PHOTO"));
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each unregister is skipped once the fragment is detached from its activity.
        if (getActivity() != null && deletePhotoReceiver != null) {
            getActivity().unregisterReceiver(deletePhotoReceiver);
        }
        if (getActivity() != null && listViewUpdateReceiver != null) {
            getActivity().unregisterReceiver(listViewUpdateReceiver);
        }
        if (getActivity() != null && logoutReceiver != null) {
            getActivity().unregisterReceiver(logoutReceiver);
        }
    }
    
    @Override
    public View createHeaderView(Context context, ViewGroup container) {
        return super.createHeaderView(context, container);
    }

}
