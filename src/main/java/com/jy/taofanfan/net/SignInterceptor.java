/*
 * OkHttp interceptor that encrypts outgoing form posts and decrypts every non-GET reply with one
 * shared AES key and IV. Form fields are decoded into a map, joined by device id, timestamp and
 * session credentials, signed, serialised to JSON, encrypted and Base64-encoded into a single data
 * field. The reply body is Base64-decoded and decrypted before Gson sees it, with one text patch
 * for the findByMsg_v2 path.
 */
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

    /**
     * Key and IV each keep the first 16 characters of an MD5 result, computed once when the class
     * loads and used for both requests and replies.
     */
    public static final String aesKey = MD5Util.getMD5("<AES_KEY_SEED>").substring(0, 16);
    public static final String aesIv = MD5Util.getMD5("<AES_IV_SEED>").substring(0, 16);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.method().equals("GET")) {
            // GET requests skip both the encryption and the reply decryption.
            return chain.proceed(request);
        }
        RequestBody body = request.body();
        // Form bodies are replaced by a single encrypted "data" field carrying all parameters plus a signature
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < formBody.size(); i++) {
                // Values are URL-decoded because FormBody stores them encoded, while names stay
                // encoded; the later puts for MacId, time, account and token replace any caller
                // value under those keys.
                params.put(formBody.encodedName(i), URLDecoder.decode(formBody.encodedValue(i)));
            }
            String time = System.currentTimeMillis() + "";
            String macId = DeviceUtil.getMacId();
            params.put("MacId", macId);
            params.put("time", time);
            if (UserSession.getInstance().isLoggedIn()) {
                params.put("account", UserSession.getInstance().getAccount());
                params.put("token", UserSession.getInstance().getToken());
            }
            Map<String, String> signFields = new HashMap<>();
            // The sign covers only the salted MacId and the time, not the other parameters.
            signFields.put("MacId", macId + "<SIGN_SALT>");
            signFields.put("time", time);
            params.put("sign", Base64.encodeToString(AESUtil.encrypt(GsonUtils.createJson(signFields).getBytes(), aesKey, aesIv), Base64.DEFAULT));
            String data = Base64.encodeToString(AESUtil.encrypt(GsonUtils.createJson(params).getBytes(), aesKey, aesIv), Base64.DEFAULT);

            // The original form is replaced wholesale, so the server receives one field named
            // data.
            request = request.newBuilder().post(new FormBody.Builder().add("data", data).build()).build();
        }

        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            throw e;
        }
        // Runs for every non-GET request, including bodies that were not forms and went out
        // unchanged; string() consumes the body, so a new one has to be built below.
        String encrypted = response.body().string();
        String decrypted = AESUtil.decryptString(Base64.decode(encrypted, Base64.DEFAULT), aesKey, aesIv);
        // The server may send an empty array for shop_title; turn it into an empty string for parsing
        if (request.url().encodedPath().endsWith("findByMsg_v2")) {
            // A plain text replacement that matches only the exact compact form "shop_title":[]
            // with no spaces.
            decrypted = decrypted.replace("\"shop_title\":[]", "\"shop_title\":\"\"");
        }
        // The rebuilt body carries the decrypted JSON with a null media type in place of the
        // original bytes.
        return response.newBuilder().body(ResponseBody.create(null, decrypted)).build();
    }
}
