package com.meltavex.photo.net.http;

/**
 * The request PhotoApi builds: the wrapper's HttpRequest.
 */
public class DefaultHttpRequest extends com.meltavex.photo.http.wrapper.HttpRequest {
}
