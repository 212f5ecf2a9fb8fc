package com.jy.taofanfan.ui.home.view;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.libs.adapter.RecyclerAdapter;
import com.android.libs.util.T;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.ui.ware.adapter.WareItemAdapter;
import com.jy.taofanfan.ui.ware.view.WareDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import common.BaseMvpActivity;
import common.ListPresenter;
import common.PageHelper;
import common.PageResult;
import common.Ware;
import common.WareListPresenter;
import common.WareListView;

public class SuperIntoActivity extends BaseMvpActivity<ListPresenter> implements WareListView {

    private RecyclerView lv;
    private SmartRefreshLayout srl;
    private View fl_nodata;

    private PageHelper pageUtil;
    private String type;
    private int page;

    @Override
    protected ListPresenter createPresenter() {
        return new WareListPresenter();
    }

    private void loadData() {
        getPresenter().loadList(type, page, PageHelper.PAGE_SIZE);
    }

    @Override
    public void onLoaded(PageResult<Ware> result) {
        if (result.isSuccess()) {
            page = result.getPage();
            pageUtil.addData(result.getList());
            fl_nodata.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        } else
            updateEmptyView();
    }

    private void updateEmptyView() {
        if (pageUtil.getCurrentPage() == 1) {
            fl_nodata.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
        pageUtil.finishRefresh();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_footprint);

        final String title = getIntent().getStringExtra(StringDecoder.decode(""));
        type = getIntent().getStringExtra(StringDecoder.decode(""));

        setTitle(title);

        if (getToolbar() != null)
            getToolbar().setBackVisible(true);
        pageUtil = new PageHelper<Ware>(srl, lv, WareItemAdapter.class, new PageHelper.OnPageListener() {
            @Override
            public void onPage(int value) {
                if (value == 1)
                    page = 1;
                loadData();
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        lv.setLayoutManager(layoutManager);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) lv.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        pageUtil.getAdapter().setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<Ware>() {
            @Override
            public void onItemClick(View itemView, Ware data, int position, long itemId) {
                WareDetailActivity.launch(getContext(), data.getId(), StringDecoder.decode(""), title);
            }
        });

        page = 1;
        loadData();
    }

    @Override
    public void onError(String error) {
        updateEmptyView();
        T.show(error);
    }

}
