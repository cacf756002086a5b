/*
 * Keeps one queue of AlertBars per activity and shows them one at a time. add() queues a bar and
 * starts the chain when nothing is showing; showNext attaches the head bar's view, runs its enter
 * animation and posts removeCurrent after the bar's duration, and removeCurrent detaches it and
 * calls showNext again, so the chain runs until the queue is empty. current being null means the
 * activity is idle. clearAll cancels every pending removal and empties every queue.
 */
package com.valbeza.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows the AlertBars of one activity one after another: each bar is added to its container (or
 * to the activity's content) and removed after its duration, then the next queued bar shows.
 */
public class AlertBarManager {
    /**
     * Weak keys let a managed activity be dropped from the map once nothing else refers to it.
     */
    private static final Map<Activity, AlertBarManager> managers = new WeakHashMap<Activity, AlertBarManager>();

    private final LinkedList<AlertBar> queue = new LinkedList<AlertBar>();
    /**
     * Removals are posted to the main looper, so they touch views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlertBar current;

    /**
     * Ends the bar on screen and moves straight on to the next, which keeps bars strictly
     * sequential.
     */
    private final Runnable removeCurrent = new Runnable() {
        @Override
        public void run() {
            if (current != null) {
                remove(current);
                current = null;
            }
            showNext();
        }
    };

    /**
     * Synchronized, so two callers for the same activity cannot create two managers.
     */
    public static synchronized AlertBarManager getInstance(Activity activity) {
        AlertBarManager manager = managers.get(activity);
        if (manager == null) {
            manager = new AlertBarManager();
            managers.put(activity, manager);
        }
        return manager;
    }

    /**
     * Queues the bar; it shows at once when no other bar of this activity is showing.
     */
    public void add(AlertBar bar) {
        queue.add(bar);
        if (current == null) {
            showNext();
        }
    }

    /**
     * Removes every bar shown and drops every queued one, in all activities.
     */
    public static synchronized void clearAll() {
        // Iterates a copy of the values so the weak map's contents can shift during the loop
        // without breaking it.
        for (AlertBarManager manager : new ArrayList<AlertBarManager>(managers.values())) {
            manager.clear();
        }
    }

    private void clear() {
        // Cancels the pending removal first, so it can't later fire and show a bar from the
        // emptied queue.
        handler.removeCallbacks(removeCurrent);
        queue.clear();
        if (current != null) {
            remove(current);
            current = null;
        }
    }

    private void showNext() {
        if (queue.isEmpty()) {
            return;
        }
        current = queue.poll();
        View view = current.getView();
        // A view still attached elsewhere is only made visible again, not added twice.
        if (view.getParent() == null) {
            ViewGroup container = current.getContainer();
            if (container != null) {
                container.addView(view, current.getLayoutParams());
            } else {
                current.getActivity().addContentView(view, current.getLayoutParams());
            }
        }
        view.setVisibility(View.VISIBLE);
        if (current.enterAnimation != null) {
            view.startAnimation(current.enterAnimation);
        }
        // Duration is in milliseconds, as postDelayed takes it.
        handler.postDelayed(removeCurrent, current.getDuration());
    }

    private void remove(AlertBar bar) {
        View view = bar.getView();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
