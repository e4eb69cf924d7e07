/*
 * Continues a pending share once the login report finishes, using the share fields held by the
 * WeiboManager that created it.
 */
package com.meltavex.photo.android.thirdPart.share.weibo;

class ShareAuthResultCallback implements
		com.meltavex.photo.android.utils.login.ShareResultCallback {

	final WeiboManager manager;

	ShareAuthResultCallback(WeiboManager manager) {
		this.manager = manager;
	}

	/**
	 * The auth flag is ignored. The share activity starts, and the local upload runs, whatever the
	 * report returned.
	 */
	@Override
	public void onLoginFinished(boolean auth) {
		ShareResponseActivity.startShare(WeiboManager.appContext,
				manager.shareThumbUrl, manager.shareDescription,
				manager.shareTitle);
		manager.sharePhotoLocally();
	}

	@Override
	public void onLoginStart() {

	}

}
