/*
 * Shows scrolling text on a SurfaceView that is placed above the window and has a see-through
 * background. Drawing happens on a DrawTextThread: a new one is started each time the surface is
 * created, sized to the view's current width and height, and it is stopped when the surface is
 * destroyed.
 */
package com.xh.fabaowang.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Desc:文字滚动
 */
public class YMarqueeTextView extends SurfaceView implements SurfaceHolder.Callback
{

    private DrawTextThread textThread;

    public YMarqueeTextView(Context context)
    {
        this(context, null);
    }

    public YMarqueeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        getHolder().addCallback(this);
        //使SurfaceView置于最顶层
        this.setZOrderOnTop(true);
        //设置surfaceView背景透明
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // The size is read at creation, so later size changes are not passed to the thread.
        textThread = new DrawTextThread(holder, getContext(), getWidth(), getHeight());
        textThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        textThread.stopDraw();
    }

    public void start()
    {

    }

    public void destroyed()
    {

    }
}
