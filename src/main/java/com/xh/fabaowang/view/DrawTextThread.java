/*
 * Background render loop that scrolls rows of two-colored text upward on a SurfaceHolder's canvas.
 * The constructor sizes the rows from the text height and surface height and fills their start
 * positions and strings; run() then redraws every row each frame and moves it up one pixel. A row
 * that leaves the top returns below the bottom with a new label, and stopDraw() from another
 * thread ends the loop.
 */
package com.xh.fabaowang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.util.Random;

public class DrawTextThread extends Thread {

    private SurfaceHolder surfaceHolder;
    private Context context;
    private int width, number, height;
    private Paint paintleft, paintright;
    private volatile boolean isdraw;
    private float textwidth, textheight;
    private float[] moveYs;
    private String[] textlefts;
    private String[] textrights;
    private float y = 0, x = 0;
    private String textleft1 = "用户655543", textright1 = "购买了白银会员";
    private Random mRandom;

    public DrawTextThread(SurfaceHolder surfaceHolder, Context context, int width, int height) {
        this.surfaceHolder = surfaceHolder;
        this.context = context;
        this.width = width;
        this.height = height;
        paintleft = new Paint();
        paintleft.setTextSize(35);
        paintleft.setStyle(Paint.Style.FILL);//充满
        paintleft.setColor(Color.WHITE);

        paintright = new Paint();
        paintright.setTextSize(35);
        paintright.setStyle(Paint.Style.FILL);//充满
        paintright.setColor(Color.RED);

        mRandom = new Random();

        y = height;
        textwidth = paintleft.measureText(textleft1, 0, textleft1.length());
        Rect rect1 = new Rect();
        paintleft.getTextBounds(textright1, 0, textright1.length(), rect1);
        textheight = rect1.height() + 20;
        // Rows to fill the height plus three spare; height 600 and textheight 50 give 12 + 3 = 15.
        number = (int) (y / textheight) + 3;
        // init() must run after number is set, since it sizes the arrays from it.
        init();
        for (int i = 0; i < moveYs.length; i++) {
            // Row i starts i rows above row 0, which sits just under the bottom edge; with the
            // numbers above, row 0 starts at 640 and row 14 at -60.
            moveYs[i] = y - (i * textheight) + textheight - 10;
        }

        for (int i = 0; i < number; i++) {
            // Gives a value from 61000 to 69998; its parity picks the right-hand text here.
            int result = mRandom.nextInt(8999) + 60000 + 1000;
            String s = result + "";
            if (Integer.parseInt(s) % 2 == 0) {
                textrights[i] = "1分钟前购买了白银会员";
            } else {
                textrights[i] = "1分钟前购买了黄金会员";
            }
            textlefts[i] = "用户 [ " + s + " ]";
        }
    }


    private void init() {
        isdraw = true;
        moveYs = new float[number];
        textlefts = new String[number];
        textrights = new String[number];
    }

    @Override
    public void run() {
        while (isdraw) {
            Canvas canvas = surfaceHolder.lockCanvas();
            // A null canvas means the surface cannot be drawn on, so the loop stops.
            if (canvas == null) {
                break;
            }
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < number; i++) {//渲染所有文字·
                drawText(canvas, i);
            }
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    public void stopDraw() {
        isdraw = false;
    }

    /**
     * 渲染文字
     */
    private void drawText(Canvas canvas, int i) {
        float y = moveYs[i];
        String text = textlefts[i];
        String rightText = textrights[i];

        canvas.drawText(text, x + 20, y, paintleft);
        // The right text starts after the measured width of the sample left label, not of the
        // row's own label.
        canvas.drawText(rightText, x + 75 + textwidth, y, paintright);
        moveYs[i] -= 1;
        // Tests the position from before this frame's one-pixel step; the row is moved below the
        // bottom and relabelled, with the right text now chosen by row index parity.
        if (y < -textheight) {
            moveYs[i] = this.height + textheight + 20;
            String s = (mRandom.nextInt(8999) + 60000 + 1000) + "";
            if (i % 2 == 0) {
                textrights[i] = "1分钟前购买了白银会员";
            } else {
                textrights[i] = "1分钟前购买了黄金会员";
            }
            textlefts[i] = "用户 [ " + s + " ]";
        }
    }

}
