/*
 * Fetches one page of money-history records by building the request Observable from the shared
 * ApiClient and subscribing the caller's observer to it; type, page and pageSize reach the API
 * unchanged.
 */
package com.jy.taofanfan.ui.mine.model;

import com.jy.taofanfan.bean.MoneyHistoryBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.ui.mine.contract.MineContract;

import io.reactivex.Observable;

public class MoneyHistoryDataSource implements MineContract.MoneyHistoryCallback {

    private ApiClient apiClient = ApiClient.getInstance();

    @Override
    public void getMoneyHistory(int type, int page, int pageSize, BaseObserver<TBeans<MoneyHistoryBean>> observer) {

        Observable<TBeans<MoneyHistoryBean>> observable = apiClient.getApi().getMoneyHistory(type,page,pageSize);
        apiClient.subscribe(observable, observer);
    }
}
