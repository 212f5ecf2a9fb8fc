/*
 * Passes the link to AppUtil.openAppUrl with a null package name instead of a shop app's, which
 * leaves the choice of app to AppUtil.
 */
package com.jy.taofanfan.helper;

import android.app.Activity;

import com.android.libs.util.AppUtil;

/**
 * Hands a web link to whichever app handles it (the site's own app, else a browser).
 */
public class WebUtil {

    /**
     * Returns false when no app on the device takes the link.
     */
    public static boolean openUrl(Activity activity, String url) {
        return AppUtil.openAppUrl(activity, null, url);
    }
}
