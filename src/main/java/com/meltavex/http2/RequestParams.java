/*
 * Collects request parameters and turns them into an HTTP entity or a query string. stringParams
 * maps a key to one String and fileParams maps a key to a list of Strings; every encoder flattens
 * both, string entries first. When uploadFilePath is set, toHttpEntity builds a multipart body
 * with a ProgressFileBody so progressListener sees upload progress; otherwise it builds a
 * URL-encoded form.
 */
package com.meltavex.http2;

import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

import com.meltavex.http.HttpRequest;

public class RequestParams {

	/**
	 * Charset used for form encoding, multipart text parts and query strings.
	 */
	private static String ENCODING = "UTF-8";

	/**
	 * Maps a key to a single String value.
	 */
	protected ConcurrentHashMap stringParams;
	// each value is an ArrayList<String> of values sent under the same key
	protected ConcurrentHashMap fileParams;

	protected String uploadFilePath;

	/**
	 * Read by ProgressFileBody during uploads; if it stays null, no progress is reported.
	 */
	HttpRequest progressListener;
	public  String getDownloadFilePath() {
		return downloadFilePath;
	}

	/**
	 * In this class it is read only by the getter and toString.
	 */
	protected String downloadFilePath;

	public RequestParams() {
		init();
	}

	private void init() {
		stringParams = new ConcurrentHashMap();
		fileParams = new ConcurrentHashMap();
	}
	
	public void setProgressListener(HttpRequest bl){
		this.progressListener = bl;
	}

	public void setDownloadFilePath(String path) {
		downloadFilePath = path;
	}

	public HttpEntity toHttpEntity() {

		HttpEntity resultEntity = null;

		if (!TextUtils.isEmpty(this.uploadFilePath)) {

			MultipartEntity multipartEntity = new MultipartEntity();

			try {
				for (Map.Entry entry : (Set<Map.Entry>) stringParams.entrySet()) {
					multipartEntity.addPart(entry.getKey().toString(), new StringBody(
							(String) entry.getValue(), Charset
									.forName(ENCODING)));
				}

				// Each list element becomes its own part under the shared key.
				for (Map.Entry entry : (Set<Map.Entry>) fileParams.entrySet()) {
					ArrayList<String> listValue = (ArrayList) entry.getValue();
					for (String s : listValue) {
						multipartEntity.addPart(entry.getKey().toString(), new StringBody(
								s, Charset.forName(ENCODING)));
					}
				}

				File uploadFile = new File(this.uploadFilePath);

				// Passing this lets the body reach progressListener while streaming. The part is
				// named after the file, so /sdcard/a.jpg gives "a.jpg".
				FileBody fb = new ProgressFileBody(this, uploadFile);
				multipartEntity.addPart(uploadFile.getName(), fb);

			} catch (UnsupportedEncodingException e) {
				// On this error the multipart entity is still returned, holding whatever parts
				// were added before it.
				e.printStackTrace();
			}
			
			resultEntity = multipartEntity;

		} else {
			try {
				resultEntity = new UrlEncodedFormEntity(buildParamList(),
						ENCODING);
			} catch (UnsupportedEncodingException e) {
				// In this branch resultEntity stays null and null is returned.
				e.printStackTrace();
			}
		}

		return resultEntity;
	}

	/**
	 * Flattens both maps into name/value pairs, so a key whose list is ["a","b"] yields two pairs.
	 * The order follows ConcurrentHashMap iteration, not insertion order.
	 */
	protected List buildParamList() {
		List params = new LinkedList();

		for (Map.Entry entry : (Set<Map.Entry>) stringParams.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey().toString(),
					(String) entry.getValue()));
		}

		for (Map.Entry entry : (Set<Map.Entry>) fileParams.entrySet()) {
			ArrayList<String> listValue = (ArrayList) entry.getValue();
			for (String s : listValue) {
				params.add(new BasicNameValuePair(entry.getKey().toString(), s));
			}
		}

		return params;
	}

	protected String encodeParams() {
		// Produces an encoded query string; for example, q mapped to "a b" becomes q=a+b.
		return URLEncodedUtils.format(buildParamList(), ENCODING);
	}

	/**
	 * Builds an unencoded debug form joining the string params, the upload and download paths,
	 * then each list value, with & between entries.
	 */
	public String toString() {
		StringBuilder result = new StringBuilder();

		for (Map.Entry entry : (Set<Map.Entry>) stringParams.entrySet()) {
			if (result.length() > 0)
				result.append("&");

			result.append(entry.getKey());
			result.append("=");
			result.append((String) entry.getValue());
		}

		if (!TextUtils.isEmpty(this.uploadFilePath)) {
			if (result.length() > 0)
				result.append("&");

			result.append("uploadFile=" + uploadFilePath);
		}

		if (!TextUtils.isEmpty(this.downloadFilePath)) {
			if (result.length() > 0)
				result.append("&");

			result.append("downloadFile=" + downloadFilePath);
		}

		for (Map.Entry entry : (Set<Map.Entry>) fileParams.entrySet()) {
			if (result.length() > 0)
				result.append("&");

			ArrayList<String> listValue = (ArrayList) entry.getValue();

			for (String s : listValue) {
				if (listValue.indexOf(s) != 0)
					result.append("&");

				result.append(entry.getKey());
				result.append("=");
				result.append(s);
			}
		}

		return result.toString();
	}
}
