package com.jy.taofanfan.ui.category.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.jy.taofanfan.R;
import com.jy.taofanfan.bean.CategoryBean;
import com.jy.taofanfan.ui.category.contract.CategoryContract;

import java.util.List;

public class CategoryItemAdapter extends BaseRecyclerAdapter<CategoryBean, CategoryItemAdapter.CategoryItemViewHolder> {

    private CategoryContract.CategoryListPresenterContract presenter;

    public CategoryItemAdapter(List<CategoryBean> items, Context context) {
        super(items, context);
        setOnItemClickListener(new OnItemClickListener<CategoryBean>() {
            @Override
            public void onItemClick(View v, CategoryBean item, int position, long id) {
                if (presenter != null && presenter.selectCategory(position, item)) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public CategoryItemViewHolder createViewHolder(View itemView) {
        return new CategoryItemViewHolder(itemView);
    }

    @Override
    public void bindItem(int position, CategoryBean item,
                         CategoryItemViewHolder vh) {
        if (presenter != null && presenter.getSelectedIndex() == position) {
            vh.view_state.setVisibility(View.VISIBLE);
            vh.tv_name.setTextColor(getContext().getResources().getColor(R.color.text_select));
            vh.itemView.setBackgroundColor(Color.WHITE);
        } else {
            vh.tv_name.setTextColor(Color.GRAY);
            vh.itemView.setBackground(null);
            vh.view_state.setVisibility(View.INVISIBLE);
        }
        vh.tv_name.setText(item.getName());
    }

    public void setPresenter(CategoryContract.CategoryListPresenterContract presenter) {
        this.presenter = presenter;
    }

    public class CategoryItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private View view_state;

        public CategoryItemViewHolder(View item) {
            super(item);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_category;
    }
}
