/*
 * Builds a centered, full-width dialog from one inflated layout with an optional top image, title,
 * body text, two buttons and a close icon. The constructor inflates the views and wires all three
 * clickable views to this dialog, and onCreate later installs that same root view as content.
 * Setters fill views and reveal hidden ones, and onClick routes each tap by view ID to the
 * listener a setter stored. A tap never dismisses the dialog by itself, so the stored listeners
 * have to do that.
 */
package com.meltavex.photo.android.publisher.photo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.img.recycling.DisplayListener;
import com.meltavex.photo.android.img.recycling.DisplayOptions;
import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.photo.android.utils.CommonUtils;

public class PhotoDialog extends Dialog implements View.OnClickListener {

    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    private TextView contentView;
    private AutoAttachRecyclingImageView topImage;
    private ImageView closeIcon;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private View.OnClickListener closeListener;
    private View rootView;
    private Context context;

    public PhotoDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;
        // Views are inflated here rather than in onCreate, so the setters work right after
        // construction, before the dialog is shown.
        initViews();

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Window width is set to match the screen; the height is left as the window attributes
        // already have it.
        lp.width = ViewGroup.LayoutParams.FILL_PARENT;
        dialogWindow.setAttributes(lp);
    }

    private void initViews() {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        rootView = View.inflate(context, R.layout.photo_dialog_layout, null);

        closeIcon = (ImageView) rootView.findViewById(R.id.close_iv);
        topImage = (AutoAttachRecyclingImageView) rootView.findViewById(R.id.top_iv);
        titleView = (TextView) rootView.findViewById(R.id.title_tv);
        contentView = (TextView) rootView.findViewById(R.id.content_tv);
        leftButton = (Button) rootView.findViewById(R.id.left_btn);
        rightButton = (Button) rootView.findViewById(R.id.right_btn);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    /**
     * 设置顶部图片
     */
    void setTopImageResource(int resId) {

        if (topImage.getVisibility() != View.VISIBLE)
            topImage.setVisibility(View.VISIBLE);

        // Only the resource path sets CENTER_INSIDE, which scales the drawable down to fit while
        // keeping its aspect ratio; the URL path leaves the scale type as it is.
        topImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        topImage.setImageResource(resId);
    }

    /**
     * 设置标题
     */
    void setTitle(String title, int style) {

        if (titleView.getVisibility() != View.VISIBLE)
            titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        // Unlike the button setters, there is no -1 check here, so the style argument is always
        // applied.
        titleView.setTextAppearance(context, style);
    }

    /**
     * 设置左边按钮
     */
    void setLeftButton(String text, int style, int btnBackground, View.OnClickListener clickListener) {
        leftButton.setText(text);
        // A value of -1 keeps the layout's background, and the same sentinel for style keeps the
        // layout's text appearance.
        if (btnBackground != -1) {
            leftButton.setBackgroundResource(btnBackground);
        }
        if (style != -1) {
            leftButton.setTextAppearance(context, style);
        }
        // A null listener leaves any earlier one in place, and this method never changes the left
        // button's visibility, so it shows as the layout declares it.
        if (clickListener != null)
            leftListener = clickListener;
    }

    /**
     * 设置顶部图片
     */
    void setTopImage(String imageUrl, DisplayListener listener) {

        if (topImage.getVisibility() != View.VISIBLE)
            topImage.setVisibility(View.VISIBLE);

        DisplayOptions option = new DisplayOptions();
        // Requests a 230 by 230 dp image, with each side converted by dpToPx, and names a stub
        // drawable in the options.
        option.setRequestSize(CommonUtils.dpToPx(230), CommonUtils.dpToPx(230));
        option.stubImage = R.drawable.group_bg_album_image;

        topImage.load(imageUrl, option, listener);
    }

    /**
     * 设置关闭按钮是否显示
     */
    void setCloseVisible(boolean visible) {
        if (visible)
            closeIcon.setVisibility(View.VISIBLE);
        else
            closeIcon.setVisibility(View.GONE);
    }

    /**
     * 设置文字内容
     */
    final void setContent(String content, int style) {

        if (contentView.getVisibility() != View.VISIBLE)
            contentView.setVisibility(View.VISIBLE);
        contentView.setText(content);
        contentView.setTextAppearance(context, style);
    }

    /**
     * 设置右边按钮
     */
    void setRightButton(String text, int style, int btnBackground, View.OnClickListener clickListener) {
        rightButton.setText(text);
        if (style != -1) {
            rightButton.setTextAppearance(context, style);
        }
        if (btnBackground != -1) {
            rightButton.setBackgroundResource(btnBackground);
        }
        if (clickListener != null) {
            // The right button is revealed only when a listener comes with it; text, style and
            // background are set either way, even if the button stays hidden.
            if (rightButton.getVisibility() != View.VISIBLE) {
                rightButton.setVisibility(View.VISIBLE);
            }
            rightListener = clickListener;
        }
    }

    /**
     * 设置左边按钮（资源ID）
     */
    public void setLeftButtonRes(int textResId, int style, int btnBackground, View.OnClickListener clickListener) {
        // The text is resolved through the application context, not the dialog's own context,
        // before delegating to the String setter.
        String text = TCameraApplication.getAppContext().getString(textResId);
        setLeftButton(text, style, btnBackground, clickListener);
    }

    public void setCloseListener(View.OnClickListener clickListener) {
        // Makes the close icon visible even when the listener is null; a later setCloseVisible
        // call can hide it again.
        if (closeIcon.getVisibility() != View.VISIBLE)
            closeIcon.setVisibility(View.VISIBLE);
        closeListener = clickListener;
    }

    /**
     * 设置右边按钮（资源ID）
     */
    public void setRightButtonRes(int textResId, int style, int btnBackground, View.OnClickListener clickListener) {
        String text = TCameraApplication.getAppContext().getString(textResId);
        setRightButton(text, style, btnBackground, clickListener);
    }

    @Override
    public void onClick(View v) {

        // All three views share this one listener, so taps are told apart by view ID; a tap with
        // no stored listener does nothing.
        switch (v.getId()) {

            case R.id.left_btn:

                if (leftListener != null)
                    leftListener.onClick(v);
                break;

            case R.id.right_btn:
                if (rightListener != null)
                    rightListener.onClick(v);
                break;

            case R.id.close_iv:
                if (closeListener != null)
                    closeListener.onClick(v);
                break;

            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the view inflated in the constructor, so every setter call made before showing is
        // already reflected.
        setContentView(rootView);
    }

}
