/*
 * Logged-in counterpart of StopLoginRunnable: it shows pullToRefreshListView and listView, which
 * that runnable hides, and gives imgLayout the portrait frame background.
 */
package com.meltavex.photo.android.profile;

import android.view.View;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.utils.DeviceInfo;

/**
 * Shows the logged-in profile: hides the unlogged and in-progress layouts and fills the name and
 * head image from DeviceInfo.
 */
class UserInfoUpdateRunnable implements Runnable {
    final ProfileFragment fragment;

    UserInfoUpdateRunnable(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.unloginLayout.setVisibility(View.GONE);
        this.fragment.duringLoginLayout.setVisibility(View.GONE);
        this.fragment.pullToRefreshListView.setVisibility(View.VISIBLE);
        this.fragment.listView.setVisibility(View.VISIBLE);
        this.fragment.imgLayout.setBackgroundDrawable(this.fragment.getResources().getDrawable(R.drawable.mypage_portrait_miaobian));
        // Reads DeviceInfo rather than a response, so userName and headUrl must be filled before
        // this runs; a later UserInfoRunnable may overwrite both.
        this.fragment.nameText.setText(DeviceInfo.userName);
        this.fragment.headImage.loadImage(DeviceInfo.headUrl);
    }
}
