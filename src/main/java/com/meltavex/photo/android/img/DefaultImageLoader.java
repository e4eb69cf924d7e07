/*
 * A concrete ImageLoader that keeps the ImageFetcher passed to its constructor in a private field.
 */
package com.meltavex.photo.android.img;

import com.meltavex.photo.android.bitmap.fetcher.ImageFetcher;

class  DefaultImageLoader extends ImageLoader{

    private ImageFetcher backend;
    
    public DefaultImageLoader(ImageFetcher backend) {
        this.backend = backend;
    }
}
