/* Stand-in for the account server the plug-in talks to (outside code): a small working HTTP server on 127.0.0.1, written from this plug-in's requests and the fields it reads. */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Answers POST {"service", "data", "client":{"utdid","gameId"}} with {"state":{"code","msg"},"data"}
 * (code 1 = success), computed from the request and its own state: accounts, sessions (sid),
 * service tickets, SMS codes (an outbox tests read), picture captchas, real-name state.
 * start() sets the system property account.server.url to its base URL.
 */
public class AccountServer {
    public static final String URL_PROPERTY = "account.server.url";
    public static final int LOGIN_PHONE = 2;
    private static final long TICKET_LIFE_MS = 30L * 24 * 3600 * 1000;
    private static final long SMS_LIFE_MS = 5L * 60 * 1000;

    /** One account: ucid, how it logs in, its cluster and its real-name state. */
    public static class Account {
        public final int ucid;
        public final String loginName;
        public final int loginType;
        public final String clusterCode;
        public boolean realName;

        Account(int ucid, String loginName, int loginType) {
            this.ucid = ucid;
            this.loginName = loginName;
            this.loginType = loginType;
            this.clusterCode = "cluster" + (ucid % 4 + 1);
        }

        String nickName() {
            return loginType == LOGIN_PHONE ? loginName.substring(0, 3) + "****" + loginName.substring(7) : loginName;
        }
    }

    private static class Ticket {
        final Account account;
        final String clusterCode;
        final long expiresAt;

        Ticket(Account account) {
            this.account = account;
            this.clusterCode = account.clusterCode;
            this.expiresAt = System.currentTimeMillis() + TICKET_LIFE_MS;
        }
    }

    /** Thrown by a service to answer with an error code (and optional data). */
    private static class Failure extends Exception {
        final int code;
        final JSONObject data;

        Failure(int code, String msg, JSONObject data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    private final Random random = new Random();
    private final Map<Integer, Account> accounts = new HashMap<>();
    private final Map<String, Account> byLoginName = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Ticket> tickets = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> smsExpiry = new HashMap<>();
    private final Map<String, List<String>> outbox = new HashMap<>();
    private final Map<String, Integer> smsRequests = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Map<Integer, Long>> deviceLogins = new HashMap<>();
    private final Set<String> authenticatedDevices = new HashSet<>();
    private final Map<String, Integer> strategies = new HashMap<>();
    private final List<String> received = new ArrayList<>();
    private int nextUcid = 200001;
    private String lastCaptchaId;
    private HttpServer http;
    private String url;

    // ---- lifecycle ----

    /** Binds 127.0.0.1 on a free port, sets account.server.url and returns the base URL. */
    public synchronized String start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind the account server", e);
        }
        http.createContext("/", this::exchange);
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        System.setProperty(URL_PROPERTY, url);
        log("listening on " + url);
        return url;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
        if (url != null && url.equals(System.getProperty(URL_PROPERTY))) System.clearProperty(URL_PROPERTY);
    }

    public synchronized String url() {
        return url;
    }

    // ---- what tests (and the game centre / auth page they stand in for) use ----

    /** The last SMS code sent to mobile (the person's phone), or null. */
    public synchronized String lastSms(String mobile) {
        List<String> box = outbox.get(mobile);
        return box == null || box.isEmpty() ? null : box.get(box.size() - 1);
    }

    /** The answer of a picture captcha still open, or null. */
    public synchronized String captchaAnswer(String captchaId) {
        return captchas.get(captchaId);
    }

    /** The id of the newest picture captcha (what the person sees in the dialog), or null. */
    public synchronized String lastCaptchaId() {
        return lastCaptchaId;
    }

    /** How many requests for service arrived (all services when null). */
    public synchronized int requestCount(String service) {
        int n = 0;
        for (String s : received) if (service == null || service.equals(s)) n++;
        return n;
    }

    /** Creates an account (loginType 1 account, 2 phone: loginName is the mobile, 3 third party); returns its ucid. */
    public synchronized int createAccount(String loginName, int loginType) {
        Account a = byLoginName.get(loginName);
        return (a != null ? a : newAccount(loginName, loginType)).ucid;
    }

    public synchronized Account account(int ucid) {
        return accounts.get(ucid);
    }

    /** The account a live session id belongs to, or null. */
    public synchronized Account sessionAccount(String sid) {
        return sessions.get(sid);
    }

    public synchronized Account accountByName(String loginName) {
        return byLoginName.get(loginName);
    }

    /** The game centre's part: a ticket for the account that verifyServiceTicket accepts. */
    public synchronized String issueGameCenterTicket(int ucid) {
        Account a = accounts.get(ucid);
        if (a == null) throw new IllegalArgumentException("no account " + ucid);
        return newTicket(a);
    }

    /** Makes every ticket of the account invalid (for example after a password change). */
    public synchronized void revokeTickets(int ucid) {
        tickets.values().removeIf(t -> t.account.ucid == ucid);
    }

    /** Strategy the server gives for a business ("login", "init"): 1 must/no cancel, 2 must/can cancel, 3 optional. */
    public synchronized void setStrategy(String bizType, int strategy) {
        strategies.put(bizType, strategy);
    }

    /** The auth page's part: the person completed real-name on the page for this device id. */
    public synchronized void authenticateDevice(String deviceId) {
        authenticatedDevices.add(deviceId);
    }

    /** The auth page's part when a user was logged in there (or an admin's edit). */
    public synchronized void setRealName(int ucid, boolean realName) {
        Account a = accounts.get(ucid);
        if (a != null) a.realName = realName;
    }

    /** Reverses collect.encrypt (what the auth page does with encrypt_info). */
    public static String decrypt(String target) {
        return new String(Base64.getUrlDecoder().decode(target), StandardCharsets.UTF_8);
    }

    // ---- transport ----

    private void exchange(HttpExchange ex) throws IOException {
        JSONObject answer;
        try {
            if (!"POST".equals(ex.getRequestMethod())) throw new Failure(10, "POST only", null);
            JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = handle(req.optString("service"), obj(req.optJSONObject("data")), obj(req.optJSONObject("client")));
        } catch (Failure f) {
            answer = envelope(f.code, f.getMessage(), f.data);
        } catch (JSONException e) {
            answer = envelope(10, "参数错误: " + e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = envelope(99, "服务器内部错误", null);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JSONObject handle(String service, JSONObject d, JSONObject client) throws JSONException {
        received.add(service);
        String device = client.optString("utdid");
        JSONObject answer;
        try {
            answer = envelope(1, "ok", serve(service, d, device, client.optInt("gameId")));
        } catch (Failure f) {
            answer = envelope(f.code, f.getMessage(), f.data);
        }
        String line = service + " " + d + " -> " + answer;
        log(line.length() > 400 ? line.substring(0, 400) + "..." : line);
        return answer;
    }

    private JSONObject serve(String service, JSONObject d, String device, int gameId) throws Failure, JSONException {
        switch (service) {
            case "sgaccount.sendSmsCodeForLogin": return sendSmsCode(d);
            case "sgaccount.getCommonCaptcha": return newCaptcha();
            case "sgaccount.loginWithSmsCode": return loginWithSmsCode(d, device, gameId);
            case "sgaccount.loginWithServiceTicket": return loginWithServiceTicket(d, device, gameId);
            case "sgaccount.verifyServiceTicket": return verifyServiceTicket(d);
            case "sgdevice.deviceHistory": return deviceHistory(device);
            case "collect.getRealNameStrategy": return realNameStrategy(d, device);
            case "collect.syncRealName": return syncRealName(d, device);
            case "collect.encrypt": return encrypt(d);
            default: throw new Failure(10, "未知服务: " + service, null);
        }
    }

    // ---- services ----

    private JSONObject sendSmsCode(JSONObject d) throws Failure, JSONException {
        String mobile = mobile(d);
        int count = smsRequests.merge(mobile, 1, Integer::sum);
        String captchaId = d.optString("captchaId"), captchaCode = d.optString("captchaCode");
        boolean captchaGiven = !captchaId.isEmpty() && !captchaCode.isEmpty();
        if (count >= 3 || captchaGiven) {
            if (!captchaGiven) throw new Failure(13, "请输入图片验证码", newCaptcha());
            String answer = captchas.remove(captchaId);
            if (answer == null || !answer.equalsIgnoreCase(captchaCode.trim())) {
                throw new Failure(12, "图片验证码错误", newCaptcha());
            }
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        smsExpiry.put(mobile, System.currentTimeMillis() + SMS_LIFE_MS);
        outbox.computeIfAbsent(mobile, k -> new ArrayList<>()).add(code);
        log("SMS to " + mobile + ": 您的登录验证码是 " + code);
        return new JSONObject().put("mobile", mobile).put("expireSeconds", SMS_LIFE_MS / 1000);
    }

    private JSONObject loginWithSmsCode(JSONObject d, String device, int gameId) throws Failure, JSONException {
        String mobile = mobile(d);
        String expected = smsCodes.get(mobile);
        Long expiry = smsExpiry.get(mobile);
        if (expected == null || expiry < System.currentTimeMillis() || !expected.equals(d.optString("smsCode").trim())) {
            throw new Failure(134, "短信验证码错误或已失效", null);
        }
        smsCodes.remove(mobile);
        smsExpiry.remove(mobile);
        smsRequests.remove(mobile);
        Account a = byLoginName.get(mobile);
        boolean isNew = a == null;
        if (isNew) a = newAccount(mobile, LOGIN_PHONE);
        return login(a, isNew, device, gameId);
    }

    private JSONObject loginWithServiceTicket(JSONObject d, String device, int gameId) throws Failure, JSONException {
        Ticket t = validTicket(d.optString("serviceTicket"));
        if (!t.clusterCode.equals(d.optString("clusterCode"))) throw new Failure(32, "登录信息与集群不符，请重新登录", null);
        return login(t.account, false, device, gameId);
    }

    private JSONObject verifyServiceTicket(JSONObject d) throws Failure, JSONException {
        Account a = validTicket(d.optString("serviceTicket")).account;
        log("ticket verified for " + a.ucid + " from " + d.optString("from"));
        return new JSONObject().put("clusterCode", a.clusterCode).put("ucid", a.ucid)
                .put("loginName", a.loginName).put("serviceTicket", newTicket(a)).put("loginType", a.loginType);
    }

    private JSONObject deviceHistory(String device) throws JSONException {
        JSONArray uids = new JSONArray();
        List<Map.Entry<Integer, Long>> logins = new ArrayList<>(deviceLogins.getOrDefault(device, new HashMap<>()).entrySet());
        logins.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        for (Map.Entry<Integer, Long> e : logins) {
            Account a = accounts.get(e.getKey());
            boolean phone = a.loginType == LOGIN_PHONE;
            uids.put(new JSONObject().put("ucid", a.ucid).put("loginTime", e.getValue())
                    .put("userType", phone ? 2 : 1).put("mobile", phone ? a.loginName : ""));
        }
        return new JSONObject().put("uids", uids);
    }

    private JSONObject realNameStrategy(JSONObject d, String device) throws Failure, JSONException {
        String biz = d.optString("bizType");
        if (biz.isEmpty()) throw new Failure(10, "缺少 bizType", null);
        String sid = d.optString("sid");
        boolean realName = sid.isEmpty() ? authenticatedDevices.contains(device) : session(sid).realName;
        return new JSONObject().put("strategy", strategies.getOrDefault(biz, 3)).put("isRealName", realName);
    }

    private JSONObject syncRealName(JSONObject d, String device) throws Failure, JSONException {
        Account a = session(d.optString("sid"));
        if (!a.realName) {
            if (!authenticatedDevices.contains(device)) throw new Failure(110, "设备未完成实名认证", null);
            a.realName = true;
        }
        return new JSONObject().put("ucid", a.ucid).put("isRealName", true);
    }

    private JSONObject encrypt(JSONObject d) throws Failure, JSONException {
        String source = d.optString("source");
        if (source.isEmpty()) throw new Failure(10, "缺少 source", null);
        String target = Base64.getUrlEncoder().withoutPadding().encodeToString(source.getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("target", target);
    }

    // ---- state helpers ----

    private Account newAccount(String loginName, int loginType) {
        Account a = new Account(nextUcid++, loginName, loginType);
        accounts.put(a.ucid, a);
        byLoginName.put(loginName, a);
        return a;
    }

    private JSONObject login(Account a, boolean isNew, String device, int gameId) throws JSONException {
        String sid = "sid" + hex(16);
        sessions.put(sid, a);
        deviceLogins.computeIfAbsent(device, k -> new LinkedHashMap<>()).put(a.ucid, System.currentTimeMillis());
        String game = "游戏" + gameId;
        return new JSONObject().put("ucid", a.ucid).put("sid", sid).put("serviceTicket", newTicket(a))
                .put("clusterCode", a.clusterCode).put("nickName", a.nickName()).put("gameName", game)
                .put("loginName", a.loginName).put("isNewAccount", isNew ? 1 : 0);
    }

    private String newTicket(Account a) {
        String ticket = "st" + hex(24);
        tickets.put(ticket, new Ticket(a));
        return ticket;
    }

    private Ticket validTicket(String ticket) throws Failure {
        if (ticket.isEmpty()) throw new Failure(10, "缺少 serviceTicket", null);
        Ticket t = tickets.get(ticket);
        if (t == null || t.expiresAt < System.currentTimeMillis()) throw new Failure(103, "登录信息已失效，请重新登录", null);
        return t;
    }

    private Account session(String sid) throws Failure {
        Account a = sessions.get(sid);
        if (a == null) throw new Failure(31, "会话已失效，请重新登录", null);
        return a;
    }

    private static String mobile(JSONObject d) throws Failure {
        String mobile = d.optString("mobile").trim();
        if (!mobile.matches("1\\d{10}")) throw new Failure(10, "请输入正确的手机号", null);
        return mobile;
    }

    private JSONObject newCaptcha() throws JSONException {
        String id = "cap" + hex(12);
        String answer = String.format("%04d", random.nextInt(10000));
        captchas.put(id, answer);
        lastCaptchaId = id;
        return new JSONObject().put("captchaId", id).put("captchaImage", Base64.getEncoder().encodeToString(png(answer)));
    }

    private String hex(int len) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < len) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    private static JSONObject obj(JSONObject o) {
        return o == null ? new JSONObject() : o;
    }

    private static JSONObject envelope(int code, String msg, JSONObject data) {
        try {
            JSONObject answer = new JSONObject().put("state", new JSONObject().put("code", code).put("msg", msg));
            return data == null ? answer : answer.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(String line) {
        System.out.println("[AccountServer] " + line);
    }

    // ---- captcha picture: the digits drawn with a 3x5 pixel font into a grey PNG (ImageIO) ----

    private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    static byte[] png(String digits) {
        int scale = 6, w = (digits.length() * 4 + 1) * scale, h = 7 * scale;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int cx = x / scale - 1, cy = y / scale - 1, digit = cx / 4, col = cx % 4;
                boolean ink = cx >= 0 && cy >= 0 && cy < 5 && digit < digits.length() && col < 3
                        && FONT[digits.charAt(digit) - '0'].charAt(cy * 3 + col) == '1';
                int grey = ink ? 30 : 230 - (x * 7 + y * 13) % 40;
                image.getRaster().setSample(x, y, 0, grey);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }
}
