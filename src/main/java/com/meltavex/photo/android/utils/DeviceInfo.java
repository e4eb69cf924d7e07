/*
 * Holds device, screen, account and session data in public static fields that the rest of the app
 * reads and writes directly. initScreenMetrics takes density and screen dimensions from an
 * activity's display once, unless forced. initDeviceInfo reads the app ID and keys from string
 * resources, and the device ID, SIM operator, MAC address, subscriber ID, cell ID and phone number
 * from system services. resetState clears the camera, network, battery and user-ID fields and
 * PhotoApi's session key.
 */
package com.meltavex.photo.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.net.PhotoApi;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 设备及应用信息的静态缓存
 * */
public class DeviceInfo {

    public static String networkName;
    /**
     * Raw list; resetState empties it.
     */
    public static LinkedList queue = new LinkedList();
    public static long firstTime = 0;
    public static long lastTime = 0;
    public static float pixelDensity;
    public static float scaledPixelDensity;
    public static int screenArea;
    public static int shortSide;
    public static int longSide;
    public static int statusBarHeight;

    public static String imeiCache = "";
    public static String model = "";
    public static String manufacturer = "";
    public static String osVersion = "";
    public static String networkType;
    public static String subscriberId;
    public static String imsi;
    public static String imei;
    public static String carrierName;
    public static String userAgent;
    public static int wifiLevel = 0;
    public static int batteryLevel = 0;
    public static int batteryStatus = 0;
    public static int brightness = 0;
    public static String countryCode = "";
    public static String locale = "";
    public static String screenSizeText = "";
    public static Bitmap screenshot = null;
    public static int cameraMode = 0;
    public static int cameraFacing = 1;

    public static boolean initialized = false;
    public static int dpi = 0;
    public static boolean phoneInfoReady = false;
    public static boolean deviceReady = false;

    public static int appId;
    public static String simOperator;
    /**
     * Set by initDeviceInfo; it becomes macAddress when the telephony ID is null or empty.
     */
    public static String deviceId;
    public static String macAddress;
    public static String secretKey;
    public static String apiKey;
    public static String phoneNumber;
    public static String cellId;

    // The signed-in account (PhotoApi's login answer, or the saved default account).
    public static long userId;
    public static String account;
    public static String password;
    public static String ticket;
    public static String webTicket;
    public static String uniqKey;
    public static String userName;
    public static String headUrl;
    public static String vipUrl;
    public static String vipIconUrl;
    public static long serverLoginCount;
    public static int userState;
    public static long pubDate;
    public static List<String> accountNames = new ArrayList<String>();
    // Level and experience shown on the profile page.
    public static int level;
    public static int grade;
    public static int continuousLoginDays;
    public static int loginDayDuration;
    public static int currentExperience;
    public static int totalExperience;
    public static int nextGradeExperience;
    // The talk (chat) connection's account.
    public static String talkUserId;
    public static String talkTicket;
    public static String talkSecretKey;
    public static String talkSessionKey;
    // Upload queue: an offset no request may take, and whether VIP stamps are marked.
    public static long invalidId;
    public static boolean skipVipMarking;
    public static long pendingUploadTime;
    public static boolean selectionLocked;

    /**
     * Clears per-session values only. Screen metrics, device IDs, keys and the account fields
     * other than userId keep their values.
     */
    public static void resetState() {
        screenshot = null;
        cameraFacing = 1;
        cameraMode = 0;
        queue.clear();
        totalTime = 0;
        timestamp = 0;
        imei = "";
        imsi = "";
        carrierName = "";
        networkType = "";
        userAgent = "";
        networkName = "";
        wifiLevel = 0;
        batteryLevel = 0;
        batteryStatus = 0;
        brightness = 0;
        userId = 0;
        PhotoApi.sessionKey = "";
    }

    /**
     * Computed once at class load; String.hashCode is fixed by the Java specification, so the
     * value is the same on every run.
     */
    public static final int cameraTagHash = "t_camera".hashCode();

    /**
     * Both are zeroed by resetState.
     */
    public static long totalTime = 0;
    public static long timestamp = 0;

    public static boolean isTablet = false;
    public static boolean isLowMemory = false;
    public static boolean isEmulator = false;

    public static String iccid;
    public static Toast toast;

    public static long lastId = -1;
    public static List dataList = new ArrayList();

    /**
     * Runs on the first call, while pixelDensity is still 0, or whenever force is true; a null
     * activity is ignored. Example: a 1080x1920 portrait display gives shortSide 1080, longSide
     * 1920, screenArea 2073600 and screenSizeText "1080*1920". A 1920x1080 landscape display gives
     * the same sides but the text "1920*1080".
     */
    public static void initScreenMetrics(Activity activity, boolean force) {
        if (activity != null && (pixelDensity == 0 || force)) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            DeviceInfo.pixelDensity = dm.density;
            DeviceInfo.scaledPixelDensity = dm.scaledDensity;
            DeviceInfo.screenArea = dm.widthPixels * dm.heightPixels;
            // Equal width and height take this branch; both sides then get the same value.
            if (dm.heightPixels >= dm.widthPixels) {
                shortSide = dm.widthPixels;
                longSide = dm.heightPixels;
            } else {
                shortSide = dm.heightPixels;
                longSide = dm.widthPixels;
            }
            // The status bar height is read again on every refresh, together with the metrics.
            statusBarHeight = CommonUtils.getStatusBarHeight();
            screenSizeText = "" + dm.widthPixels + "*" + dm.heightPixels;
        }
    }

    /**
     * 初始化应用配置及设备信息
     * 
     * @param context
     */
    public static void initDeviceInfo(Context context) {
        // A null context does nothing. Integer.parseInt throws NumberFormatException for a
        // non-numeric appid string, and this try does not catch it.
        if (context != null) {
            String packageName = context.getPackageName();
            PackageManager pkgManager = context.getPackageManager();
            try {
                appId = Integer.parseInt(context.getResources().getString(R.string.appid));
                apiKey = context.getResources().getString(R.string.apikey);
                secretKey = context.getResources().getString(R.string.secretkey);

                // The result is not kept. If this throws NameNotFoundException, appId, apiKey and
                // secretKey are already set, but every telephony field below is skipped.
                pkgManager.getPackageInfo(packageName, 0);
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
                simOperator = tm.getSimOperator();
                macAddress = getMacAddress();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = macAddress;
                }
                subscriberId = tm.getSubscriberId();
                // Only SecurityException is caught around the cell lookup, so without location
                // access cellId keeps its old value while phoneNumber is still read.
                try {
                    /* Location */
                    CellLocation location = tm.getCellLocation();
                    if (location != null) {
                        if (location instanceof GsmCellLocation) {
                            GsmCellLocation cellLocation = (GsmCellLocation) tm.getCellLocation();
                            if (null != cellLocation) {
                                // GSM locations supply a cell ID; the CDMA branch below uses the
                                // base station ID in the same field.
                                cellId = String.valueOf(cellLocation.getCid());
                            }
                        }
                        // CDMA基站
                        else if (location instanceof CdmaCellLocation) {
                            CdmaCellLocation cellLocation = (CdmaCellLocation) tm.getCellLocation();
                            if (null != cellLocation) {

                                cellId = String.valueOf(cellLocation.getBaseStationId());
                            }
                        }
                    }
                } catch (SecurityException e) {

                    e.printStackTrace();
                }

                phoneNumber = getPhoneNumber();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取手机号码
     */
    public static String getPhoneNumber() {
        // Returns null for a null or empty line number. A number of 11 or more characters is cut
        // to its last 11, dropping a leading country code: "+8612345678901" becomes "12345678901".
        // Shorter numbers are returned unchanged.
        TelephonyManager telephonyManager = (TelephonyManager) TCameraApplication.getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String directNumber = telephonyManager.getLine1Number();
        if (!TextUtils.isEmpty(directNumber)) {
            Log.i("contactmatch", "getPhoneNumber number length = " + directNumber.length());
            // 去掉所有的类似+86开头的全部去除
            String tempStr = null;
            if(directNumber.length()>=11){
                tempStr = directNumber.substring(directNumber.length()-11, directNumber.length());
                directNumber = tempStr;
            }
        }else{
            directNumber = null;
        }
        return directNumber;
    }

    public static String getMacAddress() {
        // Returns the MAC address reported by the current Wi-Fi connection info, or "000000" when
        // the Wi-Fi service or connection info is null.
        WifiManager wifiManager = (WifiManager) TCameraApplication.getAppContext().getSystemService(
                Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getMacAddress();
            }
        }
        return "000000";
    }

}
