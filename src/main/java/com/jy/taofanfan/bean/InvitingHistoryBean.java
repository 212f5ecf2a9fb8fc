/*
 * One entry of the sonDetail list, turning raw fields into display strings: a masked account and
 * two amounts kept as integer hundredths.
 */
package com.jy.taofanfan.bean;

import com.android.libs.util.FormatUtil;

public class InvitingHistoryBean {
    private String account;
    private int money;
    private int needBackMoney;

    public String getAccount() {
        // Mask the middle digits of long accounts
        if (account.length() > 10) {
            // Only lengths above 10 are masked; characters 3 to 6 become four asterisks, so
            // "12345678901" reads "123****8901".
            StringBuilder builder = new StringBuilder(account);
            builder.replace(3, 7, "****");
            return builder.toString();
        }
        return account;
    }

    public String getMoney() {
        // Divides by 100.0 before two-decimal formatting, so 1234 is passed on as 12.34;
        // getNeedBackMoney works the same way.
        return FormatUtil.formatDecimal(money / 100.0, 2);
    }

    public String getNeedBackMoney() {
        return FormatUtil.formatDecimal(needBackMoney / 100.0, 2);
    }
}
