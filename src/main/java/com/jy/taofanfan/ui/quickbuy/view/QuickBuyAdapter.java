/*
 * Binds WareItem rows for a quick-buy list. Each row gets a state label whose visibility depends
 * on tabIndex and the current hour, plus a square product image. Its price, rebate, coupon and
 * sales texts all come from one PriceInfo. A shop-type icon is shown both beside the shop name and
 * inline before the title.
 */
package com.jy.taofanfan.ui.quickbuy.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.adapter.BaseListAdapter;
import com.android.libs.util.FormatUtil;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;

import java.util.Date;
import java.util.List;

import common.ImageLoader;
import common.PriceCalculator;
import common.PriceInfo;
import common.WareItem;

public class QuickBuyAdapter extends BaseListAdapter<WareItem, QuickBuyAdapter.QuickBuyViewHolder> {
    /**
     * Picks the state-label rule in bindData: below 6 the label is hidden, above 10 it is shown,
     * and from 6 to 10 it is compared against the current time slot.
     */
    private int tabIndex;

    public QuickBuyAdapter(List<WareItem> list, Context context) {
        super(list, context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_quickbuy;
    }

    @Override
    public void bindData(int position, WareItem item, QuickBuyViewHolder holder) {
        if (tabIndex < 6) {
            holder.tv_state.setVisibility(View.GONE);
        } else if (tabIndex > 10) {
            holder.tv_state.setVisibility(View.VISIBLE);
        } else {
            Date now = new Date();
            // Slot start hours. At 13:00 the latest start not after the hour is 12, so slot is 2,
            // and because the first entry is 0 a slot is always found.
            int[] hours = new int[]{0, 10, 12, 15, 20};
            // index of the latest time slot that has already started, -1 if none
            int slot = -1;
            for (int i = hours.length - 1; i >= 0; i--) {
                if (now.getHours() >= hours[i]) {
                    slot = i;
                    break;
                }
            }

            // Example: tabIndex 8 gives (8 - 1) % 5 = 2. At 11:00 slot is 1, so 2 > 1 and the
            // label shows; from 12:00 slot is 2 and the label hides.
            if ((tabIndex - 1) % 5 > slot) {
                holder.tv_state.setVisibility(View.VISIBLE);
            } else {
                holder.tv_state.setVisibility(View.GONE);
            }
        }

        ImageLoader.display(holder.iv_pic, item.getPicUrl(), R.mipmap.default_ware);
        // The width is unknown until layout. The listener waits for a non-zero width, makes the
        // image square by setting its height to that width, then unregisters itself.
        holder.iv_pic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int width = holder.iv_pic.getWidth();
                if (width != 0) {
                    holder.iv_pic.setMaxWidth(width);
                    holder.iv_pic.setMaxHeight(width);
                    holder.iv_pic.getLayoutParams().height = width;
                    holder.iv_pic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    holder.iv_pic.postInvalidate();
                }
            }
        });

        // Price, rebate, coupon, original price and discount are all read from this one PriceInfo.
        PriceInfo info = PriceCalculator.calculate(item.getPrice(), item.getCoupon(), item.getRebate());
        holder.tv_price.setText(info.getPriceText());
        holder.tv_fan.setText(StringDecoder.decode("") + info.getFanText());
        if (!info.hasCoupon()) {
            holder.tv_quan.setVisibility(View.GONE);
        } else {
            holder.tv_quan.setVisibility(View.VISIBLE);
            holder.tv_quan.setText(StringDecoder.decode("") + info.getCouponText());
        }

        if (TextUtils.isEmpty(item.getSales())) {
            holder.tv_volume.setVisibility(View.GONE);
        } else {
            holder.tv_volume.setVisibility(View.VISIBLE);
            // Sales must be a plain integer string here. Above 10000 it is shown in units of ten
            // thousand; for example, 25300 becomes 2.53, formatted to one decimal.
            int volume = Integer.parseInt(item.getSales());
            if (volume > 10000) {
                holder.tv_volume.setText(StringDecoder.decode("") + FormatUtil.formatDecimal(volume / 10000d, 1) + StringDecoder.decode(""));
            } else {
                holder.tv_volume.setText(StringDecoder.decode("") + volume);
            }
        }

        holder.tv_old_price.setText(info.getOldPrice());
        // The OR keeps the existing paint flags and adds strike-through.
        holder.tv_old_price.setPaintFlags(holder.tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_zhekou.setText(info.getDiscount() + StringDecoder.decode(""));

        // Stays 0 when the shop type matches none of the decoded values, which leaves the name
        // drawable empty and the title without an inline icon.
        int icon = 0;
        String shopType = item.getShopType();
        // shopType must be non-null, since equals is called on it directly. The first match takes
        // precedence, and only that branch also checks the shop level.
        if (shopType.equals(StringDecoder.decode(""))) {
            if (item.getShopLevel().equals(StringDecoder.decode(""))) {
                icon = R.mipmap.icon_jia_tmal;
            } else {
                icon = R.mipmap.icon_chao;
            }
        } else if (shopType.equals(StringDecoder.decode(""))) {
            icon = R.mipmap.icon_aimai;
        } else if (shopType.equals(StringDecoder.decode(""))) {
            icon = R.mipmap.icon_quqi;
        } else if (shopType.equals(StringDecoder.decode(""))) {
            icon = R.mipmap.icon_mlgb;
        } else if (shopType.equals(StringDecoder.decode(""))) {
            icon = R.mipmap.icon_jingxi;
        }

        holder.tv_shop_name.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        //商店名称
        holder.tv_shop_name.setText(item.getShopName());

        // The two leading spaces make room for the icon. The span covers only the first character,
        // so the second space separates the icon from the title.
        SpannableString spanString = new SpannableString("  " + item.getTitle());
        if (icon != 0) {
            ImageSpan span = new ImageSpan(getContext(), icon, ImageSpan.ALIGN_BOTTOM);
            spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tv_title.setText(spanString);
    }

    @Override
    public QuickBuyViewHolder createViewHolder(View view) {
        return new QuickBuyViewHolder(view);
    }

    public class QuickBuyViewHolder extends BaseViewHolder {
        public ImageView iv_pic;
        public TextView tv_title, tv_price, tv_volume, tv_fan, tv_quan, tv_old_price, tv_zhekou, tv_shop_name, tv_state;

        public QuickBuyViewHolder(View convertView) {
            super(convertView);
        }
    }
}
