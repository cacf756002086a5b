/*
 * Extends the list so that rows which are SlideViews can be dragged sideways, while vertical drags
 * still scroll. onTouchEvent decides on each move whether the gesture is a slide and drives the
 * row under the finger. dispatchTouchEvent finishes that row on release and closes it when another
 * row is touched. A release after a slide removes the item click listener until the row reports a
 * new state.
 */
package com.valbeza.app.addfile.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class SlideListView extends ListView {
    private SlideView openedSlideView;
    /**
     * Reset after each slide step, so each move passes only the distance since the last event.
     */
    private float downX, downY;
    private boolean sliding = false;
    /**
     * -1 for a leftward slide, 1 for rightward, and 0 before a direction is chosen; set on the
     * first slide move.
     */
    private int slideDirection = 0;

    private OnItemClickListener savedItemClickListener;

    public SlideListView(Context context) {
        super(context);
    }

    public SlideListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consumed = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
                sliding = false;
                if (pos != INVALID_POSITION) {
                    View itemView = getChildAt(pos - getFirstVisiblePosition());
                    if (itemView != openedSlideView && openedSlideView != null) {
                        openedSlideView.slideTo(openedSlideView.getLeftMargin(), 0);
                        // Returns false without passing the down on, so this touch only closes the
                        // open row.
                        return consumed;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (openedSlideView != null) {
                    // This runs before onTouchEvent sees the release, so the flag still shows
                    // whether the gesture slid.
                    if (sliding) {
                        // Suppress the item click that would follow a slide gesture
                        sliding = false;
                        savedItemClickListener = getOnItemClickListener();
                        setOnItemClickListener(null);
                        openedSlideView.slideTo(openedSlideView.getLeftMargin(), slideDirection);
                        slideDirection = 0;
                    } else if (openedSlideView.getLeftMargin() != 0) {
                        // A release without a slide on a row that was left offset calls slideTo
                        // with direction 0.
                        openedSlideView.slideTo(openedSlideView.getLeftMargin(), 0);
                        slideDirection = 0;
                    }
                }
            }
            break;
        }
        consumed = super.dispatchTouchEvent(ev);
        return consumed;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean consumed = false;
        switch (ev.getAction()) {
            default:
                consumed = super.onInterceptTouchEvent(ev);
                break;
        }
        return consumed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean consumed = false;
        int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
        // Touches outside any row skip the slide logic and go straight to the list.
        if (pos != INVALID_POSITION) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = ev.getX();
                    downY = ev.getY();
                }
                break;
                case MotionEvent.ACTION_UP: {
                    sliding = false;
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    // A move becomes a slide once the horizontal distance is more than twice the
                    // vertical and exceeds 10dp; after that every move counts. Assuming 10dp is
                    // 20px: dx 30 and dy 10 give 15 > 10 and 30 > 20, a slide; dx 30 and dy 20
                    // give 15 < 20, so the list scrolls instead.
                    if ((Math.abs(dx) / 2 > Math.abs(dy) || sliding) && Math.abs(dx) > DensityUtil.dpToPx(this.getContext(), 10f) || sliding) {
                        if (openedSlideView == null) {
                            // The list's footer is no SlideView and does not slide.
                            View row = getChildAt(pos - getFirstVisiblePosition());
                            if (!(row instanceof SlideView)) {
                                break;
                            }
                            openedSlideView = (SlideView) row;
                            openedSlideView.setOnSlideViewListener(new SlideView.OnSlideViewListener() {
                                @Override
                                public void onSlideStateChanged(int state) {
                                    // STATE_CLOSED clears openedSlideView so the next drag can
                                    // pick a new row. Other states keep it.
                                    if (state == SlideView.STATE_CLOSED) {
                                        openedSlideView = null;
                                    }
                                    // The click listener removed on release comes back on the
                                    // row's next state change.
                                    if (savedItemClickListener != null) {
                                        setOnItemClickListener(savedItemClickListener);
                                    }
                                }
                            });
                        }
                        if (slideDirection == 0) {
                            // The first slide move fixes the direction; later moves back the other
                            // way do not change it.
                            slideDirection = dx < 0 ? -1 : dx == 0 ? 0 : 1;
                        }
                        sliding = true;
                        if (openedSlideView != null) {
                            openedSlideView.moveBy(ev.getX() - downX);
                        }
                        downX = ev.getX();
                        downY = ev.getY();
                        // Returning without calling super keeps the list from scrolling while a
                        // row slides.
                        return consumed;
                    }
                }
                break;
            }
        }
        consumed = super.onTouchEvent(ev);
        return consumed;
    }
}
