/*
 * Rebuilds the bar from a TitleBarListener on each setListener call. Left and right views are
 * pinned to the ends and fill the bar's height. The centre view is centred when asked, or when
 * there is no left view, and otherwise sits to the right of the left view, which therefore needs
 * an id.
 */
package com.meltavex.photo.android.utils.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A title bar built from a TitleBarListener's views: left and right at the ends, the centre view
 * in the middle of the bar (or, when not centred, right after the left view).
 */
public class TitleBar extends RelativeLayout {
    /**
     * Fallback id for a left view that has none, so the RIGHT_OF rule can refer to it.
     */
    private static final int LEFT_ID = 0x7f7f0001;

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(TitleBarListener listener, boolean centerTitle) {
        // Clears the previous views first, so a null listener leaves the bar empty.
        removeAllViews();
        if (listener == null) {
            return;
        }
        Context context = getContext();
        View left = listener.createLeftView(context, this);
        if (left != null) {
            // A view can have only one parent, so a view the listener reuses from elsewhere is
            // detached before it is added.
            detach(left);
            // An existing id is kept, and LEFT_ID is assigned only when the view has none.
            if (left.getId() == View.NO_ID) {
                left.setId(LEFT_ID);
            }
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_LEFT);
            addView(left, lp);
        }
        View right = listener.createRightView(context, this);
        if (right != null) {
            detach(right);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_RIGHT);
            addView(right, lp);
        }
        View center = listener.createCenterView(context, this);
        if (center != null) {
            detach(center);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // With no left view there is nothing to sit beside, so the centre view is centred even
            // when centerTitle is false.
            if (centerTitle || left == null) {
                lp.addRule(CENTER_IN_PARENT);
            } else {
                lp.addRule(RIGHT_OF, left.getId());
            }
            addView(center, lp);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
