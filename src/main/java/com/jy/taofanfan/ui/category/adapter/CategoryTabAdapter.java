package com.jy.taofanfan.ui.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.jy.taofanfan.R;
import com.jy.taofanfan.helper.ImageLoader;
import com.jy.taofanfan.ui.category.contract.CategoryContract;

import java.util.List;

public class CategoryTabAdapter extends BaseRecyclerAdapter<String, CategoryTabAdapter.CategoryTabViewHolder> {

    private CategoryContract.CategoryListPresenterContract presenter;

    public CategoryTabAdapter(List<String> items, Context context) {
        super(items, context);
    }

    @Override
    public CategoryTabViewHolder createViewHolder(View itemView) {
        return new CategoryTabViewHolder(itemView);
    }

    @Override
    public void bindItem(int position, String item,
                         CategoryTabViewHolder vh) {
        vh.iv_icon.setImageResource(R.drawable.icon_zfb);
        ImageLoader.loadImage(Glide.with(vh.iv_icon), vh.iv_icon,
                "http://img.example:8083/category/" + presenter.getSelectedCategory().getName() + "/" + item + ".png", R.drawable.icon_pic_no);
        vh.tv_name.setText(item);
    }

    public void setPresenter(CategoryContract.CategoryListPresenterContract presenter) {
        this.presenter = presenter;
    }

    public class CategoryTabViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView iv_icon;

        public CategoryTabViewHolder(View item) {
            super(item);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_category_tab;
    }

}
