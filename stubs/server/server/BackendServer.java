// Working stand-in for the app's backend (stubs/server): the HTTP server and its routing.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend as a small in-memory server on 127.0.0.1: the JDK's HttpServer routes each
 * path (as ServerInterface builds it, with or without the trailing slash) to a {@link Handler}
 * and writes its answer as JSON. Uploaded files are served back at files/&lt;name&gt;.
 * Start: {@code BackendServer.start(0)} (a free port) or {@code main(new String[]{"8080"})}.
 */
public class BackendServer {
    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    /** Starts the stand-in on 127.0.0.1 at {@code port} (0 = a free port) with every area's endpoints. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.store.setBaseUrl(s.baseUrl());
            registerAll(s);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
        }
    }

    /** Every area's endpoints: one line per area. */
    private static void registerAll(BackendServer s) {
        server.api.LaunchApi.register(s);
        server.api.AccountApi.register(s);
        server.api.FlowerApi.register(s);
        server.api.GrowingApi.register(s);
        server.api.BeansCostApi.register(s);
        server.api.CityApi.register(s);
        server.api.ClockApi.register(s);
        server.api.FeedApi.register(s);
        server.api.StatusApi.register(s);
        server.api.KnowledgeApi.register(s);
        server.api.SearchApi.register(s);
        server.api.CenterApi.register(s);
        server.api.SigninApi.register(s);
        server.api.SettingsApi.register(s);
        server.api.RecognitionApi.register(s);
        server.api.VipApi.register(s);
        server.api.EventApi.register(s);
        server.api.PeopleApi.register(s);
        server.api.CollectApi.register(s);
        server.api.NoticeApi.register(s);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the value for the app's key_of_custom_server_url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Routes {@code path} (e.g. "public/config/"; leading/trailing slashes don't matter) to h. */
    public void route(String path, Handler h) {
        routes.put(normalize(path), h);
    }

    static String normalize(String path) {
        String p = path == null ? "" : path.trim();
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = normalize(URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8));
            if (path.startsWith("files/")) {
                Store.StoredFile f = store.file(path.substring(6));
                if (f == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", ("no file " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, f.contentType, f.bytes);
                }
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                sendJson(exchange, 404, Json.error("not_found", "no endpoint " + path));
                return;
            }
            Object answer;
            try {
                answer = h.handle(new Request(this, exchange, path));
            } catch (Exception e) {
                System.err.println("backend stand-in: " + path + ": " + e);
                String msg = e.getMessage() == null ? e.toString() : e.getMessage();
                sendJson(exchange, 500, Json.error("server_error", msg));
                return;
            }
            sendJson(exchange, 200, answer);
        } finally {
            exchange.close();
        }
    }

    private static void sendJson(HttpExchange exchange, int status, Object answer) throws IOException {
        String text = Json.GSON.toJson(Json.tree(answer));
        send(exchange, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Runs the stand-in until killed: port = args[0] (8080 when not given; 0 = a free port). */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        BackendServer s = start(port);
        System.out.println("Backend stand-in listening at " + s.baseUrl());
    }
}
