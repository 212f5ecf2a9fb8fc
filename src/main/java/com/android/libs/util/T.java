/*
 * Shows toasts with the application context, so no activity is needed; the one-argument form uses
 * the short duration.
 */
package com.android.libs.util;

import android.widget.Toast;

import com.android.libs.base.BaseApplication;

/**
 * Toast helper; call on the main thread.
 */
public class T {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, int duration) {
        Toast.makeText(BaseApplication.getInstance(), msg, duration).show();
    }
}
