/* Stand-in for the WeChat open SDK (a sign-in and share service): only the members the app calls; it reaches no network. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
