/*
 * Lists the user's invitation history. initViews sets up a vertical list with change animations
 * turned off and asks the presenter to load data. On success, showInvitingHistory fills the list
 * and hides the empty view. On error, showInvitingHistoryError toasts the message and shows the
 * empty view instead. The two callbacks toggle the same two views in opposite directions.
 */
package com.jy.taofanfan.ui.mine.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.android.libs.base.MvpActivity;
import com.android.libs.base.MvpPresenter;
import com.android.libs.util.T;
import com.jy.taofanfan.R;
import com.jy.taofanfan.bean.InvitingHistoryBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.ui.mine.adapter.InvitingHistoryAdapter;
import com.jy.taofanfan.ui.mine.contract.MineContract;
import com.jy.taofanfan.ui.mine.presenter.InvitingHistoryPresenter;

public class InvitingHistoryActivity extends MvpActivity implements MineContract.InvitingHistoryView {
    private RecyclerView lv;
    private View fl_nodata;

    @Override
    public void showInvitingHistory(TBeans<InvitingHistoryBean> datas) {
        // Each successful load builds a new adapter from datas.getInfo(), which replaces any list
        // shown earlier.
        lv.setAdapter(new InvitingHistoryAdapter(datas.getInfo(), lv.getContext()));
        fl_nodata.setVisibility(View.GONE);
        lv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInvitingHistoryError(String message) {
        T.show(message);
        fl_nodata.setVisibility(View.VISIBLE);
        lv.setVisibility(View.GONE);

    }

    @Override
    protected void initViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("邀请记录");
        }
        setContentView(R.layout.activity_inviting_history);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // A LinearLayoutManager built with only a context lays items out vertically.
        lv.setLayoutManager(layoutManager);
        //禁用动画
        ((SimpleItemAnimator)lv.getItemAnimator()).setSupportsChangeAnimations(false);
        ((MineContract.InvitingHistoryPresenter) getPresenter()).loadInvitingHistory();
    }



    protected MineContract.InvitingHistoryPresenter createPresenter() {
        return new InvitingHistoryPresenter();
    }
}
