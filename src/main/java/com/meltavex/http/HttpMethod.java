/*
 * HTTP verbs for a request; the builders here use Get and Post.
 */
package com.meltavex.http;

public enum HttpMethod {
	Get, 

	Post, 

	Put, 

	Delete
}
