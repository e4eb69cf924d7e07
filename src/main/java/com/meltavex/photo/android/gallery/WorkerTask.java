/*
 * Callable work unit that carries the arguments for its call.
 */
package com.meltavex.photo.android.gallery;

import java.util.concurrent.Callable;

abstract class WorkerTask implements Callable {
    Object[] args;
}
