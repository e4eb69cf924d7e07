/*
 * Pairs a loader task with the arguments carried in a handler message.
 */
package com.meltavex.photo.android.gallery;

class TaskMessage {
    final AsyncLoader task;

    final Object[] args;

    TaskMessage(AsyncLoader task, Object... args) {
        this.task = task;
        this.args = args;
    }
}
