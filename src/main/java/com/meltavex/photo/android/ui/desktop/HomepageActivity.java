/*
 * Runs the home screen: a grid of desktop elements plus icons for discovery, profile, camera and
 * the pet view. onCreate starts several independent jobs. A config request drives the stamp shop
 * badge and the discovery bubble. A second request stores the discovery link. Preset stamps are
 * downloaded once, and a location fix fetches weather and then broadcasts to the upload receiver
 * registered in onCreate. A background account check triggers the grade request. State shared
 * across launches lives in SettingsStore and DesktopHelper, and a snow animation and one-time
 * popups run on the UI.
 */
package com.meltavex.photo.android.ui.desktop;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.location.LocationListener;
import com.meltavex.photo.android.location.LocationManager;
import com.meltavex.photo.android.analytics.OplogFacade;
import com.meltavex.photo.android.base.ActivityNavigator;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.base.TransitionType;
import com.meltavex.photo.android.base.activity.BaseStatusBarActivity;
import com.meltavex.photo.android.base.activity.TerminalActivity;
import com.meltavex.photo.android.card.CardAchievementFragment;
import com.meltavex.photo.android.discover.DiscoverViewPagerActivity;
import com.meltavex.photo.android.message.UploadSystemInfoReceiver;
import com.meltavex.photo.android.profile.ProfileFragment;
import com.meltavex.photo.android.publisher.camera.CameraActivity;
import com.meltavex.photo.android.publisher.export.StampManager;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.publisher.photo.stamp.StampGroupInfo;
import com.meltavex.photo.android.publisher.photo.stamp.StampGroupListener;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.thirdPart.share.wechat.WeChatShare;
import com.meltavex.photo.android.ui.animator.GradeRewardHelper;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.android.view.GifView;
import com.meltavex.photo.android.view.snow.SnowView;
import com.meltavex.photo.json.JsonArray;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;
import com.meltavex.photo.net.ResultHandler;

public class HomepageActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private Context appContext;

    private GridView desktopGrid;

    private DesktopElementAdapter elementAdapter;
    boolean wifiConnected = false;
    private LocationManager locationClient;
    private UploadSystemInfoReceiver uploadReceiver;

    private GifView cameraIcon;

  

    private ImageView profileIcon;

    private GifView petView;

    private ImageView topDecor;

    private ImageView logoView;

    private ImageView discoveryIcon;

    private ImageView discoverBubble;
    /**
     * Stays empty until fetchStartupData receives a discovery item; it is passed to the discovery
     * screen as is.
     */
    String discoveryUrl = "";
    /**
     * Set from the config response and passed to the discovery screen; null until that response
     * arrives.
     */
    Long discoveryTime;

    private RelativeLayout popLayout;
    private TextView popMessage;
    private TextView popButton;
    SnowView snowView;
    
    public static void start2(Context context) {
    	Intent intent = new Intent(context, HomepageActivity.class);
    	context.startActivity(intent);
    }

    Handler handler = new Handler();
    /**
     * Each run adds 15 flakes and reschedules itself 2300 ms later. If the view counts every added
     * flake, runs give 15, 30, 45 and 60; the fifth reaches 75, which exceeds 60, and the pending
     * repost is removed.
     */
    Runnable snowTask = new Runnable() {

        public void run() {
            snowView.addFlakes(15);
            handler.postDelayed(snowTask, 2300L);
            if(snowView.getNumFlakes() > 60){
            	 handler.removeCallbacks(snowTask);
            }           
        }
    };

    /**
     * Refreshes the stamp shop subscript when the server sends a new source or it is still flagged to show.
     */
    private void updateCity(String str) {
        boolean needRefreshSubscript = false;
        String currCity = DesktopHelper.getShopSubscriptSrc();
        needRefreshSubscript = DesktopHelper.isShowShopSubscript();

        // Example: stored source "a" and server value "b" store "b", set the show flag and push
        // "b" to the badge. The same value with the flag still true pushes it again.
        if (!currCity.equals(str)) {
            DesktopHelper.setShopSubscriptSrc(str);
            needRefreshSubscript = true;
            DesktopHelper.setShowShopSubscript(true);
        }
        if (needRefreshSubscript) {
            elementAdapter.setBadgeUrl(str);
        }
    }

    /**
     * Only switches the badge on; clearStampSelection is what switches it off.
     */
    final void updateStampBadge(boolean isShow){

        if(isShow){
            elementAdapter.setShowNewBadge(isShow);
        }
    }

    final void setDiscoveryBubbleVisible(boolean visible){
        if(visible){
            discoverBubble.setVisibility(View.VISIBLE);
        }else{
            discoverBubble.setVisibility(View.GONE);
        }
    }

    private void loadStamps() {
        // 检查是否下载过默认贴图
        if (!SettingsStore.getInstance().isDefaultStampDownloaded()) {
            // Runs off the UI thread so the download does not block onCreate.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    StampGroupInfo stampInfo = new StampGroupInfo();
                    stampInfo.groupId = 10000;
                    stampInfo.stampCount = 3;
                    StampGroupListener stampListener = new StampGroupListener() {

                        @Override
                        public void onGroupSelected(StampGroupInfo group) {
                            // 下载默认贴图完毕
                            SettingsStore.getInstance().setDefaultStampDownloaded(true);
                        }

                        @Override
                        public void onGroupPreview(StampGroupInfo group) {

                        }

                        @Override
                        public void onGroupDismiss(StampGroupInfo group) {

                        }
                    };
                    // The downloaded flag is set only in onGroupSelected, so if that callback
                    // never fires, the download is tried again on the next launch.
                    StampManager.downloadStamps(Stamp.presetStamps, stampInfo, stampListener);
                }
            }).start();
        }
    }

    @Override
    protected View createCustomContent() {
        // Stored in customContentView, which initListeners later gives a touch listener.
        customContentView = View.inflate(this, R.layout.activity_desktop, null);

        return customContentView;
    }

    public void initStatusBar() {
        PhotoApi.getConfig(false, 1, new ResultHandler() {
            
            @Override
            public void onSuccess(HttpRequest request, JsonObject data) {
                JsonArray arr = data.getJsonArray("content_info_list");
                int count = arr.size();
                JsonObject[] items = new JsonObject[count];
                arr.copyInto(items);
                // Only the first item of content_info_list is used; an empty list changes nothing.
                if (count > 0) {
                    JsonObject obj = items[0];
                    final String str = obj.getString("str");
                    long upShopTime = obj.getLong("up_shop_time");
                    long upTestTime = obj.getLong("up_test_time");
                    long upDiscoveryTime = obj.getLong("up_discovery_time");
                    discoveryTime = upDiscoveryTime;
                   // show red bubble
                    if( upDiscoveryTime != SettingsStore.getInstance().getDiscoverLatestUpdateTime()
                            ||  upTestTime != SettingsStore.getInstance().getTestShopLatestUpdateTime()){
                        SettingsStore.getInstance().setDicoverRedBubbleShowStatus(true);
                    }
                    if(upShopTime != SettingsStore.getInstance().getStampShopLatestUpdateTime()){
                        SettingsStore.getInstance().setStampLibNewIconShowStatus(true);
                    }
                    // The flags are set before this is posted, so the runnable reads the updated
                    // values.
                    runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            updateCity(str);
                            updateStampBadge(SettingsStore.getInstance().isStampLibNewIconShowStatus());
                            setDiscoveryBubbleVisible(SettingsStore.getInstance().isDicoverRedBubbleShowStatus());
                        }
                    });                   
                    // Only shop and test times are saved here; the discovery time goes to the
                    // discovery screen through discoveryTime instead.
                    SettingsStore.getInstance().setStampShopLatestUpdateTime(upShopTime);
                    SettingsStore.getInstance().setTestShopLatestUpdateTime(upTestTime);
                }
            }
            
        });
    }

    public void fetchStartupData() {
        HttpRequest req = PhotoApi.getActivity(true, 0, new ResponseListener() {

            @Override
            public void onResponse(HttpRequest request, JsonValue response) {
                // The cast assumes an object response; any other JsonValue type throws
                // ClassCastException here.
                JsonObject data = (JsonObject)response;
                if (CommonUtils.checkResponseError(request, data)) {
                    JsonArray arr = data.getJsonArray("list");
                    JsonObject[] items = new JsonObject[arr.size()];
                    arr.copyInto(items);
                    if (items.length > 0) {
                        JsonObject discovery = items[0];
                        String url = discovery.getString("action");
                        String imageUrl = discovery.getString("img_url");
                        discoveryUrl = url;
                    }
                   
                }
            }
        });
        // The request is built above and only sent through this batch call.
        PhotoApi.batchRequest(new HttpRequest[] { req });
    }

    public void startLocation() {
        locationClient = new LocationManager(appContext);
        locationClient.prepare();
        locationClient.configure();
        locationClient.setOptions(true, false);
        locationClient.setFlag(true);
        locationClient.setListener(new LocationListener() {

            @Override
            public void onLocation(final double lat, final double lng) {
                // Coordinates go as degrees × 1E6 truncated to long, longitude first; latitude
                // 31.2 becomes 31200000.
                PhotoApi.getWeather(new ResponseListener() {

                    @Override
                    public void onResponse(HttpRequest request, JsonValue response){
                      if (response instanceof JsonObject) {
                            JsonObject json = (JsonObject) response; 
                            JsonArray list = json.getJsonArray("weather_list");
                           if (list != null && list.size() > 0) {
                               JsonObject weatherObj = (JsonObject) list.itemAt(0);
                               CommonUtils.logInfo("watermarkqbb", "city:"+weatherObj.getString("city"));
                               SettingsStore.getInstance().setCity(weatherObj.getString("city"));
                               CommonUtils.logInfo("watermarkqbb", "weatherCode:"+Integer.valueOf(weatherObj.getString("weather")));
                               // Integer.valueOf throws NumberFormatException if the weather field
                               // is not an integer string.
                               SettingsStore.getInstance().setWeatherCode(Integer.valueOf(weatherObj.getString("weather")));
                               // Picked up by uploadReceiver, which onCreate registers for this
                               // action.
                               sendBroadcast(new Intent("start_upload_receiver"));
                               }
                            }
                        }
                    }, (long) (lng * 1E6), (long) (lat * 1E6),false);
                }

            @Override
            public void onAddress(String poiStr) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the full-screen setting is in place when the base
        // activity sets up its window.
        setFullScreen(true);

        super.onCreate(savedInstanceState);

        appContext = this;

        // Runs on a background thread, which sends the grade request once the account check passes.
        checkNetwork();
        // initViews also calls initAdapter, and the call below replaces that adapter with a new
        // one, so elementAdapter refers to the second.
        initViews();
        initListeners();
        initAdapter();
        initStatusBar();
        
        fetchStartupData();
        
        loadStamps();
        
        WeChatShare.getInstance();
        
        maybeShowPopup();
        
        startLocation();
        
        // startLocation runs before the receiver is registered, but the broadcast only fires after
        // the asynchronous weather response.
        SettingsStore.getInstance().setHasActivate(true);
        uploadReceiver = new UploadSystemInfoReceiver();
        registerReceiver(uploadReceiver, new IntentFilter("start_upload_receiver"));
    }

    private void initViews() {
        topDecor = (ImageView)findViewById(R.id.home_top_decor);
        logoView = (ImageView)findViewById(R.id.home_logo);
        // On API 19 and above the top decoration is pushed below the status bar. Below that it
        // sits at 0, and the logo gets 90 density-scaled units minus the status bar height.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams)topDecor.getLayoutParams();
            layoutParams.topMargin = CommonUtils.getStatusBarHeight();
        } else {
            ((LayoutParams)topDecor.getLayoutParams()).topMargin = 0;
            ((LayoutParams)logoView.getLayoutParams()).topMargin = CommonUtils.scaleByDensity(90) - CommonUtils.getStatusBarHeight();
        }

        desktopGrid = (GridView)findViewById(R.id.desktop_gv);
        initAdapter();

        discoveryIcon = (ImageView)findViewById(R.id.discovery_iv);
        discoverBubble = (ImageView)findViewById(R.id.discover_iv_bubble);
        profileIcon = (ImageView)findViewById(R.id.profile_iv);
        cameraIcon = (GifView)findViewById(R.id.camera_iv);
        petView = (GifView) findViewById(R.id.desk_pet);
        popLayout = (RelativeLayout) findViewById(R.id.iknow_pop);
        popMessage = (TextView) findViewById(R.id.iknow_pop_message);
        popButton = (TextView) findViewById(R.id.iknow_pop_button);
        
       
        snowView = (SnowView) findViewById(R.id.snow_view);
        // Runs in onCreate, before onStart calls markAppOpened.
        if (SettingsStore.getInstance().isFirstOpenApp()) {
            popLayout.setVisibility(View.VISIBLE);
            popMessage.setText(R.string.iknow_pop_message1);
            slideInPopup();
        } 
           
       // Starts the snow loop at once; snowTask keeps reposting itself until its flake limit.
       handler.postDelayed(snowTask, 0L);
    }
    
    private void initAdapter() {
        elementAdapter = new DesktopElementAdapter(this);
        desktopGrid.setAdapter(elementAdapter);
    }
    
    private void initListeners() {
        // Returns false, so touches on the content view are never consumed and still reach child
        // views.
        View.OnTouchListener touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        };
        customContentView.setOnTouchListener(touchListener);
        discoveryIcon.setOnClickListener(this);
        profileIcon.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        petView.setOnClickListener(this);
        popLayout.setOnClickListener(this);
        popButton.setOnClickListener(this);
        
        desktopGrid.setOnItemClickListener(new HomepageItemClickListener(this));
    }

    private void showSecondPopup() {
        popLayout.setVisibility(View.VISIBLE);
        popMessage.setText(R.string.iknow_pop_message2);
        slideInPopup();
    }

    private void slideInPopup() {
        // Slides the popup down from 1000 px above into place over 500 ms; fillAfter keeps it in
        // its final position.
        TranslateAnimation ta = new TranslateAnimation(0, 0, -1000, 0);
        ta.setDuration(500);
        ta.setInterpolator(new AccelerateInterpolator());
        ta.setFillAfter(true);
        popLayout.startAnimation(ta);
    }

    /**
     * The caller sets the popup to GONE right after starting this, in the same click handler.
     */
    private void slideOutPopup() {
        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -1000);
        ta.setDuration(250);
        ta.setInterpolator(new AccelerateInterpolator());
        popLayout.startAnimation(ta);
    }

    private void openCamera() {
        Bundle bundle = new Bundle();
        bundle.putInt("gallery_filter_mode", 2);
        bundle.putBoolean("is_single_photo", true);
        bundle.putBoolean("need_photo_effect", true);
        bundle.putBoolean("need_photo_tag", true);
        bundle.putBoolean("show_thumb", false);
        Intent local = new Intent(this, CameraActivity.class);
        local.putExtras(bundle);
        // Request code 10013 identifies this launch in any result callback.
        startActivityForResult(local, 10013);
        ActivityNavigator.applyTransition(this, true, TransitionType.PUBLISHER_SHOW);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            
            case R.id.profile_iv: {
                TerminalActivity.start(this, ProfileFragment.class, null);
                OplogFacade.obtain("Tg").setLparam("Aa").commit();
            }
                break;
            case R.id.discovery_iv:{
                Intent i = new Intent(this, DiscoverViewPagerActivity.class);
                i.putExtra("url", discoveryUrl);
                i.putExtra("discoveryUpTime", discoveryTime);
                startActivity(i);
                // Only hides the view; onResume restores it from the stored flag, which this does
                // not change.
                setDiscoveryBubbleVisible(false);
                OplogFacade.obtain("Tf").setLparam("Aa").commit();
                break;
            }
            case R.id.camera_iv:{
               
                OplogFacade.obtain("Tj").setLparam("Aa").commit();
                openCamera();
               
            }             
                break;
            case R.id.desk_pet:
            	 // Opens the card achievement screen; unlike the other icons, no log event is
            	 // sent.
            	 TerminalActivity.start(this, CardAchievementFragment.class, null);
                break;
            case R.id.iknow_pop:
                slideOutPopup();
                popLayout.setVisibility(View.GONE);
                break;
            case R.id.iknow_pop_button:
                slideOutPopup();
                popLayout.setVisibility(View.GONE);
                TerminalActivity.start(this, ProfileFragment.class, null);
                break;
            default:
                break;
        }
    }
    
    /**
     * clear 新tag提示，和底标提示
     */
    final void clearStampSelection(){
        // Skipped while no adapter exists, which also leaves the stored flags unchanged.
        if(elementAdapter != null){
            DesktopHelper.setShowShopSubscript(false);
            elementAdapter.setBadgeUrl(null);
            SettingsStore.getInstance().setStampLibNewIconShowStatus(false);
            elementAdapter.setShowNewBadge(false);
        }
    }

    /**
     * Ratio of available to total blocks on the data partition.
     */
    private double getAvailableStorageRatio() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Holds the total block count, not a block size; both counts are in blocks, so the ratio
        // needs no size.
        double blockSize = stat.getBlockCount();
        double availableSize = stat.getAvailableBlocks();
        // Example: 150 available of 1000 blocks gives 0.15, below the 0.2 popup threshold.
        return availableSize / blockSize;
    }

    /**
     * Returns the number of times this app has been launched before and stores the incremented count.
     */
    private int incrementLaunchCount() {
        SettingsStore settings = SettingsStore.getInstance();
        int launches = settings.getStartNum();
        settings.setStartNum(launches + 1);
        // Returns the count from before the increment: the first launch returns 0, and the third
        // returns 2.
        return launches;
    }

    /**
     * Maybe show the user a warning pop-up. We show this if all these conditions are met
     * 
     * 1) No default account could be loaded 
     * 2) This is the third time they ever opened the app 
     * 3) The ROM hint is enabled
     * 4) The storage is too small.
     */
    private void maybeShowPopup() {
        // The count only advances on launches where no default account loads.
        if (!CommonUtils.loadDefaultAccount(this)) {
            int launchCount = incrementLaunchCount();
            // With a 0-based count, 2 means the third counted launch.
            if (launchCount == 2){
                if (SettingsStore.getInstance().isHintRom() && getAvailableStorageRatio() < .2) {
                    showSecondPopup();
                }
            }
        }
    }

    /**
     * Runs on a new thread; wifiConnected records whether an account is present, loaded when
     * userId is not positive.
     */
    private void checkNetwork() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (DeviceInfo.userId <= 0) {
                    wifiConnected = CommonUtils.loadDefaultAccount(TCameraApplication.getAppContext());
                 
                } else {
                    wifiConnected = true;
                }
                if (wifiConnected) {
                    // Sends the individual info request, whose response gradeListener handles.
                    removeGradeListener();
                }
            }
        }.start();
        
    }
    
    private void removeGradeListener(){
    	PhotoApi.getIndividualInfo(gradeListener);
    }
    private void showAnimation(int count, String src) {    
        GradeRewardHelper.sendRequest(this, count, src);
      
    }
    /**
     * Saves the user's grade when the response passes the error check. It then always calls
     * showAnimation, even for a null or failed response.
     */
    private ResponseListener gradeListener = new ResponseListener() {

		@Override
		public void onResponse(HttpRequest request, JsonValue response) {
			JsonObject result = (JsonObject) response;
			if (result != null) {
				if(CommonUtils.checkResponseError(request, result)) {
					
						long gradeStatus = result.getLong("grade");
						SettingsStore.getInstance().setUserGradeNow(gradeStatus);
					
			}			
			}
			showAnimation(0, "");
		}
	};

    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location only if it was started and is running; the receiver registered in
        // onCreate is unregistered here.
        if (locationClient != null && locationClient.isRunning()) {
            locationClient.stop();
        }
        if (uploadReceiver != null) {
            unregisterReceiver(uploadReceiver);
        }
    }

    @Override
    protected void onResume() {
        // Reapplied on every resume so the bubble matches the stored flag after returning from
        // another screen.
        setDiscoveryBubbleVisible( SettingsStore.getInstance().isDicoverRedBubbleShowStatus());
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate, so the first-open check in initViews still sees the state from
        // before this launch.
        SettingsStore.getInstance().markAppOpened();
    }
}
