/*
 * One order from getOrderInfo, holding ids, shop, amounts and status as parsed. Only getItemId
 * converts anything; every other getter returns the stored value unchanged.
 */
package com.jy.taofanfan.bean;

public class OrderBean {
    private String channel;
    private String createTime;
    private String icon;
    private String itemId;
    private int mayPay;
    private String msg;
    /**
     * payMoney stays a String while mayPay and payStatusCode are ints, so arithmetic on payMoney
     * needs parsing first.
     */
    private String payMoney;
    private int payStatusCode;
    private String shopName;
    private String taobaoTradeParentId;
    private String taobaoTradeSubId;
    private String totalAlipayFeeString;

    public String getChannel() {
        return channel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIcon() {
        return icon;
    }

    public long getItemId() {
        // Parses the string id on every call; a null, empty or non-numeric value makes
        // Long.parseLong throw NumberFormatException, whereas TabItemBean.getItem_id returns 0 for
        // an empty id.
        return Long.parseLong(itemId);
    }

    public int getMayPay() {
        return mayPay;
    }

    public String getMsg() {
        return msg;
    }



    public String getPayMoney() {
        return payMoney;
    }

    public int getPayStatusCode() {
        return payStatusCode;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTaobaoTradeParentId() {
        return taobaoTradeParentId;
    }

    public String getTaobaoTradeSubId() {
        return taobaoTradeSubId;
    }

    public String getTotalAlipayFeeString() {
        return totalAlipayFeeString;
    }




}
