/*
 * Collects texts, an image source and four click listeners, then builds a configured
 * ThirdLoginDialog. Setters return the builder for chaining. Each build call creates a new dialog
 * from the current values, using a fixed dialog style resource.
 */
package com.meltavex.photo.android.publisher.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.img.recycling.DisplayListener;

public class ThirdLoginDialogBuilder {
    private Context context;
    private String title;
    private String content;
    private String imageUrl;
    private Drawable drawable;
    private DisplayListener displayListener;
    private String tip;

    private View.OnClickListener qqClickListener;
    private View.OnClickListener wxClickListener;
    private View.OnClickListener weiboClickListener;
    private View.OnClickListener cancelClickListener;

    public ThirdLoginDialogBuilder(Context context) {
        this.context = context;
    }

    public ThirdLoginDialog build() {
        final ThirdLoginDialog dialog = new ThirdLoginDialog(context, R.style.RenrenConceptDialog);
        dialog.setTexts(title, content, tip);
        // A non-empty imageUrl takes precedence: with both a URL and a drawable, only the URL is
        // loaded. The drawable is used only when the URL is null or empty.
        if (imageUrl != null && !imageUrl.equals("")) {
            dialog.loadTopImage(imageUrl, displayListener);
        } else if (drawable != null) {
            dialog.setTopImage(drawable);
        }
        // Null listeners are passed through as they are; the dialog checks them at click time.
        dialog.setQqClickListener(qqClickListener);
        dialog.setWxClickListener(wxClickListener);
        dialog.setWeiboClickListener(weiboClickListener);
        dialog.setCancelClickListener(cancelClickListener);
        return dialog;
    }

    public ThirdLoginDialogBuilder setDrawable(Drawable drawable) {
        // Kept only as a fallback, for when no image URL is set.
        this.drawable = drawable;
        return this;
    }

    public ThirdLoginDialogBuilder setQqClickListener(View.OnClickListener qqClickListener) {
        this.qqClickListener = qqClickListener;
        return this;
    }

    public ThirdLoginDialogBuilder setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public ThirdLoginDialogBuilder setWxClickListener(View.OnClickListener wxClickListener) {
        this.wxClickListener = wxClickListener;
        return this;
    }

    public ThirdLoginDialogBuilder setWeiboClickListener(View.OnClickListener weiboClickListener) {
        this.weiboClickListener = weiboClickListener;
        return this;
    }

    public ThirdLoginDialogBuilder setCancelClickListener(
            View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
        return this;
    }

}
