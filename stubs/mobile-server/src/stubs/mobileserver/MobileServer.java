/*
 * Stand-in for the surveillance server's mobile service (<url>/mobilecenter.svc/<Operation>), used by
 * the tests and the start command. It is NOT the real server. It serves HTTPS on 127.0.0.1 with a
 * self-signed certificate made at start-up, and answers the JSON contract the client relies on
 * (MobileServerClient, ServerCommunicator). Users, licence, support text and the site tree come
 * from a data file (stubs/mobile-server/data.json). Registrations and tokens are kept in memory.
 *
 * Data file: {"strSUP": str, "licence": {"trial": bool, "days": int},
 *             "users": [{"name", "password", "isAdmin"}],
 *             "root": site}, where site = {"siteId", "name", "segmentId", "acl", "cameraList", "siteList"}
 * and camera = {"cameraId", "name", "accessUrl", "videoSource", "isPTZ", "presets": [str], "acl"}.
 * An "acl" in the data holds the rights of non-admin users (a camera without one reaches them without
 * one); admins get every right.
 */
package stubs.mobileserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MobileServer {

    /** One request as received: the operation name and the parsed JSON body. */
    public static final class Request {
        public final String operation;
        public final JSONObject body;

        Request(String operation, JSONObject body) {
            this.operation = operation;
            this.body = body;
        }

        @Override
        public String toString() {
            return operation + " " + body;
        }
    }

    private static final Set<String> OPERATIONS = Set.of("IsRegistered", "Register", "Login",
            "GetCameraList", "IsValid", "PanTiltZoom", "GetPresets", "GoToPreset");
    private static final String[] CAMERA_RIGHTS = {"control", "export", "hiddenZoneLive",
            "hiddenZonePlayback", "list", "playback", "receiveAudioLive", "receiveAudioPlayback",
            "record", "transmit", "view"};
    private static final String[] SITE_RIGHTS = {"control", "export", "hiddenZoneLive",
            "hiddenZonePlayback", "isolateRestore", "list", "playback", "protect", "receiveAudioLive",
            "receiveAudioPlayback", "record", "respond", "setUnset", "transmit", "view", "workOffline"};
    // System properties, so that every class loader in the JVM (e.g. Robolectric sandboxes) shares one keystore.
    private static final String KEYSTORE_PATH = "stubs.mobileserver.keystore";
    private static final String KEYSTORE_PASSWORD = "stubs.mobileserver.keystore.password";

    private final File dataFile;
    private final ExecutorService executor;
    private final HttpsServer https;
    private final Map<String, String> deviceKeys = new HashMap<>();  // UID -> latest registration key
    private final Map<String, String> keyOwners = new HashMap<>();   // registration key -> UID
    private final Set<String> revokedKeys = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();      // auth token -> user name
    private final List<Request> requests = new ArrayList<>();
    private JSONObject data;

    private MobileServer(File dataFile) throws Exception {
        this.dataFile = dataFile;
        reload();
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "mobile-server");
            thread.setDaemon(true);
            return thread;
        });
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::handle);
        https.setExecutor(executor);
        https.start();
    }

    /** Starts a server with the data file stubs/mobile-server/data.json (relative to the working directory). */
    public static MobileServer start() {
        return start(new File("stubs/mobile-server/data.json"));
    }

    /** Starts a server on 127.0.0.1 with a free port, loading users, licence and site tree from dataFile. */
    public static MobileServer start(File dataFile) {
        try {
            return new MobileServer(dataFile);
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the mobile server stand-in", e);
        }
    }

    /** Starts a server (data file as the optional first argument), prints its URL and keeps running. */
    public static void main(String[] args) throws InterruptedException {
        MobileServer server = args.length > 0 ? start(new File(args[0])) : start();
        System.out.println(server.getUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    /** The base URL the client is given, e.g. https://127.0.0.1:PORT. */
    public String getUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    public void stop() {
        https.stop(0);
        executor.shutdownNow();
    }

    /** Re-reads the data file (users, licence, support text, site tree); registrations and tokens stay. */
    public synchronized void reload() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    /** Every issued auth token becomes invalid, as when the server's sessions time out. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    /** The administrator removes the device: IsRegistered answers "" and Login with its keys answers 17. */
    public synchronized void unregisterDevice(String uid) {
        deviceKeys.remove(uid);
        keyOwners.forEach((key, owner) -> {
            if (owner.equals(uid)) {
                revokedKeys.add(key);
            }
        });
        keyOwners.values().removeIf(uid::equals);
    }

    /** The administrator adds a camera (same fields as in the data file) to the site with this siteId. */
    public synchronized void addCamera(String siteId, JSONObject camera) throws JSONException {
        JSONObject site = findSite(data.getJSONObject("root"), siteId);
        if (site == null) {
            throw new IllegalArgumentException("no site " + siteId);
        }
        if (site.optJSONArray("cameraList") == null) {
            site.put("cameraList", new JSONArray());
        }
        site.getJSONArray("cameraList").put(camera);
    }

    /** The requests received so far, oldest first. */
    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            int at = path.lastIndexOf("/mobilecenter.svc/");
            String operation = at < 0 ? "" : path.substring(at + "/mobilecenter.svc/".length());
            if (!OPERATIONS.contains(operation)) {
                send(exchange, 404, "");
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "");
                return;
            }
            JSONObject body;
            try {
                body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.ISO_8859_1));
            } catch (JSONException e) {
                send(exchange, 400, "");
                return;
            }
            Object result;
            synchronized (this) {
                requests.add(new Request(operation, body));
                result = answer(operation, body);
            }
            if (result == null) {
                // Only GetCameraList answers null: an invalid token, reported in the errorCode header.
                exchange.getResponseHeaders().set("errorCode", "11");
                result = new JSONObject();
            }
            send(exchange, 200, new JSONObject().put(operation + "Result", result).toString());
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "");
        } finally {
            exchange.close();
        }
    }

    private Object answer(String operation, JSONObject body) throws JSONException {
        switch (operation) {
            case "IsRegistered": {
                String key = deviceKeys.get(text(body, "UID"));
                return new JSONObject().put("errorCode", 0).put("regKey", key == null ? "" : key);
            }
            case "Register":
                return register(body);
            case "Login":
                return login(body);
            case "GetCameraList": {
                JSONObject user = sessionUser(body);
                return user == null ? null : site(data.getJSONObject("root"), user.optBoolean("isAdmin"));
            }
            case "IsValid":
                return sessionUser(body) != null;
            case "PanTiltZoom":
                return new JSONObject().put("errorCode", ptzError(body));
            case "GetPresets": {
                int error = ptzError(body);
                JSONArray presets = new JSONArray();
                if (error == 0) {
                    JSONArray names = ptzCamera(body).optJSONArray("presets");
                    for (int i = 0; names != null && i < names.length(); i++) {
                        presets.put(names.optString(i));
                    }
                }
                return new JSONObject().put("errorCode", error).put("presetList", presets);
            }
            case "GoToPreset": {
                int error = ptzError(body);
                if (error == 0) {
                    JSONArray names = ptzCamera(body).optJSONArray("presets");
                    int index = number(text(body, "presetIndex"));
                    if (names == null || index < 1 || index > names.length()) {
                        error = 23;
                    }
                }
                return new JSONObject().put("errorCode", error);
            }
            default:
                throw new IllegalArgumentException(operation);
        }
    }

    private JSONObject register(JSONObject body) throws JSONException {
        String uid = text(body, "UID");
        JSONObject result = new JSONObject().put("isTrial", data.getJSONObject("licence").optBoolean("trial"));
        if (uid.isEmpty()) {
            return result.put("errorCode", 21).put("regKey", "");
        }
        String key = UUID.randomUUID().toString();
        deviceKeys.put(uid, key);
        keyOwners.put(key, uid);
        return result.put("errorCode", 0).put("regKey", key);
    }

    private JSONObject login(JSONObject body) throws JSONException {
        String key = text(body, "regKey");
        JSONObject user = findUser(text(body, "userName"));
        JSONObject licence = data.getJSONObject("licence");
        boolean trial = licence.optBoolean("trial");
        int days = trial ? licence.optInt("days") : 0;
        int error = 0;
        if (revokedKeys.contains(key)) {
            error = 17;
        } else if (!keyOwners.containsKey(key)) {
            error = 16;
        } else if (user == null || !user.optString("password").equals(text(body, "passwd"))) {
            error = 2;
        } else if (trial && days <= 0) {
            error = 18;
        }
        String token = "";
        if (error == 0) {
            token = UUID.randomUUID().toString();
            tokens.put(token, user.optString("name"));
        }
        return new JSONObject().put("errorCode", error).put("authToken", token)
                .put("strSUP", data.optString("strSUP")).put("isAdmin", error == 0 && user.optBoolean("isAdmin"))
                .put("isTrial", trial).put("licenseDays", days);
    }

    /** 0 if the token is valid and the request names a PTZ camera the user may view, else the error code. */
    private int ptzError(JSONObject body) throws JSONException {
        JSONObject user = sessionUser(body);
        if (user == null) {
            return 11;
        }
        JSONObject camera = ptzCamera(body);
        if (camera == null || !camera.optBoolean("isPTZ")) {
            return 23;
        }
        JSONObject acl = rights(CAMERA_RIGHTS, camera.optJSONObject("acl"), user.optBoolean("isAdmin"));
        return acl.optInt("view") == 1 ? 0 : 23;
    }

    /** The camera named by cameraId in the site whose segmentId the request gives, or null. */
    private JSONObject ptzCamera(JSONObject body) {
        return findCamera(data.optJSONObject("root"), body.optInt("segmentId", -1), text(body, "cameraId"));
    }

    private JSONObject sessionUser(JSONObject body) {
        String name = tokens.get(text(body, "authToken"));
        return name == null ? null : findUser(name);
    }

    private JSONObject findUser(String name) {
        JSONArray users = data.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user != null && user.optString("name").equals(name)) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject findSite(JSONObject site, String siteId) {
        if (site.optString("siteId").equals(siteId)) {
            return site;
        }
        JSONArray sites = site.optJSONArray("siteList");
        for (int i = 0; sites != null && i < sites.length(); i++) {
            JSONObject found = findSite(sites.optJSONObject(i), siteId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JSONObject findCamera(JSONObject site, int segmentId, String cameraId) {
        JSONArray cameras = site.optJSONArray("cameraList");
        for (int i = 0; site.optInt("segmentId") == segmentId && cameras != null && i < cameras.length(); i++) {
            if (cameras.optJSONObject(i).optString("cameraId").equals(cameraId)) {
                return cameras.optJSONObject(i);
            }
        }
        JSONArray sites = site.optJSONArray("siteList");
        for (int i = 0; sites != null && i < sites.length(); i++) {
            JSONObject found = findCamera(sites.optJSONObject(i), segmentId, cameraId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The site as GetCameraListResult sends it: every field present, an acl on every site, and on every camera for admins or where the data has one. */
    private static JSONObject site(JSONObject site, boolean admin) throws JSONException {
        JSONArray cameras = new JSONArray();
        JSONArray cameraList = site.optJSONArray("cameraList");
        for (int i = 0; cameraList != null && i < cameraList.length(); i++) {
            JSONObject camera = cameraList.getJSONObject(i);
            cameras.put(new JSONObject().put("cameraId", camera.optString("cameraId"))
                    .put("name", camera.optString("name")).put("accessUrl", camera.optString("accessUrl"))
                    .put("videoSource", camera.optString("videoSource")).put("isPTZ", camera.optBoolean("isPTZ"))
                    .put("acl", admin || camera.has("acl") ? rights(CAMERA_RIGHTS, camera.optJSONObject("acl"), admin) : null));
        }
        JSONArray sites = new JSONArray();
        JSONArray siteList = site.optJSONArray("siteList");
        for (int i = 0; siteList != null && i < siteList.length(); i++) {
            sites.put(site(siteList.getJSONObject(i), admin));
        }
        return new JSONObject().put("siteId", site.optString("siteId")).put("name", site.optString("name"))
                .put("segmentId", site.optInt("segmentId"))
                .put("acl", rights(SITE_RIGHTS, site.optJSONObject("acl"), admin))
                .put("cameraList", cameras).put("siteList", sites);
    }

    /** Every right named, as 1 or 0: all 1 for admins, else what the data grants. Never empty. */
    private static JSONObject rights(String[] names, JSONObject granted, boolean admin) throws JSONException {
        JSONObject acl = new JSONObject();
        for (String name : names) {
            acl.put(name, admin ? 1 : granted == null ? 0 : granted.optInt(name));
        }
        return acl;
    }

    /** A string field of a request; "" when missing or JSON null (the client sends "regKey":null). */
    private static String text(JSONObject body, String name) {
        return body.isNull(name) ? "" : body.optString(name);
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
    }

    private static java.security.Provider findProvider(java.security.Provider[] providers, String name) {
        for (java.security.Provider p : providers) {
            if (p.getName().equals(name)) {
                return p;
            }
        }
        throw new IllegalStateException("no provider " + name);
    }

    /** A TLS context with a self-signed certificate for 127.0.0.1/localhost, made once per JVM by keytool. */
    private static SSLContext sslContext() throws Exception {
        String path;
        boolean firstInJvm = false;
        String password;
        synchronized (System.class) {
            path = System.getProperty(KEYSTORE_PATH);
            password = System.getProperty(KEYSTORE_PASSWORD);
            if (path == null) {
                password = UUID.randomUUID().toString();
                File file = File.createTempFile("mobile-server", ".p12");
                file.delete();
                file.deleteOnExit();
                path = file.getPath();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                        "-genkeypair", "-alias", "mc", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                        "-keystore", path, "-storepass", password, "-keypass", password)
                        .redirectErrorStream(true).start();
                String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed: " + output);
                }
                System.setProperty(KEYSTORE_PASSWORD, password);
                System.setProperty(KEYSTORE_PATH, path);
                firstInJvm = true;
            }
        }
        KeyStore store = keyStore();
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(store, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        if (firstInJvm) {
            buildTlsTablesFromJdkProviders(context);
        }
        return context;
    }

    /** The key store of this JVM's servers, read with the JDK's own providers, whatever providers a test framework has put first. */
    private static KeyStore keyStore() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(System.getProperty(KEYSTORE_PATH))) {
            store.load(in, System.getProperty(KEYSTORE_PASSWORD).toCharArray());
        }
        return store;
    }

    /** The server's self-signed certificate, for the phone to trust (stubs.host.Host.trust). */
    public X509Certificate certificate() throws Exception {
        return (X509Certificate) keyStore().getCertificate("mc");
    }

    /** The JDK's TLS tables are built once per JVM from the first providers: build them from its own. */
    private static synchronized void buildTlsTablesFromJdkProviders(SSLContext context) {
        java.security.Provider[] providers = java.security.Security.getProviders();
        for (java.security.Provider p : providers) {
            java.security.Security.removeProvider(p.getName());
        }
        try {
            for (String name : new String[] {"SUN", "SunRsaSign", "SunEC", "SunJSSE", "SunJCE"}) {
                if (java.security.Security.getProvider(name) == null) {
                    java.security.Security.addProvider(findProvider(providers, name));
                }
            }
            context.createSSLEngine();
        } finally {
            for (java.security.Provider p : java.security.Security.getProviders()) {
                java.security.Security.removeProvider(p.getName());
            }
            for (java.security.Provider p : providers) {
                java.security.Security.addProvider(p);
            }
        }
    }
}
