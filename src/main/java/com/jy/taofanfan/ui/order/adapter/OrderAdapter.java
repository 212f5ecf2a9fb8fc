package com.jy.taofanfan.ui.order.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.u1f32;
import android.support.v7.u481;
import android.support.v7.uff7f;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.android.libs.util.FormatUtil;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;

import java.util.List;

/**
 * 订单列表
 */
public class OrderAdapter extends BaseRecyclerAdapter {

    private u1f32.u141d listener;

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

    @Override
    public long getItemId(int position) {
        u481 order = (u481) getItem(position);
        return order.ʿ();
    }

    @Override
    public void bindViewHolder(final int position, final Object item, RecyclerView.ViewHolder holder) {
        bindItem(position, (u481) item, (OrderViewHolder) holder);
    }

    public void bindItem(final int position, final u481 order, OrderViewHolder holder) {
        //  店铺名
        holder.tv_shop_name.setText(order.ˏ());

        //  平台
        String type = order.ˈ();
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
        }
        int status = order.ᐝ();
        switch (status) {
            case 1:
                holder.iv_order_type.setImageResource(R.drawable.icon_order_fan);
                holder.tv_price.setText(new StringBuilder().append(order.ʻ()).append(StringDecoder.decode("kePl")).toString());
                break;
            case -2:
            case 3:
                holder.iv_order_type.setImageResource(R.drawable.icon_order_jiesuan);
                holder.tv_price.setText(new StringBuilder().append(order.ʻ()).append(StringDecoder.decode("kePl")).toString());
                break;
            case -11:
                holder.iv_order_type.setImageResource(R.drawable.icon_order_activist);
                holder.tv_price.setText(new StringBuilder().append(order.ʻ()).append(StringDecoder.decode("kePl")).toString());
                break;
            case 2:
                holder.iv_order_type.setImageResource(R.drawable.icon_order_pay);
                holder.tv_price.setText(new StringBuilder().append(order.ʼ()).append(StringDecoder.decode("kePl")).toString());
                break;
            case 13:
                holder.iv_order_type.setImageResource(R.drawable.icon_order_invalid);
                holder.tv_price.setText(new StringBuilder().append(order.ʼ()).append(StringDecoder.decode("kePl")).toString());
                break;
        }

        //  图片
        uff7f.ˏ(com.bumptech.glide.Glide.with(holder.iv_pic), holder.iv_pic, order.ͺ(), R.drawable.icon_pic_no);

        //  标题
        holder.tv_title.setText(order.ʽ());
        //  价格
        holder.tv_discount.setText(FormatUtil.formatDecimal(order.ʾ() / 100d, 2) + StringDecoder.decode("kePl"));
        //  时间
        holder.tv_time.setText(order.ι());
    }

    public OrderViewHolder newViewHolder(View itemView) {
        return new OrderViewHolder(itemView);
    }

    public void setListener(u1f32.u141d listener) {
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

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
