/*
 * Covers the activity window with a full-size RelativeLayout that holds one content view placed by
 * gravity and margins. show attaches it once, and a tap on the overlay detaches it and calls the
 * listener.
 */
package com.meltavex.photo.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A tip laid over the whole activity window: the content view sits in this RelativeLayout at the
 * given gravity, with the four ints as its left, top, right and bottom margins. A tap anywhere
 * removes the tip and tells the listener.
 */
public class TipView extends RelativeLayout {

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener dismissListener;

    public TipView(Context context) {
        super(context);
        // The click listener sits on the overlay itself, so a tap outside the content dismisses
        // the tip.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setContent(View content, int gravity, int leftMargin, int topMargin, int rightMargin,
            int bottomMargin, OnDismissListener listener) {
        // Replaces any earlier content, so the overlay holds one child at a time.
        removeAllViews();
        // Gravity on this RelativeLayout positions the wrap-content child, with the margins
        // applied as offsets.
        setGravity(gravity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        addView(content, params);
        dismissListener = listener;
    }

    public void show() {
        // Attaches only when unattached, so repeated show calls add it only once. The context must
        // be an Activity for the cast to succeed.
        if (getParent() == null) {
            ((Activity) getContext()).addContentView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void dismiss() {
        // The parent check makes a second dismiss do nothing, so the listener is called once for
        // each show.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }
}
