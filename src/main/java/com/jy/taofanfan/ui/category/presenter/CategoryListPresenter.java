package com.jy.taofanfan.ui.category.presenter;

import com.android.libs.base.BasePresenter;
import com.jy.taofanfan.bean.CategoryBean;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.ui.category.contract.CategoryContract;
import com.jy.taofanfan.ui.category.model.CategoryModelImpl;

import java.util.Arrays;
import java.util.List;

public class CategoryListPresenter extends BasePresenter<CategoryContract.CategoryListView> implements CategoryContract.CategoryListPresenterContract {

    private int selectedIndex = 0;
    private List<CategoryBean> categories;
    private CategoryContract.CategoryModel model = new CategoryModelImpl();

    @Override
    public void loadCategories() {
        model.loadCategories(getContext(), new BaseObserver<CategoryBean[]>() {
            @Override
            public void handleData(CategoryBean[] content) {
                categories = Arrays.asList(content);
                getView().showCategories(categories);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public boolean selectCategory(int position, CategoryBean item) {
        if (position != selectedIndex) {
            selectedIndex = position;
            getView().showTabs(item.getTab());
            return true;
        }
        return false;
    }

    @Override
    public CategoryBean getSelectedCategory() {
        return categories != null ? categories.get(selectedIndex) : null;
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }
}
