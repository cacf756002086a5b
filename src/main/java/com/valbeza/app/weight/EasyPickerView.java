/*
 * Draws a list of strings as a vertical wheel and keeps its state in two values: curIndex, the
 * centred item, and offsetY, how far the wheel is dragged from it. Touch moves change offsetY
 * through scrollByPixels, which steps curIndex whenever the drag passes half a row. Release starts
 * snap, which animates offsetY back to 0. The listener hears onScrollStart when a drag passes the
 * touch slop or moveTo begins, and onScrollEnd when a snap finishes or is cut short, or when the
 * index is set directly.
 */
package com.valbeza.app.weight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * Vertical wheel of text items; the item in the middle is the selected one. Dragging moves the
 * wheel item by item and it snaps to the nearest item on release. The listener hears the position
 * when a scroll starts and the selected position when it ends; moveTo reports the same pair.
 */
public class EasyPickerView extends View {
    /**
     * Five rows share the height; onDraw also draws one row beyond each edge, so rows sliding in
     * are already there.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final ArrayList<String> dataList = new ArrayList<String>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private final int touchSlop;
    private int curIndex = 0;
    private float offsetY = 0;
    private float lastY;
    private boolean scrolling = false;
    private ValueAnimator snapAnimator;
    private OnScrollChangedListener listener;

    public EasyPickerView(Context context) {
        this(context, null);
    }

    public EasyPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#e5e5e5"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    /**
     * Replaces the items. The selected position is kept, or moved to the last item when the new
     * list is shorter; such a move is reported as a scroll end.
     */
    public void setDataList(ArrayList<String> list) {
        dataList.clear();
        dataList.addAll(list);
        int old = curIndex;
        // An empty list gives max(0, -1), so curIndex is 0 even with no items; onDraw and the
        // touch handling then skip it.
        curIndex = Math.max(0, Math.min(curIndex, dataList.size() - 1));
        invalidate();
        if (curIndex != old && listener != null) {
            listener.onScrollEnd(curIndex);
        }
    }

    /**
     * Selects the item at index (a list position, kept inside the list).
     */
    public void moveTo(int index) {
        if (dataList.isEmpty()) {
            return;
        }
        // stopSnap runs first, so a running snap reports its own end before this start.
        stopSnap();
        if (listener != null) {
            listener.onScrollStart(curIndex);
        }
        curIndex = Math.max(0, Math.min(index, dataList.size() - 1));
        offsetY = 0;
        invalidate();
        if (listener != null) {
            listener.onScrollEnd(curIndex);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Before layout the height is 0, so the measured default of two text sizes per row is
        // used.
        return getHeight() > 0 ? (float) getHeight() / VISIBLE_ITEMS : textSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is four text sizes wide and two text sizes per row high; resolveSize
        // lets the parent's limits win.
        int width = resolveSize((int) (textSize * 4), widthMeasureSpec);
        int height = resolveSize((int) (textSize * 2 * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemH = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemH / 2, getWidth(), centerY - itemH / 2, linePaint);
        canvas.drawLine(0, centerY + itemH / 2, getWidth(), centerY + itemH / 2, linePaint);
        // half is 3: one row more than the two shown on each side of the centre.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = curIndex + i;
            if (index < 0 || index >= dataList.size()) {
                continue;
            }
            float y = centerY + i * itemH + offsetY;
            // With itemH 100 and offsetY 0, the row at i = 1 is 100 away: distance is 1/3, so the
            // text is 0.9 of full size; at 300 away it is 0.7.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemH * (half)));
            textPaint.setTextSize(textSize * (1f - 0.3f * distance));
            // Only the row between the two divider lines is drawn dark.
            textPaint.setColor(Math.abs(y - centerY) < itemH / 2 ? Color.parseColor("#333333") : Color.parseColor("#888888"));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(dataList.get(index), centerX, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) {
            // Returning false with no items lets the touch go to other views.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSnap();
                lastY = event.getY();
                // Claiming ACTION_DOWN is needed to receive the moves that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // lastY is not updated below the slop, so the first real step includes all
                // movement since the down.
                if (!scrolling && Math.abs(dy) < touchSlop) {
                    return true;
                }
                if (!scrolling) {
                    scrolling = true;
                    // Stops a scrolling parent from taking over the gesture once the wheel
                    // scrolls.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (listener != null) {
                        listener.onScrollStart(curIndex);
                    }
                }
                lastY = event.getY();
                scrollByPixels(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    snap();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moving the finger down shows earlier items.
     */
    private void scrollByPixels(float dy) {
        float itemH = itemHeight();
        offsetY += dy;
        // Example with itemH 100: offsetY 0 and dy 130 give 130, which is over 50, so curIndex
        // drops by one and offsetY becomes 30.
        while (offsetY > itemH / 2 && curIndex > 0) {
            curIndex--;
            offsetY -= itemH;
        }
        while (offsetY < -itemH / 2 && curIndex < dataList.size() - 1) {
            curIndex++;
            offsetY += itemH;
        }
        // At the first or last item the loops stop and the offset is held to half a row, so the
        // wheel cannot pass the ends.
        offsetY = Math.max(-itemH / 2, Math.min(itemH / 2, offsetY));
        invalidate();
    }

    private void snap() {
        snapAnimator = ValueAnimator.ofFloat(offsetY, 0);
        snapAnimator.setDuration(150);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offsetY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        snapAnimator.addListener(new AnimatorListenerAdapter() {
            // cancel also calls onAnimationEnd, so this flag keeps a cancelled snap from
            // reporting; stopSnap reports that end instead.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                offsetY = 0;
                invalidate();
                if (!cancelled && listener != null) {
                    listener.onScrollEnd(curIndex);
                }
            }
        });
        snapAnimator.start();
    }

    private void stopSnap() {
        if (snapAnimator != null && snapAnimator.isRunning()) {
            snapAnimator.cancel();
            if (listener != null) {
                listener.onScrollEnd(curIndex);
            }
        }
        // After cancelling, the wheel rests on curIndex with no offset, so a new touch or moveTo
        // starts from a settled position.
        snapAnimator = null;
        offsetY = 0;
    }

    public interface OnScrollChangedListener {
        void onScrollStart(int startPosition);

        void onScrollEnd(int currentPosition);
    }
}
