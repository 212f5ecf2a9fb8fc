/*
 * Read-only totals parsed from the sonInfo response: countNum, needBackMoney and sumMoney, all
 * whole ints.
 */
package com.jy.taofanfan.bean;

public class InvitingBean {
    private int countNum;
    private int needBackMoney;
    private int sumMoney;

    public int getCountNum() {
        return countNum;
    }

    public int getNeedBackMoney() {
        return needBackMoney;
    }

    public int getSumMoney() {
        return sumMoney;
    }
}
