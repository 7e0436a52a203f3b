// Stand-in for com.google.android.gms.tasks.TaskCompletionSource (Play services Tasks API).
package com.google.android.gms.tasks;

/**
 * There are no trySetResult or trySetException here, and a second completion always throws.
 */
public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<TResult>() {
    };

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }

    public void setException(Exception e) {
        task.setException(e);
    }
}
