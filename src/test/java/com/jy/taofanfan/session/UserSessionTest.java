package com.jy.taofanfan.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.libs.base.BaseApplication;
import com.google.gson.Gson;
import com.jy.taofanfan.bean.LoginBean;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserSessionTest {

    private TestApiServer server;
    private String loginReply;
    private int changes;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = new TestApiServer((endpoint, fields) -> loginReply);
        UserSession.getInstance().init(RuntimeEnvironment.getApplication());
        UserSession.getInstance().addListener(() -> changes++);
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private String login(String token, float money) {
        return "{\"code\":200,\"account\":\"13800000000\",\"token\":\"" + token + "\",\"nick\":\"\",\"sex\":1,"
                + "\"money\":" + money + ",\"vipUrl\":\"" + server.url() + "\"}";
    }

    @Test
    public void loginStatePersistsAndLogoutKeepsProfile() {
        UserSession session = UserSession.getInstance();
        session.updateFromLogin(new Gson().fromJson(login("tk1", -5), LoginBean.class));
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
        session.setToken("-1");
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void refreshLoginRenewsOrClearsTheSession() {
        UserSession session = UserSession.getInstance();
        session.setVipUrl(server.url());
        ApiClient.getInstance().reset();
        session.setToken("");
        // With no token stored, "-1" is sent; a success starts the session from the reply.
        loginReply = login("tk2", 1234);
        session.refreshLogin();
        assertEquals("-1", server.requests.get(0).get("token"));
        assertTrue(session.isLoggedIn());
        assertEquals("12.34", session.getMoneyText());
        assertEquals(1, changes);

        // A refused token logs out and shows the server's message.
        loginReply = "{\"code\":401,\"msg\":\"登录已过期\"}";
        session.refreshLogin();
        assertEquals("tk2", server.requests.get(1).get("token"));
        assertEquals("/v01/account/doLoginID", server.requests.get(1).get("_endpoint"));
        assertFalse(session.isLoggedIn());
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(2, changes);
    }
}
