/*
 * Holds one stamp group's ids, name, size, lock state and download progress, and passes it between
 * components as a Parcelable. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: two longs, a string, two ints, then the downloaded count.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 贴纸分组信息
 */
public class StampGroupInfo implements Parcelable {

    /** 分组id */
    public long groupId;

    /** 分类id */
    public long categoryId;

    /** 分组名称 */
    public String groupName;

    /** 分组里的贴纸数 */
    public int stampCount;

    /** 分组的状态：3 加锁，登录后才能下载 */
    public int groupType;

    /** 已下载的贴纸数：0 未下载，等于 stampCount 时已下载完 */
    public final AtomicInteger downloadedCount = new AtomicInteger(0);

    public StampGroupInfo() {
    }

    public StampGroupInfo(long groupId, long categoryId, String groupName, int stampCount, int groupType) {
        this.groupId = groupId;
        this.categoryId = categoryId;
        this.groupName = groupName;
        this.stampCount = stampCount;
        this.groupType = groupType;
    }

    /**
     * Reads in the same order as writeToParcel; changing one side without the other shifts every
     * later field.
     */
    StampGroupInfo(Parcel src) {
        this(src.readLong(), src.readLong(), src.readString(), src.readInt(), src.readInt());
        downloadedCount.set(src.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(groupId);
        dest.writeLong(categoryId);
        dest.writeString(groupName);
        dest.writeInt(stampCount);
        dest.writeInt(groupType);
        // The counter's current value goes in as a plain int, so an unparceled copy has its own
        // counter starting from that value.
        dest.writeInt(downloadedCount.get());
    }

    @Override
    public String toString() {
        return "StampGroupInfo ::: groupId = " + groupId + " categoryId = " + categoryId + " groupName = "
                + groupName + " stampCount = " + stampCount + " groupType = " + groupType
                + " downloadedCount = " + downloadedCount.get();
    }

    /**
     * Required by Parcelable to rebuild groups and arrays of them from a parcel.
     */
    public static final Creator<StampGroupInfo> CREATOR = new Creator<StampGroupInfo>() {

        @Override
        public StampGroupInfo createFromParcel(Parcel source) {
            return new StampGroupInfo(source);
        }

        @Override
        public StampGroupInfo[] newArray(int size) {
            return new StampGroupInfo[size];
        }
    };
}
