// Stand-in for the app's server (not to be had), and for the SMS and mail gateways that send its
// verification codes and WeChat's OAuth server: a small HTTP server on 127.0.0.1 serving the
// endpoints the app calls, keeping accounts, codes and tokens in memory.
package com.tormeria.somatik.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        http.createContext("/sign/custom/save", this::saveItems); // its body is a JSON array
        http.createContext("/sign/", this::signOrOther);          // sign/{type}
        http.createContext("/leaderboard/", this::leaderboard);   // the leaderboards
        http.createContext("/h5/", this::webPage);                // the Discover web pages
        http.createContext("/run/auth/", this::runs); // setMovementList's body is a JSON array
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
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject body = "POST".equals(ex.getRequestMethod()) && !isForm(ex) && !type.startsWith("multipart/")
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
            case "/user/userInfo": answer = "POST".equals(ex.getRequestMethod())
                    ? saveUserInfo(tokens.get(String.valueOf(token)), body) : userInfo(tokens.get(String.valueOf(token))); break;
            case "/sys/userAgreement": answer = text(q, "User agreement", "Use the Somatik app and watch for your own health records only."); break;
            case "/sys/privacyPolicy": answer = text(q, "Privacy policy", "Somatik keeps your account and health data to show them to you; it shares them with no one."); break;
            case "/sns/oauth2/access_token": answer = wechatToken(q.get("code")); break;
            case "/sns/userinfo": answer = wechatUser(q.get("access_token"), q.get("openid")); break;
            // the profile
            case "/user/updateAvatar": answer = updateAvatar(tokens.get(String.valueOf(token)), type, ex.getRequestBody().readAllBytes()); break;
            case "/user/avatar": send(ex, avatars.get(String.valueOf(q.get("uid"))), "image/jpeg"); return;
            case "/user/feedback": answer = feedback(tokens.get(String.valueOf(token)), body); break;
            case "/sys/appVersion": answer = result(200, "ok", appVersion); break;
            case "/sys/userGuide": send(ex, page("User guide", "Wear the band, connect it from the device list and keep the app running.").getBytes(StandardCharsets.UTF_8), "text/html"); return;
            case "/sys/help": send(ex, page("Help", "If the band does not connect, turn Bluetooth off and on and scan again.").getBytes(StandardCharsets.UTF_8), "text/html"); return;
            // discover, check-in, and the IM stand-in's state
            case "/sys/main": answer = sysMain(tokens.get(String.valueOf(token))); break;
            case "/friend/list": answer = friendList(tokens.get(String.valueOf(token))); break;
            case "/sign/info": answer = dakaInfo(tokens.get(String.valueOf(token))); break;
            case "/sign/custom": answer = customItems(tokens.get(String.valueOf(token))); break;
            case "/sign/custom/add": answer = addItem(tokens.get(String.valueOf(token)), body); break;
            case "/im/login": answer = imLogin(body); break;
            case "/im/friends": answer = imFriends(q.get("username")); break;
            case "/im/user": answer = imUser(q.get("username")); break;
            case "/im/removeFriend": answer = imRemoveFriend(str(body, "username"), str(body, "friend")); break;
            // device settings and the watch's extras
            case "/sys/biaoPan": answer = result(200, "ok", dials.getOrDefault(q.get("code"), new ArrayList<>())); break;
            case "/sys/newClockDial": answer = clockDials(q.get("code")); break;
            case "/sys/upHtx": answer = firmware(q.get("bandType"), q.get("version")); break;
            case "/sys/qrCode": answer = qrCode(q.get("mac"), false); break;
            case "/weatherapi/qrcode/getQrcode": answer = qrCode(q.get("mac"), true); break;
            // the period assistant's record and its monthly forecast
            case "/menstruation/merge": answer = mergeMenstruation(body); break;
            case "/menstruation/forecast": answer = forecastMenstruation(q.get("id"), q.get("qudate")); break;
            default:
                if ((answer = community(ex, token)) != null) { if (answer == ex) return; break; } // news and community
                if (serveFile(ex)) return; // device settings and the watch's extras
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

    /**
     * WeChat's real access_token answer also carries a refresh_token, and the real endpoint checks
     * appid, secret and grant_type. This one ignores those parameters and only checks that the
     * code was registered through addWechatSignIn and is used once.
     */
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

    /**
     * WeChat's real userinfo answer also gives sex, province, city, country and privilege, plus
     * unionid where bound. This one returns only openid, nickname and headimgurl, and it answers
     * 40001 whenever the access token is unknown or belongs to another openid.
     */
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

    // news and community: articles with their replies, and friends

    private static final int PAGE = 10;

    static class Article {
        String id, classid, classname, title, text;
        long time;
        final List<Map<String, Object>> replies = new CopyOnWriteArrayList<>();
    }

    private final List<Article> articles = new CopyOnWriteArrayList<>();
    private final Map<String, Set<String>> friends = new ConcurrentHashMap<>(); // uid -> friends' uids

    /** Publishes an article of a class (1 health, 2 sport, 3 life); returns its id. */
    public synchronized String addArticle(int classid, String classname, String title, String text) {
        Article a = new Article();
        a.id = String.valueOf(articles.size() + 1);
        a.classid = String.valueOf(classid);
        a.classname = classname;
        a.title = title;
        a.text = text;
        a.time = System.currentTimeMillis() / 1000;
        articles.add(a);
        return a.id;
    }

    /** The uid of an account (phone, e-mail or openId), or null. */
    public String uidOf(String account) {
        Account a = accounts.get(account);
        return a == null ? null : a.uid;
    }

    private static boolean isForm(HttpExchange ex) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        return type != null && type.startsWith("application/x-www-form-urlencoded");
    }

    /** The answer of a news or circle path, ex itself when it was answered here, or null. */
    private Object community(HttpExchange ex, String token) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher m;
        if ((m = match("/app.php/Discover/getclasss/classid/([^/]+)", path)) != null) return newsPage(m.group(1), 1);
        if ((m = match("/app.php/Discover/appendPage/page/(\\d+)/classid/([^/]+)", path)) != null) return newsPage(m.group(2), Integer.parseInt(m.group(1)));
        if ((m = match("/app.php/Discover/articledetail/aid/([^/]+)", path)) != null) {
            Article a = article(m.group(1));
            byte[] out = (a == null ? "<p>no such article</p>" : "<h3>" + a.title + "</h3><p>" + a.text + "</p>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(a == null ? 404 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
            return ex;
        }
        if ((m = match("/app.php/Reply/getreply/aid/([^/]+)/sid/.*", path)) != null) {
            Article a = article(m.group(1));
            return a == null ? new ArrayList<>() : a.replies;
        }
        if (path.equals("/app.php/Reply/addreply")) {
            Map<String, String> f = query(form(ex));
            Account by = tokens.get(String.valueOf(f.get("sid")));
            Article a = article(f.get("aid"));
            String content = f.get("content") == null ? "" : f.get("content").trim();
            if (by == null) return flag(0, "please log in");
            if (a == null) return flag(0, "no such article");
            if (content.isEmpty()) return flag(0, "empty reply");
            Map<String, Object> r = new HashMap<>();
            r.put("username", by.username);
            r.put("content", content);
            r.put("retime", String.valueOf(System.currentTimeMillis() / 1000));
            r.put("headimg", by.avatar);
            a.replies.add(r);
            return flag(1, "sent");
        }
        if ((m = match("/app.php/Friends/searchfriend/key/([^/]*)/sid/([^/]*)", path)) != null) {
            Account me = tokens.get(m.group(2));
            if (me == null) return flag(0, "please log in");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Account a : new java.util.LinkedHashSet<>(accounts.values())) {
                if (a != me && a.username != null && a.username.toLowerCase().contains(m.group(1).toLowerCase())) found.add(user(a));
            }
            Map<String, Object> r = flag(found.isEmpty() ? 0 : 1, found.isEmpty() ? "no user found" : "ok");
            r.put("data", found);
            return r;
        }
        if ((m = match("/app.php/Friends/friendslist/sid/([^/]*)", path)) != null) {
            Account me = tokens.get(m.group(1));
            Map<String, Object> r = new HashMap<>();
            r.put("bool", me != null);
            r.put("msg", me == null ? "please log in" : "ok");
            List<Map<String, Object>> list = new ArrayList<>();
            if (me != null) for (String uid : friends.getOrDefault(me.uid, Set.of())) list.add(user(byUid(uid)));
            r.put("data", list);
            return r;
        }
        if (path.equals("/app.php/Makefriend/addfriend")) {
            Map<String, String> f = query(form(ex));
            Account me = tokens.get(String.valueOf(f.get("sid")));
            Account to = byUid(f.get("touid"));
            if (me == null) return flag(0, "please log in");
            if (to == null) return flag(0, "no such user");
            if (to == me) return flag(0, "that is you");
            if (friends.computeIfAbsent(me.uid, k -> ConcurrentHashMap.newKeySet()).contains(to.uid)) return flag(0, "already friends");
            friends.get(me.uid).add(to.uid);
            friends.computeIfAbsent(to.uid, k -> ConcurrentHashMap.newKeySet()).add(me.uid);
            return flag(1, "added");
        }
        return null;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private Article article(String id) {
        for (Article a : articles) if (a.id.equals(id)) return a;
        return null;
    }

    private Account byUid(String uid) {
        for (Account a : accounts.values()) if (a.uid.equals(uid)) return a;
        return null;
    }

    private Map<String, Object> newsPage(String classid, int page) {
        List<Article> of = new ArrayList<>();
        for (Article a : articles) if (a.classid.equals(classid)) of.add(0, a);   // newest first
        List<Map<String, Object>> info = new ArrayList<>();
        for (int i = (page - 1) * PAGE; i >= 0 && i < Math.min(of.size(), page * PAGE); i++) {
            Article a = of.get(i);
            Map<String, Object> row = new HashMap<>();
            row.put("articleid", a.id);
            row.put("title", a.title);
            row.put("arctime", String.valueOf(a.time));
            row.put("classname", a.classname);
            row.put("cic", "0");
            row.put("renum", String.valueOf(a.replies.size()));
            info.add(row);
        }
        Map<String, Object> r = new HashMap<>();
        r.put("num", (of.size() + PAGE - 1) / PAGE);
        r.put("info", info);
        return r;
    }

    private static Map<String, Object> user(Account a) {
        Map<String, Object> u = new HashMap<>();
        u.put("uid", a.uid);
        u.put("username", a.username);
        u.put("headimg", a.avatar);
        return u;
    }

    private static Map<String, Object> flag(int bool, String msg) {
        Map<String, Object> r = new HashMap<>();
        r.put("bool", bool);
        r.put("msg", msg);
        return r;
    }

    private static String form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(out);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    // the profile each account saves, its avatar, the feedback sent and the app version offered

    private final Map<Account, JsonObject> profiles = new ConcurrentHashMap<>();
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();   // uid -> picture
    private final java.util.List<JsonObject> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();
    private Map<String, Object> appVersion;

    /** The profile the account last saved (age, gender, height, weight, username), or null. */
    public JsonObject profileOf(String account) {
        Account a = accounts.get(account);
        return a == null ? null : profiles.get(a);
    }

    /** The picture the account last uploaded as its avatar, or null. */
    public byte[] avatarOf(String account) {
        Account a = accounts.get(account);
        return a == null ? null : avatars.get(a.uid);
    }

    /** The feedback sent so far, each with the account ("account") that sent it. */
    public java.util.List<JsonObject> feedback() {
        return feedback;
    }

    /** Offers this app version (its version code, APK name, notes and download address) to the version check. */
    public void publishAppVersion(int versionCode, String name, String message, String url) {
        Map<String, Object> v = new HashMap<>();
        v.put("version", String.valueOf(versionCode));
        v.put("name", name);
        v.put("message", message);
        v.put("url", url);
        appVersion = v;
    }

    /** The token of a new session of the account, as a login hands it out. */
    public String login(String account) {
        Account a = accounts.get(account);
        return a == null ? null : (String) ((Map<?, ?>) loggedIn(a).get("data")).get("token");
    }

    private Map<String, Object> saveUserInfo(Account a, JsonObject b) {
        if (a == null) return result(401, "token unknown", null);
        profiles.put(a, b);
        if (str(b, "username") != null && !str(b, "username").isEmpty()) a.username = str(b, "username");
        return result(200, "ok", null);
    }

    private Map<String, Object> updateAvatar(Account a, String type, byte[] body) {
        if (a == null) return result(401, "token unknown", null);
        byte[] picture = filePart(type, body);
        if (picture == null || picture.length == 0) return result(10001, "no file", null);
        avatars.put(a.uid, picture);
        a.avatar = url() + "user/avatar?uid=" + a.uid;
        Map<String, Object> m = result(200, "ok", null);
        m.put("data", a.avatar);
        return m;
    }

    /** The content of the multipart body's part named "file". */
    private static byte[] filePart(String type, byte[] body) {
        int at = type.indexOf("boundary=");
        if (at < 0) return null;
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String mark = new String(boundary, StandardCharsets.ISO_8859_1);
        for (int from = text.indexOf(mark); from >= 0; ) {
            int next = text.indexOf(mark, from + mark.length());
            if (next < 0) break;
            String part = text.substring(from + mark.length(), next);
            int head = part.indexOf("\r\n\r\n");
            if (head >= 0 && part.substring(0, head).contains("name=\"file\"")) {
                String content = part.substring(head + 4, part.length() - 2);   // less the CRLF before the boundary
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
            from = next;
        }
        return null;
    }

    private Map<String, Object> feedback(Account a, JsonObject b) {
        if (a == null) return result(401, "token unknown", null);
        if (str(b, "issue") == null || str(b, "issue").isEmpty()) return result(10001, "no issue", null);
        JsonObject f = b.deepCopy();
        f.addProperty("account", a.username);
        feedback.add(f);
        return result(200, "ok", null);
    }

    private static String page(String title, String text) {
        return "<html><body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
    }

    private static void send(HttpExchange ex, byte[] out, String type) throws IOException {
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- discover totals, check-in items and signs, leaderboards with likes, and the
    // state of the IM stand-in (stubs/jpush): friends, looked up by IM user name ----

    static class Item {
        int type, cid, selected;
        String name;
    }

    private static final String[] DEFAULT_ITEMS = {"Walk 8000 steps", "Drink water", "Sleep early", "Eat fruit"};
    private final Map<String, java.util.List<Item>> items = new ConcurrentHashMap<>();        // uid -> items in order
    private final Map<String, java.util.Set<String>> signs = new ConcurrentHashMap<>();       // uid -> "cid/day"
    private final Map<String, java.util.Set<String>> praises = new ConcurrentHashMap<>();     // uid -> uids who liked
    private final Map<String, double[]> steps = new ConcurrentHashMap<>();                    // uid -> steps, metres, kcal
    private final Map<String, String[]> places = new ConcurrentHashMap<>();                   // uid -> country, lat, lon
    private final Map<String, java.util.Set<String>> imFriends = new ConcurrentHashMap<>();     // IM user name -> friends
    private final Map<String, java.util.Set<String>> groups = new ConcurrentHashMap<>();      // group name -> members
    private final long[] epidemic = new long[3];                                              // confirmed, cured, dead
    private int nextCid = 100;

    /** Makes two accounts (by their account names) friends in the IM. */
    public void addFriends(String account1, String account2) {
        String a = accounts.get(account1).username, b = accounts.get(account2).username;
        imFriends.computeIfAbsent(a, k -> ConcurrentHashMap.newKeySet()).add(b);
        imFriends.computeIfAbsent(b, k -> ConcurrentHashMap.newKeySet()).add(a);
    }

    /** Adds a day's activity of an account, as the watch's upload does. */
    public void addSteps(String account, int stepCount, double metres, double kcal) {
        double[] t = steps.computeIfAbsent(accounts.get(account).uid, k -> new double[3]);
        t[0] += stepCount;
        t[1] += metres;
        t[2] += kcal;
    }

    /** The check-ins an account signed, as "cid/yyyy-MM-dd". */
    public java.util.Set<String> signsOf(String account) {
        return signs.getOrDefault(accounts.get(account).uid, java.util.Collections.emptySet());
    }

    /** Sets the epidemic figures the Discover page shows. */
    public void setEpidemic(long confirmed, long cured, long dead) {
        epidemic[0] = confirmed;
        epidemic[1] = cured;
        epidemic[2] = dead;
    }

    private java.util.List<Item> itemsOf(Account a) {
        return items.computeIfAbsent(a.uid, k -> {
            java.util.List<Item> list = new java.util.concurrent.CopyOnWriteArrayList<>();
            for (int i = 0; i < DEFAULT_ITEMS.length; i++) {
                Item item = new Item();
                item.type = 1;
                item.cid = i + 1;
                item.name = DEFAULT_ITEMS[i];
                item.selected = 1;
                list.add(item);
            }
            return list;
        });
    }

    /** The days in a row, up to today (or yesterday, if today is not signed yet), with a check-in. */
    private int nonstop(String uid) {
        java.util.Set<java.time.LocalDate> days = new java.util.HashSet<>();
        for (String s : signs.getOrDefault(uid, java.util.Collections.emptySet())) {
            days.add(java.time.LocalDate.parse(s.substring(s.indexOf('/') + 1)));
        }
        java.time.LocalDate day = java.time.LocalDate.now();
        if (!days.contains(day)) day = day.minusDays(1);
        int n = 0;
        while (days.contains(day)) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    /** The longest run of days in a row with a check-in. */
    private int maxNonstop(String uid) {
        java.util.TreeSet<java.time.LocalDate> days = new java.util.TreeSet<>();
        for (String s : signs.getOrDefault(uid, java.util.Collections.emptySet())) {
            days.add(java.time.LocalDate.parse(s.substring(s.indexOf('/') + 1)));
        }
        int best = 0, run = 0;
        java.time.LocalDate last = null;
        for (java.time.LocalDate d : days) {
            run = last != null && last.plusDays(1).equals(d) ? run + 1 : 1;
            best = Math.max(best, run);
            last = d;
        }
        return best;
    }

    private Map<String, Object> sysMain(Account a) {
        if (a == null) return result(401, "token unknown", null);
        double[] t = steps.getOrDefault(a.uid, new double[3]);
        int groupCount = 0;
        for (java.util.Set<String> members : groups.values()) if (members.contains(a.username)) groupCount++;
        Map<String, Object> data = new HashMap<>();
        data.put("calorieTotal", String.valueOf(Math.round(t[2])));
        data.put("distanceTotal", String.valueOf(Math.round(t[1])));
        data.put("friendCount", String.valueOf(imFriends.getOrDefault(a.username, java.util.Collections.emptySet()).size()));
        data.put("groupsTotal", String.valueOf(groupCount));
        data.put("signTotal", String.valueOf(signs.getOrDefault(a.uid, java.util.Collections.emptySet()).size()));
        data.put("maxSignNum", String.valueOf(maxNonstop(a.uid)));
        data.put("praiseCount", praises.getOrDefault(a.uid, java.util.Collections.emptySet()).size());
        data.put("confirmedCount", String.valueOf(epidemic[0]));
        data.put("curedCount", String.valueOf(epidemic[1]));
        data.put("deadCount", String.valueOf(epidemic[2]));
        return result(200, "ok", data);
    }

    private Account byUsername(String username) {
        for (Account a : accounts.values()) if (a.username != null && a.username.equals(username)) return a;
        return null;
    }

    private Map<String, Object> friendList(Account a) {
        if (a == null) return result(401, "token unknown", null);
        java.util.List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (String name : imFriends.getOrDefault(a.username, java.util.Collections.emptySet())) {
            Account f = byUsername(name);
            Map<String, Object> m = new HashMap<>();
            m.put("uid", f == null ? null : f.uid);
            m.put("username", name);
            m.put("headimg", f == null ? null : f.avatar);
            list.add(m);
        }
        return result(200, "ok", list);
    }

    private Map<String, Object> dakaInfo(Account a) {
        if (a == null) return result(401, "token unknown", null);
        java.util.List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (Item item : itemsOf(a)) {
            if (item.selected != 1) continue;
            Map<String, Object> m = new HashMap<>();
            m.put("type", item.type);
            m.put("cid", item.cid);
            m.put("name", item.name);
            list.add(m);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("list", list);
        return result(200, "ok", data);
    }

    private Map<String, Object> customItems(Account a) {
        if (a == null) return result(401, "token unknown", null);
        return result(200, "ok", itemsOf(a));
    }

    private synchronized Map<String, Object> addItem(Account a, JsonObject b) {
        if (a == null) return result(401, "token unknown", null);
        String name = str(b, "name");
        if (name == null || name.trim().isEmpty()) return result(10001, "no name", null);
        Item item = new Item();
        item.type = 2;
        item.cid = nextCid++;
        item.name = name.trim();
        itemsOf(a).add(item);
        return result(200, "ok", item);
    }

    private void saveItems(HttpExchange ex) throws IOException {
        Account a = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
        Object answer;
        if (a == null) {
            answer = result(401, "token unknown", null);
        } else {
            Item[] sent = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), Item[].class);
            java.util.List<Item> mine = itemsOf(a), saved = new java.util.ArrayList<>();
            for (Item s : sent) {
                for (Item m : mine) {
                    if (m.cid == s.cid && !saved.contains(m)) {
                        m.selected = s.selected == 1 ? 1 : 0;
                        saved.add(m);
                    }
                }
            }
            for (Item m : mine) if (!saved.contains(m)) saved.add(m);
            mine.clear();
            mine.addAll(saved);
            answer = result(200, "ok", null);
        }
        json(ex, answer);
    }

    private void signOrOther(HttpExchange ex) throws IOException {
        String type = ex.getRequestURI().getPath().substring("/sign/".length()).replaceAll("/+$", "");
        if (!type.matches("\\d+")) {
            handle(ex);
            return;
        }
        Account a = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
        JsonObject b = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        Object answer;
        if (a == null) {
            answer = result(401, "token unknown", null);
        } else {
            Item item = null;
            for (Item m : itemsOf(a)) if (b != null && String.valueOf(m.cid).equals(str(b, "cid"))) item = m;
            if (item == null || item.type != Integer.parseInt(type)) {
                answer = result(10001, "no such item", null);
            } else {
                long seconds = Long.parseLong(str(b, "timestamp"));
                java.time.LocalDate day = java.time.Instant.ofEpochSecond(seconds).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
                signs.computeIfAbsent(a.uid, k -> ConcurrentHashMap.newKeySet()).add(item.cid + "/" + day);
                answer = result(200, "ok", null);
            }
        }
        json(ex, answer);
    }

    /** leaderboard/{global,country,nearby}/{type} ranks by days in a row; leaderboard/praise/{type} likes a user. */
    private void leaderboard(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        Account a = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
        Object answer;
        if (a == null) {
            answer = result(401, "token unknown", null);
        } else if (path.length > 2 && "praise".equals(path[2])) {
            JsonObject b = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            String uid = b == null ? null : str(b, "uid");
            boolean known = false;
            for (Account o : accounts.values()) known |= o.uid.equals(uid);
            if (!known) {
                answer = result(10001, "no such user", null);
            } else {
                java.util.Set<String> likers = praises.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
                if ("1".equals(str(b, "down"))) likers.add(a.uid); else likers.remove(a.uid);
                answer = result(200, "ok", null);
            }
        } else if (path.length > 2 && path[2].matches("global|country|nearby")) {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String[] place = {q.getOrDefault("country", ""), q.getOrDefault("lat", "0"), q.getOrDefault("lon", "0")};
            places.put(a.uid, place);
            java.util.List<Account> ranked = new java.util.ArrayList<>();
            for (Account o : new java.util.HashSet<>(accounts.values())) {
                String[] p = places.get(o.uid);
                boolean in = "global".equals(path[2])
                        || ("country".equals(path[2]) && p != null && p[0].equals(place[0]))
                        || ("nearby".equals(path[2]) && p != null && distanceKm(p, place) <= 10);
                if (in) ranked.add(o);
            }
            ranked.sort((x, y) -> x.uid.equals(y.uid) ? 0 : nonstop(y.uid) != nonstop(x.uid)
                    ? nonstop(y.uid) - nonstop(x.uid) : x.uid.compareTo(y.uid));
            java.util.List<Map<String, Object>> list = new java.util.ArrayList<>();
            Map<String, Object> me = null;
            for (int i = 0; i < ranked.size(); i++) {
                Map<String, Object> row = rankRow(ranked.get(i), a, i + 1);
                list.add(row);
                if (ranked.get(i) == a) me = row;
            }
            Map<String, Object> data = new HashMap<>(me);
            data.put("list", list);
            answer = result(200, "ok", data);
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        json(ex, answer);
    }

    private Map<String, Object> rankRow(Account o, Account viewer, int rank) {
        java.util.Set<String> likers = praises.getOrDefault(o.uid, java.util.Collections.emptySet());
        Map<String, Object> m = new HashMap<>();
        m.put("uid", Integer.parseInt(o.uid));
        m.put("username", o.username);
        m.put("avatar", o.avatar);
        m.put("rank", rank);
        m.put("nonstopNum", nonstop(o.uid));
        m.put("total", likers.size());
        m.put("down", likers.contains(viewer.uid) ? 1 : 2);
        return m;
    }

    private static double distanceKm(String[] p, String[] q) {
        double lat1 = Math.toRadians(Double.parseDouble(p[1])), lat2 = Math.toRadians(Double.parseDouble(q[1]));
        double dLon = Math.toRadians(Double.parseDouble(q[2]) - Double.parseDouble(p[2]));
        double c = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
    }

    private Map<String, Object> imLogin(JsonObject b) {
        Account a = byUsername(str(b, "username"));
        if (a == null) return result(801003, "user not exist", null);
        if (a.imPassword != null && !a.imPassword.equals(str(b, "password"))) return result(801004, "invalid password", null);
        return imUser(a.username);
    }

    private Map<String, Object> imFriends(String username) {
        java.util.List<Object> list = new java.util.ArrayList<>();
        for (String name : imFriends.getOrDefault(username, java.util.Collections.emptySet())) list.add(imUser(name).get("data"));
        return result(0, "ok", list);
    }

    private Map<String, Object> imUser(String username) {
        Account a = byUsername(username);
        if (a == null) return result(898002, "user not exist", null);
        Map<String, Object> data = new HashMap<>();
        data.put("userID", Long.parseLong(a.uid));
        data.put("userName", a.username);
        data.put("nickname", a.username);
        return result(0, "ok", data);
    }

    private Map<String, Object> imRemoveFriend(String username, String friend) {
        java.util.Set<String> mine = imFriends.get(username);
        if (mine == null || !mine.remove(friend)) return result(805003, "not friends", null);
        imFriends.getOrDefault(friend, java.util.Collections.emptySet()).remove(username);
        return result(0, "ok", null);
    }

    private void webPage(HttpExchange ex) throws IOException {
        String page = ex.getRequestURI().getPath().substring("/h5/".length());
        byte[] out = ("<html><body><h3>" + page + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void json(HttpExchange ex, Object answer) throws IOException {
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // the motion records an account uploads (run/auth/setMovementList) and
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

    // device settings and the watch's extras: dial pictures and dial files, firmware,
    // WeChat-sport QR tickets, and the files they point to

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> dials = new ConcurrentHashMap<>();      // project code -> dial pictures
    private final Map<String, List<Map<String, Object>>> clockDials = new ConcurrentHashMap<>(); // watch type -> dial files
    private final Map<String, Map<String, Object>> firmwares = new ConcurrentHashMap<>();         // band type -> latest firmware
    private final Map<String, String> qrTickets = new ConcurrentHashMap<>();                      // mac -> ticket

    /** Keeps a file and answers its URL (under files/). */
    public String addFile(String name, byte[] content) {
        files.put(name, content);
        return url() + "files/" + name;
    }

    /** A dial picture of this project (the watch's "xiangmubianhao") with the dial code it sets. */
    public void addDial(int project, int dialCode, String imgUrl) {
        Map<String, Object> d = new HashMap<>();
        d.put("dialCode", dialCode);
        d.put("imgUrl", imgUrl);
        dials.computeIfAbsent(String.valueOf(project), k -> new CopyOnWriteArrayList<>()).add(d);
    }

    /** A dial file for watches of this switch-watch type, in the store. */
    public void addClockDial(int watchType, String name, byte[] content) {
        Map<String, Object> d = new HashMap<>();
        d.put("appFileUrl", addFile(name, content));
        clockDials.computeIfAbsent(String.valueOf(watchType), k -> new CopyOnWriteArrayList<>()).add(d);
    }

    /** The latest firmware for this band type (as the app sends it, e.g. "163.0"). */
    public void addFirmware(String bandType, float version, String name, byte[] content) {
        Map<String, Object> f = new HashMap<>();
        f.put("version", version);
        f.put("firmwareVersion", String.valueOf(version));
        f.put("appFileUrl", addFile(name, content));
        f.put("firmeareUpdateMsgEn", "Firmware " + version);
        f.put("firmeareUpdateMsgZh", "固件 " + version);
        firmwares.put(bandType, f);
    }

    /** The ticket the WeChat-sport QR code of this watch carries, made on its first request. */
    public String qrTicketOf(String mac) {
        return qrTickets.get(mac);
    }

    private Map<String, Object> clockDials(String code) {
        List<Map<String, Object>> list = clockDials.get(code);
        return list == null ? result(10000, "no dials for this watch", null) : result(200, "ok", list);
    }

    private Map<String, Object> firmware(String bandType, String version) {
        Map<String, Object> f = bandType == null ? null : firmwares.get(bandType);
        return f == null ? result(10001, "no firmware for this band", null) : result(200, "ok", f);
    }

    private Map<String, Object> qrCode(String mac, boolean wechat) {
        if (mac == null || mac.isEmpty()) {
            return wechat ? wechatError(10001, "no mac") : result(10001, "no mac", null);
        }
        String ticket = qrTickets.computeIfAbsent(mac, m -> "http://weixin.qq.com/q/" + UUID.randomUUID().toString().replace("-", ""));
        if (!wechat) {
            Map<String, Object> data = new HashMap<>();
            data.put("qrcodeString", ticket);
            return result(200, "ok", data);
        }
        Map<String, Object> m = wechatError(200, "ok");
        m.put("qrticket", ticket);
        return m;
    }

    private boolean serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] content = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
        if (content == null) return false;
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, content.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(content);
        }
        return true;
    }

    // period records {lastMenstruation yyyy-MM-dd, len, intervals, onOff}
    // kept by id; the forecast marks each day of a month 1 (the last period), 2 (a forecast period),
    // 3 (the fertile days, 19 to 10 days before the next period) or 4 (safe days).
    private final Map<Integer, JsonObject> menstruations = new ConcurrentHashMap<>();

    /** The period record the app last saved under this id, or null. */
    public JsonObject menstruation(int id) {
        return menstruations.get(id);
    }

    private synchronized Map<String, Object> mergeMenstruation(JsonObject body) {
        String last = str(body, "lastMenstruation");
        if (last == null || !body.has("len") || !body.has("intervals")) return result(10002, "lastMenstruation, len and intervals are needed", null);
        Integer id = body.has("id") ? body.get("id").getAsInt() : null;
        if (id == null || !menstruations.containsKey(id)) id = menstruations.size() + 1;
        JsonObject record = body.deepCopy();
        record.addProperty("id", id);
        menstruations.put(id, record);
        Map<String, Object> data = new HashMap<>();
        data.put("id", id);
        return result(200, "ok", data);
    }

    private Map<String, Object> forecastMenstruation(String id, String month) {
        JsonObject r = id == null || !id.matches("\\d+") ? null : menstruations.get(Integer.parseInt(id));
        if (r == null) return result(10001, "no such record", null);
        if (!String.valueOf(month).matches("\\d{4}-\\d{1,2}")) return result(10003, "qudate must be yyyy-M", null);
        java.time.LocalDate last = java.time.LocalDate.parse(str(r, "lastMenstruation"));
        int len = r.get("len").getAsInt(), interval = r.get("intervals").getAsInt();
        String[] ym = String.valueOf(month).split("-");
        java.time.YearMonth m = java.time.YearMonth.of(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]));
        java.util.List<Integer> list = new java.util.ArrayList<>();
        for (int d = 1; d <= m.lengthOfMonth(); d++) {
            long since = java.time.temporal.ChronoUnit.DAYS.between(last, m.atDay(d));
            long pos = Math.floorMod(since, (long) interval);
            if (pos < len) list.add(since >= 0 && since < len ? 1 : 2);
            else if (pos >= interval - 19 && pos <= interval - 10) list.add(3);
            else list.add(4);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("list", list);
        return result(200, "ok", data);
    }
}
