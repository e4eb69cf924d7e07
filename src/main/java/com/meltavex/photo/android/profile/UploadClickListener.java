/*
 * Logs an operation, builds the selection options and asks the hosting BaseActivity to run photo
 * selection; the chosen photos come back through an UploadSelectionListener that reaches this
 * fragment through this listener.
 */
package com.meltavex.photo.android.profile;

import android.os.Bundle;
import android.view.View;

import com.meltavex.photo.android.analytics.OplogFacade;
import com.meltavex.photo.android.base.activity.BaseActivity;

/**
 * Logs the action, then starts photo selection with a cap of 30 and upload source 26.
 */
class UploadClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    UploadClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OplogFacade.obtain("Tg").setLparam("Ba").commit();
        Bundle data = new Bundle();
        data.putInt("max_count", 30);
        // The 30 passed to startPhotoTask repeats max_count.
        data.putInt("upload_from", 26);
        // Only a BaseActivity host can run startPhotoTask; any other host ignores the click.
        if (this.fragment.getActivity() != null && this.fragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) this.fragment.getActivity()).startPhotoTask(new UploadSelectionListener(this), data, 30, 0);
        }
    }
}
