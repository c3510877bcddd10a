package com.xh.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class Platform {
    private static final Platform PLATFORM = new Platform();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static Platform get() {
        return PLATFORM;
    }

    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
