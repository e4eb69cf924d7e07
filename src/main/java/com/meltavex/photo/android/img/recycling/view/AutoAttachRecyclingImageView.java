/*
 * An image view that remembers its last load request so it can cancel it on detach and replay it
 * on re-attach, as happens when rows are scrolled off or reused. load and loadBatch store the
 * request through setRequest, cancel any pending future and start a new one. onDetachedFromWindow
 * cancels and marks the view paused, and onAttachedToWindow calls reload.
 */
package com.meltavex.photo.android.img.recycling.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meltavex.photo.android.R;
import com.meltavex.photo.android.img.recycling.DisplayListener;
import com.meltavex.photo.android.img.recycling.DisplayOptions;
import com.meltavex.photo.android.img.recycling.ImageCache;
import com.meltavex.photo.android.img.recycling.ImageFallbackLoader;

import java.util.concurrent.Future;

/**
 * 能够自动处理绑定情况的View，可用于在滚动等可能会产生View被回收在使用情况的组件上
 */
public class AutoAttachRecyclingImageView extends RecyclingImageView {
    //是否因为ImageView从窗口上分离而终止Bitmap的加载
    boolean pausedByDetach = false;
    //将图片加载处理的结果返回进行处理
    DisplayListener callback;
    //用于最后在数据在进行加载时能够进行重新加载 使用future模式
    Future pendingFuture;
    DisplayOptions options;
    /**
     * The last request; setRequest sets one of uri and uris and clears the other to null.
     */
    String[] uris;
    String uri;
    /**
     * The last resource shown, recorded by setImageResource and setRecyclingResource; reload falls
     * back to it when no uri is stored.
     */
    int imageResId = 0;
    /**
     * Also decides, through recycleOnDetach, whether RecyclingImageView clears the drawable on
     * detach.
     */
    private boolean autoRecycleEnabled = true;
    

    public AutoAttachRecyclingImageView(Context context) {
        super(context);
    }

    public AutoAttachRecyclingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoAttachRecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoRecyclingImageView,
                defStyle, 0);
        // Reads the first attribute of the AutoRecyclingImageView styleable; a positive id is
        // shown through setImageResource, which routes it to ImageCache.
        int resId = a.getResourceId(0, 0);
        if (resId > 0) {
            setImageResource(resId);
        }

        a.recycle();
    }

    private void setRequest(String uri, DisplayOptions options, DisplayListener callback) {
        // Any new request clears the paused flag, so a load issued while detached is not replayed
        // a second time on attach.
        pausedByDetach = false;
        this.uri = uri;
        this.uris = null;
        this.options = options;
        this.callback = callback;
    }

    private void setRequest(String[] uris, DisplayOptions options, DisplayListener callback) {
        pausedByDetach = false;
        this.uri = null;
        this.uris = uris;
        this.options = options;
        this.callback = callback;
    }

    /**
     * @param options 图片加载的配置信息
     * @param callback 设置处理过程中回调函数
     * @see com.meltavex.photo.android.img.recycling.DisplayListener
     */
    public Future load(String uri, DisplayOptions options, DisplayListener callback) {
        setRequest(uri, options, callback);
        if (pendingFuture != null) {
            // cancel(false) marks the previous load cancelled without interrupting one that is
            // already running.
            pendingFuture.cancel(false);
            pendingFuture = null;
        }

        pendingFuture = ImageCache.display(this, uri, options, callback);
        return pendingFuture;
    }

    public Future loadBatch(String[] uris, DisplayOptions options, DisplayListener callback) {
        setRequest(uris, options, callback);
        if (pendingFuture != null) {
            pendingFuture.cancel(false);
            pendingFuture = null;
        }

        ImageFallbackLoader.display(this, uris, options, callback);
        // The batch loader returns no future, so nothing is kept to cancel on detach, and reload
        // leaves pendingFuture null.
        return null;
    }

    public void reload() {
        if (pendingFuture != null) {
            pendingFuture.cancel(false);
            pendingFuture = null;
        }
        // Priority runs single uri, then batch, then resource id, and nothing happens when none is
        // stored. After load("x") then setImageResource(5), reload still loads "x", because
        // neither call clears the other's field.
        if (!TextUtils.isEmpty(uri)) {
            pendingFuture = load(uri, options, callback);
        } else if (uris != null) {
            pendingFuture = loadBatch(uris, options, callback);
        } else if (imageResId > 0) {
            this.setImageResource(imageResId);
        }
    }
    
    @Override
    public void setRecyclingResource(DisplayOptions options, int resId) {
        imageResId = resId;
        super.setRecyclingResource(options, resId);
    }

    /**
     * Convenience method that loads the uri without options or callback.
     */
    public void load(String uri) {
        load(uri, null, null);
    }

    public String getUri() {
        return uri;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads only if a detach came after the last request and auto recycling is on.
        if (pausedByDetach && autoRecycleEnabled) {
            reload();
            pausedByDetach = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // keep uri and callback around so we can restart later if need be
        pausedByDetach = true;
        // pausedByDetach is set even when auto recycle is off, but then the load is neither
        // cancelled nor replayed, and the image is kept.
        if (pendingFuture != null && autoRecycleEnabled) {
            pendingFuture.cancel(false);
            pendingFuture = null;
        }
    }

    @Override
    protected boolean recycleOnDetach() {
        // The base class clears the drawable on detach only when auto recycling is on, so a view
        // that keeps its image also keeps its counted reference.
        return autoRecycleEnabled;
    }

    @Override
    public void setImageResource(int resId) {
        this.imageResId = resId;
        super.setImageResource(resId);
    }
    /** 是否开启自动回收的功能  true 开启，false 关闭
     * 
     * @param openAutoRecycle
     */
    public void setIsOpenAutoRecycle(boolean openAutoRecycle) {
        // Read at each attach and detach, so a change applies from the next one.
        this.autoRecycleEnabled = openAutoRecycle;
    }
}
