/*
 * Implements a swipe-to-reveal row. Callers drag it with moveBy and release it with slideTo, and
 * the row scrolls its own children horizontally rather than changing any layout margin. leftMargin
 * is the only state; setLeftMargin clamps it between minus the panel width and 0 and scrolls by
 * its negation, so every path stays in range. slideTo animates that value over 200 ms and tells
 * the listener which end the row settled at.
 */
package com.valbeza.app.addfile.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * List row made of a content view and, right of it, a panel (the merge view) that shows when the
 * row is dragged left. The left margin is the content's offset: 0 when closed, minus the panel
 * width when open.
 */
public class SlideView extends LinearLayout {
    /** State reported after the row settled closed. */
    public static final int STATE_CLOSED = 1;
    /** State reported after the row settled open. */
    public static final int STATE_OPEN = 2;

    private View contentView;
    private View mergeView;
    /**
     * Starts at 0, closed, and every write goes through setLeftMargin's clamp.
     */
    private int leftMargin = 0;
    /**
     * May be null, in which case a finished slide reports nothing.
     */
    private OnSlideViewListener listener;

    public SlideView(Context context) {
        super(context);
        // Horizontal, so the content and the panel sit side by side.
        setOrientation(HORIZONTAL);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setContentView(View content) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = content;
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        int height = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
        // Index 0 keeps the content left of the panel whichever setter runs first. The content
        // keeps its own height, or wraps when it has no layout params.
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void setMergeView(View merge) {
        if (mergeView != null) {
            removeView(mergeView);
        }
        mergeView = merge;
        // Appended last, so it lies right of the content.
        addView(merge);
    }

    public View getMergeView() {
        return mergeView;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    /**
     * Moves the content by dx pixels, kept between minus the panel width and 0.
     */
    public void moveBy(float dx) {
        // The cast drops the fraction, e.g. dx −3.7 moves by −3.
        setLeftMargin(leftMargin + (int) dx);
    }

    /**
     * Slides from fromLeftMargin to open (direction -1) or closed (0 or 1), then reports the new
     * state to the listener.
     */
    public void slideTo(int fromLeftMargin, int direction) {
        // Any direction other than −1 closes. The panel width is read once here, so the end value
        // is fixed for this animation.
        final int target = direction == -1 ? -getMergeWidth() : 0;
        ValueAnimator animator = ValueAnimator.ofInt(fromLeftMargin, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame also goes through the clamp in setLeftMargin.
                setLeftMargin((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Lands exactly on target after the last frame. The state is judged from target,
                // so a panel width of 0 reports closed even when opening.
                setLeftMargin(target);
                if (listener != null) {
                    listener.onSlideStateChanged(target == 0 ? STATE_CLOSED : STATE_OPEN);
                }
            }
        });
        animator.start();
    }

    public void setOnSlideViewListener(OnSlideViewListener listener) {
        this.listener = listener;
    }

    private void setLeftMargin(int margin) {
        // For example, with a 120-pixel panel, a margin of −150 becomes −120 and 10 becomes 0.
        // Then scrollTo(120, 0) shifts the children left by 120, revealing the panel.
        leftMargin = Math.max(-getMergeWidth(), Math.min(0, margin));
        scrollTo(-leftMargin, 0);
    }

    private int getMergeWidth() {
        if (mergeView == null) {
            return 0;
        }
        // Before layout getWidth is 0, so the declared layout width is used instead. MATCH_PARENT
        // and WRAP_CONTENT are negative constants, so max turns them into 0.
        if (mergeView.getWidth() > 0) {
            return mergeView.getWidth();
        }
        ViewGroup.LayoutParams lp = mergeView.getLayoutParams();
        return lp == null ? 0 : Math.max(0, lp.width);
    }

    /**
     * Receives STATE_CLOSED or STATE_OPEN once each slide ends.
     */
    public interface OnSlideViewListener {
        void onSlideStateChanged(int state);
    }
}
