/*
 * Implements the mine-section API by building each request Observable from the shared ApiClient's
 * API object and passing it, with the caller's observer, to ApiClient.subscribe. No state is kept
 * beyond the shared client, so calls can be made in any order. Results reach the caller only
 * through the observer's callbacks.
 */
package com.jy.taofanfan.ui.mine.model;

import com.jy.taofanfan.bean.BaseBean;
import com.jy.taofanfan.bean.InvitingBean;
import com.jy.taofanfan.bean.InvitingHistoryBean;
import com.jy.taofanfan.bean.TBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.ui.mine.contract.MineContract;

import io.reactivex.Observable;

public class MineDataSource implements MineContract.MineApi {

    /**
     * Taken from ApiClient.getInstance when the object is built; every data source in this package
     * gets its client the same way.
     */
    private ApiClient apiClient = ApiClient.getInstance();

    @Override
    public void getInvitingInfo(String account, BaseObserver<TBean<InvitingBean>> observer) {
        Observable<TBean<InvitingBean>> observable = apiClient.getApi().getInvitingInfo(account);
        apiClient.subscribe(observable, observer);
    }

    @Override
    public void verifyPassword(String newPassword, String oldPassword, BaseObserver<BaseBean> observer) {
        // The new password goes to the API before the old one, in the same order as this method's
        // parameters.
        Observable<BaseBean> observable = apiClient.getApi().verifyPassword(newPassword, oldPassword);
        apiClient.subscribe(observable, observer);
    }

    @Override
    public void saveUserInfo(String header, String nickname, String sex, String birthday, String aliAccount, BaseObserver<BaseBean> observer) {
        // The fixed first argument "saveUserInfo" is sent with every update; the presenters pass
        // null for every field they are not changing.
        Observable<BaseBean> observable = apiClient.getApi().saveUserInfo("saveUserInfo", header, nickname, sex, birthday, aliAccount);
        apiClient.subscribe(observable, observer);
    }

    @Override
    public void getInvitingHistory(String account, BaseObserver<TBeans<InvitingHistoryBean>> observer) {
        Observable<TBeans<InvitingHistoryBean>> observable = apiClient.getApi().getInvitingHistory(account);
        apiClient.subscribe(observable,observer);
    }
}
