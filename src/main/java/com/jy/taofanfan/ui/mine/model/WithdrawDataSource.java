/*
 * Sends a withdrawal request for an amount through the shared ApiClient and subscribes the
 * caller's observer to the resulting Observable.
 */
package com.jy.taofanfan.ui.mine.model;

import com.jy.taofanfan.bean.BaseBean;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.ui.mine.contract.MineContract;

import io.reactivex.Observable;

public class WithdrawDataSource implements MineContract.WithdrawCallback {

    private ApiClient apiClient = ApiClient.getInstance();

    @Override
    public void withdraw(int money, BaseObserver<BaseBean> observer) {

        // Only the amount changes between calls; the other two arguments are fixed and sent with
        // every request.
        Observable<BaseBean> observable = apiClient.getApi().withdraw(money, "Ali", 100001);
        apiClient.subscribe(observable, observer);
    }
}
