package com.xh.baselibrary;

import android.app.Application;

import com.xh.baselibrary.utils.ActivityManagement;

/**
 * Base application: keeps the instance for getInstance(), tracks activities in
 * ActivityManagement, then hands on to the app's onCreate(PoorApplication) hook.
 */
public abstract class PoorApplication extends Application {
    private static PoorApplication instance;

    public static PoorApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(ActivityManagement.getInstance());
        onCreate(this);
    }

    protected abstract void onCreate(PoorApplication application);
}
