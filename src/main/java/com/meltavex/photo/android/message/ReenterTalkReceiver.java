/*
 * Reacts to connectivity, unlock, boot and NewPushService.ACTION_DESTROY broadcasts. The first
 * three ask DeviceRegistrar for a token, and the last restarts NewPushService. Whatever the
 * action, it then registers the push token through TokenRegister once a default account loads and
 * a token is stored.
 */
package com.meltavex.photo.android.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.net.PhotoApi;

/**
 * 在开机、网络连接、解锁屏幕及推送服务销毁时注册设备并重启Talk连接的接收者
 *
 */
public class ReenterTalkReceiver extends BroadcastReceiver {

	
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		// A connectivity change registers only when the network info says connected; a disconnect
		// does nothing here.
		if(action.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)){
			NetworkInfo info = (NetworkInfo)intent.getParcelableExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO);
			if(info !=null && info.isConnected()){ 
				//注册Push
				DeviceRegistrar.getInstance().registerDevice(context);
			}
		}else if(action.equals(Intent.ACTION_USER_PRESENT)){// 当解锁屏幕的时候
			//注册Push
			DeviceRegistrar.getInstance().registerDevice(context);
		}else if (action.equals(Intent.ACTION_BOOT_COMPLETED)){
				//注册Push
			DeviceRegistrar.getInstance().registerDevice(context);
		}else if (action.equals(NewPushService.ACTION_DESTROY)){
			Intent intent2 = new Intent(context, NewPushService.class);
			context.startService(intent2);
		}
		
		//准备就绪，开始注册Push
		if(CommonUtils.loadDefaultAccount(context)
				&& !SettingsStore.getInstance().getToken().equals("")){
			// Runs after every branch, including for actions that match none of them.
			TokenRegister tokenRegister = new TokenRegister();
			PhotoApi.addPushToken(tokenRegister);
		} 

	}

}
