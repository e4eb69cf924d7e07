/*
 * Stores and reads two shop-badge settings, a source string and a show flag, in the private
 * SharedPreferences file named by preferencesName, reached through the application context. The
 * setters write with commit(), which writes to disk before returning. The getters fall back to
 * true for the flag and to an empty string for the source.
 */
package com.meltavex.photo.android.ui.desktop;

import android.content.Context;

import com.meltavex.photo.android.base.TCameraApplication;

public class DesktopHelper {

	public static String preferencesName = "DesktopHelper";

	public static void setShopSubscriptSrc(String src) {
		TCameraApplication.getContext()
				.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
				.edit().putString("shopSubscriptSrc", src).commit();
	}

	public static void setShowShopSubscript(boolean b) {
		TCameraApplication.getContext()
				.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
				.edit().putBoolean("isShowShopSubscript", b).commit();
	}

	public static boolean isShowShopSubscript() {
		return TCameraApplication
				.getContext()
				.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
				.getBoolean("isShowShopSubscript", true);
	}

	public static String getShopSubscriptSrc() {
		return TCameraApplication
				.getContext()
				.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
				.getString("shopSubscriptSrc", "");

	}

}
