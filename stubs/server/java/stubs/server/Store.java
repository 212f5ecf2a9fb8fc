// Stand-in for the app's API server (the real one can't be had): users, tokens, SMS codes,
// orders, balances and withdrawals. It starts from stubs/server/data/accounts.json and keeps its
// changes in memory for the server's life, never in the tracked data file.
package stubs.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Store {

    static class User {
        String id;
        String account;
        String password;
        String nick;
        String icon;
        int sex;
        String borth;
        String aliAccount;
        String channel;
        String pddpid;
        /** Withdrawable balance, in cents. */
        int balance;
        /** Id of the user whose invitation this user followed, or null. */
        String inviter;
        String token;
        /** WeChat union id bound to this user by wxBindPhone, or null. */
        String unionId;
    }

    static class Order {
        String account;
        String channel;
        String itemId;
        String createTime;
        int payStatusCode;
        String payMoney;
        String totalAlipayFeeString;
        int mayPay;
        String shopName;
        String msg;
        String icon;
        String taobaoTradeParentId;
        String taobaoTradeSubId;
    }

    static class Withdrawal {
        String account;
        String aliAccount;
        String channel;
        int money;
        int status;
        String time;
    }

    private static class State {
        List<User> users = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Withdrawal> withdrawals = new ArrayList<>();
    }

    private static class Code {
        final String code;
        final long expiresAt;

        Code(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private final Random random = new Random();
    private final Map<String, Code> codes = new HashMap<>();
    private final long codeTtlMillis;
    private State state;

    Store(Path seedFile, long codeTtlSeconds) throws IOException {
        codeTtlMillis = codeTtlSeconds * 1000;
        try (Reader in = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            state = new Gson().fromJson(in, State.class);
        }
    }

    // ---- SMS codes ----

    synchronized String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new Code(code, System.currentTimeMillis() + codeTtlMillis));
        return code;
    }

    /** The code last sent to the phone while it is still valid, else null. */
    synchronized String currentCode(String phone) {
        Code c = codes.get(phone);
        return c == null || c.expiresAt < System.currentTimeMillis() ? null : c.code;
    }

    /** Checks the code and uses it up when it matches. */
    synchronized boolean useCode(String phone, String code) {
        String current = currentCode(phone);
        if (current != null && current.equals(code)) {
            codes.remove(phone);
            return true;
        }
        return false;
    }

    // ---- users ----

    synchronized User byAccount(String account) {
        for (User u : state.users) {
            if (u.account.equals(account)) {
                return u;
            }
        }
        return null;
    }

    synchronized User byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : state.users) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    synchronized User byUnionId(String unionId) {
        for (User u : state.users) {
            if (unionId.equals(u.unionId)) {
                return u;
            }
        }
        return null;
    }

    /** Deletes the user; orders and withdrawals stay on record. */
    synchronized void removeUser(User u) {
        state.users.remove(u);
    }

    synchronized User addUser(String account, String password) {
        User u = new User();
        int max = 10000;
        for (User other : state.users) {
            max = Math.max(max, Integer.parseInt(other.id));
        }
        u.id = String.valueOf(max + 1);
        u.account = account;
        u.nick = "";
        u.icon = "";
        u.borth = "";
        u.aliAccount = "";
        u.channel = "";
        u.pddpid = "";
        setPassword(u, password);
        state.users.add(u);
        return u;
    }

    synchronized void setPassword(User u, String password) {
        u.password = password;
    }

    static boolean checkPassword(User u, String password) {
        return password != null && password.equals(u.password);
    }

    /** Gives the user a fresh token; the previous one stops working. */
    synchronized String newToken(User u) {
        u.token = Long.toHexString(random.nextLong());
        return u.token;
    }

    synchronized List<User> invitedBy(User u) {
        List<User> result = new ArrayList<>();
        for (User other : state.users) {
            if (u.id.equals(other.inviter)) {
                result.add(other);
            }
        }
        return result;
    }

    // ---- orders and withdrawals ----

    synchronized List<Order> orders(String account) {
        List<Order> result = new ArrayList<>();
        for (Order o : state.orders) {
            if (o.account.equals(account)) {
                result.add(o);
            }
        }
        return result;
    }

    synchronized List<Withdrawal> withdrawals(String account) {
        List<Withdrawal> result = new ArrayList<>();
        for (Withdrawal w : state.withdrawals) {
            if (w.account.equals(account)) {
                result.add(w);
            }
        }
        return result;
    }

    synchronized void addWithdrawal(Withdrawal w) {
        state.withdrawals.add(w);
    }
}
