/*
 * Holds two index-aligned lists that describe the photos to page through, passed to the activity
 * whole through Serialization.
 */
package com.meltavex.photo.android.ui.gallery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos that FeedGalleryActivity pages through: urls[i] is shown for the photo whose server
 * id is pids[i]. Passed to the activity as a Serializable extra.
 */
public class GalleryData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Raw list. PhotoGalleryAdapter casts each element to String and takes its size as the page
     * count, so pids needs at least as many entries.
     */
    public List urls = new ArrayList();

    public List pids = new ArrayList();
}
