/*
 * Checks two passwords locally and, if they pass, asks the server to verify them, reporting back
 * through the WithdrawView contract. validateWithdraw returns false only when the local check
 * fails. Once the request is sent it returns true, and the server's answer arrives later as
 * onWithdrawFinished or showWithdrawMessage.
 */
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
    public boolean validateWithdraw(final String oldPassword, final String newPassword) {
        if (!checkPassword(oldPassword, newPassword)) return false;

        getView().showLoading();
        // The new password is passed first, matching the parameter order of verifyPassword.
        mineApi.verifyPassword(newPassword, oldPassword, new BaseObserver<BaseBean>() {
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
        // True only means the request was sent, not that the password was accepted.
        return true;
    }

    /**
     * check password
     */
    public boolean checkPassword(String oldPassword, String newPassword) {
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(oldPassword)) {
            T.show("请输入密码");
            return false;
        }

        // Only the new password's length is checked: "12345" fails and "123456" passes, while the
        // old password needs only to be non-empty.
        if (newPassword.length() < 6) {
            T.show("密码至少6位");
            return false;
        }

        return true;
    }
}
