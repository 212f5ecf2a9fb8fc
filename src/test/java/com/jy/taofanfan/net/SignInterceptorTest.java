package com.jy.taofanfan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.android.libs.base.BaseApplication;
import com.android.libs.util.AESUtil;
import com.google.gson.Gson;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.helper.DeviceUtil;
import com.jy.taofanfan.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SignInterceptorTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        UserSession.getInstance().init(RuntimeEnvironment.getApplication());
        server = new TestApiServer((endpoint, fields) ->
                "{\"code\":200,\"msg\":\"ok\",\"info\":[{\"title\":\"" + endpoint + "\",\"shop_title\":"
                        + (endpoint.equals("findByMsg_v2") ? "[]" : "\"店\"") + "}]}");
        // The client follows the server address stored in the session once it is rebuilt.
        UserSession.getInstance().setVipUrl(server.url());
        ApiClient.getInstance().reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void formRequestIsSignedAndEncryptedAndReplyDecrypted() {
        UserSession.getInstance().clearLogin();
        TBeans<TabItemBean> reply = ApiClient.getInstance().getApi()
                .searchItems("shoes & socks", 2, 10, "taobao", "tk_rate_des", 0, 0, 1).blockingFirst();
        // The encrypted reply is decrypted, and the empty shop_title array of findByMsg_v2 parses as
        // no shop title (shown as 淘宝).
        assertTrue(reply.isSuccess());
        assertEquals("findByMsg_v2", reply.getInfo().get(0).getTitle());
        assertEquals("淘宝", reply.getInfo().get(0).getShop_title());

        Map<String, String> sent = server.requests.get(0);
        assertEquals("/v01/account/findByMsg_v2", sent.get("_endpoint"));
        assertEquals("shoes & socks", sent.get("msg"));
        assertEquals("2", sent.get("page"));
        assertEquals("tk_rate_des", sent.get("sortType"));
        assertEquals(DeviceUtil.getMacId(), sent.get("MacId"));
        assertFalse(sent.containsKey("account") || sent.containsKey("token"));
        // The sign is the encrypted {MacId + salt, time} of the same request.
        Map<?, ?> sign = new Gson().fromJson(AESUtil.decryptString(Base64.decode(sent.get("sign"), Base64.DEFAULT),
                SignInterceptor.aesKey, SignInterceptor.aesIv), Map.class);
        assertEquals(sent.get("MacId") + "<SIGN_SALT>", sign.get("MacId"));
        assertEquals(sent.get("time"), sign.get("time"));

        // A logged-in session adds its account and token.
        UserSession.getInstance().setAccount("13800000000");
        UserSession.getInstance().setToken("tk");
        ApiClient.getInstance().getApi().getLikeItems("imei", "android", "taobao", 1, 10).blockingFirst();
        Map<String, String> second = server.requests.get(1);
        assertEquals("/v01/account/gussLike", second.get("_endpoint"));
        assertEquals("13800000000", second.get("account"));
        assertEquals("tk", second.get("token"));
    }
}
