/*
 * Declares the home screen's contracts. A tab presenter and view pair turns a platform name into
 * tab definitions. A list presenter and view pair pages product items either by tab or by
 * keywords. A data model's fetches report back through a BaseObserver instead of returning values.
 */
package com.jy.taofanfan.ui.home.contract;

import com.android.libs.base.MvpPresenter;
import com.android.libs.base.MvpView;
import com.jy.taofanfan.a.RebateView;
import com.jy.taofanfan.bean.HomeTabBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.net.BaseObserver;

public interface HomeContract {
    interface HomeTabPresenter extends MvpPresenter<HomeTabView> {
        void loadTabs(String platform);
    }

    interface HomeTabView extends MvpView {
        void showTabs(HomeTabBean[] tabs);
    }

    interface TabListPresenter extends RebateView<TabListView> {
        void loadPage(int pageIndex, int pageSize);

        void loadRelated(String keywords, int pageIndex, int pageSize);
    }

    interface TabListView extends MvpView {
        void showItems(TBeans<TabItemBean> tbeans);

        void showError(String msg);
    }

    interface TabDataModel {
        void fetchTaobaoItems(String keywords, int pageIndex, int pageSize, BaseObserver<TBeans<TabItemBean>> observer);

        void fetchItemsByTab(String tabId, int pageIndex, int pageSize, BaseObserver<TBeans<TabItemBean>> observer);
    }
}
