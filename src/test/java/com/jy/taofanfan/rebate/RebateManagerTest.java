package com.jy.taofanfan.rebate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.libs.base.BaseApplication;
import com.jy.taofanfan.bean.RebateBean;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.ShadowMobclickAgent;
import com.jy.taofanfan.net.TestApiServer;
import com.jy.taofanfan.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = ShadowMobclickAgent.class)
public class RebateManagerTest {

    private TestApiServer server;
    private final TestScheduler io = new TestScheduler();
    private final List<RebateBean> results = new ArrayList<>();
    private final RebateCallback callback = (id, bean) -> results.add(bean);

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        UserSession.getInstance().init(RuntimeEnvironment.getApplication());
        server = new TestApiServer((endpoint, fields) -> {
            switch (fields.get("itemId")) {
                case "r-ok": return "{\"code\":200,\"info\":{\"url\":\"https://buy.example/1\",\"zk_final_price\":\"9.90\"}}";
                case "r-none": return "{\"code\":202}";
                case "r-fail": return "{\"code\":500}";
                default: return "not json";
            }
        });
        UserSession.getInstance().setVipUrl(server.url());
        ApiClient.getInstance().reset();
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private int requestsFor(String id) {
        int n = 0;
        for (java.util.Map<String, String> r : server.requests) {
            if (id.equals(r.get("itemId"))) n++;
        }
        return n;
    }

    @Test
    public void cachesAnswersAndKeepsOneRequestInFlight() {
        RebateManager manager = RebateManager.getInstance();
        // A second call while the first is in flight starts nothing and gets no answer.
        manager.getRebate("r-ok", "taobao", callback);
        manager.getRebate("r-ok", "taobao", callback);
        io.triggerActions();
        assertEquals(1, requestsFor("r-ok"));
        assertEquals(1, results.size());
        RebateBean found = results.get(0);
        assertTrue(found.hasRebate());
        assertEquals("taobao", found.getChannel());
        // Later calls are answered from the cache at once, whatever the channel.
        manager.getRebate("r-ok", "pdd", callback);
        assertSame(found, results.get(1));
        assertEquals(1, requestsFor("r-ok"));

        // 202 (no rebate) is cached as an empty bean.
        manager.getRebate("r-none", "pdd", callback);
        io.triggerActions();
        manager.getRebate("r-none", "pdd", callback);
        assertFalse(results.get(3).hasRebate());
        assertSame(results.get(2), results.get(3));
        assertEquals(1, requestsFor("r-none"));

        // Other codes and failed requests answer an empty bean with the channel, uncached.
        for (String id : new String[]{"r-fail", "r-broken"}) {
            manager.getRebate(id, "taobao", callback);
            io.triggerActions();
            RebateBean empty = results.get(results.size() - 1);
            assertFalse(empty.hasRebate());
            assertEquals("taobao", empty.getChannel());
            manager.getRebate(id, "taobao", callback);
            io.triggerActions();
            assertEquals(2, requestsFor(id));
        }
        assertEquals(8, results.size());
        assertEquals("requestRebate:200-r-ok-taobao", ShadowMobclickAgent.events.get(0));
    }
}
