/*
 * Dialog that offers qq, wx and weibo login buttons, a cancel icon, optional title, content and
 * tip texts, and a top image. The constructor inflates the layout and binds listeners at once, so
 * text, image and listener setters can be called before the dialog is shown. The layout becomes
 * the content view in onCreate. All four clickable views share this dialog as their listener, and
 * onClick forwards each click by view id to the matching optional listener. The window is centered
 * and stretched to full width.
 */
package com.meltavex.photo.android.publisher.photo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.img.recycling.DisplayListener;
import com.meltavex.photo.android.img.recycling.DisplayOptions;
import com.meltavex.photo.android.img.recycling.view.RoundedImageView;

public class ThirdLoginDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View rootView;

    private ImageButton qqButton;
    private ImageButton wxButton;
    private ImageButton weiboButton;

    private TextView titleView;
    private TextView contentView;
    private TextView tipView;
    private ImageView cancelView;

    private RoundedImageView topImageView;

    private View.OnClickListener qqClickListener;
    private View.OnClickListener wxClickListener;
    private View.OnClickListener weiboClickListener;
    private View.OnClickListener cancelClickListener;

    /**
     * Views are created here, not in onCreate, so the builder can fill them in before show is
     * called.
     */
    public ThirdLoginDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
        bindClickListeners();
        // The window exists right after Dialog construction. MATCH_PARENT width with CENTER
        // gravity makes the dialog span the screen width and sit vertically centered.
        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    private void initViews() {
        // Inflated once without a parent and kept in rootView until onCreate attaches it.
        rootView = View.inflate(context, R.layout.photo_third_login_dialog, null);
        qqButton = (ImageButton) rootView.findViewById(R.id.photo_third_login_qq_btn);
        wxButton = (ImageButton) rootView.findViewById(R.id.photo_third_login_wx_btn);
        weiboButton = (ImageButton) rootView.findViewById(R.id.photo_third_login_weibo_btn);

        titleView = (TextView) rootView.findViewById(R.id.photo_third_login_dialog_title_tv);
        contentView = (TextView) rootView.findViewById(R.id.photo_third_login_dialog_content_tv);
        tipView = (TextView) rootView.findViewById(R.id.photo_third_login_dialog_tishi_tv);
        cancelView = (ImageView) rootView.findViewById(R.id.photo_third_login_dialog_cancle);
        topImageView = (RoundedImageView) rootView.findViewById(R.id.photo_third_login_dialog_top_iv);
    }

    void setTopImage(final Drawable drawable) {
        topImageView.setImageDrawable(drawable);
    }

    /**
     * A null or empty URL does nothing and leaves the image from the layout. Otherwise the group
     * album placeholder is shown while loading, and displayListener is passed through to the image
     * view.
     */
    final void loadTopImage(final String imageUrl, final DisplayListener displayListener) {
        if (imageUrl != null && !imageUrl.equals("")) {
            final DisplayOptions options = new DisplayOptions();
            options.loadingResId = R.drawable.group_bg_album_image;
            topImageView.loadImage(imageUrl, options, displayListener);
        }
    }

    /**
     * set titleText / contentText / tipText
     */
    final void setTexts(final String title, final String content, final String tip) {
        // Each text view is only ever switched to VISIBLE. A null or empty value leaves that view
        // as the layout defines it, and a later call with empty text does not hide text that is
        // already shown.
        if (title != null && !title.equals("")) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (content != null && !content.equals("")) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
        if (tip != null && !tip.equals("")) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        }
    }

    private void bindClickListeners() {
        // The buttons all route through this dialog's onClick, which dispatches by view id.
        qqButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public void setQqClickListener(View.OnClickListener qqClickListener) {
        // The listener is read at click time, so it may be set or replaced at any point.
        this.qqClickListener = qqClickListener;
    }

    public void setWxClickListener(View.OnClickListener wxClickListener) {
        this.wxClickListener = wxClickListener;
    }

    public void setWeiboClickListener(View.OnClickListener weiboClickListener) {
        this.weiboClickListener = weiboClickListener;
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    @Override
    public void onClick(final View v) {
        // A click whose listener is null is ignored. No branch dismisses the dialog, so dismissing
        // is left to the listener, including for cancel.
        switch (v.getId()) {
            case R.id.photo_third_login_qq_btn:
                if (qqClickListener != null) {
                    qqClickListener.onClick(v);
                }
                break;
            case R.id.photo_third_login_wx_btn:
                if (wxClickListener != null) {
                    wxClickListener.onClick(v);
                }
                break;
            case R.id.photo_third_login_weibo_btn:
                if (weiboClickListener != null) {
                    weiboClickListener.onClick(v);
                }
                break;
            case R.id.photo_third_login_dialog_cancle:
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog calls onCreate the first time it is shown or created, and only then is the
        // inflated layout attached.
        setContentView(rootView);
    }
}
