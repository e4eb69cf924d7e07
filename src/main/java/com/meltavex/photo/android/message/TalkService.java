/*
 * Starts the push-message connection: it initializes the shared ConnectionManager, registers one
 * PushMessageHandler for received messages, points the server config at the given address, sets
 * the account from stored device and API credentials, and then connects.
 */
package com.meltavex.photo.android.message;

import android.app.Application;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.sdk.talk.ConnectionManager;
import com.meltavex.sdk.talk.event.handler.ReceiveHandler;
import com.meltavex.sdk.talk.util.ServerConfig;

public class TalkService {
    
    /**
     * Single shared handler; because there is only one static instance, the contains check in
     * start keeps repeated start calls from adding it twice.
     */
    static PushMessageHandler talkListener = new PushMessageHandler();
    
    public static void start(Application context ,String ip, int port) {
        
    	ConnectionManager.INSTANCE.init(context, Integer.valueOf(TCameraApplication.getInstance().getString(R.string.appid)).intValue(), 
                11000517 , TCameraApplication.getInstance().getString(R.string.version), 19, 0x64);
    	if(!ReceiveHandler.receivedActions.contains(talkListener)) {
    		ReceiveHandler.receivedActions.add(talkListener);
    	}
        
        // The caller's port is passed as the last argument, while the middle one is always 80.
        ServerConfig.configure(ip, 80, port);
        ConnectionManager.INSTANCE.setAccount(TCameraApplication.getInstance(), 
                String.valueOf(DeviceInfo.userId), DeviceInfo.ticket, PhotoApi.signKey, PhotoApi.sessionKey);
        // Connects only after init, listener registration, server address and account are all in
        // place.
        ConnectionManager.INSTANCE.connect();
    }
}
