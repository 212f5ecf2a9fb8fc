/*
 * Resolves the install id once per process and caches it in a static field. The fallback path
 * reads an id from the default SPUtil file, creating and storing one if needed, so it survives
 * restarts.
 */
package com.jy.taofanfan.helper;

import android.provider.Settings;
import android.text.TextUtils;

import com.android.libs.base.BaseApplication;
import com.android.libs.util.SPUtil;

import java.util.UUID;

/**
 * One stable id for this install, sent to the server as "MacId". It is ANDROID_ID, or a random id
 * kept in the default preferences when ANDROID_ID is unavailable; it needs no permission.
 */
public class DeviceUtil {

    private static String deviceId;

    public static String getMacId() {
        if (deviceId == null) {
            String id = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                SPUtil prefs = new SPUtil();
                id = prefs.getString("deviceId");
                if (TextUtils.isEmpty(id)) {
                    // Dashes are stripped, so the fallback id is 32 hex characters.
                    id = UUID.randomUUID().toString().replace("-", "");
                    prefs.put("deviceId", id);
                }
            }
            deviceId = id;
        }
        return deviceId;
    }

    public static String getDeviceId() {
        // Same value under a second name.
        return getMacId();
    }
}
