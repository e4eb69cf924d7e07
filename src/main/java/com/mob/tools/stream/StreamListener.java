/*
 * Callback that receives an InputStream to consume.
 */
package com.mob.tools.stream;

import java.io.InputStream;

public interface StreamListener {

	public void onStream(InputStream is);

}
