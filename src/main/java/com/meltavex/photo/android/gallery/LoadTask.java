/*
 * Loads a gallery thumbnail in the background and shows it in an ImageView, but only while that
 * view is still bound to this task. decodeInBackground waits on the loader's lock while the loader
 * is busy. It then decodes only when the loader isn't paused, the task isn't cancelled and the
 * view is visible. The bitmap is wrapped in a counting drawable and stored in the memory cache
 * under the thumbnail path. onPostExecute passes the drawable, the container and the item captured
 * in the background step to the loader. onCancelled wakes every task waiting on the shared lock.
 */
package com.meltavex.photo.android.gallery;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltavex.photo.android.img.recycling.ImageCache;
import com.meltavex.photo.android.img.recycling.drawable.CountingBitmapDrawable;

import java.lang.ref.WeakReference;

class LoadTask extends AsyncLoader {
    
    final ThumbnailLoader loader;
    GalleryMediaItem item;
    /**
     * Held weakly so a pending task doesn't keep a discarded ImageView alive; getTargetView
     * returns null once it is collected.
     */
    private final WeakReference viewRef;
    private RelativeLayout container;
    
    public LoadTask(ThumbnailLoader loader, ImageView view) {
        this.loader = loader;
        viewRef = new WeakReference(view);
    }

    // The view only counts while it is still bound to this task
    private ImageView getTargetView(){
      ImageView view = (ImageView)viewRef.get();
      return this == ThumbnailLoader.getLoadTask(view) ? view : null;
    }
    
    @Override
    protected Object doInBackground(Object[] os) {
        return decodeInBackground(os);
    }

    protected void showBitmap(BitmapDrawable bitmapDrawable) {
      ImageView iv = getTargetView();
      // A cancelled task or a paused loader discards the result, so nothing is applied even if
      // decoding finished.
      if (isCancelled() || loader.paused)
        bitmapDrawable = null;
      if (bitmapDrawable != null && iv != null) {
          loader.applyBitmapDrawable(iv,container,bitmapDrawable,item);
      }
    }

    @Override
    protected void onPostExecute(Object o) {
        showBitmap((BitmapDrawable)o);
    }

    protected void notifyWaiters(BitmapDrawable bitmapDrawable) {
        super.onCancelled(bitmapDrawable);
        // Waiters in decodeInBackground block on this same lock, so waking them lets each recheck
        // busy and its own cancellation.
        synchronized (loader.lock) {
            loader.lock.notifyAll();
        }
    }

    @Override
    protected void onCancelled(Object o) {
        notifyWaiters((BitmapDrawable)o);
    }

    protected BitmapDrawable decodeInBackground(Object... os) {
        // Expects os[0] a GalleryMediaItem, os[1] a RelativeLayout and os[2] a Boolean; other types fail
        // the casts.
        item = (GalleryMediaItem)os[0];
        String key = item.getThumbPath();
        container  = (RelativeLayout) (os[1]);
        boolean speed = (Boolean)os[2];
        // Block while the loader is busy, unless this task gets cancelled
        synchronized (loader.lock) {
            // The loop rechecks after every wake-up; an interrupt is only printed and the wait
            // resumes.
            while (loader.busy && !isCancelled()) {
                try {
                    loader.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        ImageView iv = getTargetView();
        boolean hasVisible = !loader.paused  && iv!= null && loader.activity != null;
        if(hasVisible){
            // Inside GalleryActivity the view's id must map to a visible position; any other
            // activity counts as visible.
            hasVisible = (loader.activity instanceof GalleryActivity) ? ((GalleryActivity)loader.activity).isPositionVisible(iv.getId()) : true;
        }
        Bitmap bitmap = null;
        if (bitmap == null && !loader.paused  && !isCancelled() && hasVisible) {
            bitmap = loader.loadThumbnail(iv,item,speed);
        }

        CountingBitmapDrawable d = null;
        if (bitmap != null) {
            d = new CountingBitmapDrawable(loader.resources, bitmap);
            d.setUri(item.getThumbPath());
        }

        loader.logView(getTargetView(), "put into mMemoryCache"+key);
        ImageCache.putIntoMemoryCache(key, d);
        return d;
    }

}
