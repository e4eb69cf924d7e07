/*
 * Holds one photo's editing state and carries it between Android components as a Parcelable.
 * Identity rests on photoId alone: equals and hashCode ignore every other field, so two models
 * with different edits but the same id match in sets and maps. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.meltavex.photo.android.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.photo.android.publisher.photo.stamp.Stamp;

import java.util.ArrayList;

public class PhotoInfoModel implements Parcelable {
    
    public String sourcePath;               // 图片资源的名字，路径
    public String photoId;                 // photo 实体id,是唯一的
    public String status;                   // 是否上传， 草稿等
    public int flag;                        // photoId 的标签
    public int rotation;                    // 旋转角度
    public String displayId;                // 默认与photoId一致
    public String description;              // 照片描述
    public ArrayList stamps;       // 照片添加的水印
    public int stampCount;                  // 水印数量, 0表示没水印。
    public String filter;                      // 添加滤镜名字
    /**
     * These defaults, and the 50s below, apply only to instances built with a constructor;
     * parceled instances take the written values.
     */
    public int quality = 100;               // 品质值
    public int width;                       // 宽
    public int height;                      // 高
    public String tag;                      // 照片标签
    public String caption;                  // 照片注释
    public int brightness = 50;             // 照片的暗亮
    public int contrast = 50;               // 照片对比度
    public int saturation = 50;             // 照片饱和度

    public PhotoInfoModel() {}

    /**
     * Sets status to "0"; every field not assigned here keeps its Java or declared default.
     */
    public PhotoInfoModel(String sourcePath, String photoId) {
        this.sourcePath = sourcePath;
        this.photoId = photoId;
        status = "0";
        this.displayId = this.photoId;

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PhotoInfoModel other = (PhotoInfoModel) obj;
        // Two null ids count as equal.
        if (photoId == null) {
            if (other.photoId != null)
                return false;
        } else if (!photoId.equals(other.photoId))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only photoId feeds the hash, matching equals; a null id gives 31 * 1 + 0 = 31.
        result = prime * result + ((photoId == null) ? 0 : photoId.hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // ///////////////////////////Parcelable/////////////////////////////////////////
    public PhotoInfoModel(Parcel in) {
        sourcePath = in.readString();
        photoId = in.readString();
        status = in.readString();
        displayId = in.readString();
        description = in.readString();
        // Stamp's class loader lets the list's Stamp elements be recreated from the parcel.
        stamps = in.readArrayList(Stamp.class.getClassLoader());
        stampCount = in.readInt();
        caption = in.readString();
        filter = in.readString();
        quality = in.readInt();
        width = in.readInt();
        height = in.readInt();
        tag = in.readString();
        brightness = in.readInt();
        contrast = in.readInt();
        saturation = in.readInt();
        rotation = in.readInt();
        flag = in.readInt();

    }

    /**
     * Android rebuilds instances through this creator; newArray only allocates, leaving every slot
     * null.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PhotoInfoModel createFromParcel(Parcel in) {
            return new PhotoInfoModel(in);
        }

        public PhotoInfoModel[] newArray(int size) {
            return new PhotoInfoModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class must be written here and read at the same position in the
        // Parcel constructor, or every later field shifts and reads the wrong value.
        dest.writeString(sourcePath);
        dest.writeString(photoId);
        dest.writeString(status);
        dest.writeString(displayId);
        dest.writeString(description);
        dest.writeList(stamps);
        dest.writeInt(stampCount);
        dest.writeString(this.caption);
        dest.writeString(filter);
        dest.writeInt(quality);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(tag);
        dest.writeInt(brightness);
        dest.writeInt(contrast);
        dest.writeInt(saturation);
        dest.writeInt(rotation);
        dest.writeInt(flag);
    }

}
