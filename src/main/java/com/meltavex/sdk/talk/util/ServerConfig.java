/*
 * Holds the chat server host and ports, and the talk and send URLs derived from them. configure
 * stores the target and rebuilds the direct URLs. It then picks either those or proxy URLs
 * according to the mobile network's extra info, setting useProxy to match. The static initializer
 * runs configure with the built-in defaults, so the first use of this class already needs
 * ConnectionManager.INSTANCE to supply a Context through SystemServices.
 */
package com.meltavex.sdk.talk.util;

import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

public final class ServerConfig {

    
    public static int port;
    
    public static int httpPort;
    
    public static String currentHost;

    public static String defaultTalkUrl;

    public static String host;

    public static String sendUrl;

    public static String talkUrl;

    public static boolean useProxy;
    
    public static String defaultSendUrl;
    static {
        host = "10.4.24.49";
        port = 25553;
        httpPort = 80;
        sendUrl = (new StringBuilder()).append("http://").append(host).append(":").append(httpPort).append("/send").toString();
        talkUrl = (new StringBuilder()).append("http://").append(host).append(":").append(httpPort).append("/talk").toString();
        currentHost = host;
        defaultSendUrl = sendUrl;
        defaultTalkUrl = talkUrl;
        resetServer();
    }


    public static void resetServer() {
        configure(host, httpPort, port);
    }

    public static void configure(String back_host, int back_httpPort, int back_port){
    	host = back_host;
    	httpPort = back_httpPort;
    	port = back_port;
    	currentHost = host;
    	defaultTalkUrl = (new StringBuilder()).append("http://").append(host).append(":").append(httpPort).append("/talk").toString();
    	defaultSendUrl = (new StringBuilder()).append("http://").append(host).append(":").append(httpPort).append("/send").toString();
    	// Type 0 is ConnectivityManager.TYPE_MOBILE. A null result, or extra info matching none of
    	// the three names, selects the direct URLs.
    	NetworkInfo networkInfo = SystemServices.getConnectivityManager().getNetworkInfo(0);
        if(networkInfo != null && ("cmwap".equalsIgnoreCase(networkInfo.getExtraInfo()) || "3gwap".equalsIgnoreCase(networkInfo.getExtraInfo()) || "uniwap".equalsIgnoreCase(networkInfo.getExtraInfo()))) 
        {
            String host = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            // A missing proxy host falls back to a fixed address. A negative port, which
            // Proxy.getDefaultPort returns when none is set, falls back to 80.
            String proxyUrl = (new StringBuilder()).append("http://").append((host != null && !TextUtils.isEmpty(host)) ? host : "10.0.0.172").append(":").append(port >= 0 ? port : 80).toString();
            talkUrl = (new StringBuilder()).append(proxyUrl).append("/talk").toString();
            sendUrl = (new StringBuilder()).append(proxyUrl).append("/send").toString();
            useProxy = true;
        }
        else
        {
            sendUrl = defaultSendUrl;
            talkUrl = defaultTalkUrl;
            useProxy = false;
        }
    }
}
