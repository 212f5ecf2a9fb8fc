/*
 * Pairs each screen's presenter with its view for login, registration and password reset.
 * Presenters take raw form input and answer through view callbacks. showMessage carries general
 * notices; showError, on the two screens with a code button, reports a failed code request.
 */
package com.jy.taofanfan.ui.login.contract;

import com.android.libs.base.MvpPresenter;
import com.android.libs.base.MvpView;

public interface LoginContract {

    interface LoginPresenter extends MvpPresenter<LoginView>{
        void login(String mobile, String password);
    }

    interface RegisterPresenter extends MvpPresenter<RegisterView>{
        /**
         * Returns whether the request went out after local checks, not whether a code was
         * delivered; the outcome arrives later through onCodeSent or showError.
         */
        boolean sendCode(String mobile);

        boolean register(String mobile, String pwd, String code);
    }

    interface ForgetPresenter extends MvpPresenter<ForgetView>{

        boolean sendCode(String mobile);

        boolean resetPassword(String mobile, String pwd, String code);
    }

    interface LoginView extends MvpView{

        void showMessage(String msg);

        void onLoginSuccess();
    }

    interface RegisterView extends MvpView{

        void showMessage(String msg);

        void showError(String msg);

        void onRegisterSuccess();

        void onCodeSent();

    }

    interface ForgetView extends MvpView{

        void showMessage(String msg);

        void showError(String msg);

        void onCodeSent();

        void onResetSuccess();
    }
}
