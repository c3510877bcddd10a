package com.xh.fabaowang.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages more than one width off-center rest at 70% scale and half opacity. Pages in between are
 * scaled and faded toward full size at the center.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.7f;
    private static final float MIN_ALPHA = 0.5f;

    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);

        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            // Scale the page down (between MIN_SCALE and 1)
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
                // The scale falls linearly to 0.7 at position -1, which matches MIN_SCALE at the
                // boundary.
                float scaleL = 1+(position * 0.3f);
                view.setScaleX(scaleL);
                view.setScaleY(scaleL);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
                float scaleR = 1 - (position * 0.3f);
                view.setScaleX(scaleR);
                view.setScaleY(scaleR);
            }

            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        }
    }
}
