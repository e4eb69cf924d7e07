/* Stand-in for the Sina Weibo SDK (a sign-in and share service): only the members the app calls; it reaches no network. */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
