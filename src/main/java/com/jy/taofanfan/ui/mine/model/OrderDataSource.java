/*
 * Fetches one page of order records for a payType by getting the request Observable from the
 * shared ApiClient's API and subscribing the caller's observer; the arguments pass through
 * unchanged, and results return only through the observer.
 */
package com.jy.taofanfan.ui.mine.model;

import com.jy.taofanfan.bean.OrderBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.ui.mine.contract.MineContract;

import io.reactivex.Observable;

public class OrderDataSource implements MineContract.OrderCallback {

    private ApiClient apiClient = ApiClient.getInstance();

    @Override
    public void getOrders(int payType, int page, int pageSize, BaseObserver<TBeans<OrderBean>> observer) {

        Observable<TBeans<OrderBean>> observable = apiClient.getApi().getOrders(payType,page,pageSize);
        apiClient.subscribe(observable, observer);
    }
}
