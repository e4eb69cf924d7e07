/*
 * A service that refuses binding by returning null from onBind.
 */
package com.meltavex.photo.android.publisher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SpaceService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
