/*
 * Presenter for the product list screens. loadPage fetches by the cached device id and loadRelated
 * by keywords, both through a TabDataModelImpl. In both, the observer passes a response to the
 * view's showItems. On error, after the base observer's own handling, it shows a fixed retry
 * message through showError.
 */
package com.jy.taofanfan.ui.home.presenter;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jy.taofanfan.a.RebatePresenter;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.ui.home.contract.HomeContract;
import com.jy.taofanfan.ui.home.model.TabDataModelImpl;

public class TabListPresenterImpl extends RebatePresenter<HomeContract.TabListView> implements HomeContract.TabListPresenter {

    private HomeContract.TabDataModel model;
    /**
     * Filled on the first loadPage and reused after that. A null or empty value is queried again
     * on the next call.
     */
    private String deviceId;

    public TabListPresenterImpl() {
        model = new TabDataModelImpl();
    }

    private String getDeviceId() {
        // TelephonyManager.getDeviceId needs READ_PHONE_STATE, which LikeFragment checks before it
        // requests a page.
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    @Override
    public void loadPage(final int pageIndex, int pageSize) {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceId();
        }
        model.fetchItemsByTab(deviceId, pageIndex, pageSize, new BaseObserver<TBeans<TabItemBean>>() {
            @Override
            public void handleData(TBeans<TabItemBean> data) {
                getView().showItems(data);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                getView().showError("请求失败，请重试");
            }
        });
    }

    @Override
    public void loadRelated(String keywords, int pageIndex, int pageSize) {
        model.fetchTaobaoItems(keywords, pageIndex, pageSize, new BaseObserver<TBeans<TabItemBean>>() {
            @Override
            public void handleData(TBeans<TabItemBean> data) {
                getView().showItems(data);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                getView().showError("请求失败，请重试");
            }
        });
    }
}
