/*
 * Checks a withdrawal amount against the session balance and sends the withdrawal. On success it
 * reloads the session, tells the view and logs an analytics event. A failed result shows the
 * server message, a transport error shows a fixed retry text, and loading is hidden after every
 * response.
 */
package com.jy.taofanfan.ui.mine.presenter;

import com.android.libs.base.BasePresenter;
import com.android.libs.util.T;
import com.jy.taofanfan.bean.BaseBean;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.mine.contract.MineContract;
import com.jy.taofanfan.ui.mine.model.WithdrawDataSource;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class WithdrawPresenter extends BasePresenter<MineContract.VerifyCodeView> implements MineContract.VerifyCodePresenter {

    private MineContract.WithdrawCallback withdrawCallback = new WithdrawDataSource();

    @Override
    public void requestVerifyCode(final int money) {
        // The over-balance check comes before the non-positive check. With a balance of 30, an
        // amount of 50 stops here, while 0 passes this test and stops at the next.
        if (money > UserSession.getInstance().getMoney()) {
            T.show("余额不足,请修改");
            return;
        } else if (money <= 0) {
            T.show("提现金额必须大于0");
            return;
        }

        getView().showLoading();
        withdrawCallback.withdraw(money, new BaseObserver<BaseBean>() {
            @Override
            public void handleData(BaseBean baseBean) {
                if (baseBean.isSuccess()) {
                    // Session data is reloaded before the view is told the withdrawal went
                    // through.
                    UserSession.getInstance().refreshLogin();
                    getView().onVerifyCodeSent();

                    // The Umeng event carries the amount as decimal text, such as "50", together
                    // with the current account.
                    Map<String, String> map = new HashMap<>();
                    map.put("money", money + "");
                    map.put("account", UserSession.getInstance().getAccount());
                    MobclickAgent.onEvent(getContext(), "putforward", map);
                } else {
                    T.show(baseBean.getMsg());
                }


                getView().hideLoading();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                T.show("请求失败，请重试");
                getView().hideLoading();
            }
        });
    }
}
