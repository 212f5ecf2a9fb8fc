package com.jy.taofanfan.ui.category.contract;

import android.content.Context;

import com.android.libs.base.MvpPresenter;
import com.android.libs.base.MvpView;
import com.jy.taofanfan.a.RebateView;
import com.jy.taofanfan.bean.CategoryBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.net.BaseObserver;

import java.util.List;

public interface CategoryContract {
    interface CategoryModel {
        void loadCategories(Context context, BaseObserver<CategoryBean[]> observer);

        void loadTabItems(String keyword, String catId, int page, int pageSize, BaseObserver<TBeans<TabItemBean>> observer);

    }

    interface CategoryListPresenterContract extends MvpPresenter<CategoryListView> {
        boolean selectCategory(int position, CategoryBean item);

        CategoryBean getSelectedCategory();

        int getSelectedIndex();

        void loadCategories();

    }

    interface CategoryListView extends MvpView {

        void showCategories(List<CategoryBean> categories);

        void showTabs(List<String> tabNames);
    }

    interface CategoryDetailPresenterContract extends RebateView<CategoryDetailView> {
        void loadItems(String title, String cat, int page, int pageSize);
    }

    interface CategoryDetailView extends MvpView {

        void showItems(TBeans<TabItemBean> result);

        void showError(String msg);
    }
}
