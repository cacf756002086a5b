/*
 * Watches each global layout of an activity's decor view and compares the visible window frame
 * with the view's height. The listener is told only when the shown state flips.
 */
package com.valbeza.app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes in an activity. The keyboard counts as shown when it
 * covers more than a quarter of the window's root view.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private KeyboardListener listener;
    private boolean showing;

    public KeyboardWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getHeight();
        // Example: a height of 2000 and a visible bottom of 1200 give 800, which is above 500, so
        // the keyboard counts as shown.
        int keyboardHeight = height - visible.bottom;
        boolean nowShowing = keyboardHeight > height / 4;
        // showing starts false, so the first report is always an opening; a closing is reported
        // with height 0.
        if (nowShowing != showing) {
            showing = nowShowing;
            if (listener != null) {
                listener.onKeyboardChanged(showing, nowShowing ? keyboardHeight : 0);
            }
        }
    }

    public interface KeyboardListener {
        void onKeyboardChanged(boolean isShowing, int keyboardHeight);
    }
}
