/* Stand-in for the Sina Weibo SDK (a sign-in and share service): only the members the app calls; it reaches no network.
 * The Weibo open API is not reached: show() answers with an error in the API's JSON error form. */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {
    private final Oauth2AccessToken accessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void show(long uid, RequestListener listener) {
        String message;
        try {
            message = new JSONObject().put("error", "users/show is not served here")
                    .put("error_code", "21301").put("request", "/2/users/show.json?uid=" + uid).toString();
        } catch (JSONException e) {
            message = "users/show is not served here";
        }
        if (listener != null) {
            listener.onWeiboException(new WeiboException(message));
        }
    }
}
