/*
 * Sends a shared code through the server's rebate lookup, with the logged-in account taken from
 * UserSession, and reports the result through a callback. The request goes out through
 * ApiClient.subscribe. The observer calls onSuccess with the converted code or onFailure, once for
 * each answer or error it receives.
 */
package com.jy.taofanfan.helper;

import com.jy.taofanfan.bean.RebateBean;
import com.jy.taofanfan.bean.TBean;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.session.UserSession;

/**
 * Turns a shared code into the user's own: the server's rebate lookup takes the code as the
 * address to convert and answers the user's code.
 */
public class TkConverter {

    public interface ConvertCallback {
        void onSuccess(String tkl);

        void onFailure();
    }

    public static void convert(String tkl, final ConvertCallback callback) {
        ApiClient.getInstance().subscribe(ApiClient.getInstance().getApi().getRebate("", tkl, UserSession.getInstance().getAccount(), "taobao"),
                new BaseObserver<TBean<RebateBean>>() {
                    @Override
                    public void handleData(TBean<RebateBean> result) {
                        // All three conditions must hold: a success flag, an info body and a
                        // non-null tbk_pwd. If any one is missing the result is onFailure, so
                        // onSuccess never receives a null code.
                        if (result.isSuccess() && result.getInfo() != null && result.getInfo().getTbk_pwd() != null) {
                            callback.onSuccess(result.getInfo().getTbk_pwd());
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Calling super first keeps the base observer's own error handling before
                        // the caller is told.
                        super.onError(e);
                        callback.onFailure();
                    }
                });
    }
}
