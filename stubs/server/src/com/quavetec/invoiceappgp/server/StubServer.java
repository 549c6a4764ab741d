package com.quavetec.invoiceappgp.server;

/*
 * Stand-in for the app's backend server (the real one can't be had here). It serves the paths of
 * http/HttpUrl.java under BASE_URL, keeps every user's data in memory and does the real work:
 * accounts with e-mailed codes (the "mail" is this server's log), businesses, taxes, clients,
 * items, documents, payments (paid/balance recomputed), ad counters and image files.
 * Every answer is {"code","msg","data"} with data sent as a JSON string, because the app reads
 * getData() as text and parses it again. "401" = missing/unknown token, "500" = refused request,
 * "102" ("101" for a visitor) = a document allowance a test has set is used up.
 * The store it checks purchases with sells nothing: checkPaymentResult answers "false".
 * Run: java ... StubServer [port]  (default 18080, listens on 127.0.0.1 only).
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final int DEFAULT_PORT = 18080;
    /** Test hook: "<account> <body JSON>" of each purchase check received. */
    public static final List<String> PAYMENT_CHECKS = new java.util.concurrent.CopyOnWriteArrayList<>();

    static final String SIGN_UP = "Sign Up", CHANGE_PSW = "Change Password", CHANGE_EMAIL = "Change new email address";
    private static final long CODE_TTL_MS = 10 * 60 * 1000L;
    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();
    private static final SecureRandom RND = new SecureRandom();
    private static final AtomicLong IDS = new AtomicLong(1000);

    private static final Map<String, User> ACCOUNTS = new HashMap<>();   // lower-case account -> user
    private static final Map<String, User> TOKENS = new HashMap<>();
    private static final Map<String, String[]> CODES = new HashMap<>();  // account|purpose -> {code, expiry}
    private static final Map<String, String> LAST_CODES = new HashMap<>();
    private static final Map<String, byte[]> FILES = new HashMap<>();
    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();
    private static HttpServer inProcess;

    // Fields the server owns; a request body never sets them.
    private static final Set<String> OWN = set("id", "userId", "createTime", "updateTime");
    private static final Set<String> INVOICE_OWN = set("id", "userId", "updateTime", "paid", "balance",
            "paymentRecordList", "allOrderItems", "fullyPayTime", "isPopComment");
    // BusinesBean primitives: 0/false means "not sent" in partial updates.
    private static final Set<String> BIZ_PRIMITIVES = set("invoiceType", "invoiceLogoSize", "invoiceAlignment",
            "activiityTag", "logoBacIsShow");

    /** A user; field names are those of the app's UserMsgBean. */
    static class User {
        String id, account, email, createTime, updateTime;
        String businessName = "", userName = "", avatarUrl = "", isValid = "1", version = "1";
        String type = "0", subscriptionType = "0", isSubscription = "0", memberGrade = "", memberEndTime = "";
        String iscomment = "0", watchAdCount = "0", signUrl = "", signTime = "";
        transient String passwordHash;
        transient int[] ads = new int[5];
        transient Integer allowance;   // documents per type a free user may create; null = no limit
        transient Map<String, LinkedHashMap<String, JsonObject>> tables = new HashMap<>();

        LinkedHashMap<String, JsonObject> table(String name) {
            return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
        }
    }

    interface Handler {
        Object handle(Req r) throws Fail;
    }

    static class Route {
        final boolean auth;
        final Handler h;

        Route(boolean auth, Handler h) {
            this.auth = auth;
            this.h = h;
        }
    }

    static class Req {
        HttpExchange ex;
        byte[] raw;
        JsonObject body = new JsonObject();
        String arg = "", token;
        User user;
    }

    static class Fail extends Exception {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static {
        String u = "/invoice/user/", i = "/invoice/invoice/", p = "/invoice/paymentRecord/",
                b = "/invoice/business/", c = "/invoice/client/";
        route(false, u + "getRegisterCode", StubServer::getRegisterCode);
        route(false, u + "register", StubServer::register);
        route(false, u + "login", StubServer::login);
        route(false, u + "visitorLogin", StubServer::visitorLogin);
        route(false, u + "forgetPassword", StubServer::forgetPassword);
        route(true, u + "getUserInfo", r -> userJson(r.user, r.token));
        route(true, u + "updateUser", StubServer::updateUser);
        route(true, u + "removeUser", r -> {
            ACCOUNTS.remove(key(r.user.account));
            TOKENS.values().removeIf(x -> x == r.user);
            return "true";
        });

        route(true, i + "createInvoice", StubServer::createInvoice);
        route(true, i + "updateInvoice", r -> {
            JsonObject inv = find(r.user, "invoice", str(r.body, "id"));
            merge(inv, r.body, INVOICE_OWN);
            inv.addProperty("updateTime", now());
            return "true";
        });
        route(true, i + "getInvoiceById/", r -> view(r.user, find(r.user, "invoice", r.arg)));
        route(true, i + "list", StubServer::listInvoices);
        route(true, i + "getInvoiceNo/", StubServer::nextInvoiceNo);
        route(true, i + "deleteInvoice/", r -> {
            find(r.user, "invoice", r.arg);
            dropInvoice(r.user, r.arg);
            return "true";
        });
        route(true, i + "deleteAllInvoice/", r -> {
            for (JsonObject inv : new ArrayList<>(r.user.table("invoice").values())) {
                if ("0".equals(str(inv, "isValid")) && ("99".equals(r.arg) || r.arg.equals(str(inv, "type"))))
                    dropInvoice(r.user, str(inv, "id"));
            }
            return "true";
        });
        route(true, i + "watchAd/", StubServer::watchAd);

        route(true, p + "createOrUpdatePaymentRecord", StubServer::savePayment);
        route(true, p + "getPaymentRecordByInvoiceId/", r -> {
            find(r.user, "invoice", r.arg);
            return payments(r.user, r.arg);
        });
        route(true, p + "deletePaymentRecord/", r -> remove(r.user, "payment", r.arg));

        route(true, b + "createBusiness", r -> {
            JsonObject biz = newBusiness(r.user, "");
            mergeBusiness(biz, r.body);
            return str(biz, "id");
        });
        route(true, b + "updateBusiness", r -> {
            JsonObject biz = find(r.user, "business", str(r.body, "id"));
            mergeBusiness(biz, r.body);
            biz.addProperty("updateTime", now());
            return "true";
        });
        route(true, b + "getBusinessById/", r -> find(r.user, "business", r.arg));
        route(true, b + "getBusinessListByUserId", r -> all(r.user, "business"));
        route(true, b + "deleteBusiness/", r -> remove(r.user, "business", r.arg));
        route(true, b + "createTaxInfo", r -> str(insert(r.user, "tax", r.body), "id"));
        route(true, b + "updateTaxInfo", r -> update(r.user, "tax", r.body));
        route(true, b + "getTaxInfoByUserId", r -> all(r.user, "tax"));
        route(true, b + "deleteTaxInfo/", r -> remove(r.user, "tax", r.arg));

        route(true, c + "createClient", r -> str(insert(r.user, "client", r.body), "id"));
        route(true, c + "updateClient", r -> update(r.user, "client", r.body));
        route(true, c + "getClientById/", r -> find(r.user, "client", r.arg));
        route(true, c + "getClientListByUserId", r -> all(r.user, "client"));
        route(true, c + "deleteClient/", r -> remove(r.user, "client", r.arg));
        route(true, c + "createItem", r -> {
            JsonObject item = insert(r.user, "item", r.body);
            if (!item.has("number")) item.addProperty("number", 1);
            return str(item, "id");
        });
        route(true, c + "updateItem", r -> update(r.user, "item", r.body));
        route(true, c + "getItemListByUserId", StubServer::listItems);
        route(true, c + "deleteItem/", r -> remove(r.user, "item", r.arg));

        route(true, "/invoice/appPay/checkPaymentResult", r -> {
            PAYMENT_CHECKS.add(r.user.account + " " + r.body);
            System.out.println("[stub-server] purchase check for " + r.user.account + ", product "
                    + str(r.body, "productId") + ": the store sells nothing, not granted");
            return "false";
        });

        route(false, "/images/aLiYunUpload", StubServer::upload);
        route(false, "/images/aLiYunDelete", StubServer::deleteImage);
    }

    // ---------------------------------------------------------------- start-up and test hooks

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, false);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + port);
    }

    /** Starts the server in this JVM on a free port of 127.0.0.1, once; answers its base URL. */
    public static synchronized String ensureStarted() {
        if (inProcess == null) inProcess = start(0, true);
        return "http://127.0.0.1:" + inProcess.getAddress().getPort();
    }

    /** The last code "mailed" to this account (any purpose), or null. */
    public static String lastCode(String email) {
        synchronized (LOCK) {
            return LAST_CODES.get(key(email));
        }
    }

    /** The user as getUserInfo would show it (without token), or null. */
    public static String userJson(String account) {
        synchronized (LOCK) {
            User u = ACCOUNTS.get(key(account));
            return u == null ? null : GSON.toJson(u);
        }
    }

    /** Test-only: e.g. "4" marks a lifetime purchase, which this server never grants itself. */
    public static void setSubscriptionType(String account, String subscriptionType) {
        synchronized (LOCK) {
            ACCOUNTS.get(key(account)).subscriptionType = subscriptionType;
        }
    }

    /** Test-only: caps the documents of each type a free user may create (plus ads watched); null lifts it. */
    public static void setAllowance(String account, Integer perType) {
        synchronized (LOCK) {
            ACCOUNTS.get(key(account)).allowance = perType;
        }
    }

    private static HttpServer start(int port, boolean daemon) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StubServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(run -> {
                Thread t = new Thread(run, "stub-server");
                t.setDaemon(daemon);
                return t;
            }));
            // The dispatcher thread inherits daemon status from the thread that starts it, so an
            // in-process server must not keep the test JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(daemon);
            starter.start();
            starter.join();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- transport

    private static void route(boolean auth, String path, Handler h) {
        ROUTES.put(path, new Route(auth, h));
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject env = new JsonObject();
        try {
            Req r = new Req();
            r.ex = ex;
            r.raw = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Route route = ROUTES.get(path);
            if (route == null) {
                for (Map.Entry<String, Route> e : ROUTES.entrySet()) {
                    if (e.getKey().endsWith("/") && path.startsWith(e.getKey()) && path.length() > e.getKey().length()) {
                        route = e.getValue();
                        r.arg = path.substring(e.getKey().length());
                    }
                }
            }
            if (route == null) throw new Fail("404", "Unknown path " + path);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (r.raw.length > 0 && (ct == null || !ct.startsWith("multipart/"))) {
                try {
                    r.body = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (JsonParseException | IllegalStateException e) {
                    throw new Fail("500", "Bad request body");
                }
            }
            Object data;
            synchronized (LOCK) {
                r.token = ex.getRequestHeaders().getFirst("Authorization");
                r.user = r.token == null ? null : TOKENS.get(r.token);
                if (route.auth && r.user == null) throw new Fail("401", "Please log in");
                data = route.h.handle(r);
            }
            env.addProperty("code", "0");
            env.addProperty("msg", "success");
            env.addProperty("data", data instanceof String ? (String) data
                    : data instanceof JsonElement ? data.toString() : GSON.toJson(data));
        } catch (Fail f) {
            env.addProperty("code", f.code);
            env.addProperty("msg", f.getMessage());
            env.addProperty("data", "");
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.addProperty("code", "500");
            env.addProperty("msg", "Server error: " + e);
            env.addProperty("data", "");
        }
        System.out.println("[stub-server] " + ex.getRequestMethod() + " " + path + " -> " + env.get("code").getAsString());
        send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (LOCK) {
            bytes = FILES.get(name);
        }
        if (bytes == null) {
            send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String n = name.toLowerCase(Locale.ROOT);
            send(ex, HttpURLConnection.HTTP_OK, n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg")
                    ? "image/jpeg" : "application/octet-stream", bytes);
        }
    }

    // ---------------------------------------------------------------- users

    private static Object getRegisterCode(Req r) throws Fail {
        String account = need(r.body, "account"), purpose = str(r.body, "getRegisterCodeType");
        User u = ACCOUNTS.get(key(account));
        if (SIGN_UP.equals(purpose) || CHANGE_EMAIL.equals(purpose)) {
            if (u != null) throw fail("This email address is already registered");
        } else if (CHANGE_PSW.equals(purpose)) {
            if (u == null || "1".equals(u.type)) throw fail("Account does not exist");
        } else {
            throw fail("Unknown code type: " + purpose);
        }
        String code = String.format("%06d", RND.nextInt(1_000_000));
        CODES.put(key(account) + "|" + purpose, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL_MS)});
        LAST_CODES.put(key(account), code);
        System.out.println("[stub-server] mail to " + account + " \"" + str(r.body, "registerCodeTitle") + "\": code " + code);
        return "true";
    }

    /** Checks and uses up the code last sent to this account for this purpose. */
    private static void useCode(String account, String purpose, String code) throws Fail {
        String k = key(account) + "|" + purpose;
        String[] c = CODES.get(k);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis() || !c[0].equals(code))
            throw fail("Wrong or expired verification code");
        CODES.remove(k);
    }

    private static Object register(Req r) throws Fail {
        String account = need(r.body, "account"), password = need(r.body, "password");
        if (ACCOUNTS.containsKey(key(account))) throw fail("This email address is already registered");
        useCode(account, SIGN_UP, str(r.body, "registerCode"));
        User u = newUser(account, "0");
        u.email = account;
        u.businessName = str(r.body, "businessName");
        u.passwordHash = hash(u, password);
        newBusiness(u, u.businessName);
        return "true";
    }

    private static Object login(Req r) throws Fail {
        String account = need(r.body, "account");
        User u = ACCOUNTS.get(key(account));
        if (u == null || "1".equals(u.type)) throw fail("Account does not exist");
        if (!hash(u, str(r.body, "password")).equals(u.passwordHash)) throw fail("Wrong password");
        return userJson(u, newToken(u));
    }

    private static Object visitorLogin(Req r) throws Fail {
        String account = need(r.body, "account");
        User u = ACCOUNTS.get(key(account));
        if (u == null) {
            u = newUser(account, "1");
            newBusiness(u, "");
        } else if (!"1".equals(u.type)) {
            throw fail("This account is registered, please log in");
        }
        return userJson(u, newToken(u));
    }

    private static Object forgetPassword(Req r) throws Fail {
        String account = need(r.body, "account"), password = need(r.body, "password");
        User u = ACCOUNTS.get(key(account));
        if (u == null || "1".equals(u.type)) throw fail("Account does not exist");
        useCode(account, CHANGE_PSW, str(r.body, "registerCode"));
        u.passwordHash = hash(u, password);
        return "true";
    }

    private static Object updateUser(Req r) throws Fail {
        JsonObject b = r.body;
        User u = r.user;
        String id = str(b, "id"), code = str(b, "registerCode");
        if (!id.isEmpty() && !id.equals(u.id)) throw fail("User id does not match");
        if (b.has("email")) {
            String email = need(b, "email");
            if (ACCOUNTS.containsKey(key(email))) throw fail("This email address is already registered");
            useCode(email, CHANGE_EMAIL, code);
            ACCOUNTS.remove(key(u.account));
            u.account = u.email = email;
            ACCOUNTS.put(key(email), u);
        }
        if (b.has("password")) {
            String account = b.has("account") ? str(b, "account") : u.account, password = need(b, "password");
            if (!key(account).equals(key(u.account))) throw fail("Account does not match");
            useCode(account, CHANGE_PSW, code);
            u.passwordHash = hash(u, password);
        }
        if (b.has("isComment")) u.iscomment = str(b, "isComment");
        if (b.has("signUrl")) u.signUrl = str(b, "signUrl");
        if (b.has("signTime")) u.signTime = str(b, "signTime");
        u.updateTime = now();
        return "true";
    }

    private static User newUser(String account, String type) {
        User u = new User();
        u.id = newId();
        u.account = account;
        u.email = "1".equals(type) ? "" : account;
        u.type = type;
        u.createTime = u.updateTime = now();
        ACCOUNTS.put(key(account), u);
        return u;
    }

    private static String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, u);
        return token;
    }

    private static JsonObject userJson(User u, String token) {
        JsonObject j = GSON.toJsonTree(u).getAsJsonObject();
        j.addProperty("token", token);
        return j;
    }

    private static String hash(User u, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((u.id + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- generic records

    private static JsonObject insert(User u, String table, JsonObject body) {
        JsonObject o = new JsonObject();
        merge(o, body, OWN);
        String id = newId();
        o.addProperty("id", id);
        o.addProperty("userId", u.id);
        o.addProperty("createTime", now());
        o.addProperty("updateTime", now());
        u.table(table).put(id, o);
        return o;
    }

    private static Object update(User u, String table, JsonObject body) throws Fail {
        JsonObject o = find(u, table, str(body, "id"));
        merge(o, body, OWN);
        o.addProperty("updateTime", now());
        return "true";
    }

    private static JsonObject find(User u, String table, String id) throws Fail {
        JsonObject o = u.table(table).get(id);
        if (o == null) throw fail("No " + table + " with id \"" + id + "\"");
        return o;
    }

    private static Object remove(User u, String table, String id) throws Fail {
        find(u, table, id);
        u.table(table).remove(id);
        return "true";
    }

    private static List<JsonObject> all(User u, String table) {
        return new ArrayList<>(u.table(table).values());
    }

    /** Copies the sent fields, leaving out nulls, the server's own fields and an empty createTime. */
    private static void merge(JsonObject target, JsonObject src, Set<String> skip) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (e.getValue().isJsonNull() || skip.contains(e.getKey())) continue;
            if ("createTime".equals(e.getKey()) && str(src, "createTime").isEmpty()) continue;
            target.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    // ---------------------------------------------------------------- businesses and items

    private static JsonObject newBusiness(User u, String name) {
        JsonObject biz = insert(u, "business", new JsonObject());
        biz.addProperty("name", name);
        biz.addProperty("currency", "$ - US Dollar");
        biz.addProperty("defaultTerm", "7");
        biz.addProperty("logoColor", "0");
        biz.addProperty("invoiceColor", "0");
        biz.addProperty("invoiceType", 1);
        biz.addProperty("invoiceLogoSize", 1);
        biz.addProperty("invoiceAlignment", 1);
        biz.addProperty("isShowLogo", "1");
        biz.addProperty("isShowBusinessName", "1");
        return biz;
    }

    private static void mergeBusiness(JsonObject biz, JsonObject body) {
        JsonObject b = body.deepCopy();
        for (String k : BIZ_PRIMITIVES) {
            JsonElement v = b.get(k);
            if (v != null && v.isJsonPrimitive() && ("0".equals(v.getAsString()) || "false".equals(v.getAsString())))
                b.remove(k);
        }
        merge(biz, b, OWN);
    }

    private static Object listItems(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : r.user.table("item").values()) {
            JsonObject o = item.deepCopy();
            JsonObject client = r.user.table("client").get(str(item, "clientId"));
            if (client != null) o.add("client", client.deepCopy());
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- documents and payments

    private static Object createInvoice(Req r) throws Fail {
        String type = str(r.body, "type").isEmpty() ? "1" : str(r.body, "type");
        if (r.user.allowance != null && !"4".equals(r.user.subscriptionType) && type.matches("[1-4]")) {
            long made = r.user.table("invoice").values().stream().filter(i -> type.equals(str(i, "type"))).count();
            if (made >= r.user.allowance + r.user.ads[Integer.parseInt(type)])
                throw new Fail("1".equals(r.user.type) ? "101" : "102", "Free documents used up");
        }
        JsonObject inv = new JsonObject();
        merge(inv, r.body, INVOICE_OWN);
        String id = newId();
        inv.addProperty("id", id);
        inv.addProperty("userId", r.user.id);
        if (str(inv, "createTime").isEmpty()) inv.addProperty("createTime", now());
        inv.addProperty("updateTime", now());
        if (str(inv, "isValid").isEmpty()) inv.addProperty("isValid", "1");
        if (str(inv, "type").isEmpty()) inv.addProperty("type", "1");
        if (str(inv, "clientId").isEmpty() && inv.has("client") && inv.get("client").isJsonObject())
            inv.addProperty("clientId", str(inv.getAsJsonObject("client"), "id"));
        r.user.table("invoice").put(id, inv);
        JsonObject res = new JsonObject();
        res.addProperty("invoiceId", id);
        res.addProperty("isPopComment", "1".equals(r.user.iscomment) ? "false" : "true");
        return res;
    }

    /** The stored document with paid, balance, fullyPayTime and paymentRecordList worked out. */
    private static JsonObject view(User u, JsonObject inv) {
        JsonObject o = inv.deepCopy();
        List<JsonObject> pays = payments(u, str(inv, "id"));
        BigDecimal paid = BigDecimal.ZERO;
        JsonArray list = new JsonArray();
        for (JsonObject p : pays) {
            paid = paid.add(num(str(p, "amount")));
            list.add(p.deepCopy());
        }
        BigDecimal balance = num(str(inv, "total")).subtract(paid);
        o.addProperty("paid", paid.toPlainString());
        o.addProperty("balance", balance.toPlainString());
        o.addProperty("fullyPayTime", !pays.isEmpty() && balance.signum() <= 0
                ? str(pays.get(pays.size() - 1), "createTime") : "");
        o.add("paymentRecordList", list);
        if (str(o, "isValid").isEmpty()) o.addProperty("isValid", "1");
        return o;
    }

    private static Object listInvoices(Req r) {
        JsonObject b = r.body;
        String type = str(b, "type"), isValid = str(b, "isValid"), clientId = str(b, "clientId");
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject inv : r.user.table("invoice").values()) {
            JsonObject v = view(r.user, inv);
            String cid = str(v, "clientId");
            if (cid.isEmpty() && v.has("client") && v.get("client").isJsonObject()) cid = str(v.getAsJsonObject("client"), "id");
            if ((type.isEmpty() || type.equals(str(v, "type"))) && (isValid.isEmpty() || isValid.equals(str(v, "isValid")))
                    && (clientId.isEmpty() || clientId.equals(cid)))
                records.add(v);
        }
        int total = records.size();
        int size = (int) num(str(b, "pageSize")).longValue();
        int page = Math.max(1, (int) num(str(b, "currentPage")).longValue());
        if (size > 0) {
            int from = (int) Math.min(total, (long) (page - 1) * size);
            records = records.subList(from, (int) Math.min(total, (long) from + size));
        }
        JsonObject res = new JsonObject();
        res.add("records", GSON.toJsonTree(records));
        res.addProperty("total", total);
        return res;
    }

    private static Object nextInvoiceNo(Req r) throws Fail {
        String prefix = Map.of("1", "INV", "2", "EST", "3", "PO", "4", "CM").get(r.arg);
        if (prefix == null) throw fail("Unknown document type " + r.arg);
        long max = 0;
        Pattern tail = Pattern.compile("(\\d{1,15})$");
        for (JsonObject inv : r.user.table("invoice").values()) {
            Matcher m = tail.matcher(str(inv, "no").replace(" ", ""));
            if (r.arg.equals(str(inv, "type")) && m.find()) max = Math.max(max, Long.parseLong(m.group(1)));
        }
        return prefix + String.format("%04d", max + 1);
    }

    private static void dropInvoice(User u, String id) {
        u.table("invoice").remove(id);
        u.table("payment").values().removeIf(p -> id.equals(str(p, "invoiceId")));
    }

    private static List<JsonObject> payments(User u, String invoiceId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : u.table("payment").values()) if (invoiceId.equals(str(p, "invoiceId"))) out.add(p);
        out.sort(Comparator.comparing(p -> str(p, "createTime")));
        return out;
    }

    private static Object savePayment(Req r) throws Fail {
        JsonObject b = r.body;
        String amount = need(b, "amount");
        try {
            new BigDecimal(amount.trim());
        } catch (NumberFormatException e) {
            throw fail("Invalid amount: " + amount);
        }
        JsonObject p;
        if (!str(b, "id").isEmpty()) {
            p = find(r.user, "payment", str(b, "id"));
            find(r.user, "invoice", b.has("invoiceId") ? str(b, "invoiceId") : str(p, "invoiceId"));
            merge(p, b, set("id", "userId", "updateTime"));
        } else {
            find(r.user, "invoice", str(b, "invoiceId"));
            p = insert(r.user, "payment", b);
            if (!str(b, "createTime").isEmpty()) p.addProperty("createTime", str(b, "createTime"));
        }
        p.addProperty("updateTime", now());
        return str(p, "id");
    }

    private static Object watchAd(Req r) throws Fail {
        String[] a = r.arg.split("/");
        int type = a[0].matches("[1-4]") ? Integer.parseInt(a[0]) : 0;
        if (type == 0 || a.length != 2 || !a[1].matches("[01]")) throw fail("Bad watchAd path");
        if ("1".equals(a[1])) r.user.ads[type]++;
        JsonObject res = new JsonObject();
        int sum = 0;
        for (int t = 1; t <= 4; t++) {
            res.addProperty(String.valueOf(t), String.valueOf(r.user.ads[t]));
            sum += r.user.ads[t];
        }
        r.user.watchAdCount = String.valueOf(sum);
        return res;
    }

    // ---------------------------------------------------------------- images

    private static Object upload(Req r) throws Fail {
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> names = multipart(r, parts);
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) throw fail("No file sent");
        String suffix = text(parts, "suffixName").toLowerCase(Locale.ROOT);
        String fileName = names.getOrDefault("file", "");
        if (!suffix.matches("[a-z0-9]{1,5}")) suffix = fileName.matches(".*\\.[A-Za-z0-9]{1,5}")
                ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "jpg";
        String name = UUID.randomUUID().toString().replace("-", "") + "." + suffix;
        FILES.put(name, file);
        String old = text(parts, "oldImgName");
        if (!old.isEmpty()) FILES.remove(old.substring(old.lastIndexOf('/') + 1));
        String host = r.ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + r.ex.getLocalAddress().getPort();
        return "http://" + host + "/files/" + name;
    }

    /** Removes the stored file named by the imgName part (a name or the URL it was served under). */
    private static Object deleteImage(Req r) throws Fail {
        Map<String, byte[]> parts = new HashMap<>();
        multipart(r, parts);
        boolean removed = false;
        String v = text(parts, "imgName");
        if (!v.isEmpty()) removed = FILES.remove(v.substring(v.lastIndexOf('/') + 1)) != null;
        return String.valueOf(removed);
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] v = parts.get(name);
        return v == null ? "" : new String(v, StandardCharsets.UTF_8).trim();
    }

    /** Fills parts (name -> bytes) from a multipart/form-data body; returns name -> filename. */
    private static Map<String, String> multipart(Req r, Map<String, byte[]> parts) throws Fail {
        String ct = r.ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = ct == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (bm == null || !bm.find()) throw fail("Expected multipart/form-data");
        byte[] dash = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern nameP = Pattern.compile("[;\\s]name=\"([^\"]*)\""), fileP = Pattern.compile("[;\\s]filename=\"([^\"]*)\"");
        Map<String, String> fileNames = new HashMap<>();
        int pos = indexOf(r.raw, dash, 0);
        while (pos >= 0) {
            int start = pos + dash.length;
            if (start + 1 >= r.raw.length || (r.raw[start] == '-' && r.raw[start + 1] == '-')) break;
            start += 2;
            int end = indexOf(r.raw, next, start), head = indexOf(r.raw, blank, start);
            if (end < 0 || head < 0 || head > end) break;
            String headers = new String(r.raw, start, head - start, StandardCharsets.UTF_8);
            Matcher n = nameP.matcher(headers), f = fileP.matcher(headers);
            if (n.find()) {
                parts.put(n.group(1), Arrays.copyOfRange(r.raw, head + blank.length, end));
                if (f.find()) fileNames.put(n.group(1), f.group(1));
            }
            pos = end + 2;
        }
        return fileNames;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- small helpers

    private static Fail fail(String msg) {
        return new Fail("500", msg);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String need(JsonObject o, String k) throws Fail {
        String v = str(o, k).trim();
        if (v.isEmpty()) throw fail(k + " is required");
        return v;
    }

    private static BigDecimal num(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String key(String account) {
        return account == null ? "" : account.trim().toLowerCase(Locale.ROOT);
    }

    private static String newId() {
        return String.valueOf(IDS.incrementAndGet());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Set<String> set(String... s) {
        return new HashSet<>(Arrays.asList(s));
    }
}
