/*
 * Shows or hides a left compound drawable, keeping the icon and the visibility flag apart so that
 * either can change first.
 */
package com.meltavex.photo.android.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input field with an optional icon on its left.
 */
@SuppressLint("AppCompatCustomView")
public class SearchEditText extends EditText {
    private Drawable leftIcon;
    /**
     * Defaults to true, so an icon set with setLeftIcon shows at once.
     */
    private boolean showLeftIcon = true;

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsShowLeftIcon(boolean show) {
        showLeftIcon = show;
        applyIcon();
    }

    public void setLeftIcon(int resId) {
        // A resId of 0 clears the icon.
        leftIcon = resId != 0 ? getResources().getDrawable(resId) : null;
        applyIcon();
    }

    private void applyIcon() {
        Drawable[] d = getCompoundDrawables();
        // Reads the current drawables so that the top, right and bottom ones are kept while only
        // the left is replaced.
        setCompoundDrawablesWithIntrinsicBounds(showLeftIcon ? leftIcon : null, d[1], d[2], d[3]);
    }
}
