/*
 * Binds search-result goods into list rows. Each row shows a shop icon picked by the shopType set
 * on the adapter, a picture, the price after coupon and rebate with the saving, the rebate
 * percentage, the coupon and the monthly sales. A tap on share is passed to an optional RebateView
 * listener. setShopType must be called before rows bind, because bindItem switches on it.
 */
package com.jy.taofanfan.ui.search.adapter;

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

public class ItemAdapter extends BaseRecyclerAdapter<TabItemBean, ItemAdapter.ItemViewHolder> {
	private RebateView shareListener;
	private String shopType;

	public ItemAdapter(List data, Context context) {
		super(data, context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_ware;
	}

	@Override
	public long getItemId(int position) {
		// Uses the goods' own item_id as the row id rather than the list position.
		TabItemBean item = getItem(position);
		return item.getItem_id();
	}

	@Override
	public ItemViewHolder createViewHolder(View root) {
		return new ItemViewHolder(root);
	}


	@Override
	public void bindItem(final int position, final TabItemBean item, final ItemViewHolder holder) {
		holder.tv_shop_name.setText(item.getShop_title());
		// A shopType other than "pdd" or "taobao" leaves the drawable unchanged, so a recycled row
		// keeps its previous icon.
		switch (shopType) {
			case "pdd":
				holder.tv_shop_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shop_pdd, 0, 0, 0);
				break;
			case "taobao":
				holder.tv_shop_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shop_tb, 0, 0, 0);
				break;
		}

		int width = holder.iv_pic.getWidth();
		if (width == 0) {
			// not laid out yet: make the picture square once its height is known
			holder.iv_pic.post(new Runnable() {
				@Override
				public void run() {
					holder.iv_pic.getLayoutParams().width = holder.iv_pic.getHeight();
					ImageLoader.loadImage(Glide.with(holder.iv_pic), holder.iv_pic, item.getPict_url(), R.drawable.icon_pic_no);

				}
			});
		} else {
			ImageLoader.loadImage(Glide.with(holder.iv_pic), holder.iv_pic, item.getPict_url(), R.drawable.icon_pic_no);
		}

		holder.tv_title.setText(item.getTitle());
		double price = item.getZk_final_price();
		double finalPrice;
		String coupon_amount = item.getCoupon_amount();

		// The coupon string is parsed as a number. A null or empty coupon means no discount, so
		// finalPrice stays the listed price.
		if (!TextUtils.isEmpty(coupon_amount)) {
			double couponPrice = Double.parseDouble(coupon_amount);
			finalPrice = price - couponPrice;
		} else {
			finalPrice = price;
		}

		// Here commission_rate is in hundredths of a percent, so the code divides it by 10000 to
		// get a fraction.
		double commission_rate = item.getCommission_rate();

		// price after coupon, minus the commission share
		double priceAfterRebate = finalPrice - commission_rate / 10000 * finalPrice;
		// Example: price 100, coupon "20" gives finalPrice 80. With commission_rate 1500, that is
		// 80 − 0.15 × 80 = 68 before formatting.
		priceAfterRebate = FormatUtil.formatDouble2(priceAfterRebate);
		holder.tv_price.setText(priceAfterRebate + "元");

		// The saving is measured against the original listed price, covering both coupon and
		// rebate. For the example above it is 100 − 68 = 32.
		holder.tv_sheng.setText("省" + FormatUtil.formatDecimal(price - priceAfterRebate, 2) + "元");
		holder.tv_fan.setText("返" + item.getFCommission_rate() + "%");

		if (!item.hasCoupon()) {
			holder.tv_quan.setVisibility(View.GONE);
		} else {
			holder.tv_quan.setVisibility(View.VISIBLE);
			holder.tv_quan.setText("券" + item.getCoupon_amount() + "元");
		}

		int volume = item.getVolume();
		// Sales above 10000 are shown in units of ten thousand with one decimal. For example,
		// 25000 becomes "月销 2.5万", while exactly 10000 still prints as "月销 10000".
		if (volume > 10000) {
			holder.tv_volume.setText("月销 " + FormatUtil.formatDecimal(volume / 10000.0, 1) + "万");
		} else {
			holder.tv_volume.setText("月销 " + volume);
		}


		// The listener field is read at tap time, so setting it after binding still takes effect.
		// The item is the one bound to this row.
		holder.iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareListener != null) {
					shareListener.share(item, shopType);
				}
			}
		});


	}

	public void setShareListener(RebateView shareListener) {
		this.shareListener = shareListener;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder {
		private ImageView iv_pic;

		private TextView tv_price;
		private TextView tv_sheng;
		private TextView tv_fan;
		private TextView tv_volume;
		private TextView iv_share;
		private TextView tv_quan;
		private TextView tv_shop_name;
		private TextView tv_title;

		public ItemViewHolder(View v) {
			super(v);
		}


	}

}
