/*
 * Holds the logged-in user's profile, token and balances in one lazily created instance, mirroring
 * each value in a preferences file through SPUtil. init must run before anything else touches the
 * session, since it creates prefs and the listener list and loads every field from storage. Each
 * setter updates the field and its stored value together. updateFromLogin applies a whole
 * LoginBean and then tells SessionListener objects once, and clearLogin goes through the same
 * notification. Login state is judged from the token alone.
 */
package com.jy.taofanfan.session;

import android.content.Context;
import android.text.TextUtils;

import com.android.libs.util.FormatUtil;
import com.android.libs.util.SPUtil;
import com.android.libs.util.T;
import com.jy.taofanfan.bean.LoginBean;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.ui.login.model.LoginModel;

import java.util.ArrayList;
import java.util.List;

public class UserSession {

    private static UserSession instance;

    /**
     * Null until init; every setter writes through it.
     */
    private SPUtil prefs;
    private String account;
    private String token;
    private String avatarUrl;
    /**
     * getSexText shows 0 as the first text and any other value as the second.
     */
    private int sex;
    private String birthday;
    private String nickName;
    private String zfbAccount;
    /**
     * The money fields are divided by 100 in their text getters, so a stored 1234 is formatted
     * from 12.34.
     */
    private float money;
    private float needBackMoney;
    private float moneyBake;
    private String tbChannel;
    private String vipUrl;
    private String id;
    private String pddpid;

    /**
     * Created in init, so adding a listener before init throws NullPointerException.
     */
    private List<SessionListener> listeners;

    private UserSession() {
    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }
    
    public void init(Context context) {
        // A new list here drops any listener added before a repeated init.
        listeners = new ArrayList<>();
        prefs = new SPUtil("com.jy.taofanfan_preferences", context.getApplicationContext());
        pddpid = prefs.getString("pddpid");
        token = prefs.getString("token");
        vipUrl = prefs.getString("vipUrl");
        id = prefs.getString("id");
        account = prefs.getString("account");
        avatarUrl = prefs.getString("userIconUrl");
        // Numeric fields default to 0 when nothing is stored.
        sex = prefs.getInt("userSex", 0);
        birthday = prefs.getString("birthday");
        nickName = prefs.getString("nickName");
        zfbAccount = prefs.getString("zfbAccount");
        money = prefs.getFloat("money", 0);
        tbChannel = prefs.getString("tbChannel");
        needBackMoney = prefs.getFloat("needBackMoney", 0);
        moneyBake = prefs.getFloat("moneyBake", 0);
    }

    public void updateFromLogin(LoginBean bean) {
        setAccount(bean.getAccount());
        setVipUrl(bean.getVipUrl());
        setId(bean.getId());
        setZfbAccount(bean.getAliAccount());
        setToken(bean.getToken());
        setNickName(bean.getNick());
        setSex(bean.getSex());
        setUserIconUrl(bean.getIcon());
        setBirthday(bean.getBorth());
        setTbChannel(bean.getChannel());
        setPddpid(bean.getPddpid());
        setMoney(bean.getMoney());
        setMoneyBake(bean.getMoneyBake());
        setNeedBackMoney(bean.getNeedBackMoney());
        // Listeners are notified once, after every field is set, so they never see a half-updated
        // session.
        notifyListeners();
    }

    public void addListener(SessionListener listener){
        listeners.add(listener);
    }
    
    public void setPddpid(String pddpid) {
        this.pddpid = pddpid;
        prefs.put("pddpid", pddpid);
    }

    public float getMoney() {
        return money;
    }
    
    public void setNeedBackMoney(float needBackMoney) {
        this.needBackMoney = needBackMoney;
        prefs.put("needBackMoney", needBackMoney);
    }

    public void removeListener(SessionListener listener){
        listeners.remove(listener);
    }

    public void setZfbAccount(String zfbAccount) {
        this.zfbAccount = zfbAccount;
        prefs.put("zfbAccount", zfbAccount);
    }

    public String getMoneyText() {
        // A negative balance shows as "0"; otherwise a stored 250 becomes 2.5, formatted to two
        // decimals.
        return money < 0 ? "0" : FormatUtil.formatDecimal(getInstance().getMoney() / 100.0, 2);
    }

    public void setMoneyBake(float moneyBake) {
        this.moneyBake = moneyBake;
        prefs.put("moneyBake", moneyBake);
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
        prefs.put("vipUrl", vipUrl);
    }

    public String getZfbAccount() {
        return zfbAccount;
    }

    public void setId(String id) {
        this.id = id;
        prefs.put("id", id);
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setTbChannel(String tbChannel) {
        this.tbChannel = tbChannel;
        prefs.put("tbChannel", tbChannel);
    }

    public String getId() {
        return id;
    }

    public void setToken(String token) {
        this.token = token;
        prefs.put("token", token);
    }

    public String getTbChannel() {
        return tbChannel;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        prefs.put("birthday", birthday);
    }

    public float getNeedBackMoney() {
        return needBackMoney;
    }
    
    public void setUserIconUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        prefs.put("userIconUrl", avatarUrl);
    }

    public String getNeedBackMoneyText() {
        // A stored 1999 is formatted from 19.99.
        return FormatUtil.formatDecimal(getInstance().getNeedBackMoney() / 100.0, 2);
    }
    
    public void setNickName(String nickName) {
        this.nickName = nickName;
        prefs.put("nickName", nickName);
    }

    public float getMoneyBake() {
        return moneyBake;
    }
    
    public void setAccount(String account) {
        this.account = account;
        prefs.put("account", account);
    }

    public String getMoneyBakeText() {
        return FormatUtil.formatDecimal(getInstance().getMoneyBake() / 100.0, 2);
    }

    public String getToken() {
        return token;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getUserIconUrl() {
        return avatarUrl;
    }

    public String getDisplayName() {
        // Falls back to the account when the nickname is null or empty.
        return TextUtils.isEmpty(nickName) ? account : nickName;
    }

    public String getSexText() {
        return sex == 0 ? "男" : "女";
    }

    public String getAccount() {
        return account;
    }
    
    public void setSex(int sex) {
        this.sex = sex;
        prefs.put("userSex", sex);
    }
    
    public void setMoney(float money) {
        this.money = money;
        prefs.put("money", money);
    }

    public void notifyListeners(){
        // Listeners must not add or remove listeners from inside onSessionChanged, since changing
        // the ArrayList during this for-each throws ConcurrentModificationException.
        for (SessionListener listener : listeners) {
            listener.onSessionChanged();
        }
    }
    
    public boolean isLoggedIn(){
        // A token of "-1" counts as logged out; it is the same value refreshLogin sends when no
        // token is stored.
        return !TextUtils.isEmpty(token) && !token.equals("-1");
    }

    public void clearLogin() {
        // Only account and token are blanked, in memory and in storage; the other profile fields
        // keep their values.
        setAccount("");
        setToken("");
        notifyListeners();
    }

    public void refreshLogin(){
        LoginModel model = new LoginModel();
        // Sends the stored token, or "-1" when there is none; success reapplies the whole profile,
        // while a failure logs the user out and shows the server's message.
        model.smsLogin(TextUtils.isEmpty(token) ? "-1" : token, new BaseObserver<LoginBean>() {
            @Override
            public void handleData(LoginBean loginBean) {
                if (loginBean.isSuccess()) {
                    UserSession.this.updateFromLogin(loginBean);
                } else {
                    UserSession.this.clearLogin();
                    T.show(loginBean.getMsg());
                }
            }
        });
    }

    /**
     * Called after updateFromLogin, clearLogin or any direct notifyListeners call.
     */
    public interface SessionListener{
        void onSessionChanged();
    }
}
