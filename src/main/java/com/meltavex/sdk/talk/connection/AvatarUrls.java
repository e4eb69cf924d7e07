/*
 * Static helpers. Two read the active network from ConnectivityManager. One parses a stanza with
 * XmlParser. Two escape and unescape the five XML special characters. One builds a default head
 * URL from ServerConfig.
 */
package com.meltavex.sdk.talk.connection;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltavex.sdk.talk.util.ServerConfig;
import com.meltavex.sdk.talk.util.SystemServices;

/** Helpers of the talk connection: network state, XML parsing and escaping, default head URLs. */
public final class AvatarUrls {

	/** Whether a network is connected, so that queued requests can go out. */
	public static boolean isReady() {
		// getActiveNetworkInfo gives null when no network is active, which counts as not ready.
		NetworkInfo info = SystemServices.getConnectivityManager().getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Whether the connected network is Wi-Fi, which gets the shorter answer timeout. */
	public static boolean isFastNetwork() {
		NetworkInfo info = SystemServices.getConnectivityManager().getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Parses a stanza; the result is its root element when that is a rootType, else null. */
	public static Object parse(String xml, Class rootType) throws Exception {
		XmlParser parser = new XmlParser(rootType);
		parser.parse(xml);
		return parser.getRoot();
	}

	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		// The ampersand is replaced first so the entities made afterwards are not escaped again.
		// For example, "a<b" becomes "a&lt;b", not "a&amp;lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	public static String decode(String text) {
		if (text == null) {
			return null;
		}
		// The ampersand is restored last so escaped text decodes only once. For example,
		// "&amp;lt;" becomes "&lt;", not "<".
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}

	/** The head image of a user with no picture of its own, on the talk server's HTTP host. */
	public static String buildHeadUrl(long uid) {
		// For example, uid 42 gives defaultTalkUrl followed by "/head/42".
		return ServerConfig.defaultTalkUrl + "/head/" + uid;
	}
}
