/*
 * A thin wrapper over a private SharedPreferences file opened through BaseApplication's context,
 * so that context must exist before any call. Every getInstance builds a new wrapper. Writes go
 * through apply, which updates memory at once and writes to disk in the background.
 */
package com.hzy.modulebase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hzy.modulebase.application.BaseApplication;

/**
 * SharedPreferences 工具
 */
public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = BaseApplication.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        // The default file name, used when none is given.
        return getInstance("spUtils");
    }

    public static SPUtils getInstance(String spName) {
        return new SPUtils(spName);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        // Missing keys read as empty text, not null.
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    /**
     * Removes every key in this one preference file only.
     */
    public void clear() {
        sp.edit().clear().apply();
    }
}
