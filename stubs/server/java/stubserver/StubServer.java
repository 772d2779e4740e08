/*
 * Stand-in for the app's backend server, for local runs and tests only.
 *
 * The app sends every job as a form POST (RouteName, UserAccount, AppName, SessionID, AppInfo,
 * Parameters) to one URL and reads back <string xmlns="...">BASE64</string>, where AppInfo,
 * Parameters and the reply are AES/ECB/PKCS5 under keys padded with '0' to 32 characters. CTR_Init
 * uses the app's fixed client/server keys and hands out a session with its own key pair
 * (c2sKey/s2cKey), which every other route then uses. This server accepts the POST on any path,
 * finds the key by decrypting AppInfo, answers all 28 routes from stubserver/data.xml plus
 * in-memory state, and serves pictures, pages and the upgrade package over GET, with every URL
 * built from the request's own Host header.
 *
 * Plain JDK only (com.sun.net.httpserver, javax.crypto, javax.xml, javax.imageio).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's backend server.
 *
 * <p>In-process use: {@code StubServer s = StubServer.start(0); ... s.serviceUrl(); ... s.stop();}
 * ({@code 0} = any free port). From the command line: {@code java -cp <classes>:stubs/server/data
 * stubserver.StubServer [port]} (default 8860).
 *
 * <p>System properties (read on every request, so tests may change them while it runs):
 * <ul>
 * <li>{@code stubserver.version} – newest app version (default: the data's Release, 1.0, i.e. no
 * upgrade for the 1.0 app). When newer than the caller's AppInfo/AppVer, CTR_Init and
 * CTR_CheckAppVesion offer it.</li>
 * <li>{@code stubserver.updateLevel} – UpdateLevelID of that offer: 1 = optional, 2 = forced,
 * 3 = none (default: the data's level, 1).</li>
 * <li>{@code stubserver.sessionKeys=static} – hand out the fixed client/server keys as
 * c2sKey/s2cKey instead of per-session keys.</li>
 * <li>{@code stubserver.keySeed} – seed for per-session keys (keys are derived from the
 * SessionID, so they survive a server restart).</li>
 * <li>{@code stubserver.clientKey} / {@code stubserver.serverKey} – the fixed CTR_Init keys
 * (default: the app's AppConfig values).</li>
 * <li>{@code stubserver.namespace} – xmlns of the reply envelope (default: the app's
 * AppConfig.baseUrl).</li>
 * <li>{@code stubserver.data} – another data file instead of classpath stubserver/data.xml.</li>
 * <li>{@code stubserver.log=true} – one line per call on stdout (always on for main).</li>
 * </ul>
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8860;
    /** The path the app posts to (any path is accepted). */
    public static final String CALL_PATH = "/MobilePlatFormWS/CallService.asmx/Call";
    public static final String DEFAULT_CLIENT_KEY = "CLIENT_KEY_PLACEHOLDER";
    public static final String DEFAULT_SERVER_KEY = "SERVER_KEY_PLACEHOLDER";
    public static final String DEFAULT_NAMESPACE = "http://gateway.example/mobile/WSGateT/";
    private static final int MAX_SESSIONS = 1000;

    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    private final Media media;
    private final SecureRandom random = new SecureRandom();
    /** SessionID -> {c2sKey, s2cKey}, most recent last. */
    private final LinkedHashMap<String, String[]> sessions = new LinkedHashMap<String, String[]>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String[]> eldest) {
            return size() > MAX_SESSIONS;
        }
    };
    private volatile boolean verbose = Boolean.getBoolean("stubserver.log");

    private StubServer(int port) throws IOException {
        this.backend = new Backend(StubData.load());
        this.media = new Media(backend);
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AtomicInteger n = new AtomicInteger();
        this.pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stubserver-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
    }

    /** Starts a server on {@code port} (0 = any free port) and returns it running. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    /** The port actually bound. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** {@code http://127.0.0.1:<port>}. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The URL to post calls to (the app's path on this server). */
    public String serviceUrl() {
        return baseUrl() + CALL_PATH;
    }

    public StubServer verbose(boolean on) {
        this.verbose = on;
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : DEFAULT_PORT;
        StubServer s = start(port).verbose(true);
        System.out.println("stubserver: stand-in backend listening on port " + s.port()
                + ", POST " + CALL_PATH + " (any path), demo user demo/demo123");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }

    // ------------------------------------------------------------------------------------------
    // keys

    static String clientKey() {
        return System.getProperty("stubserver.clientKey", DEFAULT_CLIENT_KEY);
    }

    static String serverKey() {
        return System.getProperty("stubserver.serverKey", DEFAULT_SERVER_KEY);
    }

    static String namespace() {
        return System.getProperty("stubserver.namespace", DEFAULT_NAMESPACE);
    }

    /** {c2sKey, s2cKey} of a session: derived from the SessionID and the key seed. */
    static String[] sessionKeys(String sessionId) {
        if ("static".equalsIgnoreCase(System.getProperty("stubserver.sessionKeys"))) {
            return new String[] {clientKey(), serverKey()};
        }
        String seed = System.getProperty("stubserver.keySeed", "stubserver-session-seed");
        return new String[] {"c" + hmac(seed, "c2s|" + sessionId).substring(0, 23),
                "s" + hmac(seed, "s2c|" + sessionId).substring(0, 23)};
    }

    private static String hmac(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] out = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String newSessionId() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }

    /**
     * Finds the key pair the caller used: the session named by SessionID, then every session
     * handed out, then the fixed keys (first for CTR_Init). A pair fits when AppInfo (or, without
     * it, Parameters) decrypts to text starting with its root tag. Returns null if none fits.
     */
    private String[] findKeys(String route, String sessionId, String appInfo, String params) {
        String probe = !appInfo.isEmpty() ? appInfo : params;
        String root = !appInfo.isEmpty() ? "<AppInfo>" : "<Parameters>";
        List<String[]> candidates = new ArrayList<>();
        String[] fixed = {clientKey(), serverKey()};
        if (route.equals("CTR_Init")) {
            candidates.add(fixed);
        }
        if (!sessionId.isEmpty()) {
            candidates.add(sessionKeys(sessionId));
        }
        synchronized (sessions) {
            List<String[]> issued = new ArrayList<>(sessions.values());
            for (int i = issued.size() - 1; i >= 0; i--) {
                candidates.add(issued.get(i));
            }
        }
        candidates.add(fixed);
        if (probe.isEmpty()) {
            return candidates.get(0);
        }
        for (String[] pair : candidates) {
            String plain = AesCodec.decrypt(probe, pair[0]);
            if (plain != null && plain.trim().startsWith(root)) {
                return pair;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port() : host.trim());
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (method.equalsIgnoreCase("POST")) {
                byte[] body = readAll(ex.getRequestBody());
                String reply = call(parseForm(new String(body, StandardCharsets.UTF_8)), base);
                send(ex, 200, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (method.equalsIgnoreCase("GET") || method.equalsIgnoreCase("HEAD")) {
                Media.Reply r = media.get(path, base);
                if (r == null) {
                    String text = "Stand-in backend. POST the form fields RouteName, UserAccount, AppName,"
                            + " SessionID, AppInfo, Parameters to " + base + CALL_PATH + "\n";
                    r = path.equals("/") || path.equalsIgnoreCase(CALL_PATH)
                            ? new Media.Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8))
                            : Media.Reply.notFound(path);
                }
                if (verbose) {
                    System.out.println("stubserver: GET " + path + " -> " + r.status);
                }
                send(ex, r.status, r.contentType, method.equalsIgnoreCase("HEAD") ? null : r.body);
                return;
            }
            send(ex, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** The reply envelope the app searches for. */
    static String envelope(String plain, String key) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"" + namespace() + "\">"
                + AesCodec.encrypt(plain, key) + "</string>";
    }

    private String call(Map<String, String> form, String base) {
        String route = form.getOrDefault("RouteName", "").trim();
        String sessionId = form.getOrDefault("SessionID", "").trim();
        String appInfoEnc = form.getOrDefault("AppInfo", "").trim();
        String paramsEnc = form.getOrDefault("Parameters", "").trim();
        String[] keys = findKeys(route, sessionId, appInfoEnc, paramsEnc);
        if (keys == null) {
            // Nothing the caller can read can be made; use the best guess so a client with stale
            // keys at least gets a readable error when only the server restarted.
            String replyKey = sessionId.isEmpty() ? serverKey() : sessionKeys(sessionId)[1];
            log(route, "", "-1 (no key decrypts AppInfo)");
            return envelope(Backend.fail("-1", "密钥已失效，请重新启动应用"), replyKey);
        }
        Backend.Call c = new Backend.Call();
        c.route = route;
        c.userAccount = form.getOrDefault("UserAccount", "");
        c.base = base;
        c.appInfo = appInfoEnc.isEmpty() ? "" : nullToEmpty(AesCodec.decrypt(appInfoEnc, keys[0]));
        if (!paramsEnc.isEmpty()) {
            String p = AesCodec.decrypt(paramsEnc, keys[0]);
            if (p == null) {
                log(route, "", "2 (Parameters do not decrypt)");
                return envelope(Backend.fail("2", "参数解密失败"), keys[1]);
            }
            c.params = p;
        }
        if (route.isEmpty()) {
            return envelope(Backend.fail("1", "缺少RouteName"), keys[1]);
        }
        if (route.equals("CTR_Init")) {
            c.sessionId = newSessionId();
            String[] pair = sessionKeys(c.sessionId);
            c.c2sKey = pair[0];
            c.s2cKey = pair[1];
            synchronized (sessions) {
                sessions.put(c.sessionId, pair);
            }
        }
        String plain;
        try {
            plain = backend.handle(c);
        } catch (RuntimeException e) {
            e.printStackTrace();
            plain = Backend.fail("9", "服务器内部错误");
        }
        log(route, Xml.value(c.params, "UserID") + Xml.value(c.params, "MemberCode"),
                Xml.value(plain, "RetCode") + " " + Xml.value(plain, "RetMsg"));
        return envelope(plain, keys[1]);
    }

    private void log(String route, String who, String outcome) {
        if (verbose) {
            System.out.println("stubserver: " + route + (who.isEmpty() ? "" : " [" + who + "]") + " -> " + outcome);
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The routes' state, for tests that want to look behind the protocol. */
    Backend backend() {
        return backend;
    }
}
