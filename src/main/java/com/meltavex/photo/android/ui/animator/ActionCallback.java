/*
 * Completion hook passed into AnimatorDialog, which calls onComplete on some back-key presses.
 */
package com.meltavex.photo.android.ui.animator;

public interface ActionCallback {
    public void onComplete();
}
