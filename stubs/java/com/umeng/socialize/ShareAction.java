package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share SDK's share action. share() keeps the action in lastShared (what
 * was asked to be shared) and answers success to the listener on the main thread.
 */
public class ShareAction {
    public static ShareAction lastShared;

    private SHARE_MEDIA platform;
    private UMImage media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMImage getMedia() {
        return media;
    }

    /**
     * Never opens the platform's share screen and always reports success, unlike Umeng, where the
     * user can cancel or the share can fail.
     */
    public void share() {
        lastShared = this;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(platform);
                    listener.onResult(platform);
                }
            });
        }
    }
}
