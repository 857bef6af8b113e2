/* Stand-in for the app's backend server (which can't be had): a JDK HttpServer that answers every method path the
 * app's ShopApi / StorefrontHttp request, from the in-memory Store. Replies are {"status":0,"msg":"...",payload...}. */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One method path's work: reads the request, answers with a reply made by ok()/fail(). */
    public interface Handler {
        JSONObject handle(Req req);
    }

    /** Thrown by a handler to answer a business error. */
    public static class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The method paths asked for, in order (tests read it). */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public Store store;
    private HttpServer server;

    public BackendServer(Store store) {
        this.store = store;
        UserRoutes.register(this);
        HomeRoutes.register(this);
        CatalogRoutes.register(this);
        DetailRoutes.register(this);
        OrderRoutes.register(this);
        MineRoutes.register(this);
        WalletRoutes.register(this);
        ApplyRoutes.register(this);
    }

    /** Replaces the store (tests start each case from the seed). */
    public void reset(Store store) {
        synchronized (this) {
            this.store = store;
        }
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Serves a file (e.g. a download) at the given path. */
    public void serveFile(String path, byte[] content) {
        files.put(path, content);
    }

    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        // Several requests at a time, as a server takes them (the routes still run one at a time, on the store).
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        calls.add(path);
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            byte[] file = files.get(path);
            Handler handler = routes.get(path);
            if (file != null) {
                body = file;
                type = path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            } else if (path.startsWith("/img/")) {
                body = Placeholder.png(path);
                type = "image/png";
            } else if (handler == null) {
                code = 404;
                body = ("no such method: " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                Req req = new Req(this, path, ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
                JSONObject reply;
                try {
                    synchronized (BackendServer.this) {
                        reply = handler.handle(req);
                    }
                } catch (Fail f) {
                    reply = fail(f.status, f.getMessage());
                }
                // Seed data names the stand-in's own images and pages by path; the app needs whole URLs.
                body = JSON.toJSONString(reply).replace("\"/img/", "\"" + url() + "/img/")
                        .replace("\"/web/", "\"" + url() + "/web/").getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A success reply; payload is key, value, key, value... */
    public static JSONObject ok(Object... payload) {
        JSONObject reply = new JSONObject(true);
        reply.put("status", 0);
        reply.put("msg", "ok");
        for (int i = 0; i + 1 < payload.length; i += 2) {
            reply.put((String) payload[i], payload[i + 1]);
        }
        return reply;
    }

    public static JSONObject fail(int status, String msg) {
        JSONObject reply = new JSONObject(true);
        reply.put("status", status);
        reply.put("msg", msg);
        return reply;
    }

    /** Starts the stand-in on the port given (default 8080) and prints its URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = new BackendServer(Store.seeded()).start(port);
        System.out.println("Backend stand-in listening on " + server.url());
    }
}
