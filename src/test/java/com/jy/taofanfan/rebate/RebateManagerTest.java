/*
 * Drives the RebateManager singleton against the test server, with the io scheduler replaced by a
 * TestScheduler. Requests then run only when the test triggers them, so in-flight and cached
 * states can be checked step by step. Request counts come from the analytics events the manager
 * sends, which ShadowMobclickAgent records.
 */
package com.jy.taofanfan.rebate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jy.taofanfan.bean.RebateBean;
import com.jy.taofanfan.net.ShadowMobclickAgent;
import com.jy.taofanfan.ui.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Rebate lookups against the stand-in: 200 with a link, 202 no rebate, 201 unknown item, no server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class)
public class RebateManagerTest extends AppRun {

    /**
     * Item ids that the server answers with a rebate, with no rebate, and as unknown.
     */
    private static final String OK = "600000150461", NONE = "600000126704", UNKNOWN = "1";
    private final TestScheduler io = new TestScheduler();
    private final List<RebateBean> results = new ArrayList<>();
    private final RebateCallback callback = (id, bean) -> results.add(bean);

    @Before
    public void holdRequests() {
        // Every io-scheduled request now waits in the TestScheduler until triggerActions runs.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        for (String id : new String[]{OK, NONE, UNKNOWN}) {
            // The manager is a singleton, so answers cached by earlier tests are removed first.
            RebateManager.getInstance().remove(id);
        }
        ShadowMobclickAgent.events.clear();
    }

    /** The requests answered for the id, as the manager reports them to analytics. */
    private static long requestsFor(String id) {
        // Events look like "requestRebate:200-id-channel". Matching with dashes on both sides
        // keeps a longer id such as NONE followed by "0" from counting as NONE.
        return ShadowMobclickAgent.events.stream().filter(e -> e.contains("-" + id + "-")).count();
    }

    @Test
    public void cachesAnswersAndKeepsOneRequestInFlight() {
        RebateManager manager = RebateManager.getInstance();
        // A second call while the first is in flight starts nothing and gets no answer.
        manager.getRebate(OK, "taobao", callback);
        manager.getRebate(OK, "taobao", callback);
        io.triggerActions();
        assertEquals(1, requestsFor(OK));
        assertEquals(1, results.size());
        RebateBean found = results.get(0);
        assertTrue(found.hasRebate());
        assertEquals("taobao", found.getChannel());
        assertEquals("requestRebate:200-" + OK + "-taobao", ShadowMobclickAgent.events.get(0));
        // Later calls are answered from the cache at once, whatever the channel.
        manager.getRebate(OK, "pdd", callback);
        assertSame(found, results.get(1));

        // 202 (no rebate) is cached as an empty bean.
        manager.getRebate(NONE, "taobao", callback);
        io.triggerActions();
        manager.getRebate(NONE, "taobao", callback);
        assertFalse(results.get(3).hasRebate());
        // The second answer is the very bean the first one stored, and only one request was made.
        assertSame(results.get(2), results.get(3));
        assertEquals(1, requestsFor(NONE));

        // Other codes answer an empty bean with the channel, uncached.
        manager.getRebate(UNKNOWN, "taobao", callback);
        io.triggerActions();
        manager.getRebate(UNKNOWN, "taobao", callback);
        io.triggerActions();
        assertEquals(2, requestsFor(UNKNOWN));
        // Results 4 and 5 are the two answers for this id; each still carries the channel it was
        // asked with.
        assertFalse(results.get(5).hasRebate());
        assertEquals("taobao", results.get(5).getChannel());

        // So do failed requests.
        server.stop();
        // A fresh id, so nothing is cached and the failure path gives the answer.
        manager.getRebate(NONE + "0", "pdd", callback);
        io.triggerActions();
        manager.getRebate(NONE + "0", "pdd", callback);
        io.triggerActions();
        assertEquals(8, results.size());
        // Two distinct beans show that failed answers are not cached. The 8 results are two
        // answers for each of the four ids.
        assertNotSame(results.get(6), results.get(7));
        assertFalse(results.get(7).hasRebate());
        assertEquals("pdd", results.get(7).getChannel());
    }
}
