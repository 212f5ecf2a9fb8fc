/*
 * Converts objects to and from JSON through one shared Gson instance, which Gson allows to be used
 * from several threads.
 */
package com.android.libs.util;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String createJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T parseJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
