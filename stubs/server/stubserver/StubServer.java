/*
 * Stand-in for the SDK's backend servers (not this product's server): one plain HTTP server on
 * 127.0.0.1 (the JDK's com.sun.net.httpserver) that the shipped config files point at. Each
 * back end has its own handler under its own prefix; this class starts them and holds the
 * shared plumbing (form decoding, replies) and the files it serves for download.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {

    public static final int PORT = 18089;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";

    private static HttpServer server;
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private StubServer() {
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/files/", ex -> {
            byte[] body = FILES.get(ex.getRequestURI().getPath().substring("/files/".length()));
            if (body == null) {
                send(ex, 404, new byte[0]);
            } else {
                send(ex, 200, body);
            }
        });
        server.createContext("/mix/", new MixApi());
        server.createContext("/csdk/", new CsdkApi());
        server.createContext("/auth/", new AuthCenterApi());
        server.createContext("/mix/cashier", MixPayApi::page);
        server.createContext("/gamesdk/", new GameSdkApi());
        server.createContext("/h5/", MixServiceApi::page);
        server.createContext("/oss/", MixCenterApi::oss);
        server.createContext("/mix/u/PAY", MixCenterApi::payPage);
        server.createContext("/mix/u/CANCELLATION_AGREEMENT", MixCenterApi::cancellationAgreement);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Serves body at BASE + "files/" + name, for the download jobs. */
    public static String putFile(String name, byte[] body) {
        FILES.put(name, body);
        return BASE + "files/" + name;
    }

    /** The request's form fields (x-www-form-urlencoded body, or the query string). */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        String raw = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        if (raw.isEmpty() && ex.getRequestURI().getRawQuery() != null) {
            raw = ex.getRequestURI().getRawQuery();
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return fields;
    }

    static void reply(HttpExchange ex, String json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        send(ex, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
