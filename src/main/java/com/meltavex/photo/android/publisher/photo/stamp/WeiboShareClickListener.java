/*
 * On click, starts Weibo authorization for the fragment's activity, passing a new
 * WeiboLoginCallback and the fragment's weiboLoginCallback. The host activity must be a
 * StampLibActivity, or the cast fails.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.view.View;

import com.meltavex.photo.android.thirdPart.share.weibo.WeiboManager;

class WeiboShareClickListener implements View.OnClickListener {
	WeiboShareClickListener(StampGroupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		WeiboManager.getInstance(fragment.getActivity()).authorize(
				(StampLibActivity) fragment.getActivity(),
				new WeiboLoginCallback(fragment), fragment.weiboLoginCallback,
				true);
	}

	final StampGroupFragment fragment;
}
