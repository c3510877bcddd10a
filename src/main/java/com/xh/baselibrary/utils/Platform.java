package com.xh.baselibrary.utils;

/**
 * The platform the app runs on; one instance for the process.
 */
public class Platform {
    private static final Platform PLATFORM = new Platform();

    public static Platform get() {
        return PLATFORM;
    }
}
