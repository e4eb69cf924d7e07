/*
 * Supplies the photo pager's pages. Each page is a PhotoPageView that stacks the image, a loading
 * ring and a retry text, with its PhotoViewHolder stored as the page's tag. setPrimaryItem records
 * that holder as current and writes the position into the activity's currentIndex. destroyItem
 * drops the holder again, so getCurrentPageView and getCurrentBitmap always describe the page on
 * show. load toggles the ring and the retry text around each image request, and a tap on the retry
 * text runs load again.
 */
package com.meltavex.photo.android.ui.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.photo.android.img.recycling.DisplayListener;
import com.meltavex.photo.android.img.recycling.DisplayOptions;
import com.meltavex.photo.android.img.recycling.LoadError;
import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.photo.android.img.recycling.view.RecyclingImageView;
import com.meltavex.photo.android.view.RoteProgressBar;

/**
 * The pages of FeedGalleryActivity: one zoomable PhotoPageView a photo url, with a turning
 * progress ring while the photo loads and a tap-to-retry text when it fails. The page on show is
 * the activity's currentIndex.
 */
public class PhotoGalleryAdapter extends PageViewAdapter {

    private final Context context;

    private final GalleryData data;

    private final FeedGalleryActivity activity;

    /**
     * This is the holder of the primary page. It is null before the first setPrimaryItem call and
     * after that page is destroyed.
     */
    private PhotoViewHolder current;

    public PhotoGalleryAdapter(Context context, GalleryData data, FeedGalleryActivity activity, int position) {
        this.context = context;
        this.data = data;
        this.activity = activity;
        // Seeds the activity's index with the starting page before the pager calls setPrimaryItem.
        activity.currentIndex = position;
    }

    @Override
    public int getCount() {
        // A null data gives zero pages, so instantiateItem, which reads data without a check, is
        // never reached then.
        return data == null ? 0 : data.urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoViewHolder holder = new PhotoViewHolder(activity);
        PhotoPageView page = new PhotoPageView(context);
        page.setBackgroundColor(Color.BLACK);
        holder.container = page;
        holder.image = new AutoAttachRecyclingImageView(context);
        holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.addView(holder.image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Converts 48 dp to pixels. At density 3.0 the ring is 144 px square.
        int ring = (int) (48 * context.getResources().getDisplayMetrics().density);
        holder.progressBar = new RoteProgressBar(context);
        page.addView(holder.progressBar, new FrameLayout.LayoutParams(ring, ring, Gravity.CENTER));
        TextView retry = new TextView(context);
        retry.setText("加载失败，点击重试");
        retry.setTextColor(Color.WHITE);
        retry.setVisibility(View.GONE);
        holder.retryView = retry;
        // One TextView serves as both retryView and errorView, so showing the error also shows the
        // tap target.
        holder.errorView = retry;
        page.addView(retry, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Captured once per page, so a retry always reloads the same url even if the list changes
        // later.
        final String url = (String) data.urls.get(position);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(holder, url);
            }
        });
        // setPrimaryItem reads the holder back from this tag, so the tag must be set before the
        // page is returned.
        page.setTag(holder);
        container.addView(page);
        load(holder, url);
        return page;
    }

    /**
     * Resets the page to its loading state first, which also hides a previous error when retry
     * calls this again.
     */
    private void load(final PhotoViewHolder holder, String url) {
        holder.errorView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.image.load(url, new DisplayOptions(), new DisplayListener() {
            @Override
            public void onLoadStarted(String url, RecyclingImageView view, DisplayOptions options) {
            }

            @Override
            public void onProgress(int current, int max) {
            }

            @Override
            public void onLoadSuccess(String url, RecyclingImageView view, DisplayOptions options,
                    Drawable drawable, boolean fromCache) {
                // The listener sets the drawable itself. getCurrentBitmap only returns non-null
                // after this point.
                view.setImageDrawable(drawable);
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(String url, RecyclingImageView view, DisplayOptions options, LoadError error) {
                holder.progressBar.setVisibility(View.GONE);
                holder.errorView.setVisibility(View.VISIBLE);
            }

            // A cancelled load hides the ring but does not show the retry text.
            @Override
            public void onLoadCancelled(String url, RecyclingImageView view, DisplayOptions options) {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean isCancelled() {
                // Once the activity is finishing, this reports the request as cancelled.
                return activity.isFinishing();
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The page is compared by identity with the holder's container, so a destroyed neighbour
        // never clears the current holder.
        if (current != null && current.container == object) {
            current = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The tag set in instantiateItem gives back the page's holder. The position becomes the
        // activity's currentIndex.
        current = (PhotoViewHolder) ((View) object).getTag();
        activity.currentIndex = position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View getCurrentPageView() {
        return current == null ? null : current.container;
    }

    /** True once the page on show holds its decoded photo. */
    public boolean isCurrentLoaded() {
        return getCurrentBitmap() != null;
    }

    /**
     * Returns null when no page is current, or when the image holds no BitmapDrawable, for example
     * while still loading or after a failure.
     */
    public Bitmap getCurrentBitmap() {
        if (current == null) {
            return null;
        }
        Drawable drawable = current.image.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }
}
