/* Stand-in for the Sina Weibo SDK (a sign-in and share service): only the members the app calls; it reaches no network. */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public String packageName;
    public WeiboMultiMessage multiMessage;
}
