/*
 * One test that calls the server API directly, first with no session and then after logging in. It
 * checks the code each answer carries.
 */
package com.jy.taofanfan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's signed and encrypted form requests against the stand-in, which answers 403 to a bad
 * sign and 401 to a call behind login that lacks the session's account and token.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInterceptorTest extends AppRun {

    @Test
    public void requestsAreSignedEncryptedAndCarryTheSession() {
        // Starts logged out, so the orders call below goes out without an account or token.
        UserSession.getInstance().clearLogin();
        TBeans<TabItemBean> found = ApiClient.getInstance().getApi()
                .searchItems("连衣裙", 1, 10, "taobao", "tk_rate_des", 0, 0, 0).blockingFirst();
        assertEquals(200, found.getCode());
        assertTrue(found.getInfo().get(0).getTitle().contains("连衣裙"));
        // Orders sit behind login, so without a session the answer carries 401, while the public
        // search above got 200.
        assertEquals(401, ApiClient.getInstance().getApi().getOrders(0, 1, 10).blockingFirst().getCode());

        logIn("13800000001", "123456");
        assertEquals(200, ApiClient.getInstance().getApi().getOrders(0, 1, 10).blockingFirst().getCode());
    }
}
