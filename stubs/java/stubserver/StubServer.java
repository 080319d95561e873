/* Stand-in for the servers that the code and the call files name (hosts under .example, which
 * stubs/hosts points at this machine): one in-process server on 127.0.0.1, http on port 80 and
 * https on 443 with the key store that the build makes. It answers from the files in stubs/data
 * and prints one line per request it serves. */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    private static final Path DATA = Paths.get("stubs", "data");
    private static final String DROP = "<drop>";
    /** Starts the server once for this process (a system property marks it, since each test
     * sandbox loads this class anew). */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stubserver.started") != null) {
            return;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", new Router());
            server.start();
        }
        System.setProperty("stubserver.started", "true");
    }

    private static SSLContext tls() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    static class Router implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            System.out.println("stub-server: " + exchange.getRequestMethod() + " " + path
                    + (body.isEmpty() ? "" : " " + body));
            try {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                if (path.startsWith("/media/")) {
                    serveFile(exchange, DATA.resolve("media").resolve(Paths.get(path).getFileName()));
                } else if (path.startsWith("/cut/")) {
                    // half of a media file under its whole length, then a stall past the readers'
                    // timeouts
                    byte[] media = Files.readAllBytes(DATA.resolve("media").resolve(Paths.get(path).getFileName()));
                    exchange.sendResponseHeaders(200, media.length);
                    exchange.getResponseBody().write(media, 0, media.length / 2);
                    exchange.getResponseBody().flush();
                    try {
                        Thread.sleep(6000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                } else if (path.equals("/redirect")) {
                    exchange.getResponseHeaders().set("Location", query.get("to"));
                    send(exchange, 302, "text/plain", new byte[0]);
                } else if (path.equals("/api/reward")) {
                    String key = query.get("mediaId") + "/" + query.get("adId") + "/" + query.get("token");
                    answer(exchange, "reward.json", key,
                            "{\"result\": \"error\", \"error\": \"unknown media " + query.get("mediaId") + "\"}");
                } else if (path.equals("/sdk/config")) {
                    answer(exchange, "read-config.json", query.get("appId"),
                            "{\"code\": 1001, \"msg\": \"unknown appId " + query.get("appId") + "\"}");
                } else if (path.equals("/sdk/auth")) {
                    answer(exchange, "read-auth.json", query.get("appId") + "/" + query.get("userId"),
                            "{\"code\": 1002, \"msg\": \"unknown user " + query.get("userId") + "\"}");
                } else if (path.equals("/sdk_ad")) {
                    JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
                    answer(exchange, "openadx.json", request.optString("appId") + "/" + request.optString("adId"),
                            "{\"code\": 40004, \"message\": \"no ad for " + request.optString("adId") + "\"}");
                } else if (path.equals("/sdk_imp_log") || path.equals("/sdk_click_log")) {
                    send(exchange, 200, "application/json", "{\"code\": 1}".getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/config/")) {
                    dspConfig(exchange, path.substring("/config/".length()));
                } else if (path.equals("/mh/ad")) {
                    answer(exchange, "dsp-mh.json", query.get("sid"), "{\"code\": 204, \"msg\": \"no ad\"}");
                } else if (path.startsWith("/event/")) {
                    send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/app/init/")) {
                    String sdkKey = path.substring("/app/init/".length());
                    answer(exchange, "adfm-init.json", sdkKey,
                            "{\"code\": 40100, \"message\": \"unknown sdk key " + sdkKey + "\"}");
                } else if (path.equals("/ad/sdk/sequence")) {
                    JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
                    String advertId = request.optString("advertId");
                    answer(exchange, "adfm-sequence.json", request.optString("appKey") + "/" + advertId,
                            "{\"code\": 40200, \"message\": \"unknown advertId " + advertId + "\"}");
                } else {
                    send(exchange, 404, "text/plain", "no route".getBytes(StandardCharsets.UTF_8));
                }
            } catch (JSONException e) {
                send(exchange, 400, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        }
    }

    /** The data file's entry for the key, as JSON (a string entry is sent as it is), or the refusal;
     * an entry "<drop>" is a server that drops the connection without an answer. */
    static void answer(HttpExchange exchange, String dataFile, String key, String refusal) throws IOException {
        String text = new String(Files.readAllBytes(DATA.resolve(dataFile)), StandardCharsets.UTF_8);
        Object entry;
        try {
            entry = new JSONObject(text).opt(key);
        } catch (JSONException e) {
            throw new IOException(dataFile + ": " + e.getMessage());
        }
        if (DROP.equals(entry)) {
            exchange.close();
            return;
        }
        String body = entry == null ? refusal : entry.toString();
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** An ad space's platform list; an unknown ad space is a 404. */
    static void dspConfig(HttpExchange exchange, String sid) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(DATA.resolve("dsp-config.json")), StandardCharsets.UTF_8);
        Object platforms = new JSONObject(text).opt(sid);
        if (platforms == null) {
            send(exchange, 404, "text/plain", ("unknown ad space " + sid).getBytes(StandardCharsets.UTF_8));
        } else {
            String body = new JSONObject().put("data", platforms).toString();
            send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    static void serveFile(HttpExchange exchange, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png"
                : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
