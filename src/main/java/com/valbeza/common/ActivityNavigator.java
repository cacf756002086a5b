/*
 * Starts other activities from a given Activity, and every call is followed by
 * overridePendingTransition so the new screen slides in while the old one fades out. The
 * class-based variants build an explicit Intent to the target class and can optionally finish the
 * calling Activity. The Intent variants take an Intent the caller has already built. Each override
 * must come right after startActivity or finish, because it applies to the screen change that was
 * just requested.
 */
package com.valbeza.common;

import android.app.Activity;
import android.content.Intent;

import com.valbeza.app.R;

/**
 * 用于在不同Activity之间导航
 */
public class ActivityNavigator {

    public static void startActivity(Activity activity, Class<?> cls) {
        startActivityMaybeFinish(activity, cls, false);
    }

    /**
     * 启动一个子Activity。
     * @param activity 子Activity的上级Activity
     * @param cls 子的class对象
     * @param finish 启动子Activity之后, 是否结束上级Activity?
     */
    public static void startActivityMaybeFinish(Activity activity, Class<?> cls, boolean finish) {
        // With finish true the caller is finished once the child starts, so the back key from the
        // child does not return to it. The transition call still comes after both steps.
        if (finish) {
            activity.startActivity(new Intent(activity, cls));
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        } else {
            activity.startActivity(new Intent(activity, cls));
            activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        }

    }

    public static void startIntent(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    public static void startIntentForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    /**
     * 启动一个子Activity, 并在子Activity完成(比如它按返回键)时, 给上级Activity返回一个结果。
     *
     * @param activity 子Activity的上级Activity
     * @param cls 子的class对象
     * @param requestCode 上级Activity启动子Activity时用的请求代码(子Activity使用setResult来设置返回的代码与数据)
     * @param finish 启动子Activity之后, 是否结束上级Activity?
     */
    public static void startActivityForResultMaybeFinish(Activity activity, Class<?> cls, int requestCode, boolean finish) {
        if (finish) {
            // The child can report back through setResult with this requestCode, which reaches the
            // caller's onActivityResult.
            activity.startActivityForResult(new Intent(activity, cls), requestCode);
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        } else {
            activity.startActivityForResult(new Intent(activity, cls), requestCode);
            activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        }
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResultMaybeFinish(activity, cls, requestCode, false);
    }

    /**
     * Works like startIntent, except that the new screen enters from the left instead of the
     * right.
     */
    public static void startIntentFromLeft(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_left, android.R.anim.fade_out);
    }
}
