// Stand-in for the app's API server (the real one can't be had): users, tokens, SMS codes,
// orders, balances and withdrawals. It starts from stubs/server/data/accounts.json and keeps its
// own state file (api-server-state.json in the state directory), never the tracked data file.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Store {

    static class User {
        String id;
        String account;
        String salt;
        String passHash;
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

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Code> codes = new HashMap<>();
    private final Path stateFile;
    private final long codeTtlMillis;
    private State state;

    Store(Path seedFile, Path stateDir, long codeTtlSeconds) throws IOException {
        Files.createDirectories(stateDir);
        stateFile = stateDir.resolve("api-server-state.json");
        codeTtlMillis = codeTtlSeconds * 1000;
        Path from = Files.exists(stateFile) ? stateFile : seedFile;
        try (Reader in = Files.newBufferedReader(from, StandardCharsets.UTF_8)) {
            state = GSON.fromJson(in, State.class);
        }
    }

    synchronized void save() {
        try {
            Path tmp = stateFile.resolveSibling(stateFile.getFileName() + ".tmp");
            try (Writer out = Files.newBufferedWriter(tmp, StandardCharsets.UTF_8)) {
                GSON.toJson(state, out);
            }
            Files.move(tmp, stateFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + stateFile, e);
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
        byte[] salt = new byte[4];
        random.nextBytes(salt);
        u.salt = hex(salt);
        u.passHash = hash(u.salt, password);
    }

    static boolean checkPassword(User u, String password) {
        return password != null && hash(u.salt, password).equals(u.passHash);
    }

    /** Gives the user a fresh token; the previous one stops working. */
    synchronized String newToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        u.token = hex(b);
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

    private static String hash(String salt, String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
