/*
 * Three outcomes RetryHandler assigns to an IOException for RequestTask.
 */
package com.meltavex.http2;

enum RetryType {
	UNKNOWN, DONOT_RETRY, RETRY;

}
