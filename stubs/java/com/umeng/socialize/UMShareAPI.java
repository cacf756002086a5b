package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng share SDK's sign-in entry: every platform signs in one fixed test user,
 * answered on the main thread after the call returns.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Answers with the user's "uid" (also "id"), "name" and "iconurl" (empty: no picture).
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> user = new HashMap<>();
        String id = "standin-" + platform.name().toLowerCase() + "-user";
        user.put("uid", id);
        user.put("id", id);
        user.put("name", "Test User");
        user.put("iconurl", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, 0, user);
            }
        });
    }

    /**
     * Does nothing here, unlike Umeng, which passes the result on to the platform's handler to
     * finish a sign-in or share.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
