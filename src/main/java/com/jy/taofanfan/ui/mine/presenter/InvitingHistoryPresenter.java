/*
 * Loads the invite history for the account held in UserSession and passes it to the view. A
 * successful result is shown as it is. A failed result shows the server's message, and a transport
 * error shows a fixed retry text, both through the view's single error method.
 */
package com.jy.taofanfan.ui.mine.presenter;

import com.android.libs.base.BasePresenter;
import com.jy.taofanfan.bean.InvitingHistoryBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.mine.contract.MineContract;
import com.jy.taofanfan.ui.mine.model.MineDataSource;

public class InvitingHistoryPresenter extends BasePresenter<MineContract.InvitingHistoryView> implements MineContract.InvitingHistoryPresenter {

    private MineContract.MineApi mineApi = new MineDataSource();

    @Override
    public void loadInvitingHistory() {
        // The account is read when the call is made, so it belongs to whoever is logged in when
        // loading starts.
        mineApi.getInvitingHistory(UserSession.getInstance().getAccount(), new BaseObserver<TBeans<InvitingHistoryBean>>() {
            @Override
            public void handleData(TBeans<InvitingHistoryBean> tBeans) {
                if (tBeans.isSuccess()) getView().showInvitingHistory(tBeans);
                else getView().showInvitingHistoryError(tBeans.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                getView().showInvitingHistoryError("请求失败，请重试");
            }
        });
    }
}
