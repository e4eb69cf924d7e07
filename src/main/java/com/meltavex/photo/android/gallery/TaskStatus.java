/*
 * Lifecycle states of a task, from pending to running to finished.
 */
package com.meltavex.photo.android.gallery;

public enum TaskStatus {
    /**
     * 任务初始态
     */
    PENDING,
    /**
     * 任务执行中
     */
    RUNNING,
    /**
     * 任务完成
     */
    FINISHED,
}
