package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's share dialog. show() keeps the content in lastShared (what was
 * asked to be shared) and opens FacebookActivity for a result; the screen's onActivityResult must
 * hand that result to the CallbackManager given to registerCallback.
 */
public class ShareDialog {
    public static final int REQUEST_CODE = 0xface;
    public static ShareLinkContent lastShared;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback);
    }

    /**
     * Opens FacebookActivity with no check of the content, where the SDK validates it and picks
     * the Facebook app or a web dialog.
     */
    public void show(ShareLinkContent content) {
        lastShared = content;
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra(FacebookActivity.EXTRA_CONTENT_URL, String.valueOf(content.getContentUrl()));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
