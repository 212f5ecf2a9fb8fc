/*
 * Adapts a stored item id and its RebateBean to the TabItemBean getters the lists call, converting
 * types on each read.
 */
package com.jy.taofanfan.bean;

import android.text.TextUtils;

/**
 * A visited item as the goods lists show it: the stored item id with the rebate details saved
 * for it.
 */
public class FootprintItem extends TabItemBean {
    private String itemId;
    private RebateBean bean;

    public FootprintItem(String itemId, RebateBean bean) {
        this.itemId = itemId;
        this.bean = bean;
    }

    @Override
    public long getItem_id() {
        // An empty or null id maps to 0; any other text that is not a number makes parseLong
        // throw.
        return TextUtils.isEmpty(itemId) ? 0 : Long.parseLong(itemId);
    }

    @Override
    public String getTitle() {
        return bean.getTitle();
    }

    @Override
    public String getPict_url() {
        return bean.getPict_url();
    }

    @Override
    public double getZk_final_price() {
        // The price is stored as text and parsed on every call, e.g. "19.90" gives 19.9.
        return Double.parseDouble(bean.getZk_final_price());
    }

    @Override
    public int getCommission_rate() {
        // The cast drops any fraction, e.g. 550.7 becomes 550.
        return (int) bean.getCommission_rate();
    }

    @Override
    public String getCoupon_amount() {
        // The coupon info string is passed on as the coupon amount.
        return bean.getCoupon_info();
    }

    @Override
    public String getTypeCode() {
        return bean.getChannel();
    }
}
