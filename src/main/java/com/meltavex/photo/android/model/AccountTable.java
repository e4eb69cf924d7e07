/*
 * Singleton model for the account table, built on BaseModel's generic query, update and delete.
 * Its insert override checks for a uid first: when the values carry none, it calls the account
 * DAO's logout and finishes every activity on ActivityStack before writing. Each inserted row is
 * then flagged as default and last-login. A schema upgrade drops and recreates the table, so
 * stored accounts are lost, and row URIs use the common authority.
 */
package com.meltavex.photo.android.model;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.dao.AccountDao;
import com.meltavex.photo.android.dao.DaoFactory;
import com.meltavex.photo.android.dao.DaoType;
import com.meltavex.photo.android.dao.NotFoundDaoException;
import com.meltavex.photo.android.utils.ActivityStack;

public class AccountTable extends BaseModel {

    private AccountTable(String tableName) {
        this.tableName = tableName;
    }

    private static AccountTable instance = null;

    /**
     * Creates the single "account" instance on the first call and returns that same object
     * afterwards.
     */
    public static AccountTable getInstance() {

        if (instance == null) {
            instance = new AccountTable("account");
        }

        return instance;
    }

    @Override
    public Uri insert(Uri uri, ContentValues cv, SQLiteOpenHelper dbHelper, Context context) {
        // getAsLong returns null when uid is absent or cannot be read as a long, and only then
        // does the session teardown below run.
        if (cv.getAsLong("uid") == null) {
            try {
                ((AccountDao) DaoFactory.getInstance().getDao(DaoType.ACCOUNT)).logout(context,false);
            } catch (NotFoundDaoException e) {
                e.printStackTrace();
            }

            try {
                if(ActivityStack.getInstance().size() != 0) {
                    BaseActivity baseActivity;

                    // Pops and finishes activities until pop returns null, then clears the stack.
                    while ((baseActivity = ActivityStack.getInstance().pop()) != null) {
                        baseActivity.finish();
                    }
                    ActivityStack.getInstance().clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Uri res = null;
        // Overwrites any caller-supplied isdefault and last_login with 1 on every insert.
        cv.put(AccountColumns.isDefault, 1);
        cv.put(AccountColumns.lastLogin, 1);
        // Because account is UNIQUE ON CONFLICT REPLACE, inserting a known account deletes its old
        // row and returns a new rowId.
        long rowId = db.insert(tableName, null, cv);
        if (rowId > 0) {
            // Unlike BaseModel.insert, the result is built from getContentUri rather than the
            // request uri, and insert errors are not caught here.
            res = ContentUris.withAppendedId(getContentUri(), rowId);
            context.getContentResolver().notifyChange(res, null);
        }
        return res;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // Runs on any version change and discards all account rows.
        recreateTable(db);
    }

    @Override
    public Uri getContentUri() {
        return Uri.parse("content://com.meltavex.photo.common/" + tableName);
    }

    public Class getColumnsClass() {
        return AccountColumns.class;
    }

    @Override
    public String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS " + tableName
                + " (" + AccountColumns._ID
                + " INTEGER PRIMARY KEY,"
                + AccountColumns.uid + " INTEGET,"
                + AccountColumns.account + " TEXT UNIQUE ON CONFLICT REPLACE,"
                + AccountColumns.pwd + " TEXT,"
                + AccountColumns.proxy + " INTEGER,"
                + AccountColumns.sessionKey + " TEXT,"
                + AccountColumns.SRTKey + " TEXT,"
                + AccountColumns.presence + " TEXT,"
                + AccountColumns.webPresence + " TEXT,"
                + AccountColumns.uniqKey + " TEXT,"
                + AccountColumns.name + " TEXT,"
                + AccountColumns.headPhoto + " BLOB,"
                + AccountColumns.isDefault + " INTEGER,"
                + AccountColumns.lastLogin + " INTEGER,"
                + AccountColumns.userState + " INTEGER,"
                + AccountColumns.headUrl + " TEXT"
                + ");";
    }


}
