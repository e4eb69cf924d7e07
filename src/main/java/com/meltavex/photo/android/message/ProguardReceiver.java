/*
 * Starts PushService on every broadcast it receives; PushService's onCreate alarm setup runs only
 * if the service was not already running.
 */
package com.meltavex.photo.android.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ProguardReceiver extends BroadcastReceiver {

	private final String tag = "ProguardReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("Tobias", "尝试启动PushService");
		Intent SCIntent = new Intent(context, PushService.class);
		context.startService(SCIntent);
	}

}
