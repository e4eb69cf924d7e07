/*
 * Status values a load reports: SUCCESS or a failure reason.
 */
package com.meltavex.photo.android.img.recycling;

/** Outcome of an image load. */
public enum LoadResult {
    SUCCESS, NETWORK_DENIED, DONOT_ALLOW_DOWNLOAD, UNKNOWN, DISK_NO_SPACE, IO_ERROR, OUT_OF_MEMORY
}
