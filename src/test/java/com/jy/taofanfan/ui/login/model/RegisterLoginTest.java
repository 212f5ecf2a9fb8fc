package com.jy.taofanfan.ui.login.model;

import android.os.Looper;

import com.jy.taofanfan.bean.BaseBean;
import com.jy.taofanfan.bean.LoginBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.home.model.TabDataModelImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register, log in and load one home-tab page through the app's own LoginModel, ApiClient and
 * SignInterceptor, against the stand-in API server (stubs/server) started on a free loopback port
 * and reached through the vipUrl setting.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {

    @Rule
    public TemporaryFolder state = new TemporaryFolder();
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0, Paths.get("stubs/server/data"), state.getRoot().toPath());
        UserSession.getInstance().setVipUrl(server.getBaseUrl());
        ApiClient.getInstance().reset();
    }

    @After
    public void stopServer() {
        server.stop();
        // The sandbox's statics outlive this test: leave no client pointed at the stopped server.
        UserSession.getInstance().clearLogin();
        UserSession.getInstance().setVipUrl("");
        ApiClient.getInstance().reset();
    }

    @Test
    public void registerLogInAndLoadAPage() throws Exception {
        String phone = "13512345678";
        LoginModel model = new LoginModel();
        Answer<BaseBean> sent = new Answer<>();
        model.sendCode(phone, sent);
        assertTrue(sent.await().isSuccess());

        Answer<LoginBean> registered = new Answer<>();
        model.register(phone, "secret1", server.getSmsCode(phone), registered);
        assertTrue(registered.await().getMsg(), registered.await().isSuccess());

        Answer<LoginBean> loggedIn = new Answer<>();
        model.login(phone, "secret1", loggedIn);
        LoginBean login = loggedIn.await();
        assertTrue(login.getMsg(), login.isSuccess());
        UserSession.getInstance().updateFromLogin(login);
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals(phone, UserSession.getInstance().getAccount());
        assertEquals(server.getBaseUrl(), UserSession.getInstance().getVipUrl());

        Answer<TBeans<TabItemBean>> page = new Answer<>();
        new TabDataModelImpl().fetchTaobaoItems("20001", 1, 10, page);
        TBeans<TabItemBean> items = page.await();
        assertTrue(items.isSuccess());
        assertEquals(10, items.getInfo().size());
        // Material 20001 lists best sellers first.
        assertEquals("透明防摔手机壳 气囊四角", items.getInfo().get(0).getTitle());
    }

    /** Keeps the one answer that subscribe2 delivers on the main looper. */
    static class Answer<T> extends BaseObserver<T> {
        private T value;
        private Throwable error;

        @Override
        public void handleData(T t) {
            value = t;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        T await() throws InterruptedException {
            for (int i = 0; i < 1000 && value == null && error == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            if (error != null) {
                throw new AssertionError(error);
            }
            assertTrue("no answer", value != null);
            return value;
        }
    }
}
