/*
 * Shows invitation history rows in a RecyclerView. getLayoutId names the row layout and
 * createViewHolder wraps each row view in an InvitingHistoryHolder. bindItem casts the item and
 * holder and hands them to bindHistory, which writes the account, money and pending money text.
 */
package com.jy.taofanfan.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.jy.taofanfan.R;
import com.jy.taofanfan.bean.InvitingHistoryBean;

import java.util.List;

public class InvitingHistoryAdapter extends BaseRecyclerAdapter {
    public InvitingHistoryAdapter(List items, Context mContext) {
        super(items, mContext);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v) {
        return createHolder(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_inviting_history;
    }

    /**
     * position is accepted but not used, so each row depends only on its bean.
     */
    public void bindHistory(final int position, final InvitingHistoryBean bean, final InvitingHistoryHolder holder) {
        holder.tv_account.setText(bean.getAccount());
        holder.tv_money.setText(bean.getMoney());
        holder.tv_wait_money.setText(bean.getNeedBackMoney());

    }

    @Override
    public void bindItem(int position, Object item, RecyclerView.ViewHolder holder) {
        // Every item must be an InvitingHistoryBean and every holder one built by createHolder, or
        // these casts throw ClassCastException.
        bindHistory(position, (InvitingHistoryBean) item, (InvitingHistoryHolder) holder);
    }

    public InvitingHistoryHolder createHolder(View v) {
        return new InvitingHistoryHolder(v);
    }

    public class InvitingHistoryHolder extends RecyclerView.ViewHolder {
        private TextView tv_account;
        private TextView tv_money;
        private TextView tv_wait_money;

        public InvitingHistoryHolder(View itemView) {
            super(itemView);
        }
    }
}
