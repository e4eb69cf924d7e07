/*
 * Static entry point that holds one DefaultImageLoader backed by a NetworkImageFetcher, created at
 * class initialization. setPaused forwards to that loader.
 */
package com.meltavex.photo.android.img;

import com.meltavex.photo.android.bitmap.fetcher.ImageFetcher;

/**
 * 图片加载的统一入口
 *	
 *
 */
public class ImageLoaderFacade {

    private static final ImageLoader loader = createDefaultLoader();

    private static DefaultImageLoader createDefaultLoader() {
        ImageFetcher fetcher = new NetworkImageFetcher();
        return new DefaultImageLoader(fetcher);
    }

    public static void setPaused(boolean paused) {
        if (loader != null) {
            loader.setPaused(paused);
        }
    }

}
