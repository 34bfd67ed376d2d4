// Stands in for the app's own server (the backend at ServerUrlConfig.ANGUO_BASE_URL): a small HTTP
// server on loopback, state in memory, answering in the app's envelope {code, message, data}. It holds
// the shared state (users and sessions, the points ledger, orders, VIP, files, admin params, crash
// logs); each area's endpoints are a Routes class beside it, registered in the constructor. Only this
// file's test hooks (markOrderPaid, grantPoints, grantVip, ...) pay orders or give VIP and points.
//
// Started by startAndPoint(): it listens on a free loopback port and sets the system property
// ServerUrlConfig.PROPERTY to its base URL, which the app reads when it first calls the backend. The
// tests call it through the JUnit rule src/test/java/testutil/Backend.kt, the start command in
// src/test/java/start/StartApp.kt; `java backend.BackendServer [port]` serves until killed.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import com.norbelia.total.net.retrofit.constant.ServerUrlConfig;

public final class BackendServer {
    public static final int OK = 20000;
    /** The app's own package: its admin params record exists from the start. */
    public static final String APP_PACKAGE = "com.norbelia.flashlight";
    public static final long SESSION_DAYS = 30;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static final class RouteEntry {
        final String method;
        final String[] segments;
        final Route route;

        RouteEntry(String method, String path, Route route) {
            this.method = method;
            this.segments = trim(path).split("/");
            this.route = route;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals("*") && !this.method.equalsIgnoreCase(method)) return null;
            if (path.length != segments.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) params.put(s.substring(1, s.length() - 1), path[i]);
                else if (!s.equals(path[i])) return null;
            }
            return params;
        }
    }

    private static final class Session {
        final String userId;
        final long expiresAt;
        /** Set when the session was ended: the code a call with it gets. */
        volatile int endedCode;

        Session(String userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    /** A file kept by an upload. */
    public static final class StoredFile {
        public final String id;
        public final String name;
        public final String contentType;
        public final byte[] data;

        StoredFile(String id, String name, String contentType, byte[] data) {
            this.id = id;
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<RouteEntry> routes = new CopyOnWriteArrayList<>();
    private final List<Routes> areas = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(10000);

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> logins = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> pointsHistory = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> apps = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> crashLogs = new CopyOnWriteArrayList<>();
    private final List<String> log = new CopyOnWriteArrayList<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        seed();
        Collections.addAll(areas,
                new CoreRoutes(),     // admin params, user info, crash log, points rank and merge, files
                new LoginRoutes(),
                new VipRoutes(),
                new PointsRoutes(),
                new WeatherRoutes(),
                new SupportRoutes(),
                new PopupRoutes());
        for (Routes area : areas) area.register(this);
    }

    /** Starts on [port] (0: a free one) on loopback. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    /** Starts on a free port and points the app's base URL setting at it. */
    public static BackendServer startAndPoint() {
        BackendServer server = start(0);
        System.setProperty(ServerUrlConfig.PROPERTY, server.baseUrl());
        return server;
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + server.baseUrl());
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Forgets every user, session, order, file and log, and each area's state, as at the start. */
    public synchronized void reset() {
        users.clear();
        logins.clear();
        sessions.clear();
        pointsHistory.clear();
        orders.clear();
        files.clear();
        apps.clear();
        crashLogs.clear();
        log.clear();
        seed();
        for (Routes area : areas) {
            if (area instanceof Resettable) ((Resettable) area).reset();
        }
    }

    /** The endpoints of one area, for its test hooks; null when the area has none. */
    public <T extends Routes> T area(Class<T> type) {
        for (Routes area : areas) {
            if (type.isInstance(area)) return type.cast(area);
        }
        return null;
    }

    /** An area whose own state reset() clears too. */
    public interface Resettable {
        void reset();
    }

    // ---- routing

    public void route(String method, String path, Route route) {
        routes.add(new RouteEntry(method, path, route));
    }

    public void get(String path, Route route) {
        route("GET", path, route);
    }

    public void post(String path, Route route) {
        route("POST", path, route);
    }

    public void put(String path, Route route) {
        route("PUT", path, route);
    }

    public void delete(String path, Route route) {
        route("DELETE", path, route);
    }

    /** "METHOD /path" of every call served, in order (for tests). */
    public List<String> calls() {
        return Collections.unmodifiableList(log);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        log.add(method + " " + path);
        String[] segments = trim(path).split("/");
        try {
            for (RouteEntry entry : routes) {
                Map<String, String> params = entry.match(method, segments);
                if (params == null) continue;
                Object data;
                try {
                    data = entry.route.handle(new Call(this, exchange, params));
                } catch (ApiError e) {
                    send(exchange, 200, envelope(e.code, e.getMessage(), null));
                    return;
                }
                if (data instanceof Raw) {
                    Raw raw = (Raw) data;
                    exchange.getResponseHeaders().set("Content-Type", raw.contentType);
                    exchange.sendResponseHeaders(200, raw.data.length == 0 ? -1 : raw.data.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(raw.data);
                    }
                    return;
                }
                send(exchange, 200, envelope(OK, "success", data));
                return;
            }
            System.err.println("backend stand-in: no route for " + method + " " + path);
            send(exchange, 404, envelope(40400, "no route: " + method + " " + path, null));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, envelope(50000, String.valueOf(e), null));
        } finally {
            exchange.close();
        }
    }

    private static String envelope(int code, String message, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message == null ? "" : message);
        body.put("data", data);
        return GSON.toJson(body);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    /** A fresh id, unique within this server. */
    public String newId() {
        return Long.toString(ids.incrementAndGet());
    }

    // ---- users and sessions

    /** A new account: no VIP, no points. */
    public User createUser() {
        User user = new User(newId());
        user.nickname = "User" + user.id;
        users.put(user.id, user);
        return user;
    }

    /** The account signed in with [kind] (e.g. "phone", "wechat", "qq", "carrier") as [key]; made on first sign-in. */
    public synchronized User userFor(String kind, String key) {
        String loginKey = kind + ":" + key;
        String id = logins.get(loginKey);
        User user = id == null ? null : users.get(id);
        if (user == null || user.deleted) {
            user = createUser();
            logins.put(loginKey, user.id);
        }
        return user;
    }

    /** Links another sign-in (a bound WeChat or QQ) to [user]. */
    public void bindLogin(User user, String kind, String key) {
        logins.put(kind + ":" + key, user.id);
    }

    public boolean hasLogin(User user, String kind) {
        for (Map.Entry<String, String> e : logins.entrySet()) {
            if (e.getValue().equals(user.id) && e.getKey().startsWith(kind + ":")) return true;
        }
        return false;
    }

    public User user(String id) {
        return users.get(id);
    }

    public Collection<User> users() {
        return Collections.unmodifiableCollection(users.values());
    }

    /** Opens a session for [user]: the token the app sends back in its headers. */
    public String signIn(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(user.id, System.currentTimeMillis() + SESSION_DAYS * 24 * 3600 * 1000));
        return token;
    }

    /** What a sign-in answers: the user (AGV2UserInfo) with a new session's token. */
    public Map<String, Object> signInResult(User user) {
        Map<String, Object> info = user.info();
        info.put("token", signIn(user));
        return info;
    }

    /** Ends the session [token]; calls with it then get [code] (70002 by default). */
    public void endSession(String token, int code) {
        Session session = sessions.get(token);
        if (session != null) session.endedCode = code;
    }

    public void signOut(String token) {
        endSession(token, ApiError.BAD_TOKEN);
    }

    /** Removes the account; its sessions then get 70005. */
    public synchronized void deleteUser(User user) {
        user.deleted = true;
        logins.values().removeIf(id -> id.equals(user.id));
        for (Session s : sessions.values()) {
            if (s.userId.equals(user.id) && s.endedCode == 0) s.endedCode = ApiError.ACCOUNT_GONE;
        }
    }

    User sessionUser(String token) {
        if (token == null || token.isEmpty()) throw new ApiError(ApiError.NO_TOKEN, "please sign in");
        Session session = sessions.get(token);
        if (session == null) throw new ApiError(ApiError.BAD_TOKEN, "session not valid");
        if (session.endedCode != 0) throw new ApiError(session.endedCode, "session ended");
        if (session.expiresAt < System.currentTimeMillis()) throw new ApiError(ApiError.EXPIRED, "session expired");
        User user = users.get(session.userId);
        if (user == null || user.deleted) throw new ApiError(ApiError.ACCOUNT_GONE, "account removed");
        if (user.blocked) throw new ApiError(ApiError.BLOCKED, "account blocked");
        return user;
    }

    // ---- points ledger

    public long points(User user) {
        long total = 0;
        for (Map<String, Object> entry : history(user)) total += (Long) entry.get("fraction");
        return total;
    }

    /** The user's points entries, newest first. */
    public List<Map<String, Object>> history(User user) {
        List<Map<String, Object>> list = new ArrayList<>(pointsHistory.getOrDefault(user.id, Collections.emptyList()));
        Collections.reverse(list);
        return list;
    }

    /** Adds [amount] points (negative: takes) with [reason]; a route may call it only where its rule grants points. */
    public synchronized void addPoints(User user, long amount, String reason) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", newId());
        entry.put("fraction", amount);
        entry.put("reason", reason);
        entry.put("create_time", System.currentTimeMillis());
        pointsHistory.computeIfAbsent(user.id, k -> new CopyOnWriteArrayList<>()).add(entry);
    }

    /** Takes [amount] points, or answers 40000 when the balance is short. */
    public synchronized void spendPoints(User user, long amount, String reason) {
        if (amount <= 0) throw ApiError.message("bad amount");
        if (points(user) < amount) throw ApiError.message("not enough points");
        addPoints(user, -amount, reason);
    }

    /** Moves the user's pre-v2 points into the ledger, once. Returns the points moved. */
    public synchronized long mergeLegacyPoints(User user) {
        if (user.merged) return 0;
        user.merged = true;
        long moved = user.legacyPoints;
        user.legacyPoints = 0;
        if (moved != 0) addPoints(user, moved, "merge");
        return moved;
    }

    // ---- VIP

    /** Adds [months] of VIP from now or from the current end, whichever is later. */
    public synchronized void extendVip(User user, int months) {
        long from = Math.max(System.currentTimeMillis(), user.vipExpiry);
        user.vipExpiry = from + months * 30L * 24 * 3600 * 1000;
    }

    // ---- orders

    /** A new unpaid order; [onPaid] runs when (only) a test pays it. */
    public Order createOrder(User user, String kind, double amount, Consumer<Order> onPaid) {
        Order order = new Order(newId(), user.id, kind, amount, onPaid);
        orders.put(order.id, order);
        return order;
    }

    public Order order(String id) {
        return orders.get(id);
    }

    public List<Order> orders(User user) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) if (o.userId.equals(user.id)) list.add(o);
        list.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        return list;
    }

    // ---- files

    /** Keeps an uploaded file; returns the address it is served at. */
    public String putFile(String name, String contentType, byte[] data) {
        String id = newId();
        String safe = name == null || name.isEmpty() ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(id, new StoredFile(id, safe, contentType == null ? "application/octet-stream" : contentType, data));
        return baseUrl() + "/files/" + id + "/" + safe;
    }

    /** The file at [url] (as putFile gave it), or null. */
    public StoredFile file(String url) {
        int at = url.indexOf("/files/");
        if (at < 0) return null;
        return files.get(url.substring(at + 7).split("/")[0]);
    }

    public boolean deleteFile(String url) {
        StoredFile f = file(url);
        return f != null && files.remove(f.id) != null;
    }

    StoredFile fileById(String id) {
        return files.get(id);
    }

    // ---- admin params and app records

    /** The admin params record of [packageName] (mutable), or null. */
    public JsonObject app(String packageName) {
        return apps.get(packageName);
    }

    /** Adds or replaces an app record (package_name, name, logo_url, down_app_url, ...). */
    public void putApp(JsonObject record) {
        apps.put(record.get("package_name").getAsString(), record);
    }

    public Collection<JsonObject> apps() {
        return Collections.unmodifiableCollection(apps.values());
    }

    // ---- crash logs

    public List<Map<String, Object>> crashLogs() {
        return Collections.unmodifiableList(crashLogs);
    }

    void addCrashLog(Map<String, Object> entry) {
        crashLogs.add(entry);
    }

    // ---- test hooks: the only ways to pay, to give VIP or points outside the routes' own rules

    /** Pays the order [orderId] as the pay service would report it; runs its area's onPaid. */
    public synchronized void markOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) throw new IllegalArgumentException("no order " + orderId);
        if (order.paid) return;
        order.paid = true;
        if (order.onPaid != null) order.onPaid.accept(order);
    }

    public void grantPoints(User user, long amount) {
        addPoints(user, amount, "grant");
    }

    public void grantVip(User user, int months) {
        extendVip(user, months);
    }

    public void grantPermanentVip(User user) {
        user.permanentVip = true;
    }

    public void block(User user) {
        user.blocked = true;
    }

    private void seed() {
        JsonObject app = new JsonObject();
        app.addProperty("package_name", APP_PACKAGE);
        app.addProperty("name", "Flashlight");
        app.addProperty("version_name", "1.0");
        app.addProperty("supportWechatLogin", true);
        app.addProperty("openHelp", 1);
        app.addProperty("hide_purchase", 0);
        app.addProperty("vip_membership_privileges", "All strobe modes, languages and themes; no ads.");
        app.addProperty("month_price_1", 12.0);
        app.addProperty("month_price_3", 30.0);
        app.addProperty("month_price_12", 88.0);
        app.addProperty("permanent_price", 168.0);
        putApp(app);
    }
}
