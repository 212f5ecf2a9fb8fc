// Stand-in for the app's API server (the real one can't be had). It speaks the protocol of the
// app's net/SignInterceptor: form POSTs to /v01/account/<name> carrying one field "data", Base64 of
// AES/CBC/PKCS5 of a JSON object with the call's fields plus MacId, time, sign (and account/token
// when logged in); the answer is Base64 of the AES-encrypted JSON, with the key and IV the app
// itself derives (SignInterceptor.aesKey / aesIv). Binds to 127.0.0.1 only; the tests and the
// README's start command run it in-process and point UserSession's vipUrl at it.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jy.taofanfan.net.SignInterceptor;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every call goes through handleApi, which decrypts the request and checks its signature, then
 * through dispatch under the store's lock. The answer always goes back encrypted with HTTP 200,
 * and the app reads success or failure from its code field (200, 201, 401, 404 and so on).
 * Accounts, orders and withdrawals live in Store, and goods live in Catalogue. Avatars uploaded
 * through saveUserInfo go to a temporary folder that handleIcon serves.
 */
public final class ApiServer {

    /**
     * The pattern takes eleven digits: a 1, then 3 to 9. For example, 13812345678 passes, while
     * 12812345678 and 1381234567 fail. Accounts made by register and bindPhone always match it.
     */
    private static final Pattern PHONE = Pattern.compile("^(1[3-9][0-9])\\d{8}$");
    /** Order status codes per payType tab: 2 rebate pending, 1 rebated, 13 invalid (0 = all). */
    private static final List<Integer> PENDING = Arrays.asList(2, -11);
    /**
     * A status in neither list, such as 13, counts in no sum of orderSums and shows only on the
     * tab whose payType equals it exactly.
     */
    private static final List<Integer> SETTLED = Arrays.asList(1, 3, -2);

    /**
     * HTML escaping is off, so the '&' and '=' in the links that rebate builds reach the app as
     * written rather than as Unicode escapes.
     */
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Catalogue catalogue;
    private final Store store;
    private final JsonObject client;
    private final String signSalt;
    private final int inviteRewardPercent;
    private final Path iconDir;

    /**
     * The constructor reads server.json (signSalt, inviteRewardPercent, codeTtlSeconds),
     * catalogue.json, client.json and accounts.json from dataDir. A missing settings key throws
     * NullPointerException before anything listens. The server starts only at the end, once all
     * data is loaded. Each start gets a new, empty icon folder, so avatars from an earlier run are
     * not found.
     */
    private ApiServer(int port, Path dataDir) throws IOException {
        JsonObject settings = readJson(dataDir.resolve("server.json"));
        signSalt = settings.get("signSalt").getAsString();
        inviteRewardPercent = settings.get("inviteRewardPercent").getAsInt();
        catalogue = Catalogue.load(dataDir.resolve("catalogue.json"));
        client = readJson(dataDir.resolve("client.json"));
        store = new Store(dataDir.resolve("accounts.json"), settings.get("codeTtlSeconds").getAsLong());
        iconDir = Files.createTempDirectory("api-server-icons");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/v01/account/", this::handleApi);
        http.createContext("/v01/icon/", this::handleIcon);
        http.start();
    }

    /** Starts the stand-in; port 0 takes a free port. */
    public static ApiServer start(int port, Path dataDir) throws IOException {
        return new ApiServer(port, dataDir);
    }

    /**
     * After start this is the port actually bound, so with port 0 it tells callers which free port
     * was chosen.
     */
    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for the app's vipUrl setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The SMS code last sent to the phone (the stand-in's replacement for reading an SMS). */
    public String getSmsCode(String phone) {
        return store.currentCode(phone);
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        http.stop(0);
    }

    // ------------------------------------------------------------------ protocol

    private void handleApi(HttpExchange ex) throws IOException {
        // Only non-POST requests (405) and thrown exceptions (500) get a plain-text, unencrypted
        // answer. Every other outcome, failures included, is an encrypted JSON body with status
        // 200.
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // The call name is the rest of the path: /v01/account/getCode gives getCode. A deeper
            // path such as getCode/x reaches dispatch as it stands and gets code 404.
            String name = ex.getRequestURI().getPath().substring("/v01/account/".length());
            JsonObject answer;
            Map<String, String> p = decodeRequest(ex);
            // Decoding is checked before the signature, so an unreadable body answers 400, and
            // only a readable one can earn 403.
            if (p == null) {
                answer = reply(400, "参数错误");
            } else if (!signatureValid(p)) {
                answer = reply(403, "签名错误");
            } else {
                // All reads and changes of Store and its User objects happen inside dispatch, so
                // holding the store's lock here lets only one call at a time touch them.
                synchronized (store) {
                    answer = dispatch(name, p, baseUrl(ex));
                }
            }
            byte[] body = Base64.getEncoder().encode(crypt(Cipher.ENCRYPT_MODE, gson.toJson(answer).getBytes(StandardCharsets.UTF_8)));
            send(ex, 200, "text/plain", body);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON fields inside the form's "data" field, or null when it can't be read. */
    private Map<String, String> decodeRequest(HttpExchange ex) throws IOException {
        String form = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        // A missing data field passes null to decryptJson, which makes it a 400 like any
        // unreadable one.
        JsonObject json = decryptJson(parseForm(form).get("data"));
        if (json == null) {
            return null;
        }
        Map<String, String> p = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            // JSON numbers and booleans become their text; for example, page 2 becomes "2", which
            // intParam reads back. A nested object makes getAsString throw, and handleApi answers
            // that with 500.
            p.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        }
        return p;
    }

    /** sign = AES of {"MacId": MacId + salt, "time": time}, with the request's own MacId and time. */
    private boolean signatureValid(Map<String, String> p) {
        // A request with MacId abc passes only if sign decrypts to abc followed by signSalt, and
        // to the same time text the request itself carries.
        JsonObject sign = decryptJson(p.get("sign"));
        if (sign == null || !sign.has("MacId") || !sign.has("time")) {
            return false;
        }
        return sign.get("MacId").getAsString().equals(p.get("MacId") + signSalt)
                && sign.get("time").getAsString().equals(p.get("time"));
    }

    private JsonObject decryptJson(String base64) {
        // Any failure (bad Base64, wrong padding or key, or text that is not a JSON object) gives
        // null instead of an exception, which callers turn into 400 or 403.
        if (base64 == null) {
            return null;
        }
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
            // so Base64 wrapped over several lines is accepted.
            byte[] plain = crypt(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(base64));
            return new JsonParser().parse(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] crypt(int mode, byte[] input) throws Exception {
        // A new Cipher is made per call because Cipher objects keep state. The key and IV are the
        // UTF-8 bytes of the app's strings, so they must be 16, 24 or 32 bytes and exactly 16
        // bytes long; otherwise init throws and the request answers 500.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(SignInterceptor.aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(SignInterceptor.aesIv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(input);
    }

    private JsonObject dispatch(String name, Map<String, String> p, String base) {
        // Names in this switch need no login, names in the list below need a matching token and
        // account, and any other name answers 404.
        switch (name) {
            case "getCode": return getCode(p);
            case "register": return register(p, base);
            case "doLoginAccount": return loginByPassword(p, base);
            case "doLoginID": return loginByToken(p, base);
            case "changePassWd": return resetPassword(p);
            case "findByMsg_v2": return search(p);
            case "hotProducts": return materialItems(p);
            case "optional": return optional(p);
            case "gussLike": return guessLike(p);
            case "getGeneralizeUrl": return rebate(p, base);
            case "clientTable": return clientTable(p);
            case "wxBindPhone": return bindPhone(p, base);
            case "checkPromotion": return checkPromotion(p);
        }
        if (!Arrays.asList("changePassWdLogin", "saveUserInfo", "getOrderInfo", "getTransLog", "transfer", "sonInfo", "sonDetail", "delAccount").contains(name)) {
            return reply(404, "接口不存在");
        }
        // Calls behind login carry the session's account and token (added by SignInterceptor).
        Store.User user = store.byToken(p.get("token"));
        // A token alone is not enough. The account sent must be the token owner's; otherwise the
        // answer is 401, as it is for a missing or unknown token.
        if (user == null || !user.account.equals(p.get("account"))) {
            return reply(401, "请先登录");
        }
        switch (name) {
            case "changePassWdLogin": return changePassword(user, p);
            case "saveUserInfo": return saveUserInfo(user, p);
            case "getOrderInfo": return orders(user, p);
            case "getTransLog": return withdrawals(user, p);
            case "transfer": return withdraw(user, p);
            case "sonInfo": return invitingInfo(user);
            case "sonDetail": return invitingDetail(user);
            case "delAccount": return deleteAccount(user, p);
        }
        return null;
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject getCode(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return reply(201, "手机号格式不正确");
        }
        // The code is printed to standard output and can also be read back with getSmsCode. Its
        // lifetime setting, codeTtlSeconds, was handed to Store in the constructor.
        String code = store.newCode(phone);
        System.out.println("[api-server] SMS code for " + phone + ": " + code);
        return reply(200, "验证码已发送");
    }

    private JsonObject register(Map<String, String> p, String base) {
        String phone = p.get("phone");
        String password = p.get("passWd");
        // Checks run in this order: format, password length, not yet registered, then the code, so
        // useCode is called only once all earlier checks pass. On success the new user gets a
        // token at once, and the answer is a full login.
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return reply(201, "手机号格式不正确");
        }
        if (password == null || password.length() < 6) {
            return reply(201, "密码至少6位");
        }
        if (store.byAccount(phone) != null) {
            return reply(201, "该手机号已注册");
        }
        if (!store.useCode(phone, p.get("code"))) {
            return reply(201, "验证码错误或已过期");
        }
        Store.User user = store.addUser(phone, password);
        store.newToken(user);
        return loginAnswer(user, "注册成功", base);
    }

    private JsonObject loginByPassword(Map<String, String> p, String base) {
        // String.valueOf turns a missing account into the text null. No account made by register
        // or bindPhone can match that, since both require PHONE.
        Store.User user = store.byAccount(String.valueOf(p.get("account")));
        if (user == null || !Store.checkPassword(user, p.get("passWd"))) {
            return reply(201, "账号或密码错误");
        }
        // Each password login issues a new token through newToken, whereas loginByToken answers
        // with the token it was given.
        store.newToken(user);
        return loginAnswer(user, "登录成功", base);
    }

    private JsonObject loginByToken(Map<String, String> p, String base) {
        Store.User user = store.byToken(p.get("token"));
        if (user == null) {
            return reply(201, "登录已失效，请重新登录");
        }
        return loginAnswer(user, "登录成功", base);
    }

    private JsonObject resetPassword(Map<String, String> p) {
        String phone = p.get("phone");
        String password = p.get("passWd");
        // Unlike register, the phone is not matched against PHONE here; the account lookup and the
        // SMS code decide.
        Store.User user = phone == null ? null : store.byAccount(phone);
        if (user == null) {
            return reply(201, "该手机号未注册");
        }
        if (password == null || password.length() < 6) {
            return reply(201, "密码至少6位");
        }
        if (!store.useCode(phone, p.get("code"))) {
            return reply(201, "验证码错误或已过期");
        }
        store.setPassword(user, password);
        return reply(200, "密码已重置");
    }

    private JsonObject changePassword(Store.User user, Map<String, String> p) {
        String newPass = p.get("newPass");
        // The old password is checked before the new one's length, so a wrong old password answers
        // 201 even when the new one is also too short.
        if (!Store.checkPassword(user, p.get("oldPass"))) {
            return reply(201, "原密码错误");
        }
        if (newPass == null || newPass.length() < 6) {
            return reply(201, "密码至少6位");
        }
        store.setPassword(user, newPass);
        return reply(200, "密码已修改");
    }

    /** WeChat login: binds the union id to the phone (confirmed by its SMS code), creating the user if needed. */
    private JsonObject bindPhone(Map<String, String> p, String base) {
        String phone = p.get("phone");
        String unionId = p.get("unionId");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return reply(201, "手机号格式不正确");
        }
        if (Catalogue.isEmpty(unionId) || Catalogue.isEmpty(p.get("wxToken"))) {
            return reply(201, "微信授权失败");
        }
        Store.User bound = store.byUnionId(unionId);
        // A union id bound to this phone, or to no phone, passes. One bound to another phone is
        // refused before the SMS code is used.
        if (bound != null && !bound.account.equals(phone)) {
            return reply(201, "该微信已绑定其他手机号");
        }
        if (!store.useCode(phone, p.get("code"))) {
            return reply(201, "验证码错误或已过期");
        }
        Store.User user = store.byAccount(phone);
        if (user == null) {
            // No password yet: the user sets one with "forgot password" (changePassWd).
            user = store.addUser(phone, digest(unionId + System.nanoTime()));
        }
        // The union id is set even on an existing user, replacing any id bound to that user
        // before.
        user.unionId = unionId;
        store.newToken(user);
        return loginAnswer(user, "登录成功", base);
    }

    /** Asks whether a promotion applies to the account: it does for a user without orders yet. */
    private JsonObject checkPromotion(Map<String, String> p) {
        // No login is needed, so any account name gets an answer: 201 for an unknown account or
        // one with at least one order.
        Store.User user = store.byAccount(String.valueOf(p.get("account")));
        if (user == null || !store.orders(user.account).isEmpty()) {
            return reply(201, "暂无活动");
        }
        return reply(200, "新人首单返利活动进行中");
    }

    private JsonObject deleteAccount(Store.User user, Map<String, String> p) {
        // The password is asked for again even though the token was already checked in dispatch.
        if (!Store.checkPassword(user, p.get("passWd"))) {
            return reply(201, "密码错误");
        }
        store.removeUser(user);
        return reply(200, "账号已注销");
    }

    /** Only the fields sent are changed; an icon other than a URL is a Base64 JPEG kept as a file. */
    private JsonObject saveUserInfo(Store.User user, Map<String, String> p) {
        try {
            String icon = p.get("icon");
            // A value starting with http is stored as given. Anything else is decoded as MIME
            // Base64, written over <id>.jpg, and replaced by a path relative to the server that
            // loginAnswer later turns into a full URL.
            if (icon != null && !icon.startsWith("http")) {
                Files.createDirectories(iconDir);
                Files.write(iconDir.resolve(user.id + ".jpg"), Base64.getMimeDecoder().decode(icon));
                // The v value is the current time in milliseconds, so each upload gets its own
                // URL; handleIcon reads only the path and ignores the query.
                icon = "v01/icon/" + user.id + ".jpg?v=" + System.currentTimeMillis();
            }
            // Fields are assigned one by one, so if a later one fails (for example, sex that is
            // not a number), the ones set before it stay changed while the answer is 201.
            if (icon != null) user.icon = icon;
            if (p.get("nick") != null) user.nick = p.get("nick");
            if (p.get("sex") != null) user.sex = Integer.parseInt(p.get("sex"));
            if (p.get("borth") != null) user.borth = p.get("borth");
            if (p.get("aliAccount") != null) user.aliAccount = p.get("aliAccount");
        } catch (IllegalArgumentException | IOException e) {
            return reply(201, "资料格式不正确");
        }
        return reply(200, "保存成功");
    }

    private JsonObject loginAnswer(Store.User u, String msg, String base) {
        // Sums are worked out afresh for every login answer. moneyBake is settled rebate and
        // needBackMoney is pending rebate, each counting own orders plus invite rewards; for
        // example, own {500, 200} and invites {30, 0} give 530 and 200.
        int[] own = orderSums(u);
        int[] invited = inviteRewards(u);
        JsonObject o = reply(200, msg);
        o.addProperty("account", u.account);
        o.addProperty("aliAccount", u.aliAccount);
        o.addProperty("borth", u.borth);
        o.addProperty("channel", u.channel);
        // Only a stored relative icon gets the base put in front; for example, v01/icon/7.jpg
        // becomes base plus that path. Null, empty and http values pass unchanged.
        o.addProperty("icon", u.icon == null || u.icon.isEmpty() || u.icon.startsWith("http") ? u.icon : base + u.icon);
        o.addProperty("id", u.id);
        o.addProperty("money", u.balance);
        o.addProperty("moneyBake", own[0] + invited[0]);
        o.addProperty("needBackMoney", own[1] + invited[1]);
        o.addProperty("nick", u.nick);
        o.addProperty("pddpid", u.pddpid);
        o.addProperty("sex", u.sex);
        o.addProperty("token", u.token);
        // vipUrl is the address this request came in on (see baseUrl), not a fixed setting.
        o.addProperty("vipUrl", base);
        return o;
    }

    // ------------------------------------------------------------------ goods

    private JsonObject search(Map<String, String> p) {
        String msg = p.get("msg");
        String channel = p.get("channel");
        // A bound of 0, missing, or not a number means no limit on that side. coupon must be
        // exactly 1 to keep only goods that have a coupon.
        int start = intParam(p, "start_price", 0);
        int end = intParam(p, "end_price", 0);
        boolean couponOnly = intParam(p, "coupon", 0) == 1;
        if (Catalogue.isEmpty(msg)) {
            return reply(201, "请输入关键字");
        }
        List<Catalogue.Good> list = catalogue.select(g -> g.channel.equals(channel)
                && g.matches(msg, catalogue)
                && (start == 0 || g.price() >= start)
                && (end == 0 || g.price() <= end)
                && (!couponOnly || g.hasCoupon()));
        Catalogue.sort(list, p.get("sortType"));
        return goodsPage(list, p);
    }

    /** Home tabs: the goods listed under the material id, best sellers first. */
    private JsonObject materialItems(Map<String, String> p) {
        String material = p.get("material_id");
        // The app sends channel "taobao" for the Pinduoduo tabs too; the material id alone
        // decides (each platform's tabs have their own ids).
        List<Catalogue.Good> list = catalogue.select(g -> g.materials.contains(material));
        Catalogue.sort(list, "total_sales_des");
        return goodsPage(list, p);
    }

    /** Category pages: the goods of category "cat" matching the query "q" (either may be empty). */
    private JsonObject optional(Map<String, String> p) {
        String q = p.get("q");
        String cat = p.get("cat");
        String channel = p.get("channel");
        // A filter left empty is skipped, so with both empty the whole channel is listed.
        List<Catalogue.Good> list = catalogue.select(g -> g.channel.equals(channel)
                && (Catalogue.isEmpty(cat) || g.cat.equals(cat))
                && (Catalogue.isEmpty(q) || g.matches(q, catalogue)));
        Catalogue.sort(list, p.get("sort"));
        return goodsPage(list, p);
    }

    /** "Guess you like": the platform's goods in an order of their own for each device. */
    private JsonObject guessLike(Map<String, String> p) {
        String channel = p.get("channel");
        // A missing imei becomes the text null, so all such requests share one order.
        String device = String.valueOf(p.get("imei"));
        List<Catalogue.Good> list = catalogue.select(g -> g.channel.equals(channel));
        Map<Catalogue.Good, String> keys = new HashMap<>();
        for (Catalogue.Good g : list) {
            // Each good's sort key is the digest of device and item id; for example, imei 123 and
            // item 9 hash "123:9". The same device always sees the same order without any stored
            // state, and another device generally sees a different one.
            keys.put(g, digest(device + ":" + g.item_id));
        }
        list.sort(Comparator.comparing(keys::get));
        return goodsPage(list, p);
    }

    private JsonObject goodsPage(List<Catalogue.Good> list, Map<String, String> p) {
        JsonArray info = new JsonArray();
        // Page and size default to 1 and 10 when missing or not a number; the slicing is left to
        // Catalogue.page.
        for (Catalogue.Good g : Catalogue.page(list, intParam(p, "page", 1), intParam(p, "pageSize", 10))) {
            JsonObject o = new JsonObject();
            o.addProperty("item_id", g.item_id);
            o.addProperty("title", g.title);
            o.addProperty("shop_title", g.shop_title);
            o.addProperty("user_type", g.user_type);
            o.addProperty("pict_url", g.pict_url);
            o.addProperty("zk_final_price", g.zk_final_price);
            o.addProperty("coupon_amount", g.coupon_amount);
            o.addProperty("coupon_total_count", g.coupon_total_count);
            o.addProperty("commission_rate", g.commission_rate);
            o.addProperty("volume", g.volume);
            info.add(o);
        }
        return listReply(info);
    }

    /** The buying link for an item: 200 with the RebateBean, 202 when the item pays no rebate. */
    private JsonObject rebate(Map<String, String> p, String base) {
        Catalogue.Good g = catalogue.find(String.valueOf(p.get("itemId")), p.get("channel"));
        if (g == null) {
            return reply(201, "商品不存在");
        }
        // This is checked before anything is built, so a good with commission_rate 0 or below
        // answers 202 and carries no link.
        if (g.commission_rate <= 0) {
            return reply(202, "该商品暂无返利");
        }
        // A missing userId leaves uid empty both in the link and in the digest below.
        String user = p.get("userId") == null ? "" : p.get("userId");
        JsonObject info = new JsonObject();
        info.addProperty("url", base + "v01/item?channel=" + g.channel + "&id=" + g.item_id + "&uid=" + user);
        // For taobao, the token is the first 11 of the digest's 43 characters, set between two
        // fullwidth yen signs. Other channels reuse the link as the token.
        info.addProperty("tbk_pwd", "taobao".equals(g.channel) ? "￥" + digest(g.item_id + ":" + user).substring(0, 11) + "￥" : info.get("url").getAsString());
        info.addProperty("title", g.title);
        info.addProperty("zk_final_price", g.zk_final_price);
        info.addProperty("pict_url", g.pict_url);
        info.addProperty("coupon_info", g.coupon_amount);
        info.addProperty("commission_rate", g.commission_rate);
        // Shop, gallery and sales details, read by the item detail screens (ui/ware, ui/share).
        info.addProperty("shopName", g.shop_title);
        info.addProperty("shopType", g.user_type);
        JsonArray images = new JsonArray();
        images.add(g.pict_url);
        info.add("images", images);
        info.addProperty("volume", g.volume);
        JsonObject o = reply(200, "成功");
        o.add("info", info);
        return o;
    }

    private JsonObject clientTable(Map<String, String> p) {
        String key = p.get("key");
        // Keys starting with an underscore are never answered, just like missing ones, so such
        // entries of client.json stay out of the app's reach.
        JsonElement value = key == null || key.startsWith("_") ? null : client.get(key);
        if (value == null) {
            return reply(201, "没有该配置");
        }
        JsonObject o = reply(200, "成功");
        // A string or number is sent as its text. An object or array is sent as its JSON text, so
        // {"a":1} goes out as the string {"a":1}.
        o.addProperty("info", value.isJsonPrimitive() ? value.getAsString() : value.toString());
        return o;
    }

    // ------------------------------------------------------------------ orders, wallet, invites

    private JsonObject orders(Store.User user, Map<String, String> p) {
        int type = intParam(p, "payType", 0);
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : store.orders(user.account)) {
            // payType 0 (the default) lists everything, 2 lists any status in PENDING and 1 any in
            // SETTLED. Any other value lists only orders whose status equals it, such as 13.
            boolean in = type == 0 || (type == 2 ? PENDING.contains(o.payStatusCode)
                    : type == 1 ? SETTLED.contains(o.payStatusCode) : o.payStatusCode == type);
            if (in) list.add(o);
        }
        // Orders are sorted by createTime, largest first, before paging, so page 1 holds the
        // largest.
        list.sort(Comparator.comparing((Store.Order o) -> o.createTime).reversed());
        return listReply(recordsPage(list, p));
    }

    private JsonObject withdrawals(Store.User user, Map<String, String> p) {
        // type -1, which is also used when the value is missing or not a number, lists every
        // status.
        int type = intParam(p, "type", -1);
        List<Store.Withdrawal> list = new ArrayList<>();
        for (Store.Withdrawal w : store.withdrawals(user.account)) {
            if (type == -1 || w.status == type) list.add(w);
        }
        // The time written by withdraw is yyyy-MM-dd HH:mm:ss text, whose text order matches time
        // order, so the reversed sort puts the newest first.
        list.sort(Comparator.comparing((Store.Withdrawal w) -> w.time).reversed());
        return listReply(recordsPage(list, p));
    }

    private JsonObject withdraw(Store.User user, Map<String, String> p) {
        // money is a whole number in the same unit as balance. Checks run in order: positive,
        // aliAccount set, enough balance; for example, 500 against a balance of 300 answers 201
        // and changes nothing.
        int money = intParam(p, "money", 0);
        if (money <= 0) {
            return reply(201, "提现金额必须大于0");
        }
        if (Catalogue.isEmpty(user.aliAccount)) {
            return reply(201, "请先绑定支付宝账号");
        }
        if (money > user.balance) {
            return reply(201, "余额不足");
        }
        // The balance is lowered and the withdrawal recorded with status 1 within the same locked
        // call.
        user.balance -= money;
        Store.Withdrawal w = new Store.Withdrawal();
        w.account = user.account;
        w.aliAccount = user.aliAccount;
        w.channel = p.get("channel");
        w.money = money;
        w.status = 1;
        w.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        store.addWithdrawal(w);
        return reply(200, "提现成功");
    }

    private JsonObject invitingInfo(Store.User user) {
        int[] sums = inviteRewards(user);
        JsonObject info = new JsonObject();
        // countNum is the number of users that Store.invitedBy lists for this user.
        info.addProperty("countNum", store.invitedBy(user).size());
        info.addProperty("sumMoney", sums[0]);
        info.addProperty("needBackMoney", sums[1]);
        JsonObject o = reply(200, "成功");
        o.add("info", info);
        return o;
    }

    private JsonObject invitingDetail(Store.User user) {
        JsonArray info = new JsonArray();
        for (Store.User son : store.invitedBy(user)) {
            int[] sums = orderSums(son);
            JsonObject j = new JsonObject();
            j.addProperty("account", son.account);
            // Each row is the invitee's own sums times inviteRewardPercent / 100, cut down to a
            // whole number.
            j.addProperty("money", sums[0] * inviteRewardPercent / 100);
            j.addProperty("needBackMoney", sums[1] * inviteRewardPercent / 100);
            info.add(j);
        }
        return listReply(info);
    }

    /** {settled, pending} rebate of the user's own orders, in cents. */
    private int[] orderSums(Store.User u) {
        int[] sums = new int[2];
        for (Store.Order o : store.orders(u.account)) {
            // mayPay is the amount counted, and a status found in neither list adds to neither
            // sum.
            if (SETTLED.contains(o.payStatusCode)) sums[0] += o.mayPay;
            if (PENDING.contains(o.payStatusCode)) sums[1] += o.mayPay;
        }
        return sums;
    }

    /** {settled, pending} reward from the orders of the users this user invited, in cents. */
    private int[] inviteRewards(Store.User u) {
        int[] sums = new int[2];
        for (Store.User son : store.invitedBy(u)) {
            int[] s = orderSums(son);
            // Rounding happens per invitee before adding, as in invitingDetail, so the totals
            // equal the sum of its rows. At 10 percent, two invitees at 1234 give 123 + 123 = 246,
            // not 246.8.
            sums[0] += s[0] * inviteRewardPercent / 100;
            sums[1] += s[1] * inviteRewardPercent / 100;
        }
        return sums;
    }

    // ------------------------------------------------------------------ avatars

    private void handleIcon(HttpExchange ex) throws IOException {
        // Any method is served here, and a query such as ?v= is not part of getPath.
        String file = ex.getRequestURI().getPath().substring("/v01/icon/".length());
        Path path = iconDir.resolve(file).normalize();
        // After normalize, a name such as ../x points outside iconDir and is refused with 404, as
        // is a missing file or a folder.
        if (!path.startsWith(iconDir) || !Files.isRegularFile(path)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "image/jpeg", Files.readAllBytes(path));
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject reply(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** A list page; an empty page answers 201 so the app shows its "no data" state and stops paging. */
    private static JsonObject listReply(JsonArray info) {
        JsonObject o = info.size() == 0 ? reply(201, "没有更多数据") : reply(200, "成功");
        o.add("info", info);
        return o;
    }

    /** The fields of a form body or query string. */
    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        // Pairs without '=' or with an empty name are dropped, and a repeated name keeps its last
        // value. Values are URL-decoded, so a literal '+' becomes a space, and Base64 values must
        // arrive percent-encoded.
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    /** A page of the user's orders or withdrawals, without the account they are filed under. */
    private JsonArray recordsPage(List<?> list, Map<String, String> p) {
        JsonArray info = new JsonArray();
        for (Object record : Catalogue.page(list, intParam(p, "page", 1), intParam(p, "pageSize", 10))) {
            // Gson writes the record's fields as they are and leaves null fields out by default.
            // Then account is removed so it is not sent back.
            JsonObject j = gson.toJsonTree(record).getAsJsonObject();
            j.remove("account");
            info.add(j);
        }
        return info;
    }

    private static int intParam(Map<String, String> p, String name, int fallback) {
        try {
            // The text is trimmed first, so " 3 " gives 3, while "3.5" or "abc" give the fallback.
            return p.get(name) == null ? fallback : Integer.parseInt(p.get(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The address the app used to reach this server, sent back as the user's vipUrl. */
    private String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null ? getBaseUrl() : "http://" + host + "/";
    }

    private static String digest(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            // SHA-256 gives 32 bytes, which is 43 characters of unpadded URL-safe Base64.
            // Replacing - and _ leaves only letters and digits, which rebate relies on when it
            // cuts 11 of them.
            return Base64.getUrlEncoder().withoutPadding().encodeToString(d).replace("-", "a").replace("_", "b");
        } catch (Exception e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject readJson(Path file) throws IOException {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            // A file whose top level is not a JSON object makes getAsJsonObject throw, which fails
            // the constructor.
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // The loop stops when read returns -1 at the end of the body.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The length is given up front. A length of 0, as for an empty icon file, makes HttpServer
        // send the body chunked.
        ex.sendResponseHeaders(status, body.length);
        // Closing the body stream finishes the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
