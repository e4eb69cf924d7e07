/*
 * Holds the single HttpManager, created when this class is first initialized.
 */
package com.meltavex.http;

class HttpManagerHolder {
	final static HttpManager instance = new HttpManager();
}
