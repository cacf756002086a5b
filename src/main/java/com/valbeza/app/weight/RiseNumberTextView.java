/*
 * A TextView that counts its text from a start value to an end value over a duration with a
 * ValueAnimator, and can draw that text rotated about its centre. start() uses whole-number steps
 * when setRange has set mode 1, and otherwise float steps printed with two decimals. While an
 * animation runs, state stays 1 and further start() calls are ignored. When the animated fraction
 * reaches 1, state drops back to 0 and the end listener is called. Set the range, duration and
 * listener before calling start().
 */
package com.valbeza.app.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

public class RiseNumberTextView extends AppCompatTextView
{
    private static final int[] DIGIT_LIMITS = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};

    private  float startValue;
    private float endValue;
    /**
     * 1 while an animation runs and 0 otherwise; only start() sets it, and only the update
     * listeners clear it.
     */
    private  int state = 0;
    private  long duration = 1500L;
    /**
     * 1 selects the integer animation; any other value, including the default 2, selects the float
     * one.
     */
    private  int mode = 2;
    private OnEndListener endListener = null;
    private int rotation = 0;
    private DecimalFormat decimalFormat;

    public RiseNumberTextView(Context context)
    {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private boolean isRunning()
    {
        return this.state == 1;
    }
    public void setTextRotation(int degrees)
    {
        this.rotation = degrees;
    }

    public void setText(CharSequence text, TextView.BufferType type)
    {
        super.setText(text, type);
    }

    private void startFloatAnimation()
    {
        ValueAnimator animation = ValueAnimator.ofFloat(this.startValue, this.endValue);
        animation.setDuration(this.duration);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // The animated Float goes through its string form back to a float, and the
                // two-decimal pattern then prints it, so 3.14159 shows as 3.14 and 0.5 as 0.50.
                RiseNumberTextView.this.setText(decimalFormat.format(Float.parseFloat(animation.getAnimatedValue().toString())));
                // This is checked on every frame, so the state reset and the end callback happen
                // on the frame that reaches the end value.
                if (animation.getAnimatedFraction() >= 1.0F)
                {
                    RiseNumberTextView.this.state = 0;
                    if (RiseNumberTextView.this.endListener != null) {
                        RiseNumberTextView.this.endListener.onEnd();
                    }
                }
            }
        });
        animation.start();
    }

    private void startIntAnimation()
    {
        ValueAnimator animation = ValueAnimator.ofInt((int) this.startValue, (int)this.endValue);
        animation.setDuration(this.duration);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            public void onAnimationUpdate(ValueAnimator animation)
            {
                RiseNumberTextView.this.setText(animation.getAnimatedValue().toString());
                if (animation.getAnimatedFraction() >= 1.0F)
                {
                    RiseNumberTextView.this.state = 0;
                    if (RiseNumberTextView.this.endListener != null) {
                        RiseNumberTextView.this.endListener.onEnd();
                    }
                }
            }
        });
        animation.start();
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        decimalFormat = new DecimalFormat("##0.00");
    }

    public void start()
    {
        if (!isRunning())
        {
            this.state = 1;
            if (this.mode == 1) {
                startIntAnimation();
            } else {
                startFloatAnimation();
            }
        }
    }

    public RiseNumberTextView setDuration(long duration)
    {
        this.duration = duration;
        return this;
    }

    public void setOnEnd(OnEndListener listener)
    {
        this.endListener = listener;
    }

    /**
     * Switches to integer mode, so later start() calls count in whole numbers from start to end.
     */
    public RiseNumberTextView setRange(int start, int end)
    {
        this.endValue = end;
        this.mode = 1;
        this.startValue = start;
        return this;
    }

    protected void onDraw(Canvas canvas)
    {
        canvas.save();
        if (rotation != 0) {
            // The pivot is the view centre; canvas.restore() below undoes the rotation so it does
            // not affect anything drawn after this view.
            canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
        }
        super.onDraw(canvas);
        canvas.restore();
    }

    public interface OnEndListener
    {
        void onEnd();
    }
}
