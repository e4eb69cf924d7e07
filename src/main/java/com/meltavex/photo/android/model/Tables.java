/*
 * Holds the shared StampJsonTable instance, created once when the Tables class is initialized.
 */
package com.meltavex.photo.android.model;

public class Tables {

    public static StampJsonTable stampJson = new StampJsonTable("stamp_json");

    public Tables() {
    }

}
