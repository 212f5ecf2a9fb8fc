/*
 * Wraps one SharedPreferences file chosen at construction. The no-argument and name-only
 * constructors take the context from BaseApplication, so the application instance must already
 * exist. Getters read straight from the file with a default. Each put opens its own editor and
 * commits just one key, so several puts mean several synchronous writes.
 */
package com.android.libs.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.libs.base.BaseApplication;

import java.util.Map;

/**
 * SharedPreferences wrapper; every put writes through at once.
 */
public class SPUtil {
    /**
     * Opened once per instance in the constructor; every getter and put goes to this file.
     */
    private SharedPreferences sp;

    /**
     * The default preferences file of the application ("<package>_preferences").
     */
    public SPUtil() {
        this(BaseApplication.getInstance().getPackageName() + "_preferences");
    }

    public SPUtil(String name) {
        this(name, BaseApplication.getInstance());
    }

    public SPUtil(String name, Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public float getFloat(String key, float def) {
        return sp.getFloat(key, def);
    }

    /**
     * Returns "" when the key is missing.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public Map<String, ?> getAll() {
        // Holds every stored key of the file with its value, in the type it was put with.
        return sp.getAll();
    }

    public void put(String key, boolean value) {
        // commit blocks until the value is written, and its boolean result is dropped here.
        sp.edit().putBoolean(key, value).commit();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public void put(String key, float value) {
        sp.edit().putFloat(key, value).commit();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).commit();
    }
}
