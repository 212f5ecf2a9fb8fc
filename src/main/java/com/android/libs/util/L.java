/*
 * Builds one log message from a variable argument list.
 */
package com.android.libs.util;

import android.util.Log;

/**
 * Log helper: joins the parts with spaces and logs them at info level.
 */
public class L {
    private static final String TAG = "L";

    public static void i(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // The space goes only between parts, so the message has no leading or trailing space.
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // A Throwable contributes its full stack trace rather than its toString; null parts
            // become "null".
            sb.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
        }
        Log.i(TAG, sb.toString());
    }
}
