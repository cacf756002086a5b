package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Stand-in for the Umeng share SDK's image: keeps what it was made from (a File, URL String,
 * resource id Integer or Bitmap).
 */
public class UMImage {
    private final Object source;

    public UMImage(Context context, File file) {
        source = file;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, int resourceId) {
        source = resourceId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public Object getSource() {
        return source;
    }
}
