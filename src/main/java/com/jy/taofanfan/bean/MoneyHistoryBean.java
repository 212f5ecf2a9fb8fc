/*
 * One row of the getTransLog history, keeping the raw int amount and also a display form derived
 * from it.
 */
package com.jy.taofanfan.bean;

import com.android.libs.util.FormatUtil;

public class MoneyHistoryBean extends BaseBean {
    private String aliAccount;
    private String channel;
    private int money;
    private int status;
    private String time;

    public String getAliAccount() {
        return aliAccount;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Passes money / 100.0 with precision 2 to the formatter, so 50 goes in as 0.5; getMoney still
     * returns the raw integer.
     */
    public String getFormatMoney(){
        return FormatUtil.formatDecimal(money / 100.0, 2);
    }

    public int getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}
