/*
 * Receives the loaded albums and a list of their ids at matching indexes.
 */
package com.meltavex.photo.android.gallery;

import java.util.ArrayList;

interface AlbumCallback {

    void onAlbumsLoaded(ArrayList albums, ArrayList albumIds);
}
