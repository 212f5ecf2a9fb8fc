/*
 * Copies text to the system clipboard through AppUtil.copy2Clip with the application context, from
 * a lazily created singleton that holds no state.
 */
package com.jy.taofanfan.a;

import com.android.libs.base.BaseApplication;
import com.android.libs.util.AppUtil;

/**
 * Puts the app's texts (share text, invite link) on the clipboard as plain text.
 */
public class ClipboardWatcher {

    private static ClipboardWatcher instance;

    private ClipboardWatcher() {
    }

    public static ClipboardWatcher getInstance() {
        if (instance == null) {
            instance = new ClipboardWatcher();
        }
        return instance;
    }

    public void copyToClipboard(String text) {
        // The application context lets this work from any screen without an activity.
        AppUtil.copy2Clip(BaseApplication.getInstance(), text);
    }
}
