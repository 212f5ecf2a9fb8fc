package com.android.libs.util;

import android.content.Context;

/**
 * Keeps the application context for network queries; nothing queries it yet.
 */
public class NetworkConnected {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
