package com.jy.taofanfan.net;

import android.util.Base64;

import com.android.libs.util.AESUtil;
import com.android.libs.util.GsonUtils;
import com.android.libs.util.MD5Util;

import com.jy.taofanfan.helper.DeviceUtil;
import com.jy.taofanfan.session.UserSession;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SignInterceptor implements Interceptor {

    public static final String aesKey = MD5Util.getMD5("<AES_KEY_SEED>").substring(0, 16);
    public static final String aesIv = MD5Util.getMD5("<AES_IV_SEED>").substring(0, 16);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.method().equals("GET")) {
            return chain.proceed(request);
        }
        RequestBody body = request.body();
        // Form bodies are replaced by a single encrypted "data" field carrying all parameters plus a signature
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            Map<String, String> head = new HashMap<>();
            for (int i = 0; i < formBody.size(); i++) {
                head.put(formBody.encodedName(i), URLDecoder.decode(formBody.encodedValue(i)));
            }
            String time = System.currentTimeMillis() + "";
            String macId = DeviceUtil.getMacId();
            head.put("MacId", macId);
            head.put("time", time);
            if (UserSession.getInstance().isLoggedIn()) {
                head.put("account", UserSession.getInstance().getAccount());
                head.put("token", UserSession.getInstance().getToken());
            }
            Map<String, String> token = new HashMap<>();
            token.put("MacId", macId + "<SIGN_SALT>");
            token.put("time", time);
            head.put("sign", Base64.encodeToString(AESUtil.encrypt(GsonUtils.createJson(token).getBytes(), aesKey, aesIv), Base64.DEFAULT));
            String data = Base64.encodeToString(AESUtil.encrypt(GsonUtils.createJson(head).getBytes(), aesKey, aesIv), Base64.DEFAULT);

            Request.Builder builder = request.newBuilder().post(new FormBody.Builder().add("data", data).build());
            request = builder.build();
        }

        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            throw e;
        }
        String s = response.body().string();
        String decrypt = AESUtil.decryptString(Base64.decode(s, Base64.DEFAULT), aesKey, aesIv);
        // The server may send an empty array for shop_title; turn it into an empty string for parsing
        if (request.url().encodedPath().endsWith("findByMsg_v2")) {
            decrypt = decrypt.replace("\"shop_title\":[]", "\"shop_title\":\"\"");
        }
        return response.newBuilder().body(ResponseBody.create(null, decrypt)).build();
    }
}
