/*
 * Feeds a RecyclerView of hot search terms. Each String in the list is written unchanged into the
 * tv_history text view of an item_search_hot row.
 */
package com.jy.taofanfan.ui.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.jy.taofanfan.R;

import java.util.List;

/**
 * @Description : 热门搜索适配器
 */
public class SearchHotAdapter extends BaseRecyclerAdapter<String, SearchHotAdapter.HotViewHolder> {

    public SearchHotAdapter(List<String> list, Context context) {
        super(list, context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_hot;
    }

    @Override
    public void bindItem(int position, String item, HotViewHolder holder) {
        holder.tv_history.setText(item);
    }

    @Override
    public HotViewHolder createViewHolder(View view) {
        return new HotViewHolder(view);
    }

    /**
     * Holds the single text view that bindItem writes the term into.
     */
    public class HotViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_history;

        public HotViewHolder(View convertView) {
            super(convertView);
        }

    }
}
