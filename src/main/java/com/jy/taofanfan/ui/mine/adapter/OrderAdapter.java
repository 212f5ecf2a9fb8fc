/*
 * Shows order rows in a RecyclerView and forwards share taps to an optional OrderPresenter.
 * bindItem casts each item to OrderBean, and bindOrder fills the row: a shop icon chosen by
 * channel, a status icon and price chosen by pay status code, the product picture loaded through
 * ImageLoader, then the title, amount and time. getItemId takes each row's id from the bean rather
 * than from the position. The listener is set separately through setListener and is read only when
 * a share tap happens.
 */
package com.jy.taofanfan.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.android.libs.util.FormatUtil;
import com.bumptech.glide.Glide;
import com.jy.taofanfan.R;
import com.jy.taofanfan.bean.OrderBean;
import com.jy.taofanfan.helper.ImageLoader;
import com.jy.taofanfan.ui.mine.contract.MineContract;

import java.util.List;

public class OrderAdapter extends BaseRecyclerAdapter {

    /**
     * Null until setListener is called; share taps are ignored while it is null.
     */
    private MineContract.OrderPresenter listener;

    public OrderAdapter(List items, Context mContext) {

        super(items, mContext);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v) {
        return createHolder(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order;
    }

    public void bindOrder(final int position, final OrderBean bean, final OrderHolder holder) {
        holder.tv_shop_name.setText(bean.getShopName());

        // Channel strings must match exactly, including case. An unmatched channel shows no shop
        // icon.
        switch (bean.getChannel()) {//支持类型
            case "pdd":
                holder.tv_shop_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shop_pdd, 0, 0, 0);
                break;
            case "taobao":
                holder.tv_shop_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shop_tb, 0, 0, 0);
                break;
            case "JD":
                holder.tv_shop_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shop_jd, 0, 0, 0);
                break;
            default:
                // Clears any shop icon left on a recycled row from an earlier binding.
                holder.tv_shop_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }

        // Codes -11, 1, 3 and -2 show getPayMoney, while 2 and 13 show getTotalAlipayFeeString;
        // code 3 falls through to share the settlement icon with -2. Any other code sets neither
        // the icon nor the price, so both keep whatever the row showed before.
        switch (bean.getPayStatusCode()) {//订单类型
            case -11://请激活
                holder.iv_order_type.setImageResource(R.drawable.icon_order_activist);
                holder.tv_price.setText(bean.getPayMoney() + "元");
                break;

            case 1:
                holder.iv_order_type.setImageResource(R.drawable.icon_order_fan);
                holder.tv_price.setText(bean.getPayMoney() + "元");
                break;

            case 3:
            case -2://结算

                holder.iv_order_type.setImageResource(R.drawable.icon_order_jiesuan);
                holder.tv_price.setText(bean.getPayMoney() + "元");
                break;

            case 2://付款
                holder.iv_order_type.setImageResource(R.drawable.icon_order_pay);
                holder.tv_price.setText(bean.getTotalAlipayFeeString() + "元");
                break;


            case 13://无效
                holder.iv_order_type.setImageResource(R.drawable.icon_order_invalid);
                holder.tv_price.setText(bean.getTotalAlipayFeeString() + "元");
                break;

            default:
                break;
        }
        if (holder.iv_pic.getWidth() == 0) {
            // not laid out yet: square the image once its height is known
            holder.iv_pic.post(new Runnable() {
                @Override
                public void run() {
                    holder.iv_pic.getLayoutParams().width = holder.iv_pic.getHeight();
                    ImageLoader.loadImage(Glide.with(holder.iv_pic), holder.iv_pic, bean.getIcon(), R.drawable.icon_pic_no
                    );
                }
            });
        } else {
            ImageLoader.loadImage(Glide.with(holder.iv_pic), holder.iv_pic, bean.getIcon(), R.drawable.icon_pic_no
            );
        }
        holder.tv_title.setText(bean.getMsg());

        // getMayPay is divided by 100.0 before formatting to two places, so a value of 1250 is
        // passed to formatDecimal as 12.5.
        holder.tv_discount.setText(FormatUtil.formatDecimal(bean.getMayPay() / 100.0, 2) + "元");
        holder.tv_time.setText(bean.getCreateTime());

        // A new listener is set on each bind and replaces the one from the row's earlier bean, so
        // a tap always shares the bean bound last.
        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.share(bean, bean.getChannel());
                }
            }
        });
    }

    @Override
    public void bindItem(int position, Object item, RecyclerView.ViewHolder holder) {
        bindOrder(position, (OrderBean) item, (OrderHolder) holder);
    }

    public void setListener(MineContract.OrderPresenter listener) {
        this.listener = listener;
    }

    /**
     * Ids come from the bean instead of the position, so each order's getItemId must be unique
     * within the list.
     */
    @Override
    public long getItemId(int position) {
        OrderBean item = (OrderBean) getItem(position);

        return item.getItemId();
    }

    public OrderHolder createHolder(View v) {
        return new OrderHolder(v);
    }

    public class OrderHolder extends RecyclerView.ViewHolder {
        private TextView tv_shop_name;
        private ImageView iv_order_type;
        private ImageView iv_pic;
        private TextView tv_title;
        private TextView tv_discount;
        private TextView tv_time;
        private TextView iv_share;
        private TextView tv_price;

        public OrderHolder(View itemView) {
            super(itemView);
        }
    }
}
