/*
 * Parcelable record of one edited photo: its file paths, rotation, stamps with their matrices,
 * filter choice and beauty levels.
 */
package com.meltavex.photo.android.publisher.photo;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.photo.android.publisher.photo.stamp.Stamp;

public class EditedPhotoInfo implements Parcelable {
    public String filePath;
    public String originalPath;
    public String editedPath;
    public int rotation;   


    public Stamp[] stamps;
    public Matrix[] transformMatrices;
    public Matrix[] inverseMatrices;    
    
    public int filterType;
    public int filterIndex;

    /**
     * Starting values for a fresh edit: full opacity, no blur, and mid-scale 50 for the three
     * beauty levels.
     */
    public int opacity = 100;
    public int blur = 0;
    public int slimLevel = 50;
    public int eyeLevel = 50;
    public int brightnessLevel = 50;

    public EditedPhotoInfo() {
    }

    /**
     * Reads the same four fields in the same order that writeToParcel writes them; every other
     * field comes back with its default.
     */
    public EditedPhotoInfo(Parcel in) {
        this.filePath = in.readString();
        this.originalPath = in.readString();
        this.editedPath = in.readString();
        this.rotation = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.filePath);
        out.writeString(this.originalPath);
        out.writeString(this.editedPath);
        out.writeInt(this.rotation);
    }

    public static final Parcelable.Creator CREATOR = new EditedPhotoInfoCreator();
}
