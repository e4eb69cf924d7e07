/*
 * A BaseFetcher subclass that adds no members of its own.
 */
package com.meltavex.photo.android.img;

import com.meltavex.photo.android.bitmap.fetcher.BaseFetcher;

public class NetworkImageFetcher extends BaseFetcher {
}
