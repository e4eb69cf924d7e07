/*
 * Adds a view as high as the status bar at the top of the decor view and paints it with a stored
 * color and alpha. The view starts GONE, and setEnabled shows it only on API 19 and up. setColor
 * takes the alpha from the color, setAlpha overrides it, and each one repaints at once.
 */
package com.meltavex.photo.android.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the area under a translucent status bar (API 19 and up) with a view laid over the top of
 * the window's decor.
 */
public class StatusBarHelper {
    private final View tintView;
    private int color = Color.BLACK;
    private int alpha = 255;

    public StatusBarHelper(Activity activity) {
        tintView = new View(activity);
        // The height comes from the platform's status_bar_height dimension. If that resource is
        // not found, the id is 0 and the view gets zero height.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        lp.gravity = android.view.Gravity.TOP;
        tintView.setLayoutParams(lp);
        tintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView);
    }

    public void setEnabled(boolean enabled) {
        tintView.setVisibility(enabled && Build.VERSION.SDK_INT >= 19 ? View.VISIBLE : View.GONE);
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        apply();
    }

    public void setColor(int color) {
        this.color = color;
        // Example: setColor(0x80FF0000) stores alpha 128; a later setAlpha(255) then paints opaque
        // red.
        this.alpha = Color.alpha(color);
        apply();
    }

    private void apply() {
        // Rebuilds the paint from the stored alpha and only the RGB of color, so color's own alpha
        // byte is ignored here.
        tintView.setBackgroundColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }
}
