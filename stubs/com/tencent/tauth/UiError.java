/* Stand-in for the Tencent QQ open SDK (a sign-in and share service, obfuscated build names): only the members the app calls; it reaches no network. */
package com.tencent.tauth;

public class UiError {
    /** Error code. */
    public int a;
    /** Error text. */
    public String c;

    public UiError(int code, String message) {
        this.a = code;
        this.c = message;
    }
}
