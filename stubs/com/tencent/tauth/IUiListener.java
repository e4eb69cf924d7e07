/* Stand-in for the Tencent QQ open SDK (a sign-in and share service, obfuscated build names): only the members the app calls; it reaches no network. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
