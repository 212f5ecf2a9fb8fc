/*
 * Binds order records to list rows. Each row shows a platform icon and label, an icon and amount
 * for the payment status, a thumbnail, a title, a price and a time. bindItem casts the item to
 * OrderBean and the holder to OrderViewHolder before delegating to bindOrder. This depends on
 * createViewHolder, which always returns an OrderViewHolder. Item ids come from the order itself
 * rather than from the row position.
 */
package com.jy.taofanfan.ui.order.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.android.libs.util.FormatUtil;
import com.bumptech.glide.Glide;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.bean.OrderBean;
import com.jy.taofanfan.helper.ImageLoader;
import com.jy.taofanfan.ui.mine.contract.MineContract;

import java.util.List;

/**
 * 订单列表
 */
public class OrderAdapter extends BaseRecyclerAdapter {

    private MineContract.OrderPresenter listener;

    public OrderAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return newViewHolder(itemView);
    }

    /**
     * Using the order's own id gives each row an id that stays the same when the list is
     * reordered.
     */
    @Override
    public long getItemId(int position) {
        OrderBean order = (OrderBean) getItem(position);
        return order.getItemId();
    }

    @Override
    public void bindItem(final int position, final Object item, RecyclerView.ViewHolder holder) {
        // Both casts assume the list holds only OrderBean objects and that the holder comes from
        // createViewHolder in this class.
        bindOrder(position, (OrderBean) item, (OrderViewHolder) holder);
    }

    public void bindOrder(final int position, final OrderBean order, OrderViewHolder holder) {
        //  店铺名
        holder.tv_shop_name.setText(order.getShopName());

        //  平台
        String type = order.getChannel();
        // The channel must be non-null because equals is called on it. A matching channel replaces
        // the shop name set above with a decoded label, except in the fourth branch, which only
        // adds an icon.
        if (type.equals(StringDecoder.decode("JxMI"))) {
            holder.tv_shop_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shop_sn, 0, 0, 0);
            holder.tv_shop_name.setText(StringDecoder.decode("nO3pkcjnkv71nNLL"));
        } else if (type.equals(StringDecoder.decode("Pyo="))) {
            holder.tv_shop_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shop_kl, 0, 0, 0);
            holder.tv_shop_name.setText(StringDecoder.decode("nOblku3vktPRnNLL"));
        } else if (type.equals(StringDecoder.decode("PiI="))) {
            holder.tv_shop_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shop_jd, 0, 0, 0);
            holder.tv_shop_name.setText(StringDecoder.decode("kNzKkN76kfPgkfno"));
        } else if (type.equals(StringDecoder.decode("BAIC"))) {
            holder.tv_shop_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shop_pdd, 0, 0, 0);
        } else if (type.equals(StringDecoder.decode("IzYu"))) {
            holder.tv_shop_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shop_wph, 0, 0, 0);
            holder.tv_shop_name.setText(StringDecoder.decode("kfLJkfXnkNr8"));
        } else {
            // Clearing the icon here matters because rows are recycled and would otherwise keep
            // the icon from an earlier order.
            holder.tv_shop_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        int status = order.getPayStatusCode();
        // Codes 1, -2, 3 and -11 show getPayMoney, while 2 and 13 show getTotalAlipayFeeString.
        // Each code also gets its own status icon. Any other code leaves both views as they were
        // last bound.
        switch (status) {
            case 1:
                holder.iv_order_type.setImageResource(R.drawable.icon_order_fan);
                holder.tv_price.setText(order.getPayMoney() + StringDecoder.decode("kePl"));
                break;
            case -2:
            case 3:
                holder.iv_order_type.setImageResource(R.drawable.icon_order_jiesuan);
                holder.tv_price.setText(order.getPayMoney() + StringDecoder.decode("kePl"));
                break;
            case -11:
                holder.iv_order_type.setImageResource(R.drawable.icon_order_activist);
                holder.tv_price.setText(order.getPayMoney() + StringDecoder.decode("kePl"));
                break;
            case 2:
                holder.iv_order_type.setImageResource(R.drawable.icon_order_pay);
                holder.tv_price.setText(order.getTotalAlipayFeeString() + StringDecoder.decode("kePl"));
                break;
            case 13:
                holder.iv_order_type.setImageResource(R.drawable.icon_order_invalid);
                holder.tv_price.setText(order.getTotalAlipayFeeString() + StringDecoder.decode("kePl"));
                break;
        }

        //  图片
        ImageLoader.loadImage(Glide.with(holder.iv_pic), holder.iv_pic, order.getIcon(), R.drawable.icon_pic_no);

        //  标题
        holder.tv_title.setText(order.getMsg());
        //  价格
        holder.tv_discount.setText(FormatUtil.formatDecimal(order.getMayPay() / 100d, 2) + StringDecoder.decode("kePl"));
        //  时间
        holder.tv_time.setText(order.getCreateTime());
    }

    public OrderViewHolder newViewHolder(View itemView) {
        return new OrderViewHolder(itemView);
    }

    public void setListener(MineContract.OrderPresenter listener) {
        this.listener = listener;
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_pic;
        private TextView tv_shop_name;
        private TextView tv_title;
        private TextView tv_discount;
        private TextView tv_price;
        private TextView tv_time;
        private ImageView iv_order_type;

        /**
         * The constructor only calls the superclass constructor.
         */
        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
