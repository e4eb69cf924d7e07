/*
 * A plain record of one HTTP probe: the URL and start time, the response code and headers, content
 * details, timing and the body, all in public fields.
 */
package com.meltavex.networkdetection.model;

import java.util.List;
import java.util.Map;

/**
 * 一次HTTP探测的结果.
 */
public class DetectionResult {
	public String url;
	public long requestStartTime;
	public Map<String, List<String>> headerFields;
	public String sessionId;
	public int responseCode;
	public String responseMessage;
	public int connectTimeout;
	public String contentEncoding;
	public String contentType;
	public int contentLength;
	public long responseTime;
	public String content;
	/** 服务端返回的会话id, 后续探测作为cookie带上 */
	public String token;
}
