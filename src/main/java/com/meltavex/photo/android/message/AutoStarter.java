/*
 * On any broadcast it receives, registers the push token with the server through a new
 * TokenRegister, but only once a default account loads and a stored token exists.
 */
package com.meltavex.photo.android.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.net.PhotoApi;

public class AutoStarter extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Tobias", "AutoStarter onReceive");

        // getToken must not return null here, since equals is called on its result.
        if (CommonUtils.loadDefaultAccount(context)
                && !SettingsStore.getInstance().getToken().equals("")) {

            Log.d("Tobias", "注册Talk");
            PhotoApi.addPushToken(new TokenRegister());
           
        }
    }
}
