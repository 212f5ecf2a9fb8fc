package com.jy.taofanfan.ui.search.adapter;

import android.content.Context;
import android.view.View;

import com.jy.taofanfan.R;
import com.jy.taofanfan.ui.ware.adapter.WareItemAdapter;

import java.util.List;

import common.WareItem;

/**
 * 商品列表适配器
 */
public class SearchWareItemAdapter extends WareItemAdapter {

    public SearchWareItemAdapter(List<WareItem> list, Context context) {
        super(list, context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_ware;
    }

    @Override
    public void bindData(int position, WareItem item, WareItemAdapter.WareItemHolder holder) {
        super.bindData(position, item, holder);

        holder.tv_shop_name.setText(item.getShopName());
    }

    @Override
    public WareItemHolder createViewHolder(View view) {
        return new WareItemHolder(view);
    }
}
