/*
 * One goods item returned by the search, material, optional and like-list calls. The getters turn
 * raw strings into display-ready values: empty numeric strings become 0, picture URLs without a
 * scheme gain one, and a missing shop title is replaced by a label chosen from user_type.
 */
package com.jy.taofanfan.bean;

import android.text.TextUtils;

import com.android.libs.util.FormatUtil;

public class TabItemBean{
    private String pict_url;
    private String item_id;
    private String coupon_amount;
    private String coupon_total_count;
    private String zk_final_price;
    private String title;
    private String shop_title;
    private int commission_rate;
    private String user_type;
    private String volume;

    public int getCommission_rate() {
        return commission_rate;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public String getCoupon_total_count() {
        return coupon_total_count;
    }
    public String getFCommission_rate() {
        // Divides the int commission_rate by 100.0 before two-decimal formatting, so 1550 is
        // passed on as 15.5.
        return FormatUtil.formatDecimal(commission_rate / 100.0, 2);
    }

    public long getItem_id() {
        // An empty or null id yields 0 instead of throwing.
        return TextUtils.isEmpty(item_id) ? 0 : Long.parseLong(item_id);
    }

    public String getPict_url() {
        return pict_url.startsWith("http") ? pict_url : "https:" + pict_url;
    }

    public String getShop_title() {
        // When shop_title is empty, user_type "1" selects one fixed label and any other value,
        // including null, selects the other.
        return TextUtils.isEmpty(shop_title) ? "1".equals(user_type) ? "天猫" : "淘宝" : shop_title;
    }

    public String getTitle() {
        return title;
    }

    public int getVolume() {
        // Empty or null counts give 0; a non-numeric volume makes Integer.parseInt throw.
        return TextUtils.isEmpty(volume) ? 0 : Integer.parseInt(volume);
    }

    public double getZk_final_price() {
        return TextUtils.isEmpty(zk_final_price) ? 0 : Double.parseDouble(zk_final_price);
    }
    public boolean hasCoupon() {
        return !TextUtils.isEmpty(coupon_amount) && !"0".equals(coupon_amount);
    }

    /**
     * The lists that hold these items all ask for Taobao goods.
     */
    public String getTypeCode() {
        return "taobao";
    }

    public String getStyle() {
        return user_type;
    }
}
