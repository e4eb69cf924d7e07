/*
 * A cut-down AsyncTask. The constructor wraps doInBackground in a WorkerTask callable inside a
 * FutureTask, whose done posts the result as message 1 to one shared TaskHandler; progress goes as
 * message 2. execute may run only once per instance, moving status from PENDING to RUNNING, and
 * finish sets FINISHED after the final callback.
 */
package com.meltavex.photo.android.gallery;

import android.os.Message;

import java.util.Arrays;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs doInBackground on a worker thread and hands its result to onPostExecute (or onCancelled)
 * on the main thread, through TaskHandler. An Executor given as the first argument of execute
 * runs the task instead of the default pool and is not passed on to doInBackground.
 */
public abstract class AsyncLoader<Params, Progress, Result> {

    /** Thumbnail loads wait on the loader while it is busy, so they get their own pool. */
    public static final Executor TASK_THUMBNAIL = Executors.newFixedThreadPool(2);

    /**
     * An unbounded cached pool, used whenever no Executor is passed to execute.
     */
    public static final Executor TASK_DEFAULT = Executors.newCachedThreadPool();

    private static TaskHandler handler;

    /**
     * volatile because execute, the handler's finish and getStatus may run on different threads.
     */
    private volatile TaskStatus status = TaskStatus.PENDING;

    /**
     * Set by cancel before the future is cancelled, so finish calls onCancelled even when
     * doInBackground had already returned.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();

    private final WorkerTask worker;

    private final FutureTask<Result> future;

    public AsyncLoader() {
        worker = new WorkerTask() {
            @Override
            public Object call() throws Exception {
                // Lowers the worker thread's priority so background work yields to the UI thread.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // args was set by execute before the future was submitted.
                return doInBackground((Params[]) args);
            }
        };
        future = new FutureTask<Result>(worker) {
            @Override
            protected void done() {
                Result result = null;
                try {
                    // get does not block here, because done runs only after the future has
                    // completed.
                    result = get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    // A failure inside doInBackground is rethrown unchecked on the worker thread,
                    // so postResult is skipped and neither callback runs.
                    throw new RuntimeException(e.getCause());
                } catch (CancellationException e) {
                    // A cancelled future still posts a null result, so finish runs and calls
                    // onCancelled(null).
                    result = null;
                }
                postResult(result);
            }
        };
    }

    /**
     * synchronized so that threads calling at the same time create only one handler.
     */
    private static synchronized TaskHandler getHandler() {
        if (handler == null) {
            handler = new TaskHandler();
        }
        return handler;
    }

    private void postResult(Result result) {
        Message message = getHandler().obtainMessage(1, new TaskMessage(this, result));
        message.sendToTarget();
    }

    public final TaskStatus getStatus() {
        return status;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        // Returns false when the task has already completed, but the cancelled flag stays set
        // either way.
        return future.cancel(mayInterruptIfRunning);
    }

    public final AsyncLoader<Params, Progress, Result> execute(Params... params) {
        Executor executor = TASK_DEFAULT;
        // Example: execute(TASK_THUMBNAIL, a, b) runs on the thumbnail pool, and doInBackground
        // receives {a, b}.
        if (params != null && params.length > 0 && params[0] instanceof Executor) {
            executor = (Executor) params[0];
            params = Arrays.copyOfRange(params, 1, params.length);
        }
        // A second execute throws here, before onPreExecute or any work, so a loader cannot be
        // reused.
        if (status != TaskStatus.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        status = TaskStatus.RUNNING;
        // Creates the shared handler on the thread that calls execute, before any worker can post
        // to it.
        getHandler();
        // onPreExecute runs on the caller's thread before the work is queued.
        onPreExecute();
        worker.args = params;
        executor.execute(future);
        return this;
    }

    protected final void publishProgress(Progress... values) {
        if (!isCancelled()) {
            // Progress published after cancel is dropped.
            getHandler().obtainMessage(2, new TaskMessage(this, (Object[]) values)).sendToTarget();
        }
    }

    final void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // status becomes FINISHED only after the callback returns, so getStatus still reports
        // RUNNING inside onPostExecute.
        status = TaskStatus.FINISHED;
    }
}
