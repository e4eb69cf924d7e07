/*
 * Picks the proxy for the active network. It returns no proxy on Wi-Fi or when no network is
 * active; otherwise it uses the platform's default proxy host and port as an HTTP proxy.
 */
package com.meltavex.sdk.talk.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class ProxyHelper {

	public static Proxy getProxy(Context context) {

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService("connectivity");
		NetworkInfo info = connMgr.getActiveNetworkInfo();

		int port = 0;
		String host = null;

		if (info != null) {
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_WIFI) {
				host = null;
				port = 0;
			} else {
				host = android.net.Proxy.getDefaultHost();
				port = android.net.Proxy.getDefaultPort();
			}
		}

		// A null host, as on Wi-Fi or when no default proxy is set, returns null rather than a
		// Proxy.
		return (host != null) ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
				host, port))
				: null;
	}
}
