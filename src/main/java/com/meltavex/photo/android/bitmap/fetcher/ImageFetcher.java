package com.meltavex.photo.android.bitmap.fetcher;

/** A source of images behind an image loader. */
public interface ImageFetcher {
}
