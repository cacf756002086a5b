/*
 * Moves results of background work onto the main thread: postSuccess and postFailure wrap the
 * value in a Runnable posted to the main looper, where it reaches onSuccess or onFailure.
 */
package com.valbeza.app.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Result of an asynchronous call. postSuccess and postFailure may be called from any thread; they
 * run onSuccess or onFailure on the main thread.
 */
public abstract class ResultCallback<T, E> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(E error);

    public void postSuccess(final T result) {
        // Always posted, never run inline, so even a call from the main thread delivers only after
        // the current message finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    public void postFailure(final E error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onFailure(error);
            }
        });
    }
}
