/*
 * Turns a tap in the publish option list into the gallery's result. The chosen items, request
 * code, text and source go into an OK result intent, and the activity closes with the default back
 * transition.
 */
package com.meltavex.photo.android.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meltavex.photo.android.base.ActivityNavigator;
import com.meltavex.photo.android.base.TransitionType;

import java.util.ArrayList;

class PublishOptionClickListener implements AdapterView.OnItemClickListener {
    /**
     * Must be set through setSelectedItems before a tap; it is sent as photo_info_list.
     */
    public ArrayList selectedItems;
    final GalleryActivity activity;

    PublishOptionClickListener(GalleryActivity activity) {
        this.activity = activity;

    }

    public void setSelectedItems(ArrayList selectedItems) {
        this.selectedItems = selectedItems;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, final int position, long id) {
        Intent result = new Intent();
        result.putExtra("upload_from", this.activity.uploadFrom);
        result.putExtra("photo_info_list", selectedItems);
        result.putExtra("request_code", this.activity.requestCode);
        result.putExtra("text", this.activity.text);
        result.putExtra("htf", 0);
        // Row 0 sends set_all_session_background as false and row 1 as true; any other row leaves
        // the extra out.
        switch (position) {
        case 0:
            result.putExtra("set_all_session_background", false);
            break;
        case 1:
            result.putExtra("set_all_session_background", true);
            break;
        default:
            break;
        }
        // submitting is cleared before the result is set and the activity finishes.
        activity.submitting.set(false);
        activity.setResult(Activity.RESULT_OK, result);
        ActivityNavigator.applyTransition(activity, true,
                TransitionType.RENREN_DEFAULT_BACK);
        activity.finish();
    }
}
