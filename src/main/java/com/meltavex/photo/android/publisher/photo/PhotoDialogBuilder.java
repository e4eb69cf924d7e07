/*
 * Collects dialog settings, then build creates a PhotoDialog and applies only the ones that were
 * given. Text and image parts are skipped when empty or left at -1, and a button is added only
 * when its listener is set. Default styles and backgrounds fill in anything not overridden.
 */
package com.meltavex.photo.android.publisher.photo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.pfiwth.photo.android.R;

public class PhotoDialogBuilder {

    private boolean cancelOnTouchOutside;
    private boolean closeVisible;

    private String title;
    private String content;
    private String imageUrl;

    private String leftText;
    private String rightText;

    /**
     * A value of -1 means no resource image; any other value is applied after a URL image if both
     * are set.
     */
    private int imageResId = -1;
    private int titleStyle = R.style.photo_dialog_title;
    private int contentStyle = R.style.photo_dialog_content;
    private int leftStyle = R.style.photo_dialog_left_btn;
    private int rightStyle = R.style.photo_dialog_right_btn;
    private int leftBackground = R.drawable.group_stamp_status_bg;
    private int rightBackground = R.drawable.stamp_use_bg;

    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private View.OnClickListener closeListener;

    private Context context;

    public PhotoDialogBuilder(Context context) {
        // The close icon shows by default, and touches outside do not cancel because that flag
        // starts false.
        this.closeVisible = true;
        this.context = context;
    }

    public PhotoDialog build() {
        PhotoDialog photoDialog = new PhotoDialog(context, R.style.RenrenConceptDialog);

        if (!TextUtils.isEmpty(imageUrl))
            photoDialog.setTopImage(imageUrl, null);

        if (imageResId != -1)
            photoDialog.setTopImageResource(imageResId);

        if (!TextUtils.isEmpty(title))
            photoDialog.setTitle(title, titleStyle);

        if (!TextUtils.isEmpty(content))
            photoDialog.setContent(content, contentStyle);

        if (leftListener != null)
            photoDialog.setLeftButton(leftText, leftStyle, leftBackground, leftListener);

        if (rightListener != null)
            photoDialog.setRightButton(rightText, rightStyle, rightBackground, rightListener);

        // setCloseListener always makes the icon visible, so setCloseVisible must come after it
        // for closeVisible to decide.
        photoDialog.setCloseListener(closeListener);
        photoDialog.setCloseVisible(closeVisible);
        photoDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return photoDialog;
    }

    /**
     * 设置顶部图片的Url
     */
    public PhotoDialogBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * 设置Title
     */
    public PhotoDialogBuilder setTitle(String text, int style) {

        this.title = text;

        // A value of -1 keeps the default title style, so build always passes a real style on.
        if (style != -1)
            this.titleStyle = style;

        return this;
    }

    /**
     * 设置文字内容
     */
    public PhotoDialogBuilder setContent(String content, int style) {
        this.content = content;
        if (style != -1)
            this.contentStyle = style;
        return this;
    }

}
