package com.meltavex.http;

/**
 * 线程池的任务队列, 同TaskQueue.
 */
public class TaskQueue2 extends TaskQueue {
}
