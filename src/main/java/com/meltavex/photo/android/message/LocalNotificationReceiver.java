/*
 * Shows a rotating promotional notification that opens the home screen, but only while
 * SettingsStore reports the app as not activated. Each broadcast that carries an intent takes the
 * next text in PROMO_MESSAGES.
 */
package com.meltavex.photo.android.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meltavex.photo.android.settings.SettingsStore;

public class LocalNotificationReceiver extends BroadcastReceiver {


	public static final String[] PROMO_MESSAGES = {
		"带创意贴纸的相机,照出个性照片!",
		"贴纸相机让你的照片欢乐起来!",
		"这是一款为你量身定制的相机!",
		"能云端同步照片的相机,你还要我说什么?",
		"用它拍出来的照片会说话!你敢信吗?",
		"最萌相机带你玩转贴纸!",
		"自拍头上会长草?就是这款相机 App,让你萌起来!",
		"系统提示:相机 App 已经安装完成。加入最新贴纸!",
		"相机已经升级完成,加入全新贴纸和滤镜!",
		"更新提示:小贴相机新版已完成!"
		};
	

	
	private PushPayload pendingPayload;
	
	/**
	 * Returns the text at the stored position and saves the next one, wrapping at 10: position 9
	 * returns the last text and stores 0. The stored value must stay within 0–9 to index the
	 * array.
	 */
	private String nextPromoMessage(){
		int i = SettingsStore.getInstance().getLocalNotificationPos();
		SettingsStore.getInstance().setLocalNotificationPos((i + 1)%10);
		return PROMO_MESSAGES[i];
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("mingwei LocalNotificationReceiver","onReceive");
		
		if (intent != null) {
			pendingPayload = new PushPayload();
			String promoMessage = nextPromoMessage();
			pendingPayload.body = promoMessage;
			pendingPayload.ticker = promoMessage;
			pendingPayload.action = ActionType.ACTION_LOCAL;
			// The stored position has already advanced, even when this check shows nothing.
			if(!SettingsStore.getInstance().isHasActivate()){
				NotificationHelper.getInstance().dispatch(pendingPayload);
				
			}
		}
	}
	
	
}
