/*
 * Binds product cards in a RecyclerView grid from TabItemBean data. Each bind squares the picture
 * once the view is laid out, and formats price, rebate, coupon and sales volume through
 * PriceCalculator. It strikes through the original price and puts a platform icon before the
 * title. Each visibility is set on both branches, because recycled holders keep whatever state the
 * previous item left.
 */
package com.jy.taofanfan.ui.ware.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.android.libs.util.FormatUtil;
import com.bumptech.glide.Glide;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.helper.ImageLoader;
import com.jy.taofanfan.helper.PriceCalculator;
import com.jy.taofanfan.helper.PriceInfo;

import java.util.List;

public class WareItemAdapter extends BaseRecyclerAdapter<TabItemBean, WareItemAdapter.WareItemHolder> {

    public WareItemAdapter(List<TabItemBean> datas, Context context) {
        super(datas, context);
    }

    /**
     * Loads the picture, then waits for layout to give the view a width and makes its height equal
     * to it. A width of 360 px gives a 360 by 360 image.
     */
    private void setImageSize(TabItemBean data, final WareItemHolder holder) {
        ImageLoader.loadImage(Glide.with(holder.iv_pic), holder.iv_pic, data.getPict_url(), R.drawable.icon_pic_no);
        holder.iv_pic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = holder.iv_pic.getWidth();

                // Before the first layout the width is 0. Returning without removing the listener
                // lets it run again on the next layout pass.
                if (width == 0) {
                    return;
                }

                holder.iv_pic.setMaxWidth(width);
                holder.iv_pic.setMaxHeight(width);
                holder.iv_pic.getLayoutParams().height = width;
                // Removed once sized so later layout passes don't set the size again.
                holder.iv_pic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                holder.iv_pic.postInvalidate();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ware_grid;
    }

    @Override
    public void bindItem(int position, TabItemBean data, WareItemHolder holder) {
        // 图片
        setImageSize(data, holder);

        PriceInfo priceInfo = PriceCalculator.calculate(data.getZk_final_price(), data.getCommission_rate(), data.getCoupon_amount());

        holder.tv_price.setText(priceInfo.getPrice());
        holder.tv_fan.setText(StringDecoder.decode("") + priceInfo.getRebateRate());
        // Shown explicitly when a coupon exists, because a recycled holder may have hidden it.
        if (!priceInfo.hasCoupon()) {
            holder.tv_quan.setVisibility(View.GONE);
        } else {
            holder.tv_quan.setVisibility(View.VISIBLE);
            holder.tv_quan.setText(StringDecoder.decode("") + priceInfo.getCouponAmount());
        }

        // Zero sales hides the line. Counts above 10000 are scaled down: 25300 becomes 2.53,
        // formatted to one decimal between two decoded strings. Exactly 10000 falls to the plain
        // branch and shows the raw number.
        if (data.getVolume() == 0) {
            holder.tv_volume.setVisibility(View.GONE);
        } else {
            holder.tv_volume.setVisibility(View.VISIBLE);
            int volume = data.getVolume();
            if (volume > 10000) {
                holder.tv_volume.setText(StringDecoder.decode("") + FormatUtil.formatDecimal(volume / 10000d, 1) + StringDecoder.decode(""));
            } else {
                holder.tv_volume.setText(StringDecoder.decode("") + volume);
            }
        }
        holder.tv_old_price.setText(priceInfo.getOriginalPrice());
        // OR-ing keeps the view's existing paint flags and adds the strike-through.
        holder.tv_old_price.setPaintFlags(holder.tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.tv_zhekou.setText(priceInfo.getRebateAmount() + StringDecoder.decode(""));

        // 图标
        int drawableResId = -1;
        String typeCode = data.getTypeCode();
        if (typeCode.equals(StringDecoder.decode(""))) {
            if (data.getStyle().equals(StringDecoder.decode(""))) {
                drawableResId = R.drawable.icon_shop_tb;
            } else {
                drawableResId = R.drawable.icon_shop_tm;
            }
        } else if (typeCode.equals(StringDecoder.decode(""))) {
            drawableResId = R.drawable.icon_shop_pdd;
        } else if (typeCode.equals(StringDecoder.decode(""))) {
            drawableResId = R.drawable.icon_shop_jd;
        } else if (typeCode.equals(StringDecoder.decode(""))) {
            drawableResId = R.drawable.icon_shop_other;
        } else if (typeCode.equals(StringDecoder.decode(""))) {
            drawableResId = R.drawable.icon_shop_kl;
        } else if (typeCode.equals(StringDecoder.decode(""))) {
            drawableResId = R.drawable.icon_shop_sn;
        } else if (typeCode.equals(StringDecoder.decode(""))) {
            drawableResId = R.drawable.icon_shop_wph;
        }

        // The two leading spaces are added even when no icon matched; with a match, the icon
        // replaces the first space.
        SpannableString spannableString = new SpannableString("  " + data.getTitle());
        if (drawableResId != -1) {
            ImageSpan imageSpan = new ImageSpan(getContext(), drawableResId, ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tv_title.setText(spannableString);
    }

    @Override
    public WareItemHolder createViewHolder(View convertView) {
        return new WareItemHolder(convertView);
    }

    public class WareItemHolder extends RecyclerView.ViewHolder {

        public ImageView iv_pic;
        public TextView tv_price;
        public TextView tv_old_price;
        public TextView tv_fan;
        public TextView tv_zhekou;
        public TextView tv_quan;
        public TextView tv_title;
        public TextView tv_volume;
        public TextView tv_shop_name;

        public WareItemHolder(View itemView) {
            super(itemView);
        }
    }
}
