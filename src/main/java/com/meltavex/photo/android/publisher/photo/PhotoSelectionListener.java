package com.meltavex.photo.android.publisher.photo;

import java.util.ArrayList;

/**
 * Callback interface for receiving photo selection results
 * from the photo gallery picker.
 */
public interface PhotoSelectionListener {

    /**
     * Called when the user has completed photo selection.
     *
     * @param photoList The list of selected photo info models.
     */
    void onSelectionMade(ArrayList photoList);

    /**
     * Called when the user cancelled photo selection.
     */
    void onSelectionCancelled();
}
