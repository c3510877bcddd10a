/*
 * Keeps every activity that has been created and not yet destroyed, in creation order, by
 * listening to the lifecycle callbacks; the other callbacks do nothing. A single static instance
 * holds the list strongly, so an activity leaves it only through onActivityDestroyed.
 */
package com.xh.baselibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities, newest last; PoorApplication registers it for the lifecycle.
 */
public class ActivityManagement implements Application.ActivityLifecycleCallbacks {
    private static final ActivityManagement instance = new ActivityManagement();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManagement getInstance() {
        return instance;
    }

    public Activity getTopActivity() {
        // Returns the last created activity still alive, which need not be the one in front; null
        // when none is alive.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void finishOneActivity(Class<?> cls) {
        // Iterates over a copy, so the list can change during the loop without breaking it;
        // matching is by exact class, so subclasses do not count.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) activity.finish();
        }
    }

    /**
     * Finishes every open activity but those of the given class.
     */
    public void finishExceptOneActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().equals(cls)) activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
