/*
 * Drives the app under Robolectric as a device would. launch() starts the manifest's launcher
 * activity; follow() then lets background work settle, drains the activity starts Robolectric
 * recorded, and starts each of the app's own intents in turn, recursing so chains of screens are
 * followed to the end. settle() alternates advancing the main looper with real waits until no app,
 * backend or network thread is running. visibleTexts and screenshot read the screen that is left
 * in front.
 */
package com.valbeza.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of running the app under Robolectric, as Android would: Robolectric has already
 * created the Application that the manifest names; launch() starts the manifest's MAIN/LAUNCHER
 * activity and then each screen that the screen in front starts (Robolectric only records them).
 */
public final class AppHost {
    private AppHost() {
    }

    /** Starts the launcher and returns the screen in front once the app has settled. */
    public static Activity launch() throws ClassNotFoundException, InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent names the manifest's MAIN/LAUNCHER activity for this package.
        return follow(start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
    }

    /** Starts each screen that the front one starts; returns the one left in front. */
    public static Activity follow(Activity front) throws ClassNotFoundException, InterruptedException {
        // Settling first lets the front screen's background work finish and fire its startActivity
        // calls.
        settle();
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(0, next); // Robolectric hands the newest first
        }
        for (Intent intent : started) {
            // Intents for other packages, or without an explicit component, are left unstarted.
            if (intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                // Recursion follows chains of screens; front ends as the screen started last.
                front = follow(start(intent));
            }
        }
        return front;
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() carries the activity through create, start, resume and visible, so its views are
        // laid out.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the main thread run, with time for the answers of the backend and the image loader. */
    public static void settle() throws InterruptedException {
        // Fifteen rounds: each advances the main looper 100 ms of virtual time, then waits up to 3
        // s of real time, stopping after three quiet checks in a row.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int wait = 0, quiet = 0; wait < 300 && quiet < 3; wait++) {
                Thread.sleep(10);
                // Any busy check resets the count, so a quiet round needs 30 ms of real time with
                // no work running.
                quiet = busy() ? 0 : quiet + 1;
            }
        }
        // Runs whatever the last background answers posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether another thread is running the app's work: a request, the backend, an image, a chart. */
    private static boolean busy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // Only runnable threads count; blocked or waiting pools are treated as idle.
            if (thread.getKey() == Thread.currentThread() || thread.getKey().getState() != Thread.State.RUNNABLE) {
                continue;
            }
            // A non-daemon thread with no frames yet is counted as busy, since it is about to run.
            if (thread.getValue().length == 0 && !thread.getKey().isDaemon()) {
                return true; // started, not yet running
            }
            for (StackTraceElement frame : thread.getValue()) {
                String name = frame.getClassName();
                // The prefixes cover the app, the native bridge, the backend, the HTTP client, the
                // image loader and AsyncTask.
                if (name.startsWith("com.valbeza.") || name.startsWith("app.") || name.startsWith("backend.")
                        || name.startsWith("okhttp3.") || name.startsWith("com.squareup.") || name.startsWith("android.os.AsyncTask")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts a person sees on the screen, top to bottom as the views are laid out. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and views with no part on screen are skipped with their whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Depth-first in child order; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen into target/screens/<name>.png and returns the file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // Creates target/screens on first use.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
