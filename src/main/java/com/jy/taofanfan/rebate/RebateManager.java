/*
 * Keeps one shared cache of RebateBean objects by id and fetches missing ones from the server.
 * getRebate answers at once from rebateCache when it can. Otherwise it records the id in
 * pendingKeys and starts fetchRebate, and the server's answer or error is passed to the callback
 * before the id leaves pendingKeys. While an id is pending, further getRebate calls for it start
 * no request and get no callback.
 */
package com.jy.taofanfan.rebate;

import com.android.libs.base.BaseApplication;
import com.jy.taofanfan.bean.RebateBean;
import com.jy.taofanfan.bean.TBean;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.session.UserSession;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RebateManager {

    private static RebateManager instance;
    private Map<String, RebateBean> rebateCache = new HashMap<>();
    // ids whose request is still in flight
    private List<String> pendingKeys = new ArrayList<>();

    private RebateManager() {
    }

    public static RebateManager getInstance() {
        if (instance == null) {
            instance = new RebateManager();
        }
        return instance;
    }

    private void fetchRebate(final String id, final String channel, final RebateCallback callback) {
        // The request carries the id, an empty second argument, the current account from
        // UserSession and the channel.
        Observable<TBean<RebateBean>> observable = ApiClient.getInstance().getApi().getRebate(id, "", UserSession.getInstance().getAccount(), channel);
        ApiClient.getInstance().subscribe(observable, new BaseObserver<TBean<RebateBean>>(){
            @Override
            public void handleData(TBean<RebateBean> result) {
                RebateBean bean = null;
                // Code 200 caches the returned info and 202 caches an empty bean; any other code,
                // or 200 with null info, yields an uncached empty bean, so a later getRebate asks
                // again.
                if (result.getCode() == 200) {
                    bean = result.getInfo();
                } else if (result.getCode() == 202) {
                    bean = new RebateBean();
                }

                if (bean == null) {
                    bean = new RebateBean();
                } else {
                    rebateCache.put(id, bean);
                }
                // The event label joins code, id and channel: code 202 for id "55" and channel "x"
                // gives "202-55-x".
                MobclickAgent.onEvent(BaseApplication.getInstance(), "requestRebate", result.getCode() + "-" + id + "-" + channel);
                // On a cached bean this also changes the channel held in the cache, since it is
                // the same object.
                bean.setChannel(channel);
                callback.onRebate(id, bean);
                // Cleared after the callback, so a new request for the id can start if the bean
                // was not cached.
                if (pendingKeys.contains(id)) {
                    pendingKeys.remove(id);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors give an empty bean that is never cached, so the next call retries.
                RebateBean bean = new RebateBean();
                bean.setChannel(channel);
                MobclickAgent.onEvent(BaseApplication.getInstance(), "requestRebate", e.getMessage());
                callback.onRebate(id, bean);
                if (pendingKeys.contains(id)) {
                    pendingKeys.remove(id);
                }
            }
        });
    }

    /**
     * The cached bean for the id, or null when none is cached.
     */
    public RebateBean getCached(String id) {
        return rebateCache.get(id);
    }

    /**
     * Drops the cached bean, so the next getRebate for the id asks the server again.
     */
    public void remove(String id) {
        rebateCache.remove(id);
    }

    public void getRebate(String id, String channel, RebateCallback callback) {
        if (rebateCache.containsKey(id)) {
            // A cache hit calls back synchronously, before getRebate returns.
            callback.onRebate(id, rebateCache.get(id));
        } else {
            if (!pendingKeys.contains(id)) {
                pendingKeys.add(id);
                fetchRebate(id, channel, callback);
            }
        }
    }
}
