/*
 * Fetches pages of product items from the remote API held by the ApiClient singleton. Each method
 * builds an RxJava Observable from the API interface and hands it, with the caller's observer, to
 * ApiClient.subscribe. Nothing is returned, so results arrive only through the observer.
 */
package com.jy.taofanfan.ui.home.model;

import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.helper.DeviceUtil;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.ui.home.contract.HomeContract;

import io.reactivex.Observable;

public class TabDataModelImpl implements HomeContract.TabDataModel {

    private ApiClient api;

    public TabDataModelImpl() {
        api = ApiClient.getInstance();
    }

    @Override
    public void fetchTaobaoItems(String keywords, int pageIndex, int pageSize, BaseObserver<TBeans<TabItemBean>> observer) {
        // Keyword search also sends the device id from DeviceUtil and a fixed platform string.
        Observable observable = api.getApi().getMaterialItems(DeviceUtil.getDeviceId(), "taobao", keywords, pageIndex, pageSize);
        api.subscribe(observable, observer);
    }

    @Override
    public void fetchItemsByTab(String tabId, int pageIndex, int pageSize, BaseObserver<TBeans<TabItemBean>> observer) {
        // Both fetches hand their results to the observer through subscribe.
        Observable observable = api.getApi().getLikeItems(tabId, "android", "taobao", pageIndex, pageSize);
        api.subscribe(observable, observer);
    }
}
