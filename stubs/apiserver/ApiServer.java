/* Stands in for the app's HTTP API server (and its Qiniu upload host), which can't be had: a small
 * in-memory server on 127.0.0.1, seeded from seed.json beside this file, answering the paths the app
 * calls in the JSON shapes its beans and callbacks parse. What a request writes, a later read returns. */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

public class ApiServer {

    /** One logged request: query and form (or multipart text) params merged; header names case-insensitive. */
    public static final class Req {
        public final String method, path;
        public final Map<String, String> params, headers;
        /** Multipart file parts: part name to filename and bytes. */
        public final Map<String, Map.Entry<String, byte[]>> files;

        Req(String method, String path, Map<String, String> params, Map<String, String> headers,
            Map<String, Map.Entry<String, byte[]>> files) {
            this.method = method; this.path = path; this.params = params; this.headers = headers; this.files = files;
        }

        public String param(String name) { return params.get(name); }

        public String header(String name) { return headers.get(name); }

        /** The login token from the Cookie header "logintoken=...", or null. */
        public String token() {
            String cookie = headers.get("Cookie");
            if (cookie == null) return null;
            for (String c : cookie.split("[;,]")) {
                String t = c.trim();
                if (t.startsWith("logintoken=")) return t.substring("logintoken=".length());
            }
            return null;
        }

        @Override public String toString() { return method + " " + path + " " + params; }
    }

    /** A raw answer; handlers may also return a JsonObject (sent as 200 application/json). */
    public static final class Resp {
        final int status; final String type; final byte[] body;
        Resp(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    public interface Handler { Object handle(Req r) throws Exception; }

    public static final int OK = 200, LOGIN_INVALID = 10001, BAD_PARAM = 10002, BAD_MOBILE = 10003, BAD_CODE = 10004,
            NAME_TOO_LONG = 10005, TOO_OFTEN = 10015;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject db;
    /** "METHOD /path" to handler; later steps add one line each in {@link #routes()}. */
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<Req> log = new CopyOnWriteArrayList<>();
    final Map<String, String> tokens = new HashMap<>();      // token -> uid
    final Map<String, String[]> codes = new HashMap<>();     // mobile -> {code, issued second}
    final Map<String, String> deviceCid = new HashMap<>();   // DEVICE header -> push client_id
    final Map<String, byte[]> uploads = new HashMap<>();     // upload key -> bytes
    final SecureRandom random = new SecureRandom();
    private long clockOffset;
    private HttpServer server;

    public ApiServer(File seed) throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // each area's seed beside seed.json ("seed-<area>.json") adds its own top-level keys
        File[] more = seed.getAbsoluteFile().getParentFile().listFiles((d, n) -> n.startsWith("seed-") && n.endsWith(".json"));
        if (more != null) for (File f : more) {
            JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) db.add(e.getKey(), e.getValue());
        }
        JsonObject up = obj(db, "uploads");
        for (String key : up.keySet()) uploads.put(key, Base64.getDecoder().decode(up.get(key).getAsString()));
        routes();
    }

    private void routes() {
        routes.put("GET /dm.json", this::dmJson);
        routes.put("GET /init/start", this::initStart);
        routes.put("POST /login/getMobileLoginCode", this::getMobileLoginCode);
        routes.put("POST /login/doMobileLogin", this::doMobileLogin);
        routes.put("POST /login/updateClientId", this::updateClientId);
        routes.put("POST /login/unbindClient", this::unbindClient);
        routes.put("POST /login/loginOut", this::loginOut);
        routes.put("POST /userStore/addUserInfo", this::addUserInfo);
        routes.put("GET /qiniu/token", this::qiniuToken);
        routes.put("POST /", this::qiniuUpload);
        routes.put("POST /easemob/createUser", this::createEasemobUser);
        HomeRoutes.register(this);
        ProfitRoutes.register(this);
        AccountRoutes.register(this);
        MineRoutes.register(this);
        MarketRoutes.register(this);
        VideoRoutes.register(this);
        ShareRoutes.register(this);
        WebRoutes.register(this);
        UpgradeRoutes.register(this);
        PatchRoutes.register(this);
        AdvertRoutes.register(this);
    }

    /** Adds one route ("METHOD /path"); each area's routes class registers its own. */
    void route(String key, Handler h) { routes.put(key, h); }

    /** The handler registered so far for a route, or null: an area that shares a path, or checks before it, passes on to it. */
    Handler routeOf(String key) { return routes.get(key); }

    // ---------------------------------------------------------------- lifecycle

    public void start() throws IOException { start(0); }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { if (server != null) server.stop(0); }

    /** Runs the server from the command line: {@code java apiserver.ApiServer seed.json [port]}. */
    public static void main(String[] args) throws IOException {
        ApiServer s = new ApiServer(new File(args.length > 0 ? args[0] : "stubs/apiserver/seed.json"));
        s.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- test-side access

    public List<Req> requests() { return new ArrayList<>(log); }

    public List<Req> requests(String path) {
        List<Req> out = new ArrayList<>();
        for (Req r : log) if (r.path.equals(path)) out.add(r);
        return out;
    }

    public void clearRequests() { log.clear(); }

    /** The SMS code last issued for this phone (and not yet used), or null. */
    public synchronized String issuedCode(String mobile) { String[] c = codes.get(mobile); return c == null ? null : c[0]; }

    /** The live login token of the user with this phone, or null. */
    public synchronized String tokenOf(String mobile) {
        JsonObject u = userByMobile(mobile);
        if (u == null) return null;
        for (Map.Entry<String, String> e : tokens.entrySet()) if (e.getValue().equals(s(u, "uid"))) return e.getKey();
        return null;
    }

    /** Logs this phone in without an SMS code (creating a new user that must set up a store) and returns its token. */
    public synchronized String loginAs(String mobile) {
        JsonObject u = userByMobile(mobile);
        return issueToken(u != null ? u : newUser(mobile));
    }

    /** A copy of the stored user with this phone, or null. */
    public synchronized JsonObject user(String mobile) { JsonObject u = userByMobile(mobile); return u == null ? null : u.deepCopy(); }

    /** The bytes uploaded (or seeded) under this key, or null. */
    public synchronized byte[] uploaded(String key) { return uploads.get(key); }

    /** Moves the server clock (SMS resend window, code and upload-token expiry) forward. */
    public synchronized void advanceClock(long seconds) { clockOffset += seconds; }

    /** The live in-memory state (seed plus writes); later steps and tests may read or edit it. */
    public JsonObject db() { return db; }

    // ---------------------------------------------------------------- HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = parse(ex);
            log.add(r);
            Handler h = routes.get(r.method + " " + r.path);
            Object out;
            synchronized (this) {
                if (h != null) out = h.handle(r);
                else if ("GET".equals(r.method) && uploads.containsKey(r.path.substring(1))) out = serveUpload(r.path.substring(1));
                else out = new Resp(404, "application/json", "{\"code\":404,\"info\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            }
            resp = out instanceof Resp ? (Resp) out
                    : new Resp(200, "application/json;charset=utf-8", expand(GSON.toJson((JsonElement) out)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Resp(500, "application/json", ("{\"code\":500,\"info\":" + GSON.toJson(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(random.nextLong()));
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(resp.body); }
    }

    /** "{base}" in seeded strings stands for this server's base URL. */
    private String expand(String json) { return json.replace("{base}", baseUrl()); }

    private Req parse(HttpExchange ex) throws IOException {
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k, String.join(", ", v)));
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Map.Entry<String, byte[]>> files = new LinkedHashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = headers.getOrDefault("Content-Type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) decodeForm(new String(body, StandardCharsets.UTF_8), params);
        else if (type.startsWith("multipart/form-data")) decodeMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), params, files);
        return new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), params, headers, files);
    }

    private static void decodeForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void decodeMultipart(byte[] body, String boundary, Map<String, String> params,
                                        Map<String, Map.Entry<String, byte[]>> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2); // CRLF before the boundary
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                files.put(name, new AbstractMap.SimpleEntry<>(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), data));
            } else {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- helpers

    long now() { return System.currentTimeMillis() / 1000 + clockOffset; }

    static JsonObject reply(int code, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("info", info);
        return o;
    }

    static JsonObject ok() { return reply(OK, "成功"); }

    /** DialogJsonCallback shape: code/info plus the bean under "data". */
    static JsonObject data(JsonElement data) { JsonObject o = ok(); o.add("data", data); return o; }

    static JsonObject loginInvalid() { return reply(LOGIN_INVALID, "登录已失效，请重新登录"); }

    static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    /** The user the request's login token belongs to, or null. */
    JsonObject userOf(Req r) { String t = r.token(); return t == null ? null : userById(tokens.get(t)); }

    JsonObject userById(String uid) { return uid == null ? null : find("users", "uid", uid); }

    JsonObject userByMobile(String mobile) { return find("users", "user_mobile", mobile); }

    /** The avatar of the user with this uid, or "" when there is no such user. */
    String avatarOf(String uid) {
        JsonObject u = userById(uid);
        return u == null ? "" : s(u, "user_avatar");
    }

    /** The goods with this id in the one goods table, or null. */
    JsonObject goods(String id) { return find("goods", "goods_id", id); }

    JsonObject store(String id) { return find("stores", "store_id", id); }

    /** The first row of this table whose key has this value, or null. */
    JsonObject find(String table, String key, String value) {
        for (JsonElement e : arr(db, table)) if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** The stores this user runs (m_uid), in table order. */
    List<JsonObject> storesOf(String mUid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(db, "stores")) if (s(e.getAsJsonObject(), "m_uid").equals(mUid)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The store that mUid runs with influencer hUid, or null. */
    JsonObject storeOf(String mUid, String hUid) {
        for (JsonObject st : storesOf(mUid)) if (s(st, "h_uid").equals(hUid)) return st;
        return null;
    }

    /** A copy of the store with its owner's and influencer's names and avatars, and the figures its logs and friends give. */
    JsonObject storeRow(JsonObject store) {
        JsonObject o = store.deepCopy(), m = userById(s(store, "m_uid")), h = userById(s(store, "h_uid"));
        o.addProperty("id", s(store, "store_id"));
        o.addProperty("my_avatar", avatarOf(s(store, "m_uid")));
        o.addProperty("m_user_name", m == null ? "" : s(m, "user_truename"));
        o.addProperty("hongren_avatar", avatarOf(s(store, "h_uid")));
        o.addProperty("hongren_name", h == null ? "" : s(h, "user_name"));
        o.addProperty("today_profit", ProfitRoutes.earned(this, store, 0));
        o.addProperty("yesterday_profit", ProfitRoutes.earned(this, store, 1));
        o.addProperty("total_profit", ProfitRoutes.earned(this, store, -1));
        List<JsonObject> friends = MineRoutes.friendsOf(this, s(store, "m_uid"), s(store, "h_uid"));
        o.addProperty("super_friends_num", String.valueOf(friends.size()));
        long today = ProfitRoutes.day(now()).atStartOfDay(ProfitRoutes.ZONE).toEpochSecond();
        o.addProperty("today_super_friends_num", String.valueOf(friends.stream().filter(f -> Long.parseLong(s(f, "add_time")) >= today).count()));
        return o;
    }

    /** An address of a file uploaded to this server, stored as "{base}/key"; null when it names no uploaded file. */
    String uploadedUrl(String url) {
        String prefix = baseUrl() + "/", key = url == null || !url.trim().startsWith(prefix) ? null : url.trim().substring(prefix.length());
        return key != null && uploads.containsKey(key) ? "{base}/" + key : null;
    }

    private JsonObject newUser(String mobile) {
        JsonObject u = obj(db, "new_user").deepCopy();
        long max = 10000;
        for (JsonElement e : arr(db, "users")) max = Math.max(max, Long.parseLong(s(e.getAsJsonObject(), "uid")));
        u.addProperty("uid", String.valueOf(max + 1));
        u.addProperty("user_mobile", mobile);
        if (empty(s(u, "user_name"))) u.addProperty("user_name", mobile.substring(0, 3) + "****" + mobile.substring(7));
        u.addProperty("add_time", String.valueOf(now()));
        obj(u, "setting").addProperty("need_fit_store", "1");
        arr(db, "users").add(u);
        return u;
    }

    /** One live token per user: a new login ends the previous session. */
    private String issueToken(JsonObject u) {
        tokens.values().removeIf(uid -> uid.equals(s(u, "uid")));
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(t, s(u, "uid"));
        return t;
    }

    /** LoginBean shape: the init fields at the top level, plus userInfo and logintoken when logged in. */
    JsonObject loginBean(JsonObject u, String token, String info) {
        JsonObject o = reply(OK, info);
        for (Map.Entry<String, JsonElement> e : obj(db, "init").entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
        if (u != null) {
            o.add("userInfo", u.deepCopy());
            o.addProperty("logintoken", token);
            o.addProperty("client_id", s(u, "client_id"));
            o.addProperty("upload_client_id", empty(s(u, "client_id")) ? 1 : 0);
        }
        return o;
    }

    // ---------------------------------------------------------------- handlers: start-up

    private Object dmJson(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("expire_time", s(obj(db, "dm"), "expire_time"));
        for (String k : new String[]{"fx_app_dm", "html5_dm", "static_dm", "analytics_dm", "livestreaming_dm", "tg_chat_dm", "upload_dm"})
            o.addProperty(k, baseUrl());
        o.addProperty("livestreaming_ws_dm", "ws://127.0.0.1:" + port());
        o.addProperty("tg_chat_ws_dm", "ws://127.0.0.1:" + port());
        return o;
    }

    private Object initStart(Req r) {
        JsonObject u = userOf(r);
        JsonObject o = loginBean(u, r.token(), "成功");
        if (u == null) o.addProperty("client_id", deviceCid.getOrDefault(String.valueOf(r.header("DEVICE")), ""));
        return o;
    }

    // ---------------------------------------------------------------- handlers: login and store setup

    static boolean validMobile(String m) { return m != null && m.matches("1[3-9]\\d{9}"); }

    private Object getMobileLoginCode(Req r) {
        String mobile = r.param("mobile");
        if (!validMobile(mobile)) return reply(BAD_MOBILE, "请输入正确的手机号");
        String[] last = codes.get(mobile);
        if (last != null && now() - Long.parseLong(last[1]) < 60) return reply(TOO_OFTEN, "验证码发送过于频繁，请稍后再试");
        codes.put(mobile, new String[]{String.format("%06d", random.nextInt(1000000)), String.valueOf(now())});
        return reply(OK, "验证码已发送");
    }

    private Object doMobileLogin(Req r) {
        String mobile = r.param("mobile"), code = r.param("code");
        if (!validMobile(mobile)) return reply(BAD_MOBILE, "请输入正确的手机号");
        String[] issued = codes.get(mobile);
        if (issued == null || empty(code) || !issued[0].equals(code.trim())) return reply(BAD_CODE, "验证码错误");
        if (now() - Long.parseLong(issued[1]) > 600) return reply(BAD_CODE, "验证码已过期，请重新获取");
        codes.remove(mobile);
        JsonObject u = userByMobile(mobile);
        if (u == null) u = newUser(mobile);
        String cid = deviceCid.get(String.valueOf(r.header("DEVICE")));
        if (!empty(cid)) u.addProperty("client_id", cid);
        u.addProperty("user_old_login_time", s(u, "user_login_time"));
        u.addProperty("user_login_time", String.valueOf(now()));
        u.addProperty("user_login_num", String.valueOf(Long.parseLong("0" + s(u, "user_login_num")) + 1));
        u.addProperty("login_platform", "android");
        return loginBean(u, issueToken(u), "登录成功");
    }

    private Object updateClientId(Req r) {
        String cid = r.param("client_id");
        if (empty(cid)) return reply(10002, "client_id不能为空");
        if (r.header("DEVICE") != null) deviceCid.put(r.header("DEVICE"), cid);
        JsonObject u = userOf(r);
        if (u != null) u.addProperty("client_id", cid);
        return reply(OK, "更新成功");
    }

    private Object unbindClient(Req r) {
        String cid = r.param("client_id");
        deviceCid.values().removeIf(v -> v.equals(cid));
        for (JsonElement e : arr(db, "users"))
            if (s(e.getAsJsonObject(), "client_id").equals(cid)) e.getAsJsonObject().addProperty("client_id", "");
        return reply(OK, "解绑成功");
    }

    private Object loginOut(Req r) {
        if (r.token() != null) tokens.remove(r.token());
        return reply(OK, "退出成功");
    }

    private Object addUserInfo(Req r) {
        JsonObject u = userOf(r);
        if (u == null) return loginInvalid();
        String name = r.param("user_name"), avatar = r.param("user_avatar");
        int max = obj(db, "init").has("user_name_max_len") ? obj(db, "init").get("user_name_max_len").getAsInt() : 0;
        if (name != null && max > 0 && name.trim().length() > max) return reply(NAME_TOO_LONG, "店铺名称不能超过" + max + "个字");
        if (!empty(avatar) && uploadedUrl(avatar) == null) return reply(BAD_PARAM, "头像上传失败，请重新上传");
        if (!empty(name)) u.addProperty("user_name", name.trim());
        if (!empty(avatar)) u.addProperty("user_avatar", uploadedUrl(avatar));
        obj(u, "setting").addProperty("need_fit_store", "0");
        return data(u.deepCopy());
    }

    private Object createEasemobUser(Req r) {
        JsonObject u = userOf(r);
        if (u == null) return loginInvalid();
        u.addProperty("is_reg_easemob", 1);
        return reply(OK, "注册成功");
    }

    // ---------------------------------------------------------------- handlers: Qiniu token and upload

    private static String b64(byte[] b) { return Base64.getUrlEncoder().encodeToString(b); }

    private String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(s(obj(db, "qiniu"), "secret_key").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private Object qiniuToken(Req r) throws Exception {
        if (userOf(r) == null) return loginInvalid();
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", s(obj(db, "qiniu"), "bucket"));
        policy.addProperty("deadline", now() + 3600);
        String encoded = b64(GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
        JsonObject o = ok();
        o.addProperty("uptoken", s(obj(db, "qiniu"), "access_key") + ":" + sign(encoded) + ":" + encoded);
        return o;
    }

    private static Resp qiniuError(int status, String error) {
        return new Resp(status, "application/json", ("{\"error\":\"" + error + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** Qiniu form upload: multipart parts token, key, crc32 and file; keeps the bytes under the key. */
    private Object qiniuUpload(Req r) throws Exception {
        String[] t = String.valueOf(r.param("token")).split(":");
        if (t.length != 3 || !t[0].equals(s(obj(db, "qiniu"), "access_key")) || !t[1].equals(sign(t[2])))
            return qiniuError(401, "bad token");
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < now()) return qiniuError(401, "expired token");
        Map.Entry<String, byte[]> file = r.files.get("file");
        if (file == null) return qiniuError(400, "file is empty");
        // When the form has no key part, this stub stores the bytes under the uploaded file's
        // filename, unlike Qiniu, which names the file by its content hash when neither the form
        // nor the policy gives a key.
        String key = r.param("key") != null ? r.param("key") : file.getKey();
        String scope = s(policy, "scope");
        if (!scope.equals(s(obj(db, "qiniu"), "bucket")) && !scope.endsWith(":" + key)) return qiniuError(403, "key doesn't match with scope");
        if (r.param("crc32") != null) {
            CRC32 crc = new CRC32();
            crc.update(file.getValue());
            if (crc.getValue() != Long.parseLong(r.param("crc32"))) return qiniuError(406, "crc32 not match");
        }
        uploads.put(key, file.getValue());
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(file.getValue());
        // This stub always builds the hash as the byte 0x16 followed by the SHA-1 of the whole
        // file, which is Qiniu's etag only for files up to 4 MB; Qiniu hashes a larger file from
        // the SHA-1 of each 4 MB block and uses the prefix 0x96 instead.
        byte[] etag = new byte[21];
        etag[0] = 0x16;
        System.arraycopy(sha1, 0, etag, 1, 20);
        JsonObject o = new JsonObject();
        o.addProperty("hash", b64(etag));
        o.addProperty("key", key);
        return new Resp(200, "application/json", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private Resp serveUpload(String key) {
        String type = URLConnection.guessContentTypeFromName(key);
        return new Resp(200, type != null ? type : "image/jpeg", uploads.get(key));
    }
}
