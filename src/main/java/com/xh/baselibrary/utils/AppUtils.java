package com.xh.baselibrary.utils;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class AppUtils {

    /**
     * The device's facts that go with every request, each a String.
     */
    public static Map<String, Object> getDeviceInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("osversion", Build.VERSION.RELEASE);
        return info;
    }
}
