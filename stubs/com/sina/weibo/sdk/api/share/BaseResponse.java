/* Stand-in for the Sina Weibo SDK (a sign-in and share service): only the members the app calls; it reaches no network. */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
