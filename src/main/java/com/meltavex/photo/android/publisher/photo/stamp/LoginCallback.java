/*
 * Receives the result of reporting a third-party login. On the UI thread it shows a toast when the
 * login succeeded, then sends the group analytics event, hides the login spinner and redraws the
 * download status, so a newly stored account clears the lock icon.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.widget.Toast;

import com.meltavex.photo.android.utils.login.ShareResultCallback;

class LoginCallback implements ShareResultCallback {
	final StampGroupFragment fragment;
	LoginCallback(StampGroupFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onLoginStart() {
		
	}

	@Override
	public void onLoginFinished(final boolean success) {
		fragment.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// The success toast is shown only when success is true.
				if (success) {
					// A duration of 0 equals Toast.LENGTH_SHORT.
					Toast.makeText(fragment.getActivity(), "成功", 0)
	                .show();
				}
				fragment.reportGroupCount();
				fragment.hideThirdLoginLayout();
				fragment.refreshStatusView();
			}});
	}
}
