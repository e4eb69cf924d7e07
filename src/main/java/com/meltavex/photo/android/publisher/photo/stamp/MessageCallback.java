/*
 * Turns the outcome code that ShareActionListener puts in arg1 into a toast: 1 after onComplete, 2
 * after onError, and 3 after onCancel with a localized cancel text.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;

class MessageCallback implements Handler.Callback{
	final StampGroupFragment fragment;
	MessageCallback(StampGroupFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.arg1) {
        case 1: 
        	Toast.makeText(fragment.getActivity(), "成功", Toast.LENGTH_SHORT)
                .show();
        	break;
        case 2: 
        	Toast.makeText(fragment.getActivity(), "失败", Toast.LENGTH_SHORT)
                .show();
        	break;
        case 3: 
        	Toast.makeText(fragment.getActivity(), TCameraApplication.getInstance().getString(R.string.login_cancel), Toast.LENGTH_SHORT)
                .show();
        	break;
        }

        // Returning false leaves the message unconsumed, so the Handler still runs its own
        // handleMessage; any other arg1 shows nothing.
        return false;
	}
}
