package com.jy.taofanfan.ui.category.presenter;

import com.jy.taofanfan.a.RebatePresenter;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.ui.category.contract.CategoryContract;
import com.jy.taofanfan.ui.category.model.CategoryModelImpl;

public class CategoryDetailPresenter extends RebatePresenter<CategoryContract.CategoryDetailView> implements CategoryContract.CategoryDetailPresenterContract {

    private CategoryContract.CategoryModel model = new CategoryModelImpl();

    @Override
    public void loadItems(String title, String cat, int page, int pageSize) {
        model.loadTabItems(title, cat, page, pageSize, new BaseObserver<TBeans<TabItemBean>>() {
            @Override
            public void handleData(TBeans<TabItemBean> content) {
                getView().showItems(content);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().showError("请求失败，请重试");
            }
        });
    }
}
