/*
 * Offers an init entry point whose body is empty, so calling it changes no state.
 */
package com.android.libs.util;

import android.content.Context;

/**
 * Network state helper that the application sets up at start; nothing queries it yet.
 */
public class NetworkConnected {

    public static void init(Context ctx) {
    }
}
