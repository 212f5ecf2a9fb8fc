/*
 * Updates one profile field at a time on the server, and copies the change into UserSession once
 * the server reports success. Each setter shows loading, calls saveUserInfo with only its own
 * field set, and on success stores the value in the session and enables the view's submit button.
 * A failed result shows the server message, and a transport error shows a fixed retry text. The
 * header setter instead reloads the login and registers this presenter as a session listener;
 * detachView removes that registration.
 */
package com.jy.taofanfan.ui.mine.presenter;

import android.text.TextUtils;

import com.android.libs.base.BasePresenter;
import com.android.libs.util.T;
import com.jy.taofanfan.bean.BaseBean;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.mine.contract.MineContract;
import com.jy.taofanfan.ui.mine.model.MineDataSource;

public class AccountPresenter extends BasePresenter<MineContract.AccountView> implements UserSession.SessionListener, MineContract.AccountPresenter {

    /**
     * Each presenter builds its own MineDataSource; they share only the underlying ApiClient.
     */
    private MineContract.MineApi mineApi = new MineDataSource();

    @Override
    public void setSex(final int sex) {
        getView().showLoading();
        // sex + "" turns the int into decimal text, so 1 becomes "1", because saveUserInfo takes
        // strings.
        mineApi.saveUserInfo(null, null, sex + "", null, null, new BaseObserver<BaseBean>() {
            @Override
            public void handleData(BaseBean tBean) {
                if (tBean.isSuccess()) {
                    UserSession.getInstance().setSex(sex);
                    getView().setSubmitEnabled(true);
                } else {
                    T.show(tBean.getMsg());
                }

                // Runs after both branches, so loading clears whether the save succeeded or
                // failed.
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

    @Override
    public void setBirthday(final String birthday) {
        getView().showLoading();
        mineApi.saveUserInfo(null, null, null, birthday, null, new BaseObserver<BaseBean>() {
            @Override
            public void handleData(BaseBean tBean) {
                if (tBean.isSuccess()) {
                    UserSession.getInstance().setBirthday(birthday);
                    getView().setSubmitEnabled(true);
                } else {
                    T.show(tBean.getMsg());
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

    @Override
    public void setNickname(final String nickname) {
        // A null or empty nickname is rejected locally with a toast; no request is sent and
        // loading is never shown.
        if (TextUtils.isEmpty(nickname)) {
            T.show("请填写昵称");
            return;
        }

        getView().showLoading();
        mineApi.saveUserInfo(null, nickname, null, null, null, new BaseObserver<BaseBean>() {
            @Override
            public void handleData(BaseBean tBean) {
                if (tBean.isSuccess()) {
                    UserSession.getInstance().setNickName(nickname);
                    // Only the nickname path notifies session listeners, so any registered
                    // SessionListener, this presenter included if setHeader registered it, gets
                    // onSessionChanged.
                    UserSession.getInstance().notifyListeners();
                    getView().setSubmitEnabled(true);
                } else {
                    T.show(tBean.getMsg());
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

    @Override
    public void setHeader(String header) {
        getView().showLoading();
        mineApi.saveUserInfo(header, null, null, null, null, new BaseObserver<BaseBean>() {
            @Override
            public void handleData(BaseBean tBean) {
                if (tBean.isSuccess()) {
                    // The header is not stored locally. refreshLogin reloads session data, and the
                    // listener added next enables submit through onSessionChanged rather than
                    // here.
                    UserSession.getInstance().refreshLogin();
                    UserSession.getInstance().addListener(AccountPresenter.this);
                } else {
                    T.show(tBean.getMsg());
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

    @Override
    public void setAliAccount(final String aliAccount) {
        // As with the nickname, an empty account is rejected before any request is sent.
        if (TextUtils.isEmpty(aliAccount)) {
            T.show("请填写支付宝账号");
            return;
        }

        getView().showLoading();
        mineApi.saveUserInfo(null, null, null, null, aliAccount, new BaseObserver<BaseBean>() {
            @Override
            public void handleData(BaseBean tBean) {
                if (tBean.isSuccess()) {
                    UserSession.getInstance().setZfbAccount(aliAccount);
                    getView().setSubmitEnabled(true);
                } else {
                    T.show(tBean.getMsg());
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


    @Override
    public void detachView() {
        super.detachView();
        // Removes the registration that setHeader may have added, so the session stops calling
        // back into a detached presenter.
        UserSession.getInstance().removeListener(this);
    }

    @Override
    public void onSessionChanged() {
        // Called by UserSession for registered listeners; it only re-enables submit.
        getView().setSubmitEnabled(true);
    }
}
