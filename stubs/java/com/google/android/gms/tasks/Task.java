// Stands in for Play services' Task (tasks API): runs its work on a worker thread and calls the
// listeners on the main thread once it is done, also those added after it finished.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The library's Task is abstract and comes from Tasks or a TaskCompletionSource; this one starts
 * its own thread when constructed and offers only the two listener methods, without getResult,
 * isComplete or continueWith.
 */
public class Task<T> {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public Task(final Callable<T> work) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T value = null;
                Exception error = null;
                try {
                    value = work.call();
                } catch (Exception e) {
                    error = e;
                }
                synchronized (Task.this) {
                    result = value;
                    exception = error;
                    complete = true;
                    for (OnSuccessListener<? super T> l : successListeners) {
                        deliver(l, null);
                    }
                    for (OnFailureListener l : failureListeners) {
                        deliver(null, l);
                    }
                }
            }
        }).start();
    }

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (complete) {
            deliver(listener, null);
        } else {
            successListeners.add(listener);
        }
        return this;
    }

    public synchronized Task<T> addOnFailureListener(OnFailureListener listener) {
        if (complete) {
            deliver(null, listener);
        } else {
            failureListeners.add(listener);
        }
        return this;
    }

    private void deliver(final OnSuccessListener<? super T> success, final OnFailureListener failure) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (exception == null && success != null) {
                    success.onSuccess(result);
                } else if (exception != null && failure != null) {
                    failure.onFailure(exception);
                }
            }
        });
    }
}
