/*
 * Lazily held singleton that, when no token is stored locally, reads device identifiers and asks
 * the server for one through PhotoApi.requestImToken; it sends nothing when a token already
 * exists.
 */
package com.meltavex.photo.android.message;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.net.PhotoApi;

/**
 * 设备注册类<br>
 * 本地没有token时，用设备信息向服务器请求Talk连接要用的im_token<br>
 *
 */
public class DeviceRegistrar {
    
    // singleton design
    static DeviceRegistrar instance;
    
    private DeviceRegistrar() {}
    
    /**
     * Synchronized so two threads calling at once still share a single instance.
     */
    public static synchronized DeviceRegistrar getInstance() {
        if(instance == null) {
            instance = new DeviceRegistrar();
        }
        return instance;
    }
    
    /**
     * 从服务器获取IM token
     */
    public void registerDevice( Context context) {
       
    	// 如果im_token没有,先从服务器获取新的im_token
        if(SettingsStore.getInstance().getToken().equals("")) {
        	// getDeviceId and getSimSerialNumber need phone-state permission; either can return
        	// null, for example with no SIM, and the value is passed to requestImToken unchanged.
        	TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = mTm.getDeviceId();
			String imsi = mTm.getSimSerialNumber();
			String androidId = Settings.Secure.getString(context.getContentResolver(),  
					Settings.Secure.ANDROID_ID);
        	PhotoApi.requestImToken(imei, imsi, androidId, "29");
        }

    }
}
