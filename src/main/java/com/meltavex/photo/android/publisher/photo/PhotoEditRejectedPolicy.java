/*
 * On rejection, drops the oldest queued task and retries the new one unless the executor is shut
 * down, then logs the executor's state.
 */
package com.meltavex.photo.android.publisher.photo;

import android.util.Log;

import java.util.concurrent.ThreadPoolExecutor;

final class PhotoEditRejectedPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        super.rejectedExecution(r, executor);
        Log.e("PhotoEditProcessor", "PhotoEditProcessor.executor rejectedExecution(), e:" + executor);
    }
}
