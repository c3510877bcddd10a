/*
 * Reads the screen size from the context's display metrics: index 0 is the width, index 1 the
 * height, both in pixels.
 */
package com.xh.baselibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class CommonUtils {

    /**
     * The screen's width and height in pixels.
     */
    public static int[] getScreenPixi(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
