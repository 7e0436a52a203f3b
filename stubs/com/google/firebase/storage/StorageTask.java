// Stand-in for com.google.firebase.storage.StorageTask (Cloud Storage for Firebase): a Task whose
// outcome is set by the storage reference that runs it.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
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

    private Task<ResultT> inner() {
        return source.getTask();
    }

    @Override
    public boolean isComplete() {
        return inner().isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return inner().isSuccessful();
    }

    @Override
    public ResultT getResult() {
        return inner().getResult();
    }

    @Override
    public <X extends Throwable> ResultT getResult(Class<X> exceptionType) throws X {
        return inner().getResult(exceptionType);
    }

    @Override
    public Exception getException() {
        return inner().getException();
    }

    @Override
    public Task<ResultT> addOnCompleteListener(final OnCompleteListener<ResultT> listener) {
        inner().addOnCompleteListener(new OnCompleteListener<ResultT>() {
            @Override
            public void onComplete(Task<ResultT> task) {
                listener.onComplete(StorageTask.this);
            }
        });
        return this;
    }

    @Override
    public Task<ResultT> addOnCompleteListener(Activity activity, final OnCompleteListener<ResultT> listener) {
        inner().addOnCompleteListener(activity, new OnCompleteListener<ResultT>() {
            @Override
            public void onComplete(Task<ResultT> task) {
                listener.onComplete(StorageTask.this);
            }
        });
        return this;
    }

    @Override
    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        inner().addOnSuccessListener(listener);
        return this;
    }

    @Override
    public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
        inner().addOnFailureListener(listener);
        return this;
    }

    @Override
    public <R> Task<R> continueWith(final Continuation<ResultT, R> continuation) {
        return inner().continueWith(new Continuation<ResultT, R>() {
            @Override
            public R then(Task<ResultT> task) throws Exception {
                return continuation.then(StorageTask.this);
            }
        });
    }

    @Override
    public <R> Task<R> continueWithTask(final Continuation<ResultT, Task<R>> continuation) {
        return inner().continueWithTask(new Continuation<ResultT, Task<R>>() {
            @Override
            public Task<R> then(Task<ResultT> task) throws Exception {
                return continuation.then(StorageTask.this);
            }
        });
    }
}
