package com.meltavex.photo.android.profile;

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
        // Visibility 8 is View.GONE and 0 is View.VISIBLE.
        this.fragment.unloginLayout.setVisibility(8);
        this.fragment.duringLoginLayout.setVisibility(8);
        this.fragment.pullToRefreshListView.setVisibility(0);
        this.fragment.listView.setVisibility(0);
        this.fragment.imgLayout.setBackgroundDrawable(this.fragment.getResources().getDrawable(R.drawable.mypage_portrait_miaobian));
        this.fragment.nameText.setText(DeviceInfo.userName);
        this.fragment.headImage.loadImage(DeviceInfo.headUrl);
    }
}
