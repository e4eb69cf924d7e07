/*
 * Holds the column names of the account table that AccountTable builds, and inherits _ID from
 * BaseColumns. SQL and ContentValues use the string values, which sometimes differ from the field
 * names.
 */
package com.meltavex.photo.android.model;

import android.provider.BaseColumns;

public final class AccountColumns implements BaseColumns {

    public static final String account = "account";

    public static final String pwd = "pwd";

    public static final String proxy = "proxy";

    /**
     * Stored as lowercase isdefault, and AccountTable.insert always sets it to 1.
     */
    public static final String isDefault = "isdefault";

    public static final String lastLogin = "last_login";

    /**
     * The field is named presence, but the column it names is "ticket".
     */
    public static final String presence = "ticket";

    /**
     * The field is named webPresence, but the column it names is "web_ticket".
     */
    public static final String webPresence = "web_ticket";

    public static final String sessionKey = "sessionkey";

    public static final String SRTKey = "srt_key";

    public static final String name = "name";

    public static final String uniqKey = "uniq_key";

    public static final String headPhoto = "headphoto";

    public static final String uid = "uid";

    public static final String userState = "user_state";

    public static final String headUrl = "head_url";
    
}
