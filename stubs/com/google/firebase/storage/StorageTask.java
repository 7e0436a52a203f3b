// Stand-in for com.google.firebase.storage.StorageTask (Cloud Storage for Firebase): a Task whose
// outcome is set by the storage reference that runs it.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class StorageTask<ResultT> extends Task<ResultT> {
    private final TaskCompletionSource<ResultT> source = new TaskCompletionSource<>();

    void succeed(ResultT result) {
        source.setResult(result);
    }

    void fail(Exception e) {
        source.setException(e);
    }

    @Override
    public boolean isSuccessful() {
        return source.getTask().isSuccessful();
    }

    @Override
    public ResultT getResult() {
        return source.getTask().getResult();
    }

    @Override
    public Exception getException() {
        return source.getTask().getException();
    }

    @Override
    public <R> Task<R> continueWithTask(final Continuation<ResultT, Task<R>> continuation) {
        return source.getTask().continueWithTask(new Continuation<ResultT, Task<R>>() {
            @Override
            public Task<R> then(Task<ResultT> task) throws Exception {
                return continuation.then(StorageTask.this);
            }
        });
    }
}
