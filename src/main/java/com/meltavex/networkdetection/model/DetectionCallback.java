/*
 * A plain holder of the caller's details for one detection; fields are public and stay null until
 * set.
 */
package com.meltavex.networkdetection.model;

/**
 * 网络检测的调用方信息, 写入检测日志.
 */
public class DetectionCallback {
	public String userId;
	public String appId;
	public String appVersion;
	public String channelId;
	public String deviceModel;
	public String osVersion;
	public String sessionId;
}
