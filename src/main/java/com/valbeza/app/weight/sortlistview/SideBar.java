/*
 * A vertical A-to-Z index strip: onDraw lays the 26 letters out in equal rows and highlights the
 * row held in curPos, and dispatchTouchEvent maps the touch y onto the same rows. When a press or
 * drag enters a new row, curPos changes, the listener receives that letter and the optional
 * TextView shows it. Lifting the finger clears the highlight, the tinted background and the
 * TextView.
 */
package com.valbeza.app.weight.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valbeza.app.R;

/**
 * 侧边选择
 */
public class SideBar extends View {
    private static final String[] LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Index into LETTERS of the highlighted row, or -1 when no row is touched.
     */
    private int curPos = -1;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Optional view, set through setTextView, that mirrors the current letter while the strip is
     * touched; when it is null that step is skipped.
     */
    private TextView mTextDialog;
    private final Paint textPaint = new Paint();

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context) {
        super(context);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int pos = curPos;
        // The letters share the full height, as the touch rows do: for a view 1300 tall,
        // singleHeight is 50, so A's baseline is at 50 and Z's is at 1300.
        final int height = getHeight();
        final int width = getWidth();
        final int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Colour, anti-alias and size are set again on every pass because textPaint.reset() at
            // the end of the loop clears them, which also stops the black bold highlight carrying
            // over to the following letters.
            textPaint.setColor(this.getResources().getColor(R.color.miss_007AFF));
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(this.getResources().getDimension(R.dimen.x21));
            if (i == pos) {
                textPaint.setColor(this.getResources().getColor(R.color.black));
                textPaint.setFakeBoldText(true);
            }
            String s = LETTERS[i];
            float x = width / 2 - textPaint.measureText(s) / 2;
            float y = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], x, y, textPaint);
            textPaint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldPos = curPos;
        final SideBar.OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // This uses the same row split as onDraw: with height 1300, y 120 gives 2.4, truncated to
        // 2, the letter C. A y at or below the bottom gives 26 or more and fails the range check
        // below. A y just above the top, such as -20, gives -0.4, which truncates toward zero to
        // 0, so A.
        final int pos = (int) (y / getHeight() * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                curPos = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(INVISIBLE);
                }
                break;
            // Any action other than ACTION_UP lands here, so both a press and a drag tint the
            // background.
            default:
                setBackgroundColor(Color.parseColor("#20000000"));
                // The listener fires only when the row changes, not on every move within one
                // letter; an out-of-range row leaves curPos and the shown letter as they were.
                if (oldPos != pos) {
                    if (pos >= 0 && pos < LETTERS.length) {
                        if (listener != null) {
                            listener.onLetterChanged(LETTERS[pos]);
                        }
                        if (mTextDialog != null) {
                            mTextDialog.setText(LETTERS[pos]);
                            mTextDialog.setVisibility(VISIBLE);
                        }
                        curPos = pos;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true consumes every event, so the whole gesture, including ACTION_UP, keeps
        // coming to this view.
        return true;
    }


    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
