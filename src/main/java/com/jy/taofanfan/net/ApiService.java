/*
 * Retrofit declaration of the account endpoints, each a POST returning an RxJava Observable of a
 * parsed bean. Every method is form-encoded, so SignInterceptor rewrites each request into one
 * encrypted data field and decrypts the reply; the field names here become keys in that encrypted
 * JSON rather than separate form fields. Single results come wrapped in TBean, lists in TBeans,
 * and plain status replies as BaseBean.
 */
package com.jy.taofanfan.net;

import com.jy.taofanfan.bean.BaseBean;
import com.jy.taofanfan.bean.ClientBean;
import com.jy.taofanfan.bean.InvitingBean;
import com.jy.taofanfan.bean.InvitingHistoryBean;
import com.jy.taofanfan.bean.LoginBean;
import com.jy.taofanfan.bean.MoneyHistoryBean;
import com.jy.taofanfan.bean.OrderBean;
import com.jy.taofanfan.bean.RebateBean;
import com.jy.taofanfan.bean.TBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    @FormUrlEncoded
    @POST("getTransLog")
    Observable<TBeans<MoneyHistoryBean>> getMoneyHistory(@Field("type")int type,@Field("page")int page,@Field("pageSize")int pageSize);

    /**
     * money is sent as an int, like the amounts in MoneyHistoryBean's log rows.
     */
    @FormUrlEncoded
    @POST("transfer")
    Observable<BaseBean> withdraw(@Field("money")int money, @Field("channel")String channel, @Field("app_id")int appId);

    @FormUrlEncoded
    @POST("getCode")
    Observable<BaseBean> sendCode(@Field("phone")String phone);

    /**
     * Replies from this path get their empty shop_title arrays rewritten to empty strings in
     * SignInterceptor before Gson parses them into TabItemBean.
     */
    @FormUrlEncoded
    @POST("findByMsg_v2")
    Observable<TBeans<TabItemBean>> searchItems(@Field("msg")String msg, @Field("page")int page, @Field("pageSize")int pageSize, @Field("channel")String channel,
                                                @Field("sortType")String sortType, @Field("start_price")int startPrice, @Field("end_price")int endPrice, @Field("coupon")int coupon);

    @FormUrlEncoded
    @POST("doLoginAccount")
    Observable<LoginBean> login(@Field("account")String account, @Field("passWd")String passWd);

    @FormUrlEncoded
    @POST("register")
    Observable<LoginBean> register(@Field("phone")String phone, @Field("passWd")String passWd, @Field("code")String code);

    /**
     * The MacId given here is replaced by SignInterceptor, which puts its own device id under the
     * same map key.
     */
    @FormUrlEncoded
    @POST("hotProducts")
    Observable<TBeans<TabItemBean>> getMaterialItems(@Field("MacId")String macId, @Field("channel")String channel, @Field("material_id")String materialId, @Field("page")int page, @Field("pageSize")int pageSize);
    @FormUrlEncoded
    @POST("optional")
    Observable<TBeans<TabItemBean>> searchOptional(@Field("q")String q, @Field("cat")String cat, @Field("sort")String sort, @Field("page")int page, @Field("pageSize")int pageSize, @Field("channel")String channel);

    /**
     * The parameter named url is sent under the key q.
     */
    @FormUrlEncoded
    @POST("getGeneralizeUrl")
    Observable<TBean<RebateBean>> getRebate(@Field("itemId")String itemId, @Field("q")String url, @Field("userId")String userId, @Field("channel")String channel);

    /**
     * No fixed path: the caller passes a full or relative URL, which Retrofit resolves against the
     * base URL; sex and borth travel as strings.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean> saveUserInfo(@Url String url, @Field("icon")String head, @Field("nick")String nick, @Field("sex")String sex, @Field("borth")String birth, @Field("aliAccount")String aliAccount);

    @FormUrlEncoded
    @POST("getOrderInfo")
    Observable<TBeans<OrderBean>> getOrders(@Field("payType")int payType,@Field("page")int page, @Field("pageSize")int size);


    /**
     * Logs in with a token alone and returns the same LoginBean as login.
     */
    @FormUrlEncoded
    @POST("doLoginID")
    Observable<LoginBean> smsLogin(@Field("token")String token);

    @FormUrlEncoded
    @POST("changePassWdLogin")
    Observable<BaseBean> verifyPassword(@Field("newPass")String newPass,@Field("oldPass")String oldPass);

    @FormUrlEncoded
    @POST("changePassWd")
    Observable<BaseBean> resetPassword(@Field("phone")String phone,@Field("passWd")String password,@Field("code")String code);



    @FormUrlEncoded
    @POST("gussLike")
    Observable<TBeans<TabItemBean>> getLikeItems(@Field("imei")String imei, @Field("os")String os, @Field("channel")String channel, @Field("page")int page, @Field("pageSize")int pageSize);


    /**
     * When a session is logged in, SignInterceptor puts the session account under the same key,
     * replacing the value passed here; the same holds for sonDetail.
     */
    @FormUrlEncoded
    @POST("sonInfo")
    Observable<TBean<InvitingBean>> getInvitingInfo(@Field("account")String account);
    @FormUrlEncoded
    @POST("sonDetail")
    Observable<TBeans<InvitingHistoryBean>> getInvitingHistory(@Field("account")String account);

    @FormUrlEncoded
    @POST("clientTable")
    Observable<ClientBean> getClientTable(@Field("key")String key);

    // Used by the other versions' screens (ui/MainActivity, DelAccountActivity, WXBindPhoneFragment).
    @FormUrlEncoded
    @POST("checkPromotion")
    Observable<BaseBean> checkPromotion(@Field("account")String account);

    @FormUrlEncoded
    @POST("delAccount")
    Observable<BaseBean> deleteAccount(@Field("account")String account, @Field("passWd")String passWd);

    /**
     * Returns a LoginBean, so a successful bind yields the same account data as a login.
     */
    @FormUrlEncoded
    @POST("wxBindPhone")
    Observable<LoginBean> bindPhone(@Field("unionId")String unionId, @Field("wxToken")String wxToken, @Field("phone")String phone, @Field("code")String code);
}
