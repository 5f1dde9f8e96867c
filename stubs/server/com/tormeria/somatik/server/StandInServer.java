// Stand-in for the app's server (not to be had), and for the SMS and mail gateways that send its
// verification codes and WeChat's OAuth server: a small HTTP server on 127.0.0.1 serving the
// endpoints the app calls, keeping accounts, codes and tokens in memory.
package com.tormeria.somatik.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    private static final String PHONE = "1[3-9]\\d{9}";
    private static final String EMAIL = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";

    static class Account {
        String uid, username, password, avatar, imPassword;
    }

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();   // phone, e-mail or openId
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();       // account -> code sent
    private final Map<String, String[]> wechatCodes = new ConcurrentHashMap<>(); // code -> openid, nickname, headimgurl
    private final Map<String, String[]> wechatTokens = new ConcurrentHashMap<>();
    private int nextUid = 1000;

    /** Starts a server on 127.0.0.1 at the port (0: a free one). */
    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.createContext("/run/auth/", this::runs); // runs part: setMovementList's body is a JSON array
        http.start();
        System.out.println("stand-in server: " + url());
    }

    /** The base URL for the settings somatik.server and somatik.wechat. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verification code sent to this phone or e-mail address (as the log shows it). */
    public String codeSentTo(String account) {
        return codes.get(account);
    }

    /** Registers an account with its password, as the register endpoint does after a code check. */
    public synchronized void addAccount(String account, String password) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.username = account;
        a.password = password;
        accounts.put(account, a);
    }

    /** For WeChat's OAuth: a sign-in of this user will hand the app this code. */
    public void addWechatSignIn(String code, String openid, String nickname, String headimgurl) {
        wechatCodes.put(code, new String[]{openid, nickname, headimgurl});
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonObject body = "POST".equals(ex.getRequestMethod())
                ? gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class) : null;
        if (body == null) body = new JsonObject();
        String token = ex.getRequestHeaders().getFirst("token");
        Object answer;
        switch (ex.getRequestURI().getPath().replaceAll("/+$", "")) {
            case "/user/getCode": answer = sendCode(q.get("phone"), PHONE); break;
            case "/user/getEmailCode": answer = sendCode(q.get("email"), EMAIL); break;
            case "/user/register": answer = register(body); break;
            case "/user/foundPWD": answer = foundPwd(body); break;
            case "/user/loginV2": answer = login(body); break;
            case "/user/platformLoginV2": answer = platformLogin(body); break;
            case "/user/userInfo": answer = userInfo(tokens.get(String.valueOf(token))); break;
            case "/sys/userAgreement": answer = text(q, "User agreement", "Use the Somatik app and watch for your own health records only."); break;
            case "/sys/privacyPolicy": answer = text(q, "Privacy policy", "Somatik keeps your account and health data to show them to you; it shares them with no one."); break;
            case "/sns/oauth2/access_token": answer = wechatToken(q.get("code")); break;
            case "/sns/userinfo": answer = wechatUser(q.get("access_token"), q.get("openid")); break;
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> sendCode(String account, String pattern) {
        if (account == null || !account.matches(pattern)) return result(10002, "invalid account", null);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        System.out.println("stand-in server: code " + code + " sent to " + account);
        return result(200, "sent", null);
    }

    /** registerType 1 (phone): 10000 registered, 10001 no code sent, 10002 wrong code; 2 (e-mail): 10003, 10001, 10004. */
    private synchronized Map<String, Object> register(JsonObject b) {
        boolean phone = b.has("registerType") && b.get("registerType").getAsInt() == 1;
        String account = str(b, phone ? "phone" : "email");
        if (account == null || !account.matches(phone ? PHONE : EMAIL)) return result(phone ? 10002 : 10004, "invalid account", null);
        if (accounts.containsKey(account)) return result(phone ? 10000 : 10003, "already registered", null);
        String sent = codes.get(account);
        if (sent == null) return result(10001, "no code sent", null);
        if (!sent.equals(str(b, "code"))) return result(phone ? 10002 : 10004, "wrong code", null);
        codes.remove(account);
        addAccount(account, str(b, "password"));
        return result(200, "registered", null);
    }

    /** 10000 no account; phone: 10004 unknown number, 10001 no code, 10003 wrong code; e-mail: 10002 invalid, 10005 unknown, 10001. */
    private Map<String, Object> foundPwd(JsonObject b) {
        String account = str(b, "account");
        if (account == null || account.isEmpty()) return result(10000, "no account", null);
        boolean email = account.contains("@");
        Account a = accounts.get(account);
        if (email && !account.matches(EMAIL)) return result(10002, "invalid e-mail", null);
        if (a == null) return result(email ? 10005 : 10004, "not registered", null);
        String sent = codes.get(account);
        if (sent == null) return result(10001, "no code sent", null);
        if (!sent.equals(str(b, "code"))) return result(email ? 10001 : 10003, "wrong code", null);
        codes.remove(account);
        a.password = str(b, "newPwd");
        return result(200, "password changed", null);
    }

    /** loginType 2 (phone) or 4 (e-mail): 10002 invalid account, 10006 not registered, 10003 wrong password. */
    private Map<String, Object> login(JsonObject b) {
        boolean phone = b.has("loginType") && b.get("loginType").getAsInt() == 2;
        String account = str(b, phone ? "phone" : "email");
        if (account == null || !account.matches(phone ? PHONE : EMAIL)) return result(10002, "invalid account", null);
        Account a = accounts.get(account);
        if (a == null) return result(10006, "not registered", null);
        if (a.password == null || !a.password.equals(str(b, "password"))) return result(10003, "wrong password", null);
        return loggedIn(a);
    }

    /** Logs in the platform's user by openId, making the account on its first login. */
    private synchronized Map<String, Object> platformLogin(JsonObject b) {
        String openId = str(b, "openId");
        if (openId == null || openId.isEmpty()) return result(10000, "no openId", null);
        Account a = accounts.get(openId);
        if (a == null) {
            addAccount(openId, null);
            a = accounts.get(openId);
            a.imPassword = UUID.randomUUID().toString().substring(0, 8);
        }
        if (str(b, "username") != null) a.username = str(b, "username");
        if (str(b, "avatarUrl") != null) a.avatar = str(b, "avatarUrl");
        return loggedIn(a);
    }

    private Map<String, Object> loggedIn(Account a) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, a);
        Map<String, Object> data = new HashMap<>();
        data.put("uid", a.uid);
        data.put("token", token);
        data.put("username", a.username);
        data.put("password", a.imPassword);
        return result(200, "ok", data);
    }

    private Map<String, Object> userInfo(Account a) {
        if (a == null) return result(401, "token unknown", null);
        Map<String, Object> data = new HashMap<>();
        data.put("username", a.username);
        data.put("avatar", a.avatar);
        return result(200, "ok", data);
    }

    private Map<String, Object> text(Map<String, String> q, String title, String text) {
        Map<String, Object> data = new HashMap<>();
        data.put("content", "<h3>" + q.getOrDefault("code", "") + " " + title + "</h3><p>" + text + "</p>");
        return result(200, "ok", data);
    }

    private Map<String, Object> wechatToken(String code) {
        String[] user = code == null ? null : wechatCodes.remove(code);
        if (user == null) return wechatError(40029, "invalid code");
        String accessToken = UUID.randomUUID().toString();
        wechatTokens.put(accessToken, user);
        Map<String, Object> m = new HashMap<>();
        m.put("access_token", accessToken);
        m.put("expires_in", 7200);
        m.put("openid", user[0]);
        m.put("scope", "snsapi_userinfo");
        return m;
    }

    private Map<String, Object> wechatUser(String accessToken, String openid) {
        String[] user = accessToken == null ? null : wechatTokens.get(accessToken);
        if (user == null || !user[0].equals(openid)) return wechatError(40001, "invalid credential");
        Map<String, Object> m = new HashMap<>();
        m.put("openid", user[0]);
        m.put("nickname", user[1]);
        m.put("headimgurl", user[2]);
        return m;
    }

    private static Map<String, Object> wechatError(int errcode, String errmsg) {
        Map<String, Object> m = new HashMap<>();
        m.put("errcode", errcode);
        m.put("errmsg", errmsg);
        return m;
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> m = new HashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    private static String str(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // runs part (issue 14): the motion records an account uploads (run/auth/setMovementList) and
    // lists by month (run/auth/getMovementList?createTime=yyyy-MM), answering 401 to an unknown token.
    private final Map<Account, java.util.List<JsonObject>> movements = new ConcurrentHashMap<>();

    private void runs(HttpExchange ex) throws IOException {
        Account a = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
        Map<String, Object> answer = new HashMap<>();
        String path = ex.getRequestURI().getPath();
        if (a == null) {
            answer.put("code", 401);
            answer.put("msg", "token invalid");
        } else if (path.endsWith("/setMovementList")) {
            com.google.gson.JsonArray rows = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), com.google.gson.JsonArray.class);
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (com.google.gson.JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject(), m = new JsonObject();
                m.addProperty("movementType", row.get("movementType").getAsInt());
                m.addProperty("sourceType", row.get("sourceType").getAsString());
                m.addProperty("distance", row.get("distance").getAsString());
                m.addProperty("duration", row.get("duration").getAsString());
                m.addProperty("calorie", row.get("calorie").getAsString());
                m.addProperty("date", day.format(new java.util.Date(row.get("appTime").getAsLong() * 1000)));
                movements.computeIfAbsent(a, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(m);
            }
            answer.put("code", 200);
            answer.put("msg", "success");
        } else if (path.endsWith("/getMovementList")) {
            String month = String.valueOf(query(ex.getRequestURI().getRawQuery()).get("createTime"));
            java.util.List<JsonObject> list = new java.util.ArrayList<>();
            for (JsonObject m : movements.getOrDefault(a, java.util.List.of())) {
                if (m.get("date").getAsString().startsWith(month + "-")) list.add(m);
            }
            answer.put("code", 200);
            answer.put("msg", "success");
            answer.put("data", list);
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
