/*
 * Loads images into ImageViews through Picasso, optionally passed through ImageTransformation or
 * cropped to a circle. The URL helpers that share loadInto use the Context stored by setContext,
 * so setContext must run first, while the methods that take a Context use it directly. The helpers
 * that check the URL do nothing when it is null or empty and leave the view unchanged.
 */
package com.valbeza.app.data.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.valbeza.app.R;

public class ImageLoader {
    /**
     * Held statically, so the Context set last stays referenced until it is replaced.
     */
    private static Context context;

    public static void setContext(Context con) {
        context = con;
    }

    /**
     * transformType 0 applies no transformation, 1 applies ImageTransformation and 2 applies
     * CircleTransformation; any other value acts like 0.
     */
    private static void loadInto(ImageView view, String url, int error, int placeHolder, int transformType, boolean imageFit, Target target) {
        RequestCreator req = Picasso.with(context).load(url).error(error);
        if (transformType == 1) {
            req = req.transform(new ImageTransformation());
        }
        else if (transformType == 2) {
            req = req.transform(new CircleTransformation());
        }
        // fit scales the image to the ImageView's size. loadWithTarget turns it on only when
        // target is null, because Picasso cannot fit into a Target.
        if (imageFit) {
            req = req.fit();
        }
        // With no Target the bitmap goes straight into view; with a Target, view is ignored and
        // the Target receives the result.
        if (target == null) {
            req.into(view);
        } else {
            req.into(target);
        }
    }

    public static void loadWithTarget(ImageView view, String url, int error, int placeHolder, Target target) {
        if (!TextUtils.isEmpty(url)) {
            loadInto(view, url, error, placeHolder, 0, target == null, target);
        }
    }

    public static void loadImage(ImageView view, String url) {
        // Uses the launcher icon when loading fails and applies no transformation; fit is on
        // because no Target is passed.
        loadWithTarget(view, url, R.mipmap.ic_launcher, R.mipmap.ic_launcher, null);
    }

    public static void loadTransformed(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            loadInto(view, url, R.mipmap.ic_launcher, R.mipmap.ic_launcher, 1, true, null);
        }
    }

    public static void loadResource(Context con, ImageView view, int resourceId) {
        // The same resource serves as the image, the placeholder and the error drawable, cropped
        // to a circle.
        Picasso.with(con).load(resourceId).transform(new CircleTransformation()).placeholder(resourceId).error(resourceId).into(view);
    }

    public static void loadWithPlaceholder(Context con, String url, ImageView view, int placeholder) {
        // Uses the given Context instead of the stored one and shows placeholder both while
        // loading and on failure.
        Picasso.with(con).load(url).transform(new CircleTransformation()).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void loadCircle(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            // When loading fails, icon_default_he is shown instead of the launcher icon.
            loadInto(view, url, R.drawable.icon_default_he, R.mipmap.ic_launcher, 2, true, null);
        }
    }

    public static void loadRotated(Context con, String url, ImageView view) {
        // Turns the image upside down by 180 degrees, with no placeholder, error image or fit.
        Picasso.with(con).load(url).rotate(180).into(view);
    }
}
