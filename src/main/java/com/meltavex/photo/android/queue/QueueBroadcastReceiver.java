/*
 * Logs each broadcast it receives; onReceive also evaluates DeviceInfo.invalidId and the intent's
 * isSendSuccess and isShowVideoList extras but takes no action on the outcome.
 */
package com.meltavex.photo.android.queue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;

public class QueueBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		CommonUtils.logInfo("QueueBroadcastReceiver", "@onReceive");
		if (DeviceInfo.invalidId <= 0
				|| intent.getBooleanExtra("isSendSuccess", false)
				|| !intent.getBooleanExtra("isShowVideoList", false)) {
		}

	}

}
