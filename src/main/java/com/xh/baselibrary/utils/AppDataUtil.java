package com.xh.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * A persistent key/value store: each value is kept as JSON in the app's shared preferences.
 */
public class AppDataUtil {
    private static final AppDataUtil instance = new AppDataUtil();
    private SharedPreferences preferences;

    public static AppDataUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key.
     */
    public void commitData(Object value, String key) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, JSON.toJSONString(value)).apply();
        }
    }

    /**
     * The stored value as an instance of cls, or null when nothing is stored under key.
     */
    public Object readData(Class<?> cls, String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : JSON.parseObject(json, cls);
    }

    public <T> List<T> readListData(Class<T> cls, String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : JSON.parseArray(json, cls);
    }
}
