/*
 * Service whose only work is the RESIDENT_HEART alarm. onCreate replaces any existing alarm with a
 * new one. onDestroy cancels it and broadcasts ACTION_DESTROY, which ReenterTalkReceiver answers
 * by starting this service again.
 */
package com.meltavex.photo.android.message;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.meltavex.photo.android.base.TCameraApplication;

/**
 * Keeps a repeating wakeup alarm that broadcasts com.meltavex.android.RESIDENT_HEART while the
 * service lives.
 */
public class NewPushService extends Service{
	
	
    AlarmManager alarmManager;
    public static String ACTION_DESTROY="push_service_destroy";
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	
	/**
	 * 20000 ms, so the broadcast repeats every 20 seconds; the first one fires at once because the
	 * trigger time is the current elapsed time.
	 */
	private static int HEARTBEAT_INTERVAL = 20000;
	
	private void scheduleHeartbeat(){
		
		// Cancelling first also makes sure alarmManager is set before setRepeating uses it.
		cancelHeartbeat();
		
		// The intent must match the one in cancelHeartbeat (same action, request code 0) so the
		// cancel finds this alarm.
		Intent int2 = new Intent();
		int2.setAction("com.meltavex.android.RESIDENT_HEART");
		PendingIntent pi = PendingIntent.getBroadcast(TCameraApplication.getAppContext(), 0, int2, 0);
	
		long time = SystemClock.elapsedRealtime();
		
		//setAlalrm在一定的时间后开启广播
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, HEARTBEAT_INTERVAL, pi);
	}
	
	
	@Override
	public void onCreate() {
		
		Log.e("mingwei", "NewPushService onCreate");
		
		scheduleHeartbeat();
		
		super.onCreate();
	}
	
	private void cancelHeartbeat(){
		
		// The if guards the assignment below despite the blank line, so the manager is looked up
		// only once.
		if(alarmManager == null)
			
		alarmManager = (AlarmManager)TCameraApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
		
		Intent int2 = new Intent();
		int2.setAction("com.meltavex.android.RESIDENT_HEART");
	
		PendingIntent pi = PendingIntent.getBroadcast(TCameraApplication.getAppContext(), 0, int2, 0);
		alarmManager.cancel(pi);
	}
	
	@Override
	public void onDestroy() {
		Log.e("mingwei", "NewPushService destroy");
		
		stopForeground(true);
		
		//发送广播，由ReenterTalkReceiver重新启动本服务
		sendBroadcast(new Intent(ACTION_DESTROY));
		cancelHeartbeat();
		super.onDestroy();
	}
	
	

}
