/*
 * Keeps server-driven settings behind a lazily created singleton backed by the preferences file
 * "client_config". load sends one asynchronous request per entry of KEYS, and each successful
 * reply writes its key through SPUtil. The getters read that file through get, which falls back to
 * the default when the key is missing or stored empty. A value fetched during this start is seen
 * by the getters only after its reply has arrived.
 */
package com.jy.taofanfan.a;

import com.android.libs.util.SPUtil;
import com.jy.taofanfan.bean.ClientBean;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;

/**
 * Client settings from the server's config table (ApiService.getClientTable), one key per value.
 * The last copy received is kept in preferences, so the getters answer at once; before any copy
 * arrived they answer the built-in default.
 */
public class ClientConfig {

    /**
     * The keys asked of the server and the preference keys they are stored under; a new setting
     * needs an entry here and a getter with its default.
     */
    private static final String[] KEYS = {"tbTabs", "pddTabs", "clientZfb", "shareText", "promotion", "downloadUrl"};

    private static ClientConfig instance;

    private SPUtil prefs;

    private ClientConfig() {
        prefs = new SPUtil("client_config");
    }

    public static ClientConfig getInstance() {
        if (instance == null) {
            instance = new ClientConfig();
        }
        return instance;
    }

    /**
     * Asks the server for every key; each answer that succeeds replaces the stored copy. Called
     * once at application start (App.onCreate).
     */
    public void load() {
        for (final String key : KEYS) {
            // key is final, so each anonymous observer stores its reply under the key it asked
            // for.
            ApiClient.getInstance().subscribe(ApiClient.getInstance().getApi().getClientTable(key), new BaseObserver<ClientBean>() {
                @Override
                public void handleData(ClientBean bean) {
                    // A reply whose code is not 200, or which has no info, leaves the stored copy
                    // as it was.
                    if (bean.isSuccess() && bean.getInfo() != null) {
                        prefs.put(key, bean.getInfo());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The stored copy stays in use.
                }
            });
        }
    }

    private String get(String key, String def) {
        String value = prefs.getString(key);
        // Because SPUtil.getString answers "" for a missing key, an empty stored value also falls
        // back to the default.
        return value.isEmpty() ? def : value;
    }

    public String getTbTabs() {
        // The default is a JSON array with one tab entry whose material_id is empty.
        return get("tbTabs", "[{\"name\":\"猜你喜欢\",\"material_id\":\"\"}]");
    }

    public String getPddTabs() {
        return get("pddTabs", "[]");
    }

    public String getClientZfb() {
        return get("clientZfb", "");
    }

    public String getShareText() {
        // The default holds two parts separated by "##".
        return get("shareText", "邀请你一起领返利##注册登录，购物领返利");
    }

    /**
     * Whether the server runs a promotion the main screen may check for ("1" = on).
     */
    public boolean isPromotionOpen() {
        // Any value other than exactly "1", e.g. "0" or "true", means off.
        return "1".equals(get("promotion", "0"));
    }

    /**
     * Where the helper app for automatic buying is downloaded.
     */
    public String getDownloadUrl() {
        return get("downloadUrl", "");
    }
}
