/*
 * Declares four states, in order INIT, START, END, FINISHED.
 */
package com.meltavex.http2;

public  enum ResponseState {
	INIT, START, END, FINISHED;
}
