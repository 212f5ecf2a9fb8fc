package com.jy.taofanfan.ui.mine.presenter;

import android.text.TextUtils;

import com.android.libs.base.BasePresenter;
import com.android.libs.util.T;
import com.jy.taofanfan.bean.BaseBean;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.ui.mine.contract.MineContract;
import com.jy.taofanfan.ui.mine.model.MineDataSource;

public class PasswordPresenter extends BasePresenter<MineContract.WithdrawView> implements MineContract.WithdrawPresenter {

    private MineContract.MineApi mineApi = new MineDataSource();

    @Override
    public boolean validateWithdraw(final String account, final String password) {
        if (!checkPassword(account, password)) return false;

        getView().showLoading();
        mineApi.verifyPassword(password, account, new BaseObserver<BaseBean>() {
            @Override
            public void handleData(BaseBean tBean) {
                if (tBean.isSuccess()) getView().onWithdrawFinished();
                else getView().showWithdrawMessage(tBean.getMsg());
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                getView().showWithdrawMessage("请求失败，请重试");
                getView().hideLoading();
            }
        });
        return true;
    }

    /**
     * check password
     */
    public boolean checkPassword(String account, String password) {
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(account)) {
            T.show("请输入密码");
            return false;
        }

        if (password.length() < 6 || password.length() < 6) {
            T.show("密码至少6位");
            return false;
        }

        return true;
    }
}
