package com.zalsalix.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's own backend server, which can't be had here. Plain Java on the JDK's HTTP
 * server and Gson, listening on loopback only. It serves the endpoints the app calls
 * (POST .../&lt;name&gt;.do, JSON in, the envelope {returnNo, returnInfo, content} out, "0000" = success)
 * and does their work on state kept in memory, seeded from stubs/server/data.json. The encrypted
 * calls mirror the app's scheme (cclib EncryptUtils): AES/CBC/PKCS5 with the app key, Base64 of the
 * IV followed by the ciphertext. Calls that need a session answer "0031" to a token it doesn't know.
 * Verification codes and generated passwords are written to standard output, standing in for SMS.
 */
public class BackendServer {
    public static final String DATA_FILE = "stubs/server/data.json";
    private static final byte[] KEY = "zalsalixCivaPalm".getBytes(StandardCharsets.UTF_8);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();

    interface Endpoint {
        JsonElement call(JsonObject body) throws Failure;
    }

    /** A refusal: answered as the envelope with this returnNo and returnInfo. */
    public static class Failure extends Exception {
        final String returnNo;

        Failure(String returnNo, String returnInfo) {
            super(returnInfo);
            this.returnNo = returnNo;
        }
    }

    /** The live state, seeded from data.json; the endpoints read and change it. */
    public final JsonObject data;
    /** Accounts by mobile number. */
    public final Map<String, JsonObject> users = new HashMap<>();
    /** Signed-in sessions: token to mobile. */
    public final Map<String, String> sessions = new HashMap<>();
    /** Verification codes sent: mobile to code. */
    public final Map<String, String> codes = new HashMap<>();
    /** Files served under /files/ (images, downloads, uploads): name to bytes; else read from stubs/server/files/. */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final java.util.Set<String> raw = new java.util.HashSet<>();
    /** The base URL it serves on, once started: file URLs are this plus "files/NAME". */
    public String base;
    private HttpServer server;

    public BackendServer(JsonObject data) {
        this.data = data;
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.put(str(user.getAsJsonObject(), "mobile"), user.getAsJsonObject());
        }
        accountEndpoints();
        TicketEndpoints.install(this);
        WebEndpoints.install(this);
        SearchEndpoints.install(this);
        SignInEndpoints.install(this);
        MineEndpoints.install(this);
        RechargeEndpoints.install(this);
        HomeEndpoints.install(this);
        MessageEndpoints.install(this);
        SchoolEndpoints.install(this);
        StudyCardEndpoints.install(this);
        CourseEndpoints.install(this);
    }

    public static BackendServer fromDataFile() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        return new BackendServer(new JsonParser().parse(json).getAsJsonObject());
    }

    /** Starts on the given loopback port (0 = a free one) and returns the base URL the app uses. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        System.out.println("backend stand-in at " + fromDataFile().start(port));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".do", "");
        if (path.startsWith("/files/")) {
            byte[] file = files.get(name);
            java.io.File stored = new java.io.File("stubs/server/files", name);
            if (file == null && stored.isFile()) {
                file = Files.readAllBytes(stored.toPath());
            }
            reply(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
            return;
        }
        String pair = path.replaceAll(".*/([^/]+/[^/]+)\\.do$", "$1");
        Endpoint endpoint = endpoints.containsKey(pair) ? endpoints.get(pair) : endpoints.get(name);
        if (endpoint == null) {
            reply(exchange, 404, "{}");
            return;
        }
        JsonObject envelope = new JsonObject();
        try {
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject body = text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            if (exchange.getRequestURI().getRawQuery() != null) {
                body.addProperty("query", exchange.getRequestURI().getRawQuery());
            }
            JsonElement content;
            synchronized (this) {
                content = endpoint.call(body);
            }
            envelope.addProperty("returnNo", "0000");
            envelope.addProperty("returnInfo", "成功");
            envelope.add("content", content);
        } catch (Failure f) {
            envelope.addProperty("returnNo", f.returnNo);
            envelope.addProperty("returnInfo", f.getMessage());
        }
        boolean bare = raw.contains(name) && envelope.has("content");
        reply(exchange, 200, GSON.toJson(bare ? envelope.get("content") : envelope));
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        reply(exchange, status, json.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    private static void reply(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- the app's encryption scheme, mirrored ----

    public static String encrypt(String text) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
            System.arraycopy(sealed, 0, out, 16, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String secure) throws GeneralSecurityException {
        byte[] in = Base64.getMimeDecoder().decode(secure);
        return new String(cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16),
                StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /** The fields of an encrypted request: its "content" decrypted. */
    public static JsonObject opened(JsonObject body) throws Failure {
        try {
            return new JsonParser().parse(decrypt(str(body, "content"))).getAsJsonObject();
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new Failure("9999", "请求无法解密");
        }
    }

    // ---- helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static Failure fail(String returnInfo) {
        return new Failure("9999", returnInfo);
    }

    /** The account of a call that needs a session; "0031" when its token is unknown. */
    JsonObject sessionUser(JsonObject body) throws Failure {
        String mobile = sessions.get(str(body, "token"));
        if (mobile == null) {
            throw new Failure("0031", "登录已失效，请重新登录");
        }
        return users.get(mobile);
    }

    void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** An endpoint that API.java declares without the envelope: its content is the whole reply. */
    void onRaw(String name, Endpoint endpoint) {
        on(name, endpoint);
        raw.add(name);
    }

    private static String digits(int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) {
            s.append(RANDOM.nextInt(10));
        }
        return s.toString();
    }

    // ---- account: login, logout, codes, registration, password, profile ----

    private void accountEndpoints() {
        on("login", body -> {
            JsonObject req = opened(body);
            JsonObject user = users.get(str(req, "mobile"));
            if (user == null || !str(user, "password").equals(str(req, "password"))) {
                throw fail("账号或密码错误");
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, str(user, "mobile"));
            JsonObject login = new JsonObject();
            for (String key : new String[]{"userId", "username", "orgName", "address", "headImg", "picUrl",
                    "lawPerson", "accountBalance", "cardNum", "email", "level", "status"}) {
                login.addProperty(key, str(user, key));
            }
            login.addProperty("phoneNum", str(user, "mobile"));
            login.addProperty("token", token);
            return GSON.toJsonTree(encrypt(GSON.toJson(login)));
        });
        on("logout", body -> {
            JsonObject req = opened(body);
            sessionUser(req);
            sessions.remove(str(req, "token"));
            return null;
        });
        on("sendVerificationCode", body -> {
            JsonObject req = opened(body);
            String mobile = str(req, "mobile");
            boolean registering = "A".equals(str(req, "type"));
            if (registering && users.containsKey(mobile)) {
                throw fail("该手机号已注册");
            }
            if (!registering && !users.containsKey(mobile)) {
                throw fail("该手机号未注册");
            }
            String code = digits(6);
            codes.put(mobile, code);
            System.out.println("SMS to " + mobile + ": verification code " + code);
            return null;
        });
        on("verificationCodeCheck", body -> {
            JsonObject req = opened(body);
            checkCode(str(req, "mobile"), str(req, "verificationCode"));
            return null;
        });
        on("forgetPassword", body -> {
            JsonObject req = opened(body);
            String mobile = str(req, "mobile");
            checkCode(mobile, str(req, "verificationCode"));
            if (!users.containsKey(mobile)) {
                throw fail("该手机号未注册");
            }
            users.get(mobile).addProperty("password", str(req, "password"));
            codes.remove(mobile);
            return null;
        });
        on("userTempSign", body -> {
            String mobile = str(body, "userMobile");
            if (users.containsKey(mobile)) {
                throw fail("该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", String.valueOf(10000 + users.size() + 1));
            user.addProperty("mobile", mobile);
            user.addProperty("password", digits(6));
            user.addProperty("username", str(body, "userName"));
            user.addProperty("orgName", str(body, "schoolName"));
            user.addProperty("address", str(body, "province"));
            user.addProperty("personalPost", str(body, "personalPost"));
            user.addProperty("studentNum", str(body, "studentNum"));
            user.addProperty("letInPhone", str(body, "letInPhone"));
            for (String list : new String[]{"gradeList", "classSubjectList", "classTypeList"}) {
                user.add(list, body.has(list) ? body.get(list) : new JsonArray());
            }
            for (String key : new String[]{"headImg", "picUrl", "lawPerson", "cardNum", "email"}) {
                user.addProperty(key, "");
            }
            user.addProperty("accountBalance", "0.00");
            user.addProperty("downAccountBalance", "0.00");
            user.addProperty("level", "1");
            user.addProperty("jifen", "0");
            user.addProperty("status", "0");
            users.put(mobile, user);
            System.out.println("SMS to " + mobile + ": your password is " + str(user, "password"));
            JsonObject registered = new JsonObject();
            registered.addProperty("userName", mobile);
            registered.addProperty("password", str(user, "password"));
            return registered;
        });
        on("findPost", body -> items(data.get("posts")));
        on("findStudentNum", body -> items(data.get("studentNums")));
        on("findProvince", body -> data.get("provinces"));
        on("findGrade", body -> items(data.get("grades")));
        on("findClassSubject", body -> items(data.get("subjects")));
        on("findClassType", body -> items(data.get("classTypes")));
        on("getSysConfig", body -> {
            JsonElement config = data.getAsJsonObject("sysConfig").get(str(body, "content"));
            if (config == null) {
                throw fail("没有该配置");
            }
            return config;
        });
        on("getUserDetailInfo", body -> {
            JsonObject user = sessionUser(body);
            JsonObject info = new JsonObject();
            for (String key : new String[]{"userId", "username", "orgName", "address", "lawPerson", "accountBalance",
                    "downAccountBalance", "cardNum", "email", "status", "level", "jifen", "picUrl"}) {
                info.addProperty(key, str(user, key));
            }
            JsonObject detail = new JsonObject();
            detail.add("userInfo", info);
            detail.add("jifenMap", data.get("jifenMap"));
            return detail;
        });
    }

    private void checkCode(String mobile, String code) throws Failure {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) {
            throw fail("验证码错误");
        }
    }

    /** The page of a list that a request's pageNo (from 1) and pageSize ask for; all when they are missing. */
    static JsonArray page(Iterable<JsonElement> all, JsonObject req) {
        JsonArray out = new JsonArray();
        int size = str(req, "pageSize").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(str(req, "pageSize"));
        int skip = str(req, "pageNo").isEmpty() || size == Integer.MAX_VALUE ? 0
                : (Integer.parseInt(str(req, "pageNo")) - 1) * size;
        for (JsonElement e : all) {
            if (skip-- <= 0 && out.size() < size) {
                out.add(e);
            }
        }
        return out;
    }

    /** A list of records in the state (orders, purchases, spends, recharges, tickets, messages...), made when missing. */
    JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /**
     * Takes an amount from the user's balance that a payAccount names: "2" the school account
     * (downAccountBalance), any other the personal one (accountBalance). Refuses when it is short.
     */
    static void debit(JsonObject user, String payAccount, double amount) throws Failure {
        String key = "2".equals(payAccount) ? "downAccountBalance" : "accountBalance";
        double balance = Double.parseDouble(str(user, key));
        if (balance < amount) {
            throw fail("账户余额不足");
        }
        user.addProperty(key, money(balance - amount));
    }

    /** An amount as the app shows money: two decimals. */
    static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    static JsonObject items(JsonElement list) {
        JsonObject o = new JsonObject();
        o.add("items", list);
        return o;
    }
}
