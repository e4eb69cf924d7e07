/*
 * Makes the standard title TextView for a title bar: centred, bold, black, 18 sp, on one line.
 */
package com.meltavex.photo.android.utils.title;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** Builds the title text view of a title bar. */
public class TitleBarHelper {

    public static TextView createTitleText(Activity activity) {
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        // A long title stays on one line and is cut with an ellipsis at the end.
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setTextColor(Color.BLACK);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        return text;
    }

    /**
     * Returns the same result as createTitleText under a second name.
     */
    public static TextView createTitleTextView(Activity activity) {
        return createTitleText(activity);
    }
}
