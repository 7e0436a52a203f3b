package com.fennolor.art.studio.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small AsyncTask: onPreExecute on the caller's thread, doInBackground on one shared background
 * thread (tasks run in order), onPostExecute back on the main thread. A cancelled task still gets
 * onPostExecute; it checks isCancelled() itself.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

    public enum TaskStatus {
        PENDING, RUNNING, FINISHED
    }

    /**
     * One thread serves every task in the process, so tasks run one at a time in submit order and
     * a long doInBackground delays all later ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Both flags are volatile because they are written and read on the caller's thread, the
     * executor thread and the main thread.
     */
    private volatile TaskStatus status = TaskStatus.PENDING;
    private volatile boolean cancelled;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final BaseAsyncTask<Params, Progress, Result> execute(final Params... params) {
        // A task object runs at most once; a second execute throws even after the first has
        // finished.
        if (status != TaskStatus.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        status = TaskStatus.RUNNING;
        // Runs synchronously before the work is queued, so anything it sets is in place when
        // doInBackground starts.
        onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // cancelled is read only here; a cancel after this point lets doInBackground run
                // to the end.
                final Result result = cancelled ? null : doInBackground(params);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                        // FINISHED is set only after onPostExecute, so cancel called from inside
                        // onPostExecute still returns true.
                        status = TaskStatus.FINISHED;
                    }
                });
            }
        });
        return this;
    }

    /**
     * A task not yet started skips doInBackground; a running one finishes its work, and its result
     * is dropped by onPostExecute's isCancelled() check.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // True for a pending or running task, false once finished; the flag is set in every case.
        boolean wasFinished = status == TaskStatus.FINISHED;
        cancelled = true;
        return !wasFinished;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final TaskStatus getStatus() {
        return status;
    }
}
