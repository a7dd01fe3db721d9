// Stand-in for the SDK's backend, which can't be had here: a small working replacement of its
// authentication service and of the statistics intake (the log service that the STS values name).
// It knows its apps from apps.json beside it, serves HTTPS with the key store made by the build
// (keytool), and appends every record it accepts as one JSON line to the record file.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Security;
import java.time.Instant;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SdkBackend {
    public static final int DEFAULT_PORT = 18443;
    /** Largest difference between a request's time and this machine's clock, in seconds. */
    private static final long MAX_SKEW_SECONDS = 300;

    private final HttpsServer server;
    private final JSONObject config;
    private final Path recordFile;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private volatile long clockOffsetSeconds;

    private SdkBackend(int port, Path recordFile) throws Exception {
        try (InputStream in = SdkBackend.class.getResourceAsStream("apps.json")) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        this.recordFile = recordFile;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/sdk/appraisal", this::appraisal);
        server.createContext("/logstores/", this::intake);
    }

    /** Starts the backend on the port (0: any free one), appending accepted records to recordFile. */
    public static SdkBackend start(int port, Path recordFile) throws Exception {
        SdkBackend backend = new SdkBackend(port, recordFile);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Sets this backend's clock ahead (or behind) of the machine's, as a badly set server or device would be. */
    public void setClockOffsetSeconds(long seconds) {
        clockOffsetSeconds = seconds;
    }

    public void stop() {
        server.stop(0);
    }

    /** Usage: SdkBackend [port] [record file]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path file = Paths.get(args.length > 1 ? args[1] : "target/backend-records.jsonl");
        SdkBackend backend = start(port, file);
        System.out.println("SDK backend stand-in on https://sdk.localhost:" + backend.getPort() + ", records in " + file.toAbsolutePath());
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("backend.keystore.password", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, password);
        // Under Robolectric Conscrypt is the first provider, and the JDK's own TLS server breaks beside it.
        SSLContext ctx = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void appraisal(HttpExchange ex) {
        try {
            answer(ex, 200, authenticate(new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
        } catch (Exception e) {
            answer(ex, 400, result(400, String.valueOf(e.getMessage())));
        }
    }

    private JSONObject authenticate(JSONObject request) throws Exception {
        String appId = request.optString("appid");
        JSONObject app = null;
        JSONArray apps = config.getJSONArray("apps");
        for (int i = 0; i < apps.length(); i++) {
            if (apps.getJSONObject(i).getString("appid").equals(appId)) {
                app = apps.getJSONObject(i);
            }
        }
        if (app == null) {
            return new JSONObject().put("code", 20001).put("msg", "unknown app id " + appId);
        }
        if (!sign(request, app.getString("appkey")).equals(request.optString("sign"))) {
            return new JSONObject().put("code", 20002).put("msg", "bad signature");
        }
        if (Math.abs(request.optLong("time") - (System.currentTimeMillis() / 1000 + clockOffsetSeconds)) > MAX_SKEW_SECONDS) {
            return new JSONObject().put("code", 20046).put("msg", "request time out of range");
        }
        JSONObject sts = config.getJSONObject("sts");
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JSONObject data = new JSONObject(app, new String[] {"statistical", "login", "pay", "tripartite", "tracker",
                "netSampleRate", "vip_level", "crash"});
        data.put("stsToken", new JSONObject(sts, new String[] {"accessKeyId", "accessKeySecret", "project", "logstore"})
                .put("securityToken", token)
                .put("endpoint", sts.getString("endpoint") + ":" + getPort())
                .put("expiration", Instant.now().plusSeconds(60L * sts.getInt("minutes")).toString()));
        return new JSONObject().put("code", 0).put("msg", "success").put("data", data);
    }

    /** MD5 of the params sorted by name as k=v&k=v (sign left out), then &key=appKey. */
    private static String sign(JSONObject params, String appKey) throws Exception {
        StringBuilder text = new StringBuilder();
        TreeSet<String> keys = new TreeSet<>();
        params.keys().forEachRemaining(keys::add);
        for (String key : keys) {
            if (!key.equals("sign")) {
                text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(params.opt(key));
            }
        }
        text.append("&key=").append(appKey);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private void intake(HttpExchange ex) {
        try {
            if (!tokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("x-acs-security-token")))) {
                answer(ex, 401, result(401, "invalid security token"));
                return;
            }
            JSONArray logs = new JSONArray(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            StringBuilder lines = new StringBuilder();
            for (int i = 0; i < logs.length(); i++) {
                lines.append(logs.getJSONObject(i)).append('\n');
                System.out.println("[backend] record " + logs.getJSONObject(i));
            }
            synchronized (this) {
                Files.writeString(recordFile, lines, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            answer(ex, 200, result(0, "ok"));
        } catch (Exception e) {
            answer(ex, 400, result(400, String.valueOf(e.getMessage())));
        }
    }

    private static JSONObject result(int code, String msg) {
        return new JSONObject(Map.of("code", code, "msg", msg));
    }

    private static void answer(HttpExchange ex, int status, JSONObject body) {
        try {
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            System.err.println("[backend] " + e);
        } finally {
            ex.close();
        }
    }
}
