package com.meltavex.http;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 请求线程池的任务队列, 先进先出.
 */
public class TaskQueue extends LinkedBlockingQueue<Runnable> {
}
