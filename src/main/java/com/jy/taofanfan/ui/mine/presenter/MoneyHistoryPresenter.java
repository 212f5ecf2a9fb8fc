/*
 * Requests one page of money history and forwards the result to the view. Unlike the invite
 * presenters, it does not check isSuccess, so a failed result goes to showMoneyHistory as it is.
 * Only a transport error reaches showMoneyHistoryError, with a fixed retry text.
 */
package com.jy.taofanfan.ui.mine.presenter;

import com.android.libs.base.BasePresenter;
import com.jy.taofanfan.bean.MoneyHistoryBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.ui.mine.contract.MineContract;
import com.jy.taofanfan.ui.mine.model.MoneyHistoryDataSource;

public class MoneyHistoryPresenter extends BasePresenter<MineContract.MoneyHistoryView> implements MineContract.MoneyHistoryPresenter {

    private MineContract.MoneyHistoryCallback moneyHistoryCallback = new MoneyHistoryDataSource();

    @Override
    public void loadMoneyHistory(int type, int page, int pageSize) {
        moneyHistoryCallback.getMoneyHistory(type, page, pageSize, new BaseObserver<TBeans<MoneyHistoryBean>>() {
            @Override
            public void handleData(TBeans<MoneyHistoryBean> tBeans) {
                getView().showMoneyHistory(tBeans);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                getView().showMoneyHistoryError("请求失败，请重试");
            }
        });
    }
}
