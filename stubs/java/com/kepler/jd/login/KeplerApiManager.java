// Stand-in for the JD Kepler SDK (not served by any registry): only the members the app calls.
// There is no JD account service here, so a login always fails and the login state is always
// "not logged in".
package com.kepler.jd.login;

import android.app.Activity;

import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.LoginListener;

public class KeplerApiManager {
    /** Error code reported when the JD service cannot be reached. */
    public static final int NOT_AVAILABLE = -1;

    private static final KeplerApiManager webViewService = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return webViewService;
    }

    /**
     * This fails before returning and shows nothing, whereas the JD SDK first opens its login
     * page.
     */
    public void login(Activity activity, LoginListener listener) {
        listener.authFailed(NOT_AVAILABLE);
    }

    public void checkLoginState(ActionCallBck callback) {
        callback.onErrCall(NOT_AVAILABLE, "not logged in");
    }
}
