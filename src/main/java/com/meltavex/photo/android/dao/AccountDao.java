/*
 * Keeps account records in the "account" table. Reads go straight to a lazily created
 * DatabaseHelper through queryAccounts, and writes go through the content resolver at
 * AccountTable's URI. loadAccounts turns every row into a JsonObject keyed by account name and
 * refreshes DeviceInfo.accountNames, while saveAccount, updateAccountInfo, updateHeadPhoto and
 * logout change rows. The pwd and sessionkey columns hold XOR-scrambled text, which is scrambled
 * on save and unscrambled on load. The isdefault and last_login flags mark the current account, so
 * saveAccount and logout clear them across all rows before any one is set.
 */
package com.meltavex.photo.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.contentprovider.DatabaseHelper;
import com.meltavex.photo.android.model.AccountTable;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.net.PhotoApi;

public class AccountDao implements Dao {
	/**
	 * Created on the first query from the application context, not the caller's, and then reused
	 * for every later read.
	 */
	DatabaseHelper dbHelper;

	/**
	 * Undoes scrambleString: XOR with the same key is its own inverse, since (x ^ k) ^ k == x, so
	 * loadAccounts gets back the text that was saved. Null stays null.
	 */
	private String xorString(String content) {

		if (content == null) {
			return null;
		}
		char[] chars = content.toCharArray();
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < chars.length; i++) {
			sb.append((char) (chars[i] ^ xorKey));
		}
		return sb.toString();

	}

	/**
	 * Queries the account table on a readable database through AccountTable's projection map; the
	 * context argument is unused. A failing query is printed and yields a null cursor, so callers
	 * must check for null and close any cursor they get.
	 */
	public Cursor queryAccounts(Context context, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("account");
		qb.setProjectionMap(AccountTable.getInstance().getMapping(
				AccountTable.getInstance().getColumnsClass()));
		if (dbHelper == null && TCameraApplication.getContext() != null) {
			dbHelper = new DatabaseHelper(TCameraApplication.getContext());
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor c = null;
		try {
			c = qb.query(db, projection, selection, selectionArgs, null, null,
					sortOrder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	/**
	 * Builds one nested object per account row, keyed by the account column, and rebuilds
	 * DeviceInfo.accountNames from the same rows. On an error it logs and returns whatever was
	 * added before it.
	 */
	public JsonObject loadAccounts(Context context) {
		JsonObject result = new JsonObject();
		Cursor c = null;
		// Cleared first so the list holds only the names read now, and it stays empty if the query
		// fails.
		DeviceInfo.accountNames.clear();
		try {
			c = queryAccounts(context, null, null, null, null);

			if (c != null && c.moveToFirst()) {
				int idColumn = c.getColumnIndexOrThrow("_id");
				int userColumn = c.getColumnIndexOrThrow("uid");
				int accountColumn = c.getColumnIndexOrThrow("account");
				int pwdColumn = c.getColumnIndexOrThrow("pwd");
				int proxyColumn = c.getColumnIndexOrThrow("proxy");
				int sessionColumn = c.getColumnIndexOrThrow("sessionkey");
				int ticketColumn = c.getColumnIndexOrThrow("ticket");
				int webTicketColumn = c.getColumnIndexOrThrow("web_ticket");
				int uniqueKeyColumn = c.getColumnIndexOrThrow("uniq_key");
				int isDefaultColumn = c.getColumnIndexOrThrow("isdefault");
				int isLoginColumn = c.getColumnIndexOrThrow("last_login");
				int headPhotoUrlColumn = c.getColumnIndexOrThrow("headphoto");
				int headPhotoNameColumn = c.getColumnIndexOrThrow("name");
				int headPhotoSrtKeyColumn = c.getColumnIndexOrThrow("srt_key");
				int headPhotoHeadUrlColumn = c.getColumnIndexOrThrow("head_url");
				int headPhotoUserStateColumn = c
						.getColumnIndexOrThrow("user_state");
				JsonObject o;
				do {
					o = new JsonObject();
					o.putLong("_id", c.getLong(idColumn));
					CommonUtils.logInfo("","--cursor.getString(userColumn)==" + c.getString(accountColumn));
					o.putLong("uid", c.getLong(userColumn));
					o.putString("account", c.getString(accountColumn));
					// Only pwd and sessionkey are unscrambled; the other columns are copied as
					// stored.
					o.putString("pwd", xorString(c.getString(pwdColumn)));
					o.putString("proxy", c.getString(proxyColumn));
					o.putString("sessionkey", xorString(c.getString(sessionColumn)));
					o.putString("isdefault", c.getString(isDefaultColumn));
					o.putString("ticket", c.getString(ticketColumn));
					o.putString("web_ticket", c.getString(webTicketColumn));
					o.putString("uniq_key", c.getString(uniqueKeyColumn));
					o.putLong("last_login", c.getInt(isLoginColumn));
					o.putBytes("headphoto", c.getBlob(headPhotoUrlColumn));
					o.putString("name", c.getString(headPhotoNameColumn));
					o.putString("srt_key", c.getString(headPhotoSrtKeyColumn));
					o.putString("head_url", c.getString(headPhotoHeadUrlColumn));
					o.putLong("user_state", c.getLong(headPhotoUserStateColumn));
					// Empty names stay out of accountNames, but a null name passes this test,
					// because "".equals(null) is false.
					if (!"".equals(c
							.getString(accountColumn))) {
						DeviceInfo.accountNames.add(c.getString(accountColumn));
					}
					result.putObject(c.getString(accountColumn), o);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			Log.d("dao", "error " + e);
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}

		}

		return result;
	}

	// passwords and session keys are stored XOR-scrambled with this key
	private static char xorKey = 'c';

	/**
	 * Scrambles pwd and sessionkey before saveAccount writes them, by XOR of each char with
	 * xorKey; a char equal to the key becomes char 0. xorString applies the same step to undo it.
	 */
	public String scrambleString(String content) {
		if (content == null) {
			return null;
		}
		char[] chars = content.toCharArray();
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < chars.length; i++) {
			sb.append((char) (chars[i] ^ xorKey));
		}
		return sb.toString();

	}

	/**
	 * Resets the API sign key, sends the log-out broadcast only when needBroadcast is set, sets
	 * isdefault to 0 on every default row, and then resets DeviceInfo state. last_login is left
	 * untouched, so the last signed-in row stays marked.
	 */
	public void logout(Context context, boolean needBroadcast) {
		PhotoApi.resetSignKey();
		Intent intent = new Intent();
		intent.setAction(context.getResources().getString(
				R.string.action_log_out));
		intent.putExtra("from", "tcamera");
		if (needBroadcast) {
			context.sendBroadcast(intent);
		}
		ContentValues v = new ContentValues();
		v.put("isdefault", "0");
		context.getContentResolver().update(
				AccountTable.getInstance().getContentUri(), v, "isdefault=1",
				null);
		DeviceInfo.resetState();

	}

	/**
	 * Writes b to the headphoto column of the row whose uid is DeviceInfo.userId. Returns false
	 * for a null context, a userId of 0 or a thrown exception; a true result does not prove that
	 * any row matched.
	 */
	public boolean updateHeadPhoto(Context context, byte[] b) {
		if (context == null) {
			return false;
		}
		try {
			ContentValues v = new ContentValues();
			v.put("headphoto", b);
			if (DeviceInfo.userId != 0) {
				context.getContentResolver().update(
						AccountTable.getInstance().getContentUri(), v,
						"uid = " + DeviceInfo.userId, null);
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Looks up the account by name, then either overwrites that row or clears isdefault everywhere
	 * and inserts a new row, making the account default and last-logged-in either way. Returns
	 * true only after an insert; a null context or any exception returns false.
	 */
	public boolean saveAccount(JsonObject account, Context context) {
		if (context == null) {
			return false;
		}

		long uid = account.getLong("uid");
		String username = account.getString("account");
		String password = account.getString("pwd");
		String name = account.getString("name");
		String sessionKey = account.getString("sessionkey");
		String ticket = account.getString("ticket");
		String webTicket = account.getString("web_ticket");
		String uninqueKey = account.getString("uniq_key");
		String srtkey = account.getString("srt_key");
		String headUrl = account.getString("head_url");
		long userState = account.getLong("user_state");
		Cursor c = null;

		try {
			c = queryAccounts(context, new String[] { "_id" }, "account=?",
					new String[] { String.valueOf(username) }, null);
			// Runs before either branch so that, afterwards, last_login = 1 remains only on rows
			// for this account.
			ContentValues clean = new ContentValues();
			clean.put("last_login", 0);
			context.getContentResolver().update(
					AccountTable.getInstance().getContentUri(), clean,
					"last_login = 1", null);
			if (c != null && c.moveToFirst()) {// exist
				ContentValues v = new ContentValues();
				v.put("uid", uid);
				v.put("account", username);
				v.put("pwd", scrambleString(password));
				v.put("proxy", "0");
				v.put("sessionkey", scrambleString(sessionKey));
				v.put("ticket", ticket);
				v.put("web_ticket", webTicket);
				v.put("uniq_key", uninqueKey);
				v.put("isdefault", "1");
				v.put("last_login", 1);
				v.put("srt_key", srtkey);
				v.put("name", name);
				v.put("head_url", headUrl);
				v.put("user_state", userState);
				context.getContentResolver().update(
						AccountTable.getInstance().getContentUri(), v,
						"account=?", new String[] { String.valueOf(username) });
				// updating an existing account reports false
				return false;
			} else {
				// clean "is default"
				ContentValues v1 = new ContentValues();
				v1.put("isdefault", "0");
				context.getContentResolver().update(
						AccountTable.getInstance().getContentUri(), v1,
						"isdefault=1", null);

				ContentValues v = new ContentValues();
				v.put("uid", uid);
				v.put("account", username);
				v.put("pwd", scrambleString(password));
				v.put("proxy", "0");
				v.put("sessionkey", scrambleString(sessionKey));
				v.put("isdefault", "1");
				v.put("ticket", ticket);
				v.put("web_ticket", webTicket);
				v.put("uniq_key", uninqueKey);
				v.put("last_login", 1);
				v.put("srt_key", srtkey);
				v.put("name", name);
				v.put("head_url", headUrl);
				v.put("user_state", userState);
				context.getContentResolver().insert(
						AccountTable.getInstance().getContentUri(), v);
			}
		} catch (Exception e) {
			return false;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return true;
	}

	/**
	 * Changes only user_state and name on rows matching the account name; the scrambled columns
	 * and all others stay as they are. A null context or an exception returns false, and an update
	 * that matches no rows still returns true.
	 */
	public boolean updateAccountInfo(JsonObject account, Context context) {
		if (context == null) {
			return false;
		}
		String username = account.getString("account");
		long userState = account.getLong("user_state");
		String name = account.getString("name");
		Cursor c = null;

		try {
			ContentValues v = new ContentValues();
			v.put("user_state", userState);
			v.put("name", name);
			context.getContentResolver().update(
					AccountTable.getInstance().getContentUri(), v,
					"account=?", new String[] { String.valueOf(username) });
		} catch (Exception e) {
			return false;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return true;
	}
}
