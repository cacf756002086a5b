/*
 * Static entry points for sharing and platform user info through the Umeng share SDK, plus a
 * Facebook link dialog and a check for the Facebook app. share() shows a toast, builds a
 * ShareAction for the chosen platform and attaches an image when buildImage recognises the type of
 * platformParam. It then starts the share. shareLinkToFacebook and fetchPlatformInfo hand their
 * results to the callbacks passed in.
 */
package com.valbeza.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.List;

public class ShareHelper {
    public static void share(Activity context, SHARE_MEDIA platform, Object platformParam, final UMShareListener listener) {

        Toast toast = Toast.makeText(context, context.getString(ResourceIds.StringIds.share_reday), Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
        ShareAction shareAction = new ShareAction(context);
        shareAction.setPlatform(platform);
        UMImage image = buildImage(context, platformParam);
        // A platformParam that is null, or of any type other than File, String, Integer or Bitmap,
        // yields null, so the share goes out without media.
        if (image != null) {
            shareAction.withMedia(image);
        }
        if (listener != null) {
            shareAction.setCallback(listener);
        }
        shareAction.share();
    }

    public static boolean isFacebookInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Walks every installed package looking for the exact name com.facebook.katana; a null
        // list counts as not installed.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String strPackageName = pinfo.get(i).packageName;
                if (strPackageName.equals("com.facebook.katana"))
                    return true;
            }
        }
        return false;
    }

    public static void shareLinkToFacebook(final Activity context, String url, final String text, final CallbackManager callbackManager) {
        final ShareDialog shareDialog = new ShareDialog(context);
        // The callback is registered before show(), and callbackManager only delivers it when the
        // calling activity forwards onActivityResult to it, as the Facebook SDK requires.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Only url goes into the shared content; text is used just for this success toast,
                // and "" + text makes a null text show as "null".
                Toast toast = Toast.makeText(context, "" + text, Toast.LENGTH_LONG);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();
        shareDialog.show(content);
    }

    public static UMShareAPI fetchPlatformInfo(Activity context, SHARE_MEDIA platform, final UMAuthListener listener) {
        UMShareAPI shareAPI = UMShareAPI.get(context);
        // The outcome arrives through listener, and the same UMShareAPI instance is returned to
        // the caller.
        shareAPI.getPlatformInfo(context, platform, listener);
        return shareAPI;
    }

    private static UMImage buildImage(Activity context, Object platformParam) {
        UMImage image = null;
        // The instanceof checks reject null and cover disjoint types, so their order does not
        // change which constructor is chosen.
        if (platformParam instanceof File) {
            image = new UMImage(context, (File) platformParam);
        } else if (platformParam instanceof String) {
            // A string starting with "http" is taken as a URL. Other strings, e.g.
            // "/sdcard/http_a.png", are treated as file paths, and an Integer as a resource id.
            if (((String) platformParam).startsWith("http")) {
                image = new UMImage(context, (String) platformParam);
            } else {
                image = new UMImage(context, new File((String) platformParam));
            }
        } else if (platformParam instanceof Integer) {
            image = new UMImage(context, ((Integer) platformParam).intValue());
        } else if (platformParam instanceof Bitmap) {
            image = new UMImage(context, (Bitmap) platformParam);
        }
        return image;
    }
}
