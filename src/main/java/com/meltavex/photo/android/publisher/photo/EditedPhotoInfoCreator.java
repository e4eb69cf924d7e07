/*
 * Parcelable.Creator behind EditedPhotoInfo.CREATOR: the framework's createFromParcel and newArray
 * calls are passed to typed helpers that build one EditedPhotoInfo from a Parcel or an empty array
 * of them.
 */
package com.meltavex.photo.android.publisher.photo;

import android.os.Parcel;
import android.os.Parcelable;

final class EditedPhotoInfoCreator implements Parcelable.Creator {
    public EditedPhotoInfo createInfo(Parcel in) {
        return new EditedPhotoInfo(in);
    }

    public EditedPhotoInfo[] newInfoArray(int count) {
        return new EditedPhotoInfo[count];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createInfo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newInfoArray(size);
    }
}
