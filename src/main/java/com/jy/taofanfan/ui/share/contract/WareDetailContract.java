/*
 * Declares the view and presenter of the share package's item detail screen. The presenter holds
 * the item id, the platform and the loaded item. The view receives the item, an error text, a
 * close request or one platform's shop header.
 */
package com.jy.taofanfan.ui.share.contract;

import com.android.libs.base.MvpPresenter;
import com.android.libs.base.MvpView;
import com.jy.taofanfan.bean.RebateBean;

/**
 * The item detail screen of the share package: the item with its rebate and the shop header of
 * its platform.
 */
public interface WareDetailContract {

    interface WareDetailView extends MvpView {
        void showGood(RebateBean good);

        void showError(String msg);

        void close();

        void showJdShop();

        void showPddShop(RebateBean good);

        void showWphShop();

        void showSnShop();

        void showKlShop();
    }

    interface WareDetailPresenter extends MvpPresenter<WareDetailView> {
        String getItemId();

        String getPlatform();

        RebateBean getGoodBean();

        void loadData();
    }
}
