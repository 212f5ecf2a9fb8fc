/*
 * Application entry point. After the base class setup, onCreate restores the user session, starts
 * the fetch of client settings and then initialises the analytics SDK, in that order. The static
 * helpers expose logout cleanup and finishing every activity through the base class.
 */
package com.jy.taofanfan;

import com.android.libs.base.BaseApplication;
import com.jy.taofanfan.a.ClientConfig;
import com.jy.taofanfan.session.UserSession;
import com.umeng.commonsdk.UMConfigure;

/**
 * The application: loads the stored login and the client settings and starts the analytics SDK.
 */
public class App extends BaseApplication {
    /** True when the app runs inside VirtualXposed. */
    public static boolean inVirtual;

    /**
     * Version code of the running Xposed module. The app itself answers -1 (module not active);
     * the module hooks this method to answer its own version code.
     */
    public static int getXpVCode() {
        return -1;
    }

    /**
     * App-wide cleanup after the stored login was cleared; the app keeps no other per-user state.
     */
    public static void onLogout() {
    }

    public static void finishAllActivities() {
        finishAll();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UserSession.getInstance().init(this);
        ClientConfig.getInstance().load();
        // The last argument is the push secret, passed as null.
        UMConfigure.init(this, "UMENG_APPKEY", "default", UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
