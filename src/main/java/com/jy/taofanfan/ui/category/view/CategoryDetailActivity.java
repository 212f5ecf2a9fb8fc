package com.jy.taofanfan.ui.category.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.android.libs.base.MvpActivity;
import com.android.libs.util.T;
import com.jy.taofanfan.R;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.helper.RefreshListHelper;
import com.jy.taofanfan.ui.category.contract.CategoryContract;
import com.jy.taofanfan.ui.category.presenter.CategoryDetailPresenter;
import com.jy.taofanfan.ui.home.adapter.TabItemAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CategoryDetailActivity extends MvpActivity<CategoryContract.CategoryDetailPresenterContract> implements CategoryContract.CategoryDetailView {

    private String tabName;
    private SmartRefreshLayout srl;
    private RecyclerView lv;
    private RefreshListHelper pageUtil;
    private Toolbar toolbar;
    private View fl_nodata;
    private String cat;

    private void loadPage(int pageIndex) {
        getPresenter().loadItems(tabName, cat, pageIndex, RefreshListHelper.pageSize);
    }

    protected CategoryContract.CategoryDetailPresenterContract createPresenter() {
        return new CategoryDetailPresenter();
    }


    private void showEmptyState() {
        if (pageUtil.getPageIndex() == 1) {
            fl_nodata.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
        pageUtil.handleEmptyResult();
    }

    @Override
    public void showItems(TBeans<TabItemBean> result) {
        if (result.isSuccess()) {
            pageUtil.addPage(result.getInfo());
            fl_nodata.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        } else {
            showEmptyState();
        }
    }

    @Override
    public void showError(String msg) {
        showEmptyState();
        T.show(msg);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_category_detail);

        tabName = getIntent().getStringExtra("data");
        cat = getIntent().getStringExtra("cat");
        toolbar.setTitle(tabName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pageUtil = new RefreshListHelper<>(srl, lv, TabItemAdapter.class, new RefreshListHelper.PageLoader() {
            @Override
            public void onPageRequested(int pageIndex) {
                loadPage(pageIndex);
            }
        });
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lv.setLayoutManager(lm);
        ((SimpleItemAnimator) lv.getItemAnimator()).setSupportsChangeAnimations(false);
        ((TabItemAdapter) pageUtil.getAdapter()).setShareListener(getPresenter());
        pageUtil.getAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TabItemBean>() {
            @Override
            public void onItemClick(View v, TabItemBean item, int position, long id) {
                getPresenter().openShareGood(id + "", "taobao", tabName);
            }
        });
        loadPage(1);
    }
}
