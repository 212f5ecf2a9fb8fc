package com.jy.taofanfan.ui.category.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.android.libs.base.MvpFragment;
import com.jy.taofanfan.R;
import com.jy.taofanfan.bean.CategoryBean;
import com.jy.taofanfan.ui.category.adapter.CategoryItemAdapter;
import com.jy.taofanfan.ui.category.adapter.CategoryTabAdapter;
import com.jy.taofanfan.ui.category.contract.CategoryContract;
import com.jy.taofanfan.ui.category.presenter.CategoryListPresenter;
import com.jy.taofanfan.ui.search.view.SearchHistoryActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends MvpFragment<CategoryContract.CategoryListPresenterContract> implements CategoryContract.CategoryListView {

    private TextView tv_search;
    private RecyclerView lv_category, lv_tab;
    private List<String> tabNames;
    private CategoryTabAdapter tabAdapter;

    protected CategoryContract.CategoryListPresenterContract createPresenter() {
        return new CategoryListPresenter();
    }

    @Override
    public void showCategories(List<CategoryBean> categories) {
        CategoryItemAdapter adapter = new CategoryItemAdapter(categories, getContext());
        adapter.setPresenter(getPresenter());
        lv_category.setAdapter(adapter);
        if (!categories.isEmpty()) {
            showTabs(categories.get(0).getTab());
        }
    }

    @Override
    public void showTabs(List<String> names) {
        tabNames.clear();
        tabNames.addAll(names);
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.fragment_category);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(SearchHistoryActivity.class);
            }
        });

        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lv_category.setLayoutManager(lm);
        ((SimpleItemAnimator) lv_category.getItemAnimator()).setSupportsChangeAnimations(false);

        GridLayoutManager grid = new GridLayoutManager(getContext(), 3);
        lv_tab.setLayoutManager(grid);
        ((SimpleItemAnimator) lv_tab.getItemAnimator()).setSupportsChangeAnimations(false);
        tabNames = new ArrayList<>();
        tabAdapter = new CategoryTabAdapter(tabNames, getContext());
        tabAdapter.setPresenter(getPresenter());
        lv_tab.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View v, String item, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("data", item);
                CategoryBean category = getPresenter().getSelectedCategory();
                if (category != null) {
                    bundle.putString("cat", category.getCat());
                }
                navigateTo(CategoryDetailActivity.class, bundle);
            }
        });
        getPresenter().loadCategories();
    }
}
