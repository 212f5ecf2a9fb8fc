/*
 * Declares the view and presenter of the main item detail screen. The presenter exposes the loaded
 * item and its shop id. The view gets the item, a plain error, the single shop header the
 * presenter picks, and either the liked items or a call to hide that grid.
 */
package com.jy.taofanfan.ui.ware.contract;

import com.android.libs.base.MvpPresenter;
import com.android.libs.base.MvpView;
import com.jy.taofanfan.bean.RebateBean;
import com.jy.taofanfan.bean.TabItemBean;

import java.util.List;

/**
 * The item detail screen: the item with its rebate, the shop header by platform and the "guess
 * you like" grid.
 */
public interface WareDetailContract {

    interface WareDetailView extends MvpView {
        void showGood(RebateBean good);

        void showError();

        void showTaobaoShop();

        void showTmallShop();

        void showGoodShop();

        void showPddShop();

        void showJdShop();

        void showDefaultShop();

        void showLikeGoods(List<TabItemBean> list);

        void hideLike();
    }

    interface WareDetailPresenter extends MvpPresenter<WareDetailView> {
        RebateBean getGoodBean();

        String getShopId();

        void loadData();
    }
}
