/*
 * Holds the shared QueueTaskExecutor, built when this class is first used.
 */
package com.meltavex.photo.android.queue;

class QueueTaskExecutorHolder {
	static QueueTaskExecutor instance = new QueueTaskExecutor();
}
