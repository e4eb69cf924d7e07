/*
 * Shows one stamp group as a panel sliding up from the bottom of the screen, with the group's
 * image, title, description, a grid of its stamps and a status button. StampLoadTask fills the
 * shared stamps list and groupInfo, then refreshStatusView picks the button's look from
 * groupInfo.downloadedCount and groupType, and handleStampGroupClick acts on the same state by
 * unlocking, downloading or handing the stamps on. A locked group (groupType 3 with no stored
 * account) opens an unlock dialog whose QQ, WeChat and Weibo buttons start third-party logins. The
 * listener and callback classes beside it hold this fragment and drive the spinner overlay, toasts
 * and the redraw after login.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.analytics.OplogFacade;
import com.meltavex.photo.android.base.BaseFragment;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.base.activity.BaseStatusBarActivity;
import com.meltavex.photo.android.dao.StampStore;
import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.photo.android.publisher.export.StampManager;
import com.meltavex.photo.android.publisher.photo.PhotoPublishLauncher;
import com.meltavex.photo.android.publisher.photo.ThirdLoginDialog;
import com.meltavex.photo.android.publisher.photo.ThirdLoginDialogBuilder;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DensityUtils;
import com.meltavex.photo.android.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 组的二级界面
 *
 */
public class StampGroupFragment extends BaseFragment 
						implements View.OnClickListener ,StampGroupListener{
	

    private static final String ARG_STAMP_GROUP_INFO = "arg_stamp_group_info";
    /**
     * Set in onCreate from getActivity(); the cast assumes the host is a BaseActivity.
     */
    BaseActivity activity; 
    /** GridView的适配器对象 */
    StampThemeAdapter stampGridAdapter;
    /** List的数据对象 */
	ArrayList stamps = new ArrayList();
    /** 当前分组的信息对象 */
    StampGroupInfo groupInfo;
    StampParser stampParser;
    /**
     * Stamps stored locally for this group, filled by StampLoadTask in the background and compared
     * with the server list to decide whether the group counts as downloaded.
     */
    List loadedStamps;
    
    private View rootView;
    
    // nomal content and background area
    private View transparentBgView;
    private LinearLayout contentLayout;
    private LinearLayout normalContentLayout;
    AutoAttachRecyclingImageView groupImage;
    TextView titleText;
    TextView summaryText;
    private FrameLayout downStatusLayout;
    TextView useText;
    ImageView downStatusImage;
    ImageView downLockImage;
    
    // stamp grid
    private PullToRefreshGridView stampGridView;
    RelativeLayout progressBarLayout;
    
    /**
     * First stamp of the server list, whose tiny image and description fill the header once
     * loading ends.
     */
    Stamp selectedStamp;
    
    /**
     * Null until showUnlockDialog first runs; DismissClickListener and showThirdLoginLayout both
     * read it.
     */
    ThirdLoginDialog unlockDialog;
    
    /**
     * onCreate reads groupInfo only from these arguments, so a fragment built without them has no
     * group.
     */
    public static StampGroupFragment newInstance(StampGroupInfo groupInfo){
    	StampGroupFragment fragment = new StampGroupFragment();
    	
    	Bundle args = new Bundle();
    	
    	args.putParcelable(ARG_STAMP_GROUP_INFO, groupInfo);
    	fragment.setArguments(args);
    	
    	return fragment;
    }
    
    StampStore stampLoader;
    
    /**
     * Overlay with a spinning image shown while a third-party login runs, toggled only through
     * showThirdLoginLayout and hideThirdLoginLayout.
     */
    RelativeLayout thirdLoginLayout;
    ImageView thirdLoginImage;
    private LoginClickListener loginClickListener;
    private WeiboShareClickListener negativeClickListener;
    private WeChatShareClickListener positiveClickListener;
    private DismissClickListener dismissClickListener;
    
    @Override
    public void onStop(){
    	super.onStop();
    	CommonUtils.logInfo("StampGroupFragment", "onStop");
    }
    
    public void onResume(){
    	super.onResume();
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    	CommonUtils.logInfo("StampGroupFragment", "onPause");
    }
    
     public void onDestroy(){
    	 
    	super.onDestroy();
    	CommonUtils.logInfo("StampGroupFragment", "onDestroy");
     }
     
    @Override
    public void onDestroyView(){
    	super.onDestroyView();
    	CommonUtils.logInfo("StampGroupFragment", "onDestroyView");
    }
    
    /**
     * The load starts only once the views exist, because its last step writes to the progress bar,
     * grid adapter, header image and texts.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
    	super.onViewCreated(view, savedInstanceState);
    	/* 
    	 * 1. 读取本地存储的贴纸分组
    	 * 2. 加载网络上的贴纸
    	 */
    	StampLoadTask loader = new StampLoadTask(this);
    	loader.execute(new Void[]{});
    }
	
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		
		return null;
	}
	
    
    /**
     * Runs before onCreateView, so the adapter that initViews sets on the grid already exists;
     * groupInfo stays null when no arguments were given.
     */
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	CommonUtils.logInfo("StampGroupFragment", "onCreate");
    	
    	activity = (BaseActivity)getActivity();
    	Bundle bundle = getArguments();
    	if(bundle != null){
    		groupInfo = (StampGroupInfo) bundle.getParcelable(ARG_STAMP_GROUP_INFO);
    	}
    	
    	stampParser = new StampParser();
    	stampGridAdapter = new StampThemeAdapter(activity);
    	stampLoader = new StampStore();
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_stamp_group, null);
		// initViews must run before bindListeners, which attaches listeners to the views it looks
		// up.
		initViews();
		bindListeners();
		return rootView;
	}
	
	/* initialize UI */
	
	private void initViews(){
		transparentBgView = rootView.findViewById(R.id.transparent_bg);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.content_ll);
		normalContentLayout = (LinearLayout) rootView.findViewById(R.id.normal_content_main_layout);
		groupImage = (AutoAttachRecyclingImageView) rootView.findViewById(R.id.group_iv);
		titleText = (TextView) rootView.findViewById(R.id.title_tv);
		summaryText = (TextView) rootView.findViewById(R.id.summary_tv);
		downStatusLayout = (FrameLayout) rootView.findViewById(R.id.down_status_fl);
		downStatusImage = (ImageView) rootView.findViewById(R.id.down_status_iv);
		useText = (TextView) rootView.findViewById(R.id.use_tv);
		downLockImage = (ImageView) rootView.findViewById(R.id.down_lock_iv);
		
		//stamp grid init
		stampGridView = (PullToRefreshGridView) rootView.findViewById(R.id.stamp_group_gv);
		//PullToRefreshGridView禁止刷新
		stampGridView.setMode(PullToRefreshBase.Mode.DISABLED);
		stampGridView.setAdapter(stampGridAdapter);
		progressBarLayout = (RelativeLayout) rootView.findViewById(R.id.progress_bar_ll);
		
		// The panel slides up from below each time the view is created; createSlideAnimation gives
		// the distance.
		contentLayout.startAnimation(createSlideAnimation(true));
		
		//Login 
		thirdLoginLayout = (RelativeLayout)rootView.findViewById(R.id.third_logining_bg_layout);
		thirdLoginImage = (ImageView) rootView.findViewById(R.id.third_login_bg_iv);
		
	}
	
    /**
     * Builds a fresh dialog with new listener objects on each call and stores it in unlockDialog
     * before showing it; cancel only dismisses it.
     */
    final void showUnlockDialog(StampGroupInfo groupInfo) {
    	ThirdLoginDialogBuilder builder = new ThirdLoginDialogBuilder(activity);
    	builder.setDrawable(activity.getResources().getDrawable(R.drawable.group_stamp_locked_dialog_bg));
        builder.setTip(activity.getResources().getString(R.string.login_can_unlock_group_stamps));
        
        /* 第三方的回调 */
        loginClickListener = new LoginClickListener(this);
        negativeClickListener = new WeiboShareClickListener(this);
        positiveClickListener = new WeChatShareClickListener(this);
        dismissClickListener = new DismissClickListener(this);
        builder.setQqClickListener(loginClickListener);
        builder.setWxClickListener(positiveClickListener);
        builder.setWeiboClickListener(negativeClickListener);
        builder.setCancelClickListener(dismissClickListener);
        
        unlockDialog = builder.build();
        unlockDialog.show();
    }
    
	/**
	 * Giving the content panel a listener makes it clickable, so taps on it are consumed there and
	 * do nothing.
	 */
	private View.OnClickListener emptyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			v.getId();
			
		}
	};
	
	private void bindListeners(){
		normalContentLayout.setOnClickListener(emptyClickListener);
		// Tapping outside the panel behaves like the back key: pop the fragment and restore the
		// status bar colour.
		transparentBgView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){

				activity.getSupportFragmentManager().popBackStack();
				if(activity instanceof BaseStatusBarActivity){
					((BaseStatusBarActivity)activity).applyFullAlphaColor();
				}
						
			}
		});
	}
	
	/**
	 * Pops this fragment itself and returns true to mark the back press as handled.
	 */
	@Override
	public boolean onBackPressed(){
		
		activity.getSupportFragmentManager().popBackStack();
		if(activity instanceof BaseStatusBarActivity){
			((BaseStatusBarActivity)activity).applyFullAlphaColor();
		}
		
		return true;
	}
	
	/**
	 * Branches on the download count: 0 means not downloaded, equal to stampCount means complete,
	 * and anything between means a download in progress, where a click does nothing. For example
	 * with stampCount 12, a count of 5 reaches the empty last branch; a count of 0 takes the first
	 * branch even when stampCount is 0.
	 */
	private void handleStampGroupClick(){
		
		int downloadState = groupInfo.downloadedCount.get();
		if(downloadState == 0){
			// A type 3 group stays locked until an account is stored, so the dialog offering the
			// unlocking logins is shown instead of downloading.
			if (groupInfo.groupType == 3 && !CommonUtils.loadDefaultAccount(activity)) {
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        
                        showUnlockDialog(groupInfo);
                    }
                });
            } else {
                // 点击没有下载, 下载贴纸，除了未加锁的分组或者加锁的分组没登录
                StampManager.downloadStamps(stamps, groupInfo, this);
			}
			
		}else if(downloadState == groupInfo.stampCount){
			//点击选择贴纸组
			if(activity instanceof StampLibActivity){
				// Modes 1 and 3 open single-photo selection with the group's stamps attached; mode
				// 2 returns the stamps as the activity result and finishes. Other values, or a
				// host that is not a StampLibActivity, do nothing.
				switch(((StampLibActivity)activity).initStatusBar()){
				
				case 1:
				case 3:
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("stamp_list", stamps);
					int flags = PhotoPublishLauncher.getMaxCount();
					flags = PhotoPublishLauncher.removeFlags(flags, 16);
					bundle.putBoolean("is_single_photo", true);
					activity.startPhotoTask(flags, bundle, 0);
					
					break;
				case 2:
					Intent intent = new Intent();
					intent.putParcelableArrayListExtra("group_stamp", stamps);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finishActivity(true, false);
					break;
				}
				
			}
			
			
		}else if(downloadState > 0 && downloadState < groupInfo.stampCount){
		}
	}
	
    /**
     * Maps the download states onto the status button: lock icon for a locked group without an
     * account, download icon when nothing is downloaded, the use text when complete, and a
     * spinning icon while partial. Only the partial branch is posted to the UI thread.
     */
    final void refreshStatusView() {
        int state = groupInfo.downloadedCount.get();
        // 未下载
        if (state == 0) {
            // 未登录
            if (groupInfo.groupType == 3 && !CommonUtils.loadDefaultAccount(activity)) {
                useText.setVisibility(View.GONE);
                downStatusImage.setVisibility(View.GONE);
                downLockImage.setVisibility(View.VISIBLE);
                
            } else {
                downLockImage.setVisibility(View.GONE);
                downStatusImage.setVisibility(View.VISIBLE);
                useText.setVisibility(View.GONE);
                downStatusImage.clearAnimation();
                downStatusImage.setImageResource(R.drawable.group_stamp_undownload_ic);
            }
        } else if(state == groupInfo.stampCount) {
            downStatusImage.clearAnimation();
            downStatusImage.setVisibility(View.GONE);
            useText.setVisibility(View.VISIBLE);
            downLockImage.setVisibility(View.GONE);
        } else if(state > 0 && state < groupInfo.stampCount) {
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    useText.setVisibility(View.GONE);
                    downLockImage.setVisibility(View.GONE);
                    
                    downStatusImage.setVisibility(View.VISIBLE);
                    downStatusImage.setImageResource(R.drawable.group_stamp_download_ic);
                    // A running animation is left alone, so repeated progress updates don't
                    // restart the spin.
                    if (downStatusImage.getAnimation() == null) {
                        Log.d("getAnimation", "startAnimation");
                        Animation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        anim.setDuration(500);
                        anim.setRepeatCount(Integer.MAX_VALUE);
                        anim.setRepeatMode(Animation.INFINITE);
                        downStatusImage.clearAnimation();
                        downStatusImage.startAnimation(anim);
                    }
                }
            });
        }
       
        // The status button's listener is attached here, not in bindListeners, so the button does
        // nothing until the first refresh after loading.
        downStatusLayout.setOnClickListener(this);
    }
	
    
    /* 第三方登录处理部分 */
    StampShareLoginCallback weiboLoginCallback = new StampShareLoginCallback(this);
    /**
     * Passed to each ShareReporter.report call in these classes; it redraws the status once a
     * login finishes.
     */
    LoginCallback loginResultCallback = new LoginCallback(this);

    /**
     * Acts only while the overlay is hidden, so repeated calls neither restart the spinner nor
     * touch the dialog; it closes the unlock dialog first, so showUnlockDialog must have set
     * unlockDialog.
     */
    final void showThirdLoginLayout() {
    	runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(thirdLoginLayout.getVisibility() == View.GONE){
					if(unlockDialog.isShowing()){
						unlockDialog.dismiss();
					}
					thirdLoginLayout.setVisibility(View.VISIBLE);
					thirdLoginImage.clearAnimation();
		            Animation anim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
		                    Animation.RELATIVE_TO_SELF, 0.5f);
		            anim.setDuration(1000);
		            anim.setRepeatCount(Integer.MAX_VALUE);
		            anim.setRepeatMode(Animation.INFINITE);
		            thirdLoginImage.startAnimation(anim);
				}
			}
			
		});
    }
    
    /**
     * Wrapped in runOnUiThread so the view change happens on the UI thread whichever thread calls
     * it.
     */
    final void hideThirdLoginLayout() {
        runOnUiThread(new Runnable(){
            public void run() {
               if(thirdLoginLayout.getVisibility() == View.VISIBLE){
                    thirdLoginLayout.setVisibility(View.GONE);
                }
            }
            
        });
    }
    
    /**
     * Sends one analytics event labelled with the group name after each finished login; nothing is
     * sent while the group or its name is missing.
     */
    final void reportGroupCount() {
        if(groupInfo != null && groupInfo.groupName != null){
        	Log.d("jdoe setCount", "贴纸商城各个锁定分组登录返回的数量，以组为单位区分 埋点");
			OplogFacade.obtain("Tc").setAction("Ab").setLabel(groupInfo.groupName).send();
        }
    }
    
    /** 从屏幕底部滑入或滑出的动画 */
    public Animation createSlideAnimation(boolean enter) {
        CommonUtils.logInfo("StampGroupFragment", "onCreateAnimation");
        // Distance is the screen's long side minus 170 dp; if dpToPx(170) gives 510 px, a 1920 px
        // long side gives 1410 px. Entering moves from that offset up to rest, leaving moves back
        // down, over 200 ms with deceleration.
        int distance = DeviceInfo.longSide - DensityUtils.dpToPx(170.0F);
        Animation animation;
        if (enter) {
            animation = new TranslateAnimation(0.0F, 0.0F, distance, 0.0F);
        } else {
            animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, distance);
        }
        animation.setDuration(200L);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }
    
    @Override
    public void onGroupPreview(StampGroupInfo info) {
        // All three download callbacks lead to the same redraw, because the state is read from
        // groupInfo.downloadedCount.
        refreshStatusView();
    }
    
    @Override
    public void onGroupDismiss(StampGroupInfo info) {
        refreshStatusView();
    }
    
    @Override
    public void onGroupSelected(StampGroupInfo info) {
        refreshStatusView();
    }
    
    /* 第三方分享登录界面 */
    ShareActionListener shareListener = new ShareActionListener(this);
    
	/**
	 * Target of the outcome messages posted by ShareActionListener; it only shows toasts.
	 */
	MessageCallback messageHandler = new MessageCallback(this);
	
	/**
	 * The fragment is registered only on the status button, in refreshStatusView, so only that id
	 * is handled.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.down_status_fl:
			this.handleStampGroupClick();
			break;
		}
		
	}

}
