/*
 * Turns a platform name into tab definitions within one call. It picks the matching JSON from
 * ClientConfig, parses it into HomeTabBean objects with GsonUtils and passes them straight to the
 * view.
 */
package com.jy.taofanfan.ui.home.presenter;

import com.android.libs.base.BasePresenter;
import com.android.libs.util.GsonUtils;
import com.jy.taofanfan.a.ClientConfig;
import com.jy.taofanfan.bean.HomeTabBean;
import com.jy.taofanfan.ui.home.contract.HomeContract;

public class HomeTabPresenterImpl extends BasePresenter<HomeContract.HomeTabView> implements HomeContract.HomeTabPresenter {

    @Override
    public void loadTabs(String platform) {
        String json = null;
        // A null platform makes the string switch throw NullPointerException. Any other unmatched
        // name leaves json null.
        switch (platform) {
            case "taobao":
                json = ClientConfig.getInstance().getTbTabs();
                break;
            case "pdd":
                json = ClientConfig.getInstance().getPddTabs();
                break;
        }
        HomeTabBean[] tabs = GsonUtils.parseJson(json, HomeTabBean[].class);
        getView().showTabs(tabs);
    }
}
