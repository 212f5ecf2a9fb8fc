/*
 * Loads the invitation totals for the current UserSession account and passes three values from the
 * result's info object to the view, in this order: getCountNum, getSumMoney and getNeedBackMoney.
 */
package com.jy.taofanfan.ui.mine.presenter;

import com.android.libs.base.BasePresenter;
import com.jy.taofanfan.bean.InvitingBean;
import com.jy.taofanfan.bean.TBean;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.mine.contract.MineContract;
import com.jy.taofanfan.ui.mine.model.MineDataSource;

public class InvitingPresenter extends BasePresenter<MineContract.CountsView> implements MineContract.CountsPresenter {

    private MineContract.MineApi mineApi = new MineDataSource();

    @Override
    public void loadCounts() {
        mineApi.getInvitingInfo(UserSession.getInstance().getAccount(), new BaseObserver<TBean<InvitingBean>>() {
            @Override
            public void handleData(TBean<InvitingBean> invitingBeanTBean) {
                // A failed result is shown as three zeros rather than as an error, so it looks the
                // same as an account whose totals are all zero. Only a transport error reaches
                // showCountsError.
                if (invitingBeanTBean.isSuccess())
                    getView().showCounts(invitingBeanTBean.getInfo().getCountNum(), invitingBeanTBean.getInfo().getSumMoney(), invitingBeanTBean.getInfo().getNeedBackMoney());
                else
                    getView().showCounts(0,0,0);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                getView().showCountsError("请求失败，请重试");
            }
        });
    }
}
