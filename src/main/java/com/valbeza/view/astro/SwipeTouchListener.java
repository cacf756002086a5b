/*
 * Turns raw touch events on a View into tap, long-press and four-direction swipe callbacks for
 * subclasses. onTouch records the latest touch position and hands every event to a
 * GestureDetector, whose inner listener calls the abstract methods on this instance.
 */
package com.valbeza.view.astro;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 点击，长按，滑动
 */
public abstract class SwipeTouchListener implements View.OnTouchListener {

    protected float touchX,touchY;
    private final GestureDetector gestureDetector = new GestureDetector(new SwipeGestureListener());
    public float getTouchX(){return touchX;}
    public float getTouchY(){return touchY;}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stored before the detector runs, so callbacks can read the position through getTouchX
        // and getTouchY.
        touchX=event.getX();
        touchY=event.getY();
        return gestureDetector.onTouchEvent(event);
    }

    public abstract void onTap();

    public abstract void onSwipeLeft();

    public abstract void onSwipeRight();

    public abstract void onSwipeUp();

    public abstract void onSwipeDown();

    public abstract void onLongTap();

    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // onTap fires on every touch down, including ones that go on to become a long press or
            // a swipe. Returning true makes onTouch return true for the down event, so the view
            // keeps delivering the rest of the gesture.
            onTap();
            return true;
        }


        @Override
        public void onLongPress(MotionEvent e) {
            onLongTap();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger axis decides the direction, and both distance and velocity must
                // exceed 100 (pixels, pixels per second). Example: dx -150, dy 40, vx -800 calls
                // onSwipeLeft; dx 80, dy 20 calls nothing.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }

                } else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                    if (diffY > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return false;
        }
    }
}
