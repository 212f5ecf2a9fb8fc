/*
 * Model side of search: it builds the goods-search request from the shared ApiClient's API with
 * every filter argument unchanged, then hands that observable and the caller's observer to the
 * client's subscribe.
 */
package com.jy.taofanfan.ui.search.model;

import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.ui.search.contract.SearchContract;

import io.reactivex.Observable;

public class SearchModelImpl implements SearchContract.SearchModel {
	private ApiClient apiManager = ApiClient.getInstance();

	@Override
	public void requestItems(String msg, int page, int pageSize, String channel, String sortType, int minPrice, int maxPrice, int coupon, BaseObserver<TBeans<TabItemBean>> observer) {
		Observable<TBeans<TabItemBean>> observable = apiManager.getApi().searchItems(msg, page, pageSize, channel, sortType, minPrice, maxPrice, coupon);
		// Any threading and error routing is left to ApiClient.subscribe. This method itself
		// returns as soon as the request is handed over.
		apiManager.subscribe(observable, observer);
	}
}
