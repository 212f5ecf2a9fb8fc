/*
 * Binds product entries to rows of the item_ware layout in a RecyclerView list. The base adapter
 * calls the untyped bindItem, which casts and forwards to the typed one. The typed bindItem fills
 * each text field, works out the price shown after coupon and commission, and wires the share
 * button to the listener set through setShareListener. Each row's id is the bean's item id.
 */
package com.jy.taofanfan.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.android.libs.util.FormatUtil;
import com.bumptech.glide.Glide;
import com.jy.taofanfan.R;
import com.jy.taofanfan.a.RebateView;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.helper.ImageLoader;

import java.util.List;

public class TabItemAdapter extends BaseRecyclerAdapter {

    /**
     * Stays null until setShareListener is called, and share taps do nothing while it is null.
     */
    private RebateView shareListener;

    public TabItemAdapter(List data, Context context) {
        super(data, context);
    }

    public void bindItem(int position, final TabItemBean bean, final ItemViewHolder holder) {
        holder.tv_shop_name.setText(bean.getShop_title());
        // Not laid out yet: make the image square once its height is known
        if (holder.iv_pic.getWidth() == 0) {
            // post runs the work after the pending layout pass, so getHeight returns the measured
            // height by then. The image is loaded only after the width has been set equal to that
            // height.
            holder.iv_pic.post(new Runnable() {
                @Override
                public void run() {
                    holder.iv_pic.getLayoutParams().width = holder.iv_pic.getHeight();
                    ImageLoader.loadImage(Glide.with(holder.iv_pic), holder.iv_pic, bean.getPict_url(), R.drawable.icon_pic_no);
                }
            });
        } else {
            ImageLoader.loadImage(Glide.with(holder.iv_pic), holder.iv_pic, bean.getPict_url(), R.drawable.icon_pic_no);
        }
        holder.tv_title.setText(bean.getTitle());
        double price = bean.getZk_final_price();
        String couponAmount = bean.getCoupon_amount();
        // An empty or null coupon leaves the price unchanged. A non-numeric one makes parseDouble
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(couponAmount)) {
            price = price - Double.parseDouble(couponAmount);
        }
        // The commission rate is read as hundredths of a percent. For example, price 100 with
        // coupon "20" gives 80, and a rate of 1500 takes off 1500 / 10000 * 80 = 12, leaving 68.0.
        double tkPrice = FormatUtil.formatDouble2(price - bean.getCommission_rate() / 10000.0 * price);
        holder.tv_price.setText(tkPrice + "元");
        // The saving is measured from the price before the coupon, so the example above shows a
        // saving of 32 (100 - 68).
        holder.tv_sheng.setText("省" + FormatUtil.formatDecimal(bean.getZk_final_price() - tkPrice, 2) + "元");
        holder.tv_fan.setText("返" + bean.getFCommission_rate() + "%");
        if (!bean.hasCoupon()) {
            holder.tv_quan.setVisibility(View.GONE);
        } else {
            holder.tv_quan.setVisibility(View.VISIBLE);
            holder.tv_quan.setText("券" + bean.getCoupon_amount() + "元");
        }
        int volume = bean.getVolume();
        // Only volumes above 10000 switch to units of ten thousand, so 25300 becomes 2.5万. Exactly
        // 10000 is shown in full.
        if (volume > 10000) {
            holder.tv_volume.setText("月销 " + FormatUtil.formatDecimal(volume / 10000.0, 1) + "万");
        } else {
            holder.tv_volume.setText("月销 " + volume);
        }
        // A new listener is set on every bind so that the captured bean matches the row now shown
        // after recycling.
        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareListener != null) {
                    shareListener.share(bean, "taobao");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ware;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_pic;
        private TextView tv_shop_name;
        private TextView tv_price;
        private TextView tv_sheng;
        private TextView tv_quan;
        private TextView tv_fan;
        private TextView tv_title;
        private TextView tv_volume;
        private TextView iv_share;

        public ItemViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return createItemViewHolder(view);
    }

    public void setShareListener(RebateView listener) {
        shareListener = listener;
    }

    /**
     * data must be a TabItemBean and holder an ItemViewHolder, or the casts throw
     * ClassCastException.
     */
    @Override
    public void bindItem(int position, Object data, RecyclerView.ViewHolder holder) {
        bindItem(position, (TabItemBean) data, (ItemViewHolder) holder);
    }

    @Override
    public long getItemId(int position) {
        // Uses the bean's item id as the row id, so every list entry must be a TabItemBean.
        return ((TabItemBean) getItem(position)).getItem_id();
    }

    public ItemViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

}
