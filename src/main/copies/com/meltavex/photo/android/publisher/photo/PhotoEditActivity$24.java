/*
 * Keyboard-state callback that passes every status code to the image layout and then handles two
 * codes. Code 100 is logged as keyboard shown. Code 101 is logged as keyboard hidden and also ends
 * stamp editing when the activity's enabled flag is set. Other codes are only passed on.
 */
package com.meltavex.photo.android.publisher.photo;

import com.meltavex.photo.android.utils.CommonUtils;

class PhotoEditActivity$24 implements IndexCallback {
    final PhotoEditActivity activity;

    PhotoEditActivity$24(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public void onPositionSelected(int whatData) {
        this.activity.imageLayout.setKeyboardStatus(whatData);
        switch (whatData) {
            case 100:
                CommonUtils.logInfo((Object) "PhotoEditActivity", "KEYBOARD_SHOW");
                return;
            case 101:
                if (this.activity.enabled) {
                    this.activity.hideStampEdit();
                }
                CommonUtils.logInfo((Object) "PhotoEditActivity", "KEYBOARD_HIDE");
                return;
            default:
                return;
        }
    }
}
