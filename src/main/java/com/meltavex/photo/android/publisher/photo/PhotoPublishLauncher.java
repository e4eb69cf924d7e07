/*
 * Opens the gallery screen for a result, with options packed into a Bundle from a bit-flag int. It
 * then routes each returned result by request code: 10011 goes to the selection listener set by
 * openGalleryWithListener, 10012 to the result listener and 105 to the URI listener. Under 10014
 * the first returned photo goes on to CropImageActivity, whose own result comes back under 105.
 * The listeners and the last gallery sub-type are held on the instance, so the instance that
 * launched must also receive onActivityResult.
 */
package com.meltavex.photo.android.publisher.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meltavex.photo.android.base.ActivityNavigator;
import com.meltavex.photo.android.base.TransitionType;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.gallery.GalleryActivity;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.ui.crop.CropImageActivity;
import com.meltavex.photo.android.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Coordinates launching the gallery/picker and cropper intents,
 * and delivers results back to registered listeners.
 */
public class PhotoPublishLauncher {

    private PhotoResultListener resultListener;
    private PhotoSelectionListener selectionListener;
    private PhotoUriCallback uriListener;
    private BaseActivity activity;
    /**
     * Sub-type from the last openGallery call, handed to the 10013 and 10015 handlers.
     */
    private int requestCode = 0;

    public PhotoPublishLauncher(BaseActivity activity) {
        this.activity = activity;
    }

    public static int getMaxCount() {
        return 27;
    }

    /**
     * Clears every bit of mask from flags; for example removeFlags(5, 4) returns 1, turning off
     * the show_camera bit of a buildGalleryBundle flag set.
     */
    public static int removeFlags(int flags, int mask) {
        return flags & (~mask);
    }

    /**
     * Returns null when the result carried no Intent, so callers check for null as well as empty.
     */
    private ArrayList getPhotoInfoList(Intent data) {
        if (data != null) {
            return data.getParcelableArrayListExtra("photo_info_list");
        }
        return null;
    }

    public static void openCropper(final Activity activity, ArrayList list) {
        if (list != null && list.size() > 0) {
            final Uri uri = Uri.parse("file://" + ((PhotoInfoModel) list.get(0)).photoId);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    CropImageActivity.startCropActivity(activity, uri, false, true, 105);
                }
            });
        }
    }

    private void handlePhotoIntent(Intent intent, int mode) {
        getPhotoInfoList(intent);
    }

    private void startGallery(Bundle args, int requestCode) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtras(args);
        activity.startActivityForResult(intent, requestCode);
        ActivityNavigator.launch(activity, true, TransitionType.PUBLISHER_SHOW);
    }

    /**
     * Each bit of flags sets one option: 1 effect, 2 tag, 4 camera, 8 preview, 16 video, 32
     * confirm, 64 thumb, 128 publish. For example flags 5 with maxCount 9 turns on
     * need_photo_effect and show_camera only, and is_single_photo stays false because only a
     * maxCount of 1 sets it.
     */
    public static Bundle buildGalleryBundle(int maxCount, int flags) {
        Bundle bundle = new Bundle();
        bundle.putInt("max_count", maxCount);
        bundle.putBoolean("is_single_photo", maxCount == 1);
        bundle.putBoolean("need_photo_effect", (flags & 1) > 0);
        bundle.putBoolean("need_photo_tag", (flags & 2) > 0);
        bundle.putBoolean("show_camera", (flags & 4) > 0);
        bundle.putBoolean("show_video", (flags & 16) > 0);
        bundle.putBoolean("show_preview", (flags & 8) > 0);
        bundle.putBoolean("show_confirm", (flags & 32) > 0);
        bundle.putBoolean("show_thumb", (flags & 64) > 0);
        bundle.putBoolean("need_publish", (flags & 128) > 0);
        bundle.putBoolean("from_photo_manager", true);
        return bundle;
    }

    /**
     * The listener hears about the cancel before it is dropped, so a later 10011 result reaches no
     * one until a new listener is registered.
     */
    private void clearSelectionListener() {
        if (selectionListener != null) {
            selectionListener.onSelectionCancelled();
        }
        selectionListener = null;
    }

    /**
     * Missing or empty lists are not passed on, and the listener stays registered after a
     * delivery.
     */
    private void deliverSelection(Intent intent) {
        if (selectionListener != null) {
            ArrayList list = getPhotoInfoList(intent);
            if (list != null && !list.isEmpty()) {
                selectionListener.onSelectionMade(list);
            }
        }
    }

    private void handleSelectionIntent(Intent intent, int requestCode) {
        getPhotoInfoList(intent);
    }

    private void clearResultListener() {
        resultListener = null;
    }

    private void deliverResult(Intent intent) {
        if (resultListener != null) {
            ArrayList list = getPhotoInfoList(intent);
            if (list != null && !list.isEmpty()) {
                resultListener.onResultReceived(list);
            }
        }
    }

    private void deliverUri(Intent intent) {
        if (uriListener != null) {
            Uri uri = intent.getParcelableExtra("extra_image_uri");
            if (uri != null) {
                uriListener.onUriReady(uri);
            }
        }
    }

    /**
     * Result codes other than OK and CANCELED are ignored, a cancel acts only for 10011 and 10012,
     * and unknown request codes do nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 105: {
                if (resultCode == Activity.RESULT_OK) {
                    deliverUri(data);
                }
                break;
            }
            case 10011: {
                if (resultCode == Activity.RESULT_OK) {
                    deliverSelection(data);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    clearSelectionListener();
                }
                break;
            }
            case 10012: {
                if (resultCode == Activity.RESULT_OK) {
                    deliverResult(data);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    clearResultListener();
                }
                break;
            }
            case 10013: {
                if (resultCode == Activity.RESULT_OK) {
                    handlePhotoIntent(data, this.requestCode);
                }
                break;
            }
            case 10014: {
                if (resultCode == Activity.RESULT_OK) {
                    openCropper(activity, getPhotoInfoList(data));
                }
                break;
            }
            case 10015: {
                if (resultCode == Activity.RESULT_OK) {
                    handleSelectionIntent(data, this.requestCode);
                }
                break;
            }
        }
    }

    /**
     * The whole call is skipped when CommonUtils reports a repeated click. Here the gallery always
     * gets a maxCount of 30.
     */
    public void openGallery(int flags, Bundle extras, int gallerySubType, int resultRequestCode) {
        if (!CommonUtils.isRepeatedClick()) {
            this.requestCode = gallerySubType;
            Bundle args = buildGalleryBundle(30, flags);
            // Caller extras are merged after the defaults so they can override any flag option,
            // while request_code is written last so it always matches the code used to start the
            // gallery.
            if (extras != null) {
                args.putAll(extras);
            }
            args.putInt("request_code", resultRequestCode);
            startGallery(args, resultRequestCode);
        }
    }

    public void openGalleryWithListener(PhotoSelectionListener listener, Bundle extras, int maxCount, int flags) {
        if (!CommonUtils.isRepeatedClick()) {
            // The listener is stored before the gallery starts so the 10011 result can find it. A
            // repeated click leaves any earlier listener in place.
            selectionListener = listener;
            Bundle args = buildGalleryBundle(maxCount, flags);
            if (extras != null) {
                args.putAll(extras);
            }
            args.putInt("request_code", 10011);
            startGallery(args, 10011);
        }
    }
}
