/*
 * Returns the response body as a String, or null when there is no entity or reading fails.
 */
package com.meltavex.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public abstract class StringResponseHandler extends ProgressCallback {
	protected String parseString(int statusCode, HttpEntity entity) {
		String content = null;
		if (entity != null) {
			try {
				// EntityUtils uses the charset from the entity's Content-Type and falls back to
				// UTF-8 only when none is given.
				content = EntityUtils.toString(new BufferedHttpEntity(entity),
						"UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	@Override
	protected Object parseResponse(int statusCode, HttpEntity entity) {
		return parseString(statusCode, entity);
	}
}
