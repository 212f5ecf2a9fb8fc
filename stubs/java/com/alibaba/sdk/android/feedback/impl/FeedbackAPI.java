// Stand-in for the Alibaba feedback SDK (not served by any registry): only the members the app calls.
// There is no feedback service here, so opening the feedback page only logs that it is unavailable.
package com.alibaba.sdk.android.feedback.impl;

import android.util.Log;

public class FeedbackAPI {
    private static String userNick;

    public static void setUserNick(String nick) {
        userNick = nick;
    }

    public static void openFeedbackActivity() {
        Log.i("FeedbackAPI", "feedback service not available; user " + userNick);
    }
}
