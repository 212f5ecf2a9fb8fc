/*
 * Sends the session's account and the given password in one request, then reports to the view. A
 * success flag gives onDeleteSuccess, and a refusal shows the server's message. A failed request
 * shows a fixed retry message.
 */
package com.jy.taofanfan.ui.mine.presenter;

import com.android.libs.base.BasePresenter;
import com.jy.taofanfan.bean.BaseBean;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.mine.contract.MineContract;

/**
 * Asks the server to delete the logged-in account, confirmed by its password.
 */
public class DelAccountPresenter extends BasePresenter<MineContract.DelAccountView> implements MineContract.DelAccountPresenter {

    @Override
    public void deleteAccount(String pwd) {
        // Both answer paths below hide this indicator again, whether a reply or an error arrives.
        getView().showLoading();
        ApiClient.getInstance().subscribe(ApiClient.getInstance().getApi().deleteAccount(UserSession.getInstance().getAccount(), pwd), new BaseObserver<BaseBean>() {
            @Override
            public void handleData(BaseBean bean) {
                getView().hideLoading();
                if (bean.isSuccess()) getView().onDeleteSuccess();
                else getView().showMessage(bean.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                getView().hideLoading();
                getView().showMessage("请求失败，请重试");
            }
        });
    }
}
