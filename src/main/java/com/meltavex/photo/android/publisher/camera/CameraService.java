/*
 * An Android service with no binding interface: onBind returns null, so binding clients get no
 * IBinder.
 */
package com.meltavex.photo.android.publisher.camera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CameraService extends Service {  
  
    @Override  
    public IBinder onBind(Intent intent) {  
        return null;  
    }  
  

}
