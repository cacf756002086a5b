package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;

/**
 * Stand-in for the Facebook SDK's callback manager: the screen hands its activity results to
 * onActivityResult, which answers the share callback registered for ShareDialog's request.
 */
public class CallbackManager {
    private int requestCode = -1;
    private FacebookCallback<Sharer.Result> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * Keeps one request code and one callback, so a second registration replaces the first, where
     * the SDK keeps one callback per request code.
     */
    public void registerCallback(int requestCode, FacebookCallback<Sharer.Result> callback) {
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            callback.onSuccess(new Sharer.Result(data.getStringExtra(FacebookActivity.EXTRA_POST_ID)));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("share failed: " + resultCode));
        }
        return true;
    }
}
