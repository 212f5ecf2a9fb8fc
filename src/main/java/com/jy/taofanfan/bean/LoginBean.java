/*
 * Account profile and session data returned by login, register, smsLogin and bindPhone. Gson fills
 * the fields by their JSON names, so renaming one, such as borth, stops that value from being
 * parsed.
 */
package com.jy.taofanfan.bean;

public class LoginBean extends BaseBean {
    private String account;
    private String aliAccount;
    private String borth;
    private String channel;
    private String icon;
    private String id;
    /**
     * The three money amounts are floats here, unlike the int hundredths used by MoneyHistoryBean
     * and InvitingHistoryBean.
     */
    private float money;
    private float moneyBake;
    private float needBackMoney;
    private String nick;
    private String pddpid;
    private int sex;

    /**
     * These are plain response values; ApiClient and SignInterceptor read the base URL and token
     * from UserSession, not from this bean.
     */
    private String token;
    private String vipUrl;

    public String getAccount() {
        return account;
    }

    public String getAliAccount() {
        return aliAccount;
    }

    public String getBorth() {
        return borth;
    }

    public String getChannel() {
        return channel;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public float getMoney() {
        return money;
    }

    public float getMoneyBake() {
        return moneyBake;
    }

    public float getNeedBackMoney() {
        return needBackMoney;
    }

    public String getNick() {
        return nick;
    }

    public String getPddpid() {
        return pddpid;
    }

    public int getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public String getVipUrl() {
        return vipUrl;
    }

}
