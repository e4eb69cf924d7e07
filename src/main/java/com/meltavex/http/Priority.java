/*
 * Priority levels for a request; HttpRequest starts at Normal.
 */
package com.meltavex.http;

public enum Priority {
	Foreground,
	
	Normal,
	
	Background
}
