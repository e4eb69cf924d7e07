/*
 * Delivers progress to the owner's listener on the thread whose looper created this handler:
 * message 0 calls onStart2, 1 calls onError and 2 passes the owner's processed bitmap. If no
 * listener is set, the message is logged and dropped.
 */
package com.meltavex.photo.android.publisher.photo;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class NotifyHandler extends Handler {
    final PhotoFilterProcessor  owner;
    
    NotifyHandler(PhotoFilterProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        Log.d("PhotoFilterProcessor", "mNotifyHandler msg.what = " + msg.what);
        if(owner.listener == null){
            
            Log.w("PhotoFilterProcessor", "mNotifyHandler mListener == null");
            
        }else{
            
            switch (msg.what) {
            case 0:
                owner.listener.onStart2();
                break;
            case 1:
                owner.listener.onError();
                break;
            case 2:
                // The bitmap field is read when the message is handled, not when it was sent, so a
                // later run may already have replaced it.
                owner.listener.onResult(owner.processedBitmap);
                break;
            }
            
        }
        
    }
}
