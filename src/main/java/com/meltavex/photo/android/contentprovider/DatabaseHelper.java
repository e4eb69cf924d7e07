package com.meltavex.photo.android.contentprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltavex.photo.android.model.AccountTable;
import com.meltavex.photo.android.model.BaseModel;
import com.meltavex.photo.android.model.CareAchievementTable;
import com.meltavex.photo.android.model.PictureStampTable;
import com.meltavex.photo.android.model.StampJsonTable;
import com.meltavex.photo.android.queue.QueueGroupTable;
import com.meltavex.photo.android.queue.QueueImageTable;

/**
 * The app's database: one table per model, created and upgraded by the model itself.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "tcamera.db";
    public static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** Every table the providers serve. */
    public static BaseModel[] getModels() {
        return new BaseModel[] {AccountTable.getInstance(), PictureStampTable.getInstance(),
                StampJsonTable.getInstance(), CareAchievementTable.getInstance(),
                QueueGroupTable.getInstance(), QueueImageTable.getInstance()};
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (BaseModel model : getModels()) {
            db.execSQL(model.getCreateSql());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (BaseModel model : getModels()) {
            model.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
