/*
 * Reuses WareItemAdapter's row binding with the item_search_ware layout, then also sets the shop
 * title on each row.
 */
package com.jy.taofanfan.ui.search.adapter;

import android.content.Context;
import android.view.View;

import com.jy.taofanfan.R;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.ui.ware.adapter.WareItemAdapter;

import java.util.List;

/**
 * 商品列表适配器
 */
public class SearchWareItemAdapter extends WareItemAdapter {

    public SearchWareItemAdapter(List<TabItemBean> list, Context context) {
        super(list, context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_ware;
    }

    @Override
    public void bindItem(int position, TabItemBean item, WareItemAdapter.WareItemHolder holder) {
        // The parent fills the common fields first. Setting the shop name afterwards means this
        // value replaces anything the parent wrote to tv_shop_name.
        super.bindItem(position, item, holder);

        holder.tv_shop_name.setText(item.getShop_title());
    }

    @Override
    public WareItemHolder createViewHolder(View view) {
        return new WareItemHolder(view);
    }
}
