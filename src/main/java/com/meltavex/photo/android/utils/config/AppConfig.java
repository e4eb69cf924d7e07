/*
 * Holds compile-time constants for the share and sign-in integrations, plus shorter aliases for
 * the same values.
 */
package com.meltavex.photo.android.utils.config;

/**
 * The app's ids at the share and sign-in platforms (QQ, WeChat, Weibo). They are the same for
 * every caller.
 */
public class AppConfig {
    public static final String QQ_APP_ID = "tcamera-qq";
    public static final String WECHAT_APP_ID = "tcamera-wechat";
    /**
     * appId and wxAppId alias WECHAT_APP_ID, and appKey below aliases WEIBO_APP_KEY, so all of
     * them change together.
     */
    public static final String appId = WECHAT_APP_ID;
    public static final String wxAppId = WECHAT_APP_ID;
    public static final String wxAppSecret = "tcamera-wechat-secret";
    public static final String WEIBO_APP_KEY = "tcamera-weibo";
    public static final String appKey = WEIBO_APP_KEY;
}
