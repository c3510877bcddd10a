/*
 * A plain AppCompatImageView; the one-argument constructor serves code, and the two-argument one
 * serves XML inflation with its attributes.
 */
package com.xh.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The top bar's middle icon.
 */
public class LightningImgView extends AppCompatImageView {

    public LightningImgView(Context context) {
        super(context);
    }

    public LightningImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
