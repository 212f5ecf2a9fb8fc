/*
 * Every getter recomputes from the three stored fields, so the values always agree with each
 * other.
 */
package com.jy.taofanfan.helper;

import android.text.TextUtils;

import com.android.libs.util.FormatUtil;

/**
 * The prices of one item, worked out as the lists and the share page do: the coupon comes off
 * the original price, the rebate is the commission rate (10000 = 100%) of what is left, and the
 * final price is what is left after the rebate.
 */
public class PriceInfo {
    private double originalPrice;
    private String couponAmount;
    private double rate;

    PriceInfo(double originalPrice, String couponAmount, double rate) {
        this.originalPrice = originalPrice;
        this.couponAmount = couponAmount;
        this.rate = rate;
    }

    public boolean hasCoupon() {
        // Empty, null and "0" mean no coupon; any other text must parse as a number in realPrice.
        return !TextUtils.isEmpty(couponAmount) && !"0".equals(couponAmount);
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getOriginalPrice() {
        // String.valueOf keeps Java's double text, e.g. 100.0, not two fixed decimals.
        return String.valueOf(originalPrice);
    }

    private double realPrice() {
        // Worked example: price 100 with coupon "20" gives 80.0.
        return hasCoupon() ? FormatUtil.formatDouble2(originalPrice - Double.parseDouble(couponAmount)) : originalPrice;
    }

    /**
     * The price after the coupon.
     */
    public String getRealPrice() {
        return String.valueOf(realPrice());
    }

    public double getRebateAmount() {
        // With real price 80 and rate 550: 80 × 550 / 10000 = 4.4, rounded to two decimals.
        return FormatUtil.formatDouble2(realPrice() * rate / 10000.0);
    }

    /**
     * The rebate rate in percent with two decimals.
     */
    public String getRebateRate() {
        // Rate 550 / 100 gives "5.50".
        return FormatUtil.formatDecimal(rate / 100.0, 2);
    }

    /**
     * The price after the coupon and the rebate.
     */
    public String getPrice() {
        // 80 - 4.4 gives "75.60".
        return FormatUtil.formatDecimal(realPrice() - getRebateAmount(), 2);
    }
}
