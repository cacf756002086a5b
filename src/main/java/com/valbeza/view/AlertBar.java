/*
 * Builds a bar whose layout holds an android.R.id.message TextView for the text, takes its
 * background and duration from an AlertStyle, and hands it to the per-activity AlertBarManager to
 * display. The public make overloads funnel into one private factory, so the view, duration and
 * attachment flag are set before show() queues the bar. Layout params are made lazily, or replaced
 * by setGravity, for whoever adds the view to a container.
 */
package com.valbeza.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valbeza.app.R;

public class AlertBar {

    /**
     * Duration 5000, longer than the 3000 of the other two presets.
     */
    public static final AlertStyle alertStyle =
            new AlertStyle(5000, R.color.alert);

    public static final AlertStyle confirmStyle =
            new AlertStyle(3000, R.color.confirm);

    public static final AlertStyle transparentStyle =
            new AlertStyle(3000, R.color.transparent);
    private final Activity activity;
    private View view;
    /**
     * Every make path overwrites this default with the style's duration.
     */
    private int duration = 3000;
    /**
     * Chooses how isShowing judges the bar; both public make paths set it true.
     */
    private boolean attachedToParent;
    private ViewGroup container;
    private ViewGroup.LayoutParams layoutParams;

    Animation enterAnimation;
    Animation exitAnimation;

    int priority = 0;

    public static AlertBar make(Activity activity, CharSequence text, AlertStyle style) {

        return make(activity, text, style, R.layout.app_msg);
    }

    private static AlertBar make(Activity activity, CharSequence text, AlertStyle style, View view, boolean attachedToParent) {

        return make(activity, text, style, view, attachedToParent, 0);
    }

    public static AlertBar make(Activity activity, CharSequence text, AlertStyle style, int layoutId) {

        // Inflated with a null root, so the view has no parent until something adds it, which
        // isShowing relies on for attached bars.
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
        return make(activity, text, style, view, true);
    }

    /**
     * The view must hold a TextView with id android.R.id.message; a textSize of 0 or less keeps
     * the layout's own text size.
     */
    private static AlertBar make(Activity activity, CharSequence text, AlertStyle style, View view, boolean attachedToParent, float textSize)
    {
        AlertBar bar = new AlertBar(activity);

        view.setBackgroundResource(style.backgroundRes);
        TextView tv = (TextView) view.findViewById(android.R.id.message);
        if (textSize > 0) {
            tv.setTextSize(textSize);
        }
        tv.setText(text);

        bar.view = view;
        bar.duration = style.duration;
        bar.attachedToParent = attachedToParent;

        return bar;
    }

    public void show() {

        // The manager for this activity decides when and for how long the bar appears.
        AlertBarManager.getInstance(this.activity).add(this);
    }

    public boolean isShowing() {

        // Attached bars count as showing exactly while their view has a parent; other bars count
        // as showing while the view is VISIBLE.
        if (this.attachedToParent) {
            if (this.view != null && this.view.getParent() != null) {
                return true;
            } else {
                return false;
            }
        } else {
            if (this.view.getVisibility() == View.VISIBLE) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static void removeAll() {
        AlertBarManager.clearAll();
    }

    public Activity getActivity() {

        return activity;
    }

    public View getView() {

        return this.view;
    }

    public int getDuration() {

        return this.duration;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        // Made once and then reused, so changes to the returned object persist.
        if (this.layoutParams == null) {
            this.layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this.layoutParams;
    }

    public AlertBar(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the layout params with full-width, wrap-content params using the given gravity.
     * @param gravity gravity used to place the bar
     * @return this bar
     */
    public AlertBar setGravity(int gravity) {

        // FrameLayout params carry the gravity; returning this lets the call chain after
        // make(...).
        this.layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        return this;
    }

    public boolean isAttachedToParent() {

        return this.attachedToParent;
    }

    public static class AlertStyle {

        private final int duration;
        private final int backgroundRes;

        public AlertStyle(int duration, int backgroundRes) {

            this.duration = duration;
            this.backgroundRes = backgroundRes;
        }

        @Override
        public boolean equals(Object o) {

            // Both fields must match, so separately built styles with equal values compare equal.
            if (o instanceof AlertStyle) {
                AlertStyle style = (AlertStyle) o;
                return style.duration == this.duration && style.backgroundRes == this.backgroundRes;
            } else {
                return false;
            }
        }
    }

    /**
     * @return container view.
     */
    public ViewGroup getContainer() {

        return this.container;
    }
}
