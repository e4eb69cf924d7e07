/*
 * Holds one detection log record in public fields and turns it into JSON text with org.json on
 * each toString call.
 */
package com.meltavex.networkdetection.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条网络检测日志, toString()给出一个JSON对象.
 */
public class DetectionLog {
	public String userId;
	public String localIp;
	public String localDns;
	public String networkType;
	public String networkName;
	public String apnName;
	public String clientType;
	public String appId;
	public String appVersion;
	public String channelId;
	public String deviceModel;
	public String osVersion;
	public String sessionId;
	public String eip1;
	public String dns1;
	public String eip2;
	public String dns2;

	/**
	 * A new JSONObject is built on every call. org.json's put with a null value removes the key,
	 * so any field left unset is left out of the output rather than written as null.
	 */
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("localIp", localIp);
			json.put("localDns", localDns);
			json.put("networkType", networkType);
			json.put("networkName", networkName);
			json.put("apnName", apnName);
			json.put("clientType", clientType);
			json.put("appId", appId);
			json.put("appVersion", appVersion);
			json.put("channelId", channelId);
			json.put("deviceModel", deviceModel);
			json.put("osVersion", osVersion);
			json.put("sessionId", sessionId);
			json.put("eip1", eip1);
			json.put("dns1", dns1);
			json.put("eip2", eip2);
			json.put("dns2", dns2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
