/*
 * Gives static access to one private SharedPreferences file through an application Context set by
 * init. Typed getters return defaults of "", 0 and false, typed setters apply asynchronously, and
 * user-state helpers build on them. It also maps sign names to letters and food and luck indexes
 * to resources, opens the profile form or a web page, and starts a Facebook sign-in whose results
 * go to a ShareCallback.
 */
package com.valbeza.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valbeza.app.R;
import com.valbeza.app.addfile.AddProfileActivity;
import com.valbeza.app.model.Profile;
import com.valbeza.share.ShareHelper;

import java.util.Map;

/**
 * The app's stored settings and user state (SharedPreferences). init must run once at start,
 * before any other member.
 */
public class AppSettings {
    private static final String PREFS_NAME = "app_settings";
    /**
     * The order fixes the letter: index 0 gives "A", 11 gives "L".
     */
    private static final String[] SIGNS = {"Ari", "Tau", "Gem", "Can", "Leo", "Vir", "Lib", "Sco", "Sag", "Cap", "Aqu", "Pis"};
    /**
     * 16 entries, so getFruitIcon accepts 0 to 15; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] FOOD_ICONS = {R.drawable.base_food_0, R.drawable.base_food_1, R.drawable.base_food_2,
            R.drawable.base_food_3, R.drawable.base_food_4, R.drawable.base_food_5, R.drawable.base_food_6,
            R.drawable.base_food_7, R.drawable.base_food_8, R.drawable.base_food_9, R.drawable.base_food_10,
            R.drawable.base_food_11, R.drawable.base_food_12, R.drawable.base_food_13, R.drawable.base_food_14,
            R.drawable.base_food_15};
    /**
     * 10 entries, as in LUCK_STROKE_COLORS, so getLuckColor and getLuckStrokeColor accept 0 to 9.
     */
    private static final int[] LUCK_COLORS = {R.color.base_luck_0, R.color.base_luck_1, R.color.base_luck_2,
            R.color.base_luck_3, R.color.base_luck_4, R.color.base_luck_5, R.color.base_luck_6, R.color.base_luck_7,
            R.color.base_luck_8, R.color.base_luck_9};
    private static final int[] LUCK_STROKE_COLORS = {R.color.base_luck_stroke_0, R.color.base_luck_stroke_1,
            R.color.base_luck_stroke_2, R.color.base_luck_stroke_3, R.color.base_luck_stroke_4,
            R.color.base_luck_stroke_5, R.color.base_luck_stroke_6, R.color.base_luck_stroke_7,
            R.color.base_luck_stroke_8, R.color.base_luck_stroke_9};

    /**
     * The application Context, so holding it statically does not keep an activity alive. It is
     * null until init runs, and any access before that throws NullPointerException.
     */
    private static Context context;

    public interface ShareCallback {
        void onShareComplete(Map<String, String> result);

        void onShareCancel(boolean isCancel);
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        // Fetched on every call; Android returns the same instance for the same name.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a following get
        // already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void clearAll() {
        // Also removes the saved user, so isLoggedIn is false afterwards.
        prefs().edit().clear().apply();
    }

    public static String getApiKey() {
        return "API_KEY_PLACEHOLDER";
    }

    public static String getSecret() {
        return getString("secret");
    }

    public static int getVersionCode() {
        // Reads the versionCode of this app's own package, or 0 if the lookup throws
        // NameNotFoundException.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void saveUser(String userId, String imgUrl, String username, String facebookId, int code) {
        // One editor and one apply, so all five values are saved together.
        prefs().edit().putString("userId", userId).putString("userIcon", imgUrl).putString("username", username)
                .putString("facebookId", facebookId).putInt("code", code).apply();
    }

    public static String getUserId() {
        return getString("userId");
    }

    public static String getUserName() {
        return getString("username");
    }

    /**
     * Null when no icon is stored.
     */
    public static String getUserIcon() {
        String icon = getString("userIcon");
        return TextUtils.isEmpty(icon) ? null : icon;
    }

    public static boolean isLoggedIn() {
        // Logged in means a non-empty stored userId; clearAll or saving an empty id logs the user
        // out.
        return !TextUtils.isEmpty(getUserId());
    }

    /**
     * Code 1: the user has saved a profile (the login answers 0 for a first login).
     */
    public static boolean isVerified() {
        return getInt("code") == 1;
    }

    public static boolean isFacebookBound() {
        return !TextUtils.isEmpty(getString("facebookId"));
    }

    public static boolean isVip() {
        // Any stored value of 1 or more counts; the default 0 does not.
        return getInt("vip") >= 1;
    }

    public static void setVip(int vip) {
        putInt("vip", vip);
    }

    /**
     * Letter of the sun sign ("Ari" .. "Pis", or the full name) in the astro font: "A" .. "L".
     */
    public static String getZodiacLetter(String sun) {
        if (sun != null) {
            for (int i = 0; i < SIGNS.length; i++) {
                // Compares only the first three characters and ignores case: "leo" and "Leo" both
                // give "E". A name shorter than three characters never matches and gives "".
                if (sun.regionMatches(true, 0, SIGNS[i], 0, 3)) {
                    return String.valueOf((char) ('A' + i));
                }
            }
        }
        return "";
    }

    public static int getFruitIcon(int luckFood) {
        return FOOD_ICONS[luckFood];
    }

    public static int getLuckColor(Context context, int luckColor) {
        return ContextCompat.getColor(context, LUCK_COLORS[luckColor]);
    }

    public static int getLuckStrokeColor(Context context, int luckColor) {
        return ContextCompat.getColor(context, LUCK_STROKE_COLORS[luckColor]);
    }

    /**
     * True when the user's own profile is missing; then the screen to add it is opened.
     */
    public static boolean requireProfile(Activity activity) {
        // A non-null cached home profile means the user's own profile exists.
        if (Profile.loadHomeInfoCache() != null) {
            return false;
        }
        Intent intent = new Intent(activity, AddProfileActivity.class);
        // Passes the stored user name under the extra "name".
        intent.putExtra("name", getUserName());
        activity.startActivity(intent);
        return true;
    }

    public static void openWebUrl(Activity activity, String url) {
        // Throws ActivityNotFoundException when no app can open the URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Facebook sign-in. The user's data ("id", "name", "iconurl") reach onShareComplete; a cancel
     * gives onShareCancel(true), an error onShareCancel(false).
     */
    public static UMShareAPI loginWithFacebook(Activity activity, boolean bind, final ShareCallback callback) {
        // Returns whatever ShareHelper.fetchPlatformInfo returns. onStart is ignored, and the data
        // map reaches onShareComplete unchanged.
        return ShareHelper.fetchPlatformInfo(activity, SHARE_MEDIA.FACEBOOK, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                callback.onShareComplete(data);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                callback.onShareCancel(false);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                callback.onShareCancel(true);
            }
        });
    }
}
