/*
 * Comparator that orders camera sizes by height alone, ascending; equal heights compare as 0
 * whatever their widths. selectPreviewSize sorts with it, so the last element is a tallest size.
 */
package com.meltavex.photo.android.publisher.camera;

import android.hardware.Camera;

import java.util.Comparator;

class SizeComparator implements Comparator {
    final CameraManager manager;

    SizeComparator(CameraManager manager) {
        this.manager = manager;
    }

    public int compareByHeight(Camera.Size lhs, Camera.Size rhs) {
        if (lhs.height < rhs.height) {
            return -1;
        } else {
            return lhs.height > rhs.height ? 1 : 0;
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByHeight((Camera.Size) lhs, (Camera.Size) rhs);
    }
}
