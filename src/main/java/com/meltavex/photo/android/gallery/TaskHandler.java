/*
 * Delivers task results and progress updates on the main thread. Each message carries a
 * TaskMessage, and its what value picks the step: 1 finishes the task with the first argument, 2
 * passes all arguments as progress. Any other value is ignored.
 */
package com.meltavex.photo.android.gallery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TaskHandler extends Handler {

    TaskHandler() {
        // Bound to the main looper, so handleMessage runs on the UI thread whatever thread sent
        // the message.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a TaskMessage, or this cast throws.
        TaskMessage message = (TaskMessage) msg.obj;
        switch (msg.what) {
            // task finished
            case 1:
                // For a finish message, args must hold at least one element, which becomes the
                // task's result.
                message.task.finish(message.args[0]);
                break;
            // progress update
            case 2:
                message.task.onProgressUpdate(message.args);
                break;
            default:
                break;
        }
    }

}
