/*
 * Shows money history records in a RecyclerView. createViewHolder builds a MoneyHistoryHolder, and
 * bindItem casts each item to MoneyHistoryBean before bindHistory fills in the status, icon,
 * account, amount and time.
 */
package com.jy.taofanfan.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.jy.taofanfan.R;
import com.jy.taofanfan.bean.MoneyHistoryBean;

import java.util.List;

public class MoneyHistoryAdapter extends BaseRecyclerAdapter {
    public MoneyHistoryAdapter(List items, Context mContext) {
        super(items, mContext);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v) {
        return createHolder(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_money_history;
    }

    public void bindHistory(final int position, final MoneyHistoryBean bean, final MoneyHistoryHolder holder) {

        int status = bean.getStatus();
        // Status 0 shows the failure text and 1 the success text; any other value matches neither
        // case and leaves tv_state as it was, which on a recycled row is the previous record's
        // text.
        switch (status) {
            case 0://失败
                holder.tv_state.setText("失败");
                break;
            case 1://成功
                holder.tv_state.setText("成功");
                break;
        }

        // Every row gets the same icon_zfb drawable, whatever the record.
        holder.iv_pic.setImageResource(R.drawable.icon_zfb);

        holder.tv_account.setText(bean.getAliAccount());
        // The amount is always shown with a leading minus, so a getFormatMoney of 12.50 displays
        // as -12.50.
        holder.tv_money.setText("-" + bean.getFormatMoney());
        holder.tv_time.setText(bean.getTime());
    }

    @Override
    public void bindItem(int position, Object item, RecyclerView.ViewHolder holder) {
        bindHistory(position, (MoneyHistoryBean) item, (MoneyHistoryHolder) holder);
    }

    public MoneyHistoryHolder createHolder(View v) {
        return new MoneyHistoryHolder(v);
    }

    public class MoneyHistoryHolder extends RecyclerView.ViewHolder {

        private TextView tv_state;
        private ImageView iv_pic;
        private TextView tv_account;
        private TextView tv_time;
        private TextView tv_money;

        public MoneyHistoryHolder(View itemView) {
            super(itemView);
        }
    }

}
