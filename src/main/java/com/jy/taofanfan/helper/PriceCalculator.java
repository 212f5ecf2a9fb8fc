/*
 * Both overloads pass their values to PriceInfo in the order price, coupon, rate; the first parses
 * the price text, so text that is not a number throws.
 */
package com.jy.taofanfan.helper;

import com.jy.taofanfan.bean.RebateBean;

/**
 * Builds the prices of an item from its rebate details or from a list row's figures.
 */
public class PriceCalculator {

    public static PriceInfo calculate(RebateBean bean) {
        return new PriceInfo(Double.parseDouble(bean.getZk_final_price()), bean.getCoupon_info(), bean.getCommission_rate());
    }

    public static PriceInfo calculate(double price, int rate, String coupon) {
        return new PriceInfo(price, coupon, rate);
    }
}
