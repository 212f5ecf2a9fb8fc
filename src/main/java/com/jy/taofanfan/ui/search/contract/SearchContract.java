/*
 * Groups the search feature's three roles. The model fetches a page of goods for a keyword and
 * filter set into an observer. The view receives either that page or an error message. The
 * presenter takes the same search parameters and drives the model.
 */
package com.jy.taofanfan.ui.search.contract;

import com.android.libs.base.MvpView;
import com.jy.taofanfan.a.RebateView;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.net.BaseObserver;

public interface SearchContract {
	interface SearchModel {
		/**
		 * The filter arguments match the presenter's search so they can be passed straight
		 * through, with the observer appended last.
		 */
		void requestItems(String msg, int page, int pageSize, String channel, String sortType, int minPrice, int maxPrice, int coupon, BaseObserver<TBeans<TabItemBean>> observer);
	}

	interface SearchView2 extends MvpView {
		void showItems(TBeans<TabItemBean> items);

		void showError(String msg);
	}

	interface SearchPresenter extends RebateView<SearchView2> {
		void search(String msg, int page, int pageSize, String channel, String sortType, int minPrice, int maxPrice, int coupon);
	}

}
