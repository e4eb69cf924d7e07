/*
 * Describes one media folder for a gallery picker: its id, name, folder path, cover and item
 * count, plus how many of its items are selected. It is passed between components as a Parcelable,
 * and writeToParcel and the Parcel constructor use the same field order. The main constructor also
 * records one album's id in the default shared preferences when the album has a particular name.
 */
package com.meltavex.photo.android.gallery;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import com.meltavex.photo.android.base.TCameraApplication;

import java.util.ArrayList;

public class AlbumItem implements Parcelable {

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public final AlbumItem createFromParcel(Parcel in) {
            return new AlbumItem(in);
        }

        public final AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };
    /**
     * Not written to the parcel, so an unparceled item always starts visible.
     */
    public boolean visible = true;

    public String albumId;

    public String albumName;

    public String folderPath;

    public int coverId;

    public String coverPath;

    public int count;

    public int selectedCount;

    /**
     * Ids written to and read from the parcel as a string list; the main constructor starts it
     * empty.
     */
    public ArrayList ids;

    private SharedPreferences preferences;

    public AlbumItem(String albumId, String albumName, String folderPath, int coverId, String coverPath,
            int count) {
        this.albumId = albumId;
        this.albumName = albumName;
        this.folderPath = folderPath;
        if (albumName == null)
            albumName = " ";
        // For an album with this name, the album id is stored under a fixed preference key and
        // replaces any earlier value. Unparceled items skip this step.
        if ("UploadImage".equals(albumName)) {
            preferences = PreferenceManager
                    .getDefaultSharedPreferences(TCameraApplication.getInstance());
            // 得到preference的编辑器
            SharedPreferences.Editor editor = preferences.edit();
            if (preferences.contains("album_renren")) {
                editor.remove("album_renren");
            }
            editor.putString("album_renren", albumId);
            // 将数据存入preference
            editor.commit();
        }
        this.coverId = coverId;
        this.coverPath = coverPath;
        this.count = count;
        this.selectedCount = 0;
        this.ids = new ArrayList();
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them, or values land in the wrong
     * fields.
     */
    public AlbumItem(Parcel in) {
        this.albumId = in.readString();
        this.albumName = in.readString();
        this.folderPath = in.readString();
        this.coverId = in.readInt();
        this.coverPath = in.readString();
        this.count = in.readInt();
        this.selectedCount = in.readInt();
        this.ids = new ArrayList();
        in.readStringList(this.ids);
    }

    public final void select() {
        this.selectedCount++;
    }

    /**
     * Keeps selectedCount from going below zero.
     */
    public final void deselect() {
        if (this.selectedCount > 0) {
            this.selectedCount--;
        }
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.albumId);
        dest.writeString(this.albumName);
        dest.writeString(this.folderPath);
        dest.writeInt(this.coverId);
        dest.writeString(this.coverPath);
        dest.writeInt(this.count);
        dest.writeInt(this.selectedCount);
        dest.writeStringList(this.ids);
    }
}
