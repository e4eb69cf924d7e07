/*
 * Schedules daily wake-up alarms that broadcast to GetPushReceiver so that it pulls push content
 * from the server. onCreate sets three fixed daily times, plus a fourth from SettingsStore in
 * debug mode. onDestroy broadcasts action_start_push_service.
 */
package com.meltavex.photo.android.message;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.meltavex.photo.android.debug.DebugMode;
import com.meltavex.photo.android.settings.SettingsStore;

import java.util.Calendar;

public class PushService  extends Service {

	private final String TAG = "PushService";

	private Context context;
	
	/**
	 * 86400000 ms is 24 hours, the repeat interval of each alarm.
	 */
	private final int dayIntervalMillis = 86400000;
	
	private AlarmManager alarmManager;

	public static  int SLOT_ZERO_A = 0;

	public static  int SLOT_ZERO_B = 0;
	
	public static  int HOUR_OF_DAY_FIELD = 11;
	
	public static  int DAY_INTERVAL_MILLIS = 86400000;
	
	/**
	 * 发送action_start_push_service广播
	 */
	private void sendStartBroadcast(){
		Intent i = new Intent("action_start_push_service");
		sendBroadcast(i);
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	 
	/**
	 * 设置每天定时广播给GetPushReceiver,触发一次拉取推送消息接口
	 */
	public void scheduleDailyPush(int slotId ,int hour , int minute , int second) {
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		
		//AlarmManager-定时触发广播GetPushReceiver,
		Intent i = new Intent(this, GetPushReceiver.class);
		// slotId is the request code, so each slot gets its own PendingIntent and the alarms do
		// not replace one another; FLAG_UPDATE_CURRENT reuses a matching PendingIntent and updates
		// its extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), slotId, i, PendingIntent.FLAG_UPDATE_CURRENT);
		// Clears the slot's earlier alarm before it is set again.
		alarmManager.cancel(pendingIntent);
		
		//设置每天在指定时间定时触发广播给GetPushReceiver

			Calendar calendar = Calendar.getInstance();
			// The calendar keeps today's date and the current milliseconds. When the time has
			// already passed today, AlarmManager fires the alarm once right away and then repeats
			// every 24 hours.
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, second);

			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), dayIntervalMillis, pendingIntent);

	}
	 /** 
     * @see android.app.Service#onCreate() 
     */  
	@Override
	public void onCreate() {
		Log.d("Tobias", "PushService onCreate()");

		
		context = this;

	
		
		// Three fixed pulls a day, at 11:30, 17:30 and 22:00, use slots 0, 1 and 2.
		this.scheduleDailyPush(0, 11 , 30 , 0);
		this.scheduleDailyPush(1, 17, 30, 0);
		
		
		this.scheduleDailyPush(2, 22, 0, 0);
		// A fourth pull at the time PushConfigFragment saves, reachable only in debug mode.
		if (DebugMode.isDebugMode()) {
			SettingsStore store = SettingsStore.getInstance();
			this.scheduleDailyPush(3, store.getHour(), store.getMinute(), store.getSecond());
		}
		
		super.onCreate();
	}
	
	  /** 
     * @see android.app.Service#onDestroy() 
     */  
	@Override
	public void onDestroy() {
		Log.d("Tobias", "PushService onDestroy()");
		sendStartBroadcast();
		super.onDestroy();
	}
	
	/** 
     * @see android.app.Service#onStart(Intent,int) 
     */  
	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("Tobias", "PushService onStart()");
		
		super.onStart(intent, startId);
	}
	
	  /** 
     * @see android.app.Service#onStartCommand(Intent,int,int) 
     */  
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("Tobias", "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	
}
