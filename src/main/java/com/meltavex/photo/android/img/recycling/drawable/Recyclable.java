/*
 * Contract for cache-managed image drawables: a uri key, a byte size, in-use marking, a check that
 * the bitmap is still valid, and the underlying Drawable.
 */
package com.meltavex.photo.android.img.recycling.drawable;

import android.graphics.drawable.Drawable;

public interface Recyclable {
    public abstract String getUri();

    public abstract int getByteSize();

    public abstract void setInUse(boolean isInUse);

    public abstract boolean isBitmapValid();

    public abstract Drawable asDrawable();

    public void setUri(String uri);

}
