/*
 * Declares the view, presenter and callback interfaces for the mine section screens: withdrawal,
 * invitation history, money history, orders, totals, verify codes, account editing and account
 * deletion. Each presenter is typed by the view it works with. The callback and MineApi methods
 * return their results through a BaseObserver instead of a return value. OrderPresenter builds on
 * RebateView rather than MvpPresenter, and OrderAdapter calls it to share orders.
 */
package com.jy.taofanfan.ui.mine.contract;

import com.android.libs.base.MvpPresenter;
import com.android.libs.base.MvpView;
import com.jy.taofanfan.a.RebateView;
import com.jy.taofanfan.bean.BaseBean;
import com.jy.taofanfan.bean.InvitingBean;
import com.jy.taofanfan.bean.InvitingHistoryBean;
import com.jy.taofanfan.bean.MoneyHistoryBean;
import com.jy.taofanfan.bean.OrderBean;
import com.jy.taofanfan.bean.TBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.ui.mine.UpdateState;

public interface MineContract {

    interface MineView extends MvpView {

    }

    interface MinePresenter extends MvpPresenter<MineView> {

        void refresh();

        /**
         * Returns one of NO_RUN, RUN or UPDATE.
         */
        UpdateState getRunState();

    }

    interface WithdrawCallback {

        /**
         * money is an int amount; success or failure arrives only through callback.
         */
        void withdraw(int money, BaseObserver<BaseBean> callback);

    }

    interface WithdrawView extends MvpView {

        void showWithdrawMessage(String msg);

        void onWithdrawFinished();
    }

    interface WithdrawPresenter extends MvpPresenter<WithdrawView> {
        /**
         * 校验输入的取现账户
         */
        boolean validateWithdraw(String oldPassword, String newPassword);

    }


    interface InvitingHistoryView extends MvpView {

        void showInvitingHistory(TBeans<InvitingHistoryBean> t);

        void showInvitingHistoryError(String error);

    }

    interface InvitingHistoryPresenter extends MvpPresenter<InvitingHistoryView> {
        void loadInvitingHistory();
    }

    interface MoneyHistoryCallback {

        /**
         * Takes type, page and pageSize in the same order as
         * MoneyHistoryPresenter.loadMoneyHistory, so a presenter can pass its arguments straight
         * through.
         */
        void getMoneyHistory(int type, int page, int pageSize, BaseObserver<TBeans<MoneyHistoryBean>> tBeanObserver);

    }

    interface MoneyHistoryView extends MvpView {

        void showMoneyHistory(TBeans<MoneyHistoryBean> t);

        void showMoneyHistoryError(String error);

    }

    interface MoneyHistoryPresenter extends MvpPresenter<MoneyHistoryView> {
        void loadMoneyHistory(int type, int page, int pageSize);

    }

    interface OrderCallback {
        /**
         * payType fills the slot that OrderPresenter.loadOrders calls type.
         */
        void getOrders(int payType, int page, int pageSize, BaseObserver<TBeans<OrderBean>> tBeanObserver);
    }

    interface OrderView extends MvpView {
        void showOrders(TBeans<OrderBean> t);

        void showOrdersError(String error);
    }

    /**
     * Extends RebateView rather than MvpPresenter; OrderAdapter calls its share method with an
     * order and that order's channel.
     */
    interface OrderPresenter extends RebateView<OrderView> {
        void loadOrders(int type, int page, int pageSize);
    }

    interface CountsView extends MvpView {

        /**
         * Shows three totals at once: people invited, total money and money still pending.
         */
        void showCounts(int invitedCount, int totalMoney, int pendingMoney);

        void showCountsError(String error);

    }

    interface CountsPresenter extends MvpPresenter<CountsView> {
        void loadCounts();
    }


    interface VerifyCodePresenter extends MvpPresenter<VerifyCodeView> {

        /**
         * Takes a money amount, and VerifyCodeView reports back through onVerifyCodeSent.
         */
        void requestVerifyCode(int money);
    }

    interface VerifyCodeView extends MvpView {

        void onVerifyCodeSent();
    }


    interface AccountPresenter extends MvpPresenter<AccountView> {

        /**
         * position is the index picked in the sex list.
         */
        void setSex(int position);

        void setBirthday(String birthday);

        void setNickname(String nickname);

        void setHeader(String header);

        void setAliAccount(String aliAccount);
    }

    interface AccountView extends MvpView {

        /**
         * 设置取现提交按钮是否有效
         */
        void setSubmitEnabled(boolean b);

    }

    interface DelAccountView extends MvpView {
        void showMessage(String msg);

        void onDeleteSuccess();
    }

    interface DelAccountPresenter extends MvpPresenter<DelAccountView> {
        /**
         * DelAccountView offers showMessage and onDeleteSuccess for the two outcomes.
         */
        void deleteAccount(String pwd);
    }

    /**
     * Results come back only through the given observer.
     */
    interface MineApi {
        void getInvitingInfo(String account, BaseObserver<TBean<InvitingBean>> observer);

        /**
         * Takes the new password before the old one, the reverse of validateWithdraw's order, so
         * arguments must not be passed across unchanged.
         */
        void verifyPassword(String newPassword, String oldPassword, BaseObserver<BaseBean> observer);

        /**
         * sex is a String here, while AccountPresenter.setSex takes an int list position, so the
         * index must be converted before saving.
         */
        void saveUserInfo(String header, String nickname, String sex, String birthday, String aliAccount, BaseObserver<BaseBean> observer);

        void getInvitingHistory(String account, BaseObserver<TBeans<InvitingHistoryBean>> observer);
    }
}
