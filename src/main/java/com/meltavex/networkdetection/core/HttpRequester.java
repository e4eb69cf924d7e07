/*
 * Thin HttpURLConnection wrappers used by the detection code. fetchPage sends a GET and records
 * URL, timings, headers, session cookie, status, encoding details and decoded body into a
 * DetectionResult. On any exception it returns whatever was filled in so far. postForm sends a
 * form-encoded POST and returns only the status code, or -1 on failure.
 */
package com.meltavex.networkdetection.core;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import com.meltavex.networkdetection.model.DetectionResult;

public class HttpRequester {

	public static DetectionResult fetchPage(String url,String cookie) {

        DetectionResult detectionResult = new DetectionResult();

		HttpURLConnection httpUrlConnection = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;

		try {
			detectionResult.url = url;
			URL u = new URL(url);
			
			// requestStartTime is taken before the connection opens. responseTime is taken after
			// the headers are read but before the body, so their difference covers connection and
			// header arrival only.
			detectionResult.requestStartTime = System.currentTimeMillis();

			httpUrlConnection = (HttpURLConnection) u.openConnection();
			httpUrlConnection.setRequestMethod("GET");
			// A non-empty cookie is sent as "PHPSESSID=<cookie>".
			if (!TextUtils.isEmpty(cookie)) {
				httpUrlConnection.setRequestProperty("Cookie", "PHPSESSID="
						+ cookie);
			}
			httpUrlConnection.setRequestProperty("Accept-Encoding",
					"gzip, deflate");
			
			// getHeaderFields implicitly connects and sends the request, so all request properties
			// must be set above this line.
			detectionResult.headerFields = httpUrlConnection.getHeaderFields();
			
			// The session is taken from Set-Cookie only when the caller gave no cookie. Example:
			// "PHPSESSID=abc123; path=/" gives m=3 and n=16, so substring(10,16) is "abc123".
			// Without "SESSID=" or ';', sessionId and token keep the caller's empty or null value.
			if(detectionResult.headerFields != null && TextUtils.isEmpty(cookie)) {
                String sessionKey = "Set-Cookie";
				String ret = httpUrlConnection.getHeaderField(sessionKey);
	
				if (ret != null) {
			        int m = ret.indexOf("SESSID=");
			        int n = ret.indexOf(";");
			        if (!(m < 0 || n < 0)) {
		                int len = "SESSID=".length();
		                cookie = ret.substring(m + len, n);
			        }
				}
	        
				detectionResult.sessionId = cookie;
				detectionResult.token = cookie;
			}
			
			detectionResult.responseCode = httpUrlConnection.getResponseCode();
			detectionResult.responseMessage = httpUrlConnection.getResponseMessage();
			
			// This is the configured timeout setting, which this code never sets, not a measured
			// duration.
			detectionResult.connectTimeout = httpUrlConnection.getConnectTimeout();
			
			String encoding = httpUrlConnection.getContentEncoding();
			detectionResult.contentEncoding = encoding;
			detectionResult.contentType = httpUrlConnection.getContentType();
			detectionResult.contentLength = httpUrlConnection.getContentLength();
			
			detectionResult.responseTime = System.currentTimeMillis();

			// Only the exact lowercase values "gzip" and "deflate" are decoded. Any other encoding
			// is read as-is with the platform default charset.
			if (encoding != null && "gzip".equals(encoding)) {
				inputStreamReader = new InputStreamReader(new GZIPInputStream(
						httpUrlConnection.getInputStream()));
			} else if (encoding != null && "deflate".equals(encoding)) {
				inputStreamReader = new InputStreamReader(
						new InflaterInputStream(httpUrlConnection
								.getInputStream()));
			} else {
				inputStreamReader = new InputStreamReader(httpUrlConnection.getInputStream());
			}

			bufferedReader = new BufferedReader(inputStreamReader);
			
			StringBuffer sb = new StringBuffer();
			String line = null;
			// Line breaks are discarded, so content is the body's lines joined with no separator.
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
			
			String str = sb.toString();
			if(str != null) {
			    detectionResult.content = str;
			}
			
		} catch (ConnectException e){
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect();
			}
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return detectionResult;
	}
	
	/**
	 * DataOutputStream.writeBytes keeps only the low byte of each char, so the body must already
	 * be ASCII, as URL-encoded form data is.
	 */
	public static int postForm(String url, String formBodyMessage) {
		HttpURLConnection httpUrlConnection = null;
		DataOutputStream out = null;
		InputStreamReader inputStreamReader = null;
		int responseCode = -1;

		try {
			URL tmpURL = new URL(url);
			httpUrlConnection = (HttpURLConnection) tmpURL.openConnection();
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setRequestMethod("POST");
			httpUrlConnection
					.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
			httpUrlConnection.setRequestProperty("Charset", "utf-8");
			out = new DataOutputStream(httpUrlConnection.getOutputStream());
			
			out.writeBytes(formBodyMessage);
			out.flush();
			out.close();
			
			// Reading the response code completes the exchange. Any earlier exception leaves the
			// -1 default.
			responseCode = httpUrlConnection.getResponseCode();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect();
			}
			if(inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return responseCode;
	}
    
}
