package com.meltavex.photo.android.bitmap.fetcher;

/** Base of the image fetchers. */
public class BaseFetcher implements ImageFetcher {
}
