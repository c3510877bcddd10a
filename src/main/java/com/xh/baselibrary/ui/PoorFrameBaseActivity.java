/*
 * Narrows the base hook: the starting intent passed in is dropped, so subclasses read it through
 * getIntent() if needed.
 */
package com.xh.baselibrary.ui;

import android.content.Intent;
import android.os.Bundle;

/**
 * FrameBaseActivity whose creation hook is onQbkjCreate(Bundle).
 */
public abstract class PoorFrameBaseActivity extends FrameBaseActivity {

    protected abstract void onQbkjCreate(Bundle saveInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        onQbkjCreate(savedInstanceState);
    }
}
