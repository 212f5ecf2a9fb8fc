/*
 * Result of getGeneralizeUrl describing one item's rebate: commission rate, coupon text, link,
 * price, picture and shop gallery. All fields come from parsing; channel alone also has a setter,
 * so it can be overwritten afterwards. hasCoupon and hasRebate turn the raw strings into yes/no
 * checks.
 */
package com.jy.taofanfan.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class RebateBean implements Serializable {
    private double commission_rate;
    private String coupon_info;
    private String url;
    private String tbk_pwd;
    private String title;
    private String zk_final_price;
    private String pict_url;

    private String channel;

    // Shop and gallery details, read by the item detail screens.
    private String shopId;
    private String shopName;
    private String shopType;
    private List<String> images;
    private String historyKey;
    private String volume;

    public String getChannel() {
        return channel;
    }

    public double getCommission_rate() {
        return commission_rate;
    }

    public String getCoupon_info() {
        return coupon_info;
    }

    public String getPict_url() {
        return pict_url;
    }

    public String getTbk_pwd() {
        return tbk_pwd;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public boolean hasCoupon() {
        // A coupon counts only when coupon_info is non-empty and not exactly "0"; text such as
        // "0.00" still counts as a coupon.
        return !TextUtils.isEmpty(coupon_info) && !"0".equals(coupon_info);
    }

    public boolean hasRebate() {
        // Both url and zk_final_price must be non-empty; the price is not parsed, so any non-empty
        // text passes.
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(zk_final_price);
    }

    /**
     * The only mutator; a channel set here also shows in toString.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopType() {
        return shopType;
    }

    public List<String> getImages() {
        return images;
    }

    public String getHistoryKey() {
        return historyKey;
    }

    public String getVolume() {
        return volume;
    }

    @Override
    public String toString() {
        // Prints only the core rebate fields; the shop, image, history and volume fields are left
        // out.
        return "RebateBean{" +
                "commission_rate=" + commission_rate +
                ", coupon_info='" + coupon_info + '\'' +
                ", url='" + url + '\'' +
                ", tbk_pwd='" + tbk_pwd + '\'' +
                ", title='" + title + '\'' +
                ", zk_final_price='" + zk_final_price + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
