/*
 * Pairs a LoadResult with its cause, and tells disk-full write failures apart from other
 * IOExceptions by their message text.
 */
package com.meltavex.photo.android.img.recycling;

import java.io.IOException;

/** Why an image load failed, with the exception that ended it (may be null). */
public class LoadError {
    public final LoadResult result;
    public final Throwable throwable;

    public LoadError(LoadResult result, Throwable throwable) {
        this.result = result;
        this.throwable = throwable;
    }

    /** True when the write failed because the storage is full (ENOSPC). */
    public static boolean isDiskFull(IOException e) {
        String message = e.getMessage();
        // A null message counts as not full. The check matches message text only, never an error
        // code.
        return message != null && (message.contains("ENOSPC") || message.contains("No space left"));
    }
}
