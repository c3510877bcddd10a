/*
 * Draws a grey full ring and, on top, a coloured arc whose sweep follows mProgress. startProgress
 * animates mProgress from its current value to 100, redrawing on each frame, and detaching from
 * the window cancels the animation.
 */
package com.xh.fabaowang.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xh.fabaowang.R;
import com.xh.fabaowang.utils.AudioPlayer;

/**
 * A ring that fills clockwise while a voice note records; mProgress runs from 0 to 100.
 */
public class CircularProgressView extends View {
    public int mProgress;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ValueAnimator animator;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes are 4 dp wide, converted with the screen density.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Fills the ring from mProgress to full over the longest voice note.
     */
    public void startProgress() {
        // Cancelling the previous animator first keeps two animators from writing mProgress at
        // once.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(mProgress, 100);
        // The duration scales with what is left: at mProgress 25 the ring takes three quarters of
        // MAX_RECORD_MS to fill. The long cast keeps the product with 100 from overflowing int.
        animator.setDuration((long) AudioPlayer.MAX_RECORD_MS * (100 - mProgress) / 100);
        animator.addUpdateListener(animation -> {
            mProgress = (int) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator from invalidating a view that has left the window.
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = backPaint.getStrokeWidth();
        // Insetting by one stroke width keeps the stroke, which is centred on the path, inside the
        // view's bounds.
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(rect, backPaint);
        // -90 starts the sweep at twelve o'clock, and the sweep is 360 × mProgress / 100 degrees,
        // e.g. 90° at 25.
        canvas.drawArc(rect, -90, 360f * mProgress / 100, false, progressPaint);
    }
}
