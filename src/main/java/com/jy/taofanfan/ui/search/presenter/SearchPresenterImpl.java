/*
 * Presenter for goods search. It rejects an empty keyword, logs the query's page, coupon flag and
 * price range as an analytics event, then asks the model for the items. Success passes the result
 * page to the view's showItems, and failure shows a retry message.
 */
package com.jy.taofanfan.ui.search.presenter;

import android.text.TextUtils;

import com.jy.taofanfan.a.RebatePresenter;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.ui.search.contract.SearchContract;
import com.jy.taofanfan.ui.search.model.SearchModelImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SearchPresenterImpl extends RebatePresenter<SearchContract.SearchView2> implements SearchContract.SearchPresenter {
	private SearchContract.SearchModel model = new SearchModelImpl();


	@Override
	public void search(String msg, int page, int pageSize, String channel, String sortType, int minPrice, int maxPrice, int coupon) {
		// An empty or null keyword stops here, so no analytics event is logged and no request is
		// made.
		if (TextUtils.isEmpty(msg)) {
			getView().showError("请输入关键字");
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("msg", msg);
		map.put("page", "" + page);
		map.put("coupon", "" + coupon);
		// Both price bounds are joined into one value. For example, minPrice 10 and maxPrice 50
		// are logged as "10-50" under this key.
		map.put("start_price", "" + minPrice + "-"+maxPrice);
		MobclickAgent.onEvent(getContext(), "searchItems", map);
		model.requestItems(msg, page, pageSize, channel, sortType, minPrice, maxPrice, coupon, new BaseObserver<TBeans<TabItemBean>>() {
			@Override
			public void handleData(TBeans<TabItemBean> items) {
				getView().showItems(items);
			}

			@Override
			public void onError(Throwable e) {
				// The base observer's error handling runs first, before the view shows the retry
				// message.
				super.onError(e);
				getView().showError("请求失败，请重试");
			}
		});
	}
}
