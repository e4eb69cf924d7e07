/*
 * Wraps one SharedPreferences file named "setting" for app-wide values, reached through
 * getInstance, which returns the holder's single instance. The constructor calls init with the
 * application context; init picks the file mode and caches one Editor that every setter reuses.
 * Most setters commit at once. setHasActivate and setHintRom only stage their value, so it reaches
 * disk with the next commit on the shared editor. Getters read through preferences with a default
 * for each key.
 */
package com.meltavex.photo.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.android.utils.codec.StringCodec;
import com.meltavex.photo.net.PhotoApi;

/**
 * 设置存储
 * 
 */

public class SettingsStore {
	/**
	 * Application context kept by init; a null argument to init leaves the previous value in
	 * place.
	 */
	private Context context;
	private SharedPreferences preferences;
	/**
	 * A single editor shared by all setters, so any commit also writes puts that other setters
	 * staged earlier.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Package-private so that SettingsHolder creates the only instance; the application context
	 * must be non-null on first use, because init reads this.context.
	 */
	SettingsStore() {
		init(TCameraApplication.getContext());
	}

	public static SettingsStore getInstance() {
		return SettingsHolder.instance;
	}

	//用户等级
	public synchronized void setUserGradeNow(long userGradeNow) {
		// The key includes DeviceInfo.userId, for example "user_grade_now42" for user 42, so each
		// user keeps a separate grade. Only this pair of methods synchronizes on the store.
		editor.putLong("user_grade_now" + DeviceInfo.userId, userGradeNow)
				.commit();
	}

	public synchronized long getUserGradeNow() {
		return preferences.getLong("user_grade_now" + DeviceInfo.userId, 0);
	}

	//印花商店的更新时间
	public long getStampShopLatestUpdateTime() {
		return preferences.getLong("stamp_shop_latest_update_time", 0);
	}

	public void setStampShopLatestUpdateTime(long stampShopLatestUpdateTime) {
		editor.putLong("stamp_shop_latest_update_time",
				stampShopLatestUpdateTime).commit();
	}

	/**
	 * Boolean flags like this one read false until a value is stored.
	 */
	public boolean isStampLibNewIconShowStatus() {
		return preferences.getBoolean("stamp_lib_new_icon_show_status", false);
	}

	public void setStampLibNewIconShowStatus(boolean stampLibNewIconShowStatus) {
		editor.putBoolean("stamp_lib_new_icon_show_status",
				stampLibNewIconShowStatus).commit();
	}

	//测试商店的更新时间
	public long getTestShopLatestUpdateTime() {
		return preferences.getLong("test_shop_latest_update_time", 0);
	}

	public void setTestShopLatestUpdateTime(long testShopLatestUpdateTime) {
		editor.putLong("test_shop_latest_update_time", testShopLatestUpdateTime)
				.commit();
	}

	//发现的更新时间
	public long getDiscoverLatestUpdateTime() {
		return preferences.getLong("discover_latest_update_time", 0);
	}

	public void setDiscoverLatestUpdateTime(long discoverLatestUpdateTime) {
		editor.putLong("discover_latest_update_time",
				discoverLatestUpdateTime).commit();
	}

	//发现的红点标志
	public boolean isDicoverRedBubbleShowStatus() {
		// The stored key keeps the spelling "dicover"; changing it would orphan values already
		// saved.
		return preferences.getBoolean("dicover_red_bubble_show_status", false);
	}

	public void setDicoverRedBubbleShowStatus(
			boolean dicoverRedBubbleShowStatus) {
		editor.putBoolean("dicover_red_bubble_show_status",
				dicoverRedBubbleShowStatus).commit();
	}

	//当前天气
	public void setWeatherCode(int weatherCode) {
		editor.putInt("weather_code", weatherCode).commit();
	}

	public int getWeatherCode() {
		return preferences.getInt("weather_code", 44);
	}

	//当前城市
	public void setCity(String city) {
		editor.putString("city", city).commit();
	}

	public String getCity() {
		return preferences.getString("city", "中国");
	}

	//涂鸦笔粗细
	public void setPhotoSmearPenWidth(int width) {
		editor.putInt("photo_smear_pen_width", width).commit();
	}

	public int getPhotoSmearPenWidth() {
		return preferences.getInt("photo_smear_pen_width", 50);
	}

	//微信access_token
	public void setWxAccessTokenStartTime(Long startTime) {
		// Takes a boxed Long, so a null argument throws NullPointerException when it is unboxed
		// for putLong; the same holds for setWxAccessTokenExpiresIn.
		editor.putLong("wx_accesstoken_start_time", startTime).commit();
	}

	public void setWxAccessTokenExpiresIn(Long expiresTime) {
		editor.putLong("wx_accesstoken_expires_in", expiresTime).commit();
	}

	//用来存储服务器IP地址
	public void setIp(String ip) {
		editor.putString("ip", ip).commit();
	}

	public String getIp() {
		// Defaults to PhotoApi.baseUrl, so a stored value overrides the built-in server address.
		return preferences.getString("ip", PhotoApi.baseUrl);
	}

	//激活状态（不立即提交）
	public void setHasActivate(boolean b) {
		// Only stages the value. It is written when another setter commits the shared editor, and
		// it is dropped if init replaces the editor first.
		editor.putBoolean("has_activate", b);
	}

	public boolean isHasActivate() {
		return preferences.getBoolean("has_activate", false);
	}
	/*
	 * 用户修改过的推送时间
	 */
	public void setHour(int hour) {
		this.editor.putInt("hour", hour).commit();
	}

	public int getHour() {
		// Push-time fields default to 11, 0 and 0, which PushConfigFragment shows as 11:0:0.
		return this.preferences.getInt("hour", 11);
	}

	public void setMinute(int minute) {
		this.editor.putInt("minute", minute).commit();

	}

	public int getMinute() {
		return this.preferences.getInt("minute", 0);
	}

	//第三方登录状态信息的存储
	public void setWxToken(String wx_token) {
		// Keys are case-sensitive: "WX_Token" and "WX_code" differ in case from "wx_openid" and
		// "wx_refresh_token", and each must be used exactly as spelled.
		this.editor.putString("WX_Token", wx_token).commit();
	}

	public String getWxToken() {
		return this.preferences.getString("WX_Token", "");

	}

	public void setWxOpenid(String openid) {
		this.editor.putString("wx_openid", openid).commit();

	}

	public String getWxOpenid() {
		return this.preferences.getString("wx_openid", "");
	}

	public void setWxRefreshToken(String refresh_token) {
		this.editor.putString("wx_refresh_token", refresh_token).commit();
	}

	public void setWxCode(String code) {
		this.editor.putString("WX_code", code).commit();
	}

	public String getWxCode() {
		return this.preferences.getString("WX_code", "");
	}

	public void setLocalNotificationPos(int pos) {
		this.editor.putInt("local_notification_pos", pos).commit();
	}

	public int getLocalNotificationPos() {
		return this.preferences.getInt("local_notification_pos", 0);
	}

	public void setImeiSessionKey(String sessionkey) {
		this.editor.putString("imei_session_key", sessionkey).commit();
	}

	public String getImeiSessionKey() {
		return preferences.getString("imei_session_key", "");
	}

	public void setUseridRegisterByImei(int userid) {
		editor.putInt("userid_register_by_imei", userid).commit();

	}

	public void setTokenLimit(String token_limit) {
		editor.putString("token_limit", token_limit).commit();
	}

	public String getTokenLimit() {
		return preferences.getString("token_limit", "0");
	}

	public void setToken(String token) {
		editor.putString("token", token).commit();
	}

	public String getToken() {
		return preferences.getString("token", "");
	}

	public void setTokenIp(String ip) {
		editor.putString("token_ip", ip).commit();
	}

	public String getTokenIp() {
		return preferences.getString("token_ip", "");
	}

	public void setTokenPort(String port) {
		editor.putString("token_port", port).commit();
	}

	public String getTokenPort() {
		return preferences.getString("token_port", "0");
	}

	public void setHintRom(boolean b) {
		// Like setHasActivate, this does not commit; isHintRom reads true until a commit writes
		// the value.
		editor.putBoolean("is_hint_rom", b);
	}

	public boolean isHintRom() {
		return preferences.getBoolean("is_hint_rom", true);
	}

	public boolean isFirstOpenApp() {
		// Reads true until markAppOpened commits false.
		return preferences.getBoolean("first_open_app", true);
	}

	public void markAppOpened() {
		editor.putBoolean("first_open_app", false).commit();
	}

	public void setEditPhotoNum(int num) {
		this.editor.putInt("edit_photo_num", num).commit();
	}

	public int getEditPhotoNum() {
		return this.preferences.getInt("edit_photo_num", 1);
	}

	public void setStartNum(int num) {
		this.editor.putInt("start_num", num).commit();
	}

	public int getStartNum() {
		return this.preferences.getInt("start_num", 1);
	}

	public void setSecond(int num) {
		this.editor.putInt("second", num).commit();
	}

	public int getSecond() {
		return this.preferences.getInt("second", 0);
	}

	public void setDefaultStampDownloaded(boolean value) {
		editor.putBoolean("default_stamp_downloaded", value).commit();
	}

	public boolean isDefaultStampDownloaded() {
		return preferences.getBoolean("default_stamp_downloaded", false);
	}

	//第三方头像和昵称存储
	public void setThirdNikeName(String nikeName) {
		// The nickname is stored encoded by StringCodec, and getThirdNikeName returns the stored
		// text without decoding it.
		String base64StringNickName = StringCodec.encode(nikeName);
		editor.putString("third_nike_name", base64StringNickName).commit();
	}

	public String getThirdNikeName() {
		return preferences.getString("third_nike_name", "");
	}

	public void setThirdHeadUrl(String thirdHeadUrl) {
		editor.putString("third_head_url", thirdHeadUrl).commit();
	}

	public String getThirdHeadUrl() {
		return preferences.getString("third_head_url", "");
	}

	/**
	 * Can be called again to rebind, which replaces the cached editor and discards uncommitted
	 * staged puts. If both the argument and the previous context are null, getSharedPreferences
	 * throws NullPointerException.
	 */
	public void init(Context context) {
		if (context != null) {
			this.context = context.getApplicationContext();
		}
		// MODE_MULTI_PROCESS is only used above SDK 8; older releases get MODE_PRIVATE.
		final int mode = Build.VERSION.SDK_INT <= 8 ? Context.MODE_PRIVATE
				: Context.MODE_MULTI_PROCESS;
		this.preferences = this.context
				.getSharedPreferences("setting", mode);
		this.editor = preferences.edit();
	}

}
