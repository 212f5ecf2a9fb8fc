/*
 * Checks that UserSession keeps a login across a fresh read of its preferences, clears only
 * account and token on logout, and renews itself from the server through refreshLogin. Each test
 * counts the session's change notifications through a listener that is registered before the test
 * runs.
 */
package com.jy.taofanfan.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jy.taofanfan.bean.LoginBean;
import com.jy.taofanfan.ui.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest extends AppRun {

    /**
     * Number of listener calls in the current test; JUnit makes a new instance per test, so the
     * count starts at zero each time.
     */
    private int changes;

    @Before
    public void countChanges() {
        UserSession.getInstance().addListener(() -> changes++);
    }

    @Test
    public void loginStatePersistsAndLogoutKeepsProfile() {
        UserSession session = UserSession.getInstance();
        // vipUrl points at the running server so the stored session keeps reaching it; the money
        // of -5 is later expected to read as "0".
        session.updateFromLogin(new Gson().fromJson("{\"code\":200,\"account\":\"13800000000\",\"token\":\"tk1\","
                + "\"nick\":\"\",\"sex\":1,\"money\":-5,\"vipUrl\":\"" + server.getBaseUrl() + "\"}", LoginBean.class));
        assertEquals(1, changes);
        // A new session read from preferences sees the same login.
        session.init(RuntimeEnvironment.getApplication());
        assertTrue(session.isLoggedIn());
        assertEquals("tk1", session.getToken());
        assertEquals("女", session.getSexText());
        assertEquals("13800000000", session.getDisplayName());
        assertEquals("0", session.getMoneyText());

        session.clearLogin();
        session.init(RuntimeEnvironment.getApplication());
        assertFalse(session.isLoggedIn());
        // Only account and token are cleared; the profile stays.
        assertEquals("女", session.getSexText());
        // The assertion below requires a token of "-1" to count as logged out.
        session.setToken("-1");
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void refreshLoginRenewsTheSessionFromTheServer() {
        UserSession session = UserSession.getInstance();
        logIn("13800000001", "123456");
        session.setMoney(0);
        // logIn has already notified once through updateFromLogin, so the count restarts before
        // refreshLogin.
        changes = 0;
        session.refreshLogin();
        assertTrue(session.isLoggedIn());
        // Money was set to zero just before, so "23.50" can only come from the server's answer.
        assertEquals("23.50", session.getMoneyText());
        assertEquals(1, changes);
    }
}
