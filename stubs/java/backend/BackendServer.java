package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Stands in for the app's backend, the server behind HttpHelper.getBaseUrl(): a small HTTP server
 * on the JDK's com.sun.net.httpserver, on a loopback port, answering every endpoint ApiService
 * calls with one JSON object ("error" >= 1 with "message" for a refusal). Data is kept in memory
 * per user and seeded from stubs/data (a path relative to the project directory). It also serves
 * /img/<name>.png, a plain placeholder picture for users, celebrities and friends.
 * Start on its own: BackendServer <port> (0 = a free port); the login codes appear in its log.
 */
public class BackendServer {

    private final HttpServer server;
    private final Api api;
    private final Consumer<String> log;

    /** Parameters of a request; a missing one reads as "". */
    static class Params extends HashMap<String, String> {
        @Override
        public String get(Object key) {
            String value = super.get(key);
            return value == null ? "" : value;
        }
    }

    public BackendServer(int port, Consumer<String> log) throws Exception {
        this.log = log;
        api = new Api(new File("stubs/data"), log);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
        log.accept("Backend listening on " + getBaseUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, System.out::println);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = host == null ? getBaseUrl() : "http://" + host;
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", picture(path));
                return;
            }
            Params params = new Params();
            parse(exchange.getRequestURI().getRawQuery(), params);
            if ("POST".equals(exchange.getRequestMethod())) {
                parse(read(exchange.getRequestBody()), params);
            }
            JSONObject reply;
            int status = 200;
            try {
                reply = api.handle(path, params, base);
                if (reply == null) {
                    status = 404;
                    reply = new JSONObject().put("error", 1).put("message", "Unknown path " + path);
                }
            } catch (Exception e) {
                status = 500;
                reply = new JSONObject().put("error", 1).put("message", "Server error: " + e);
            }
            log.accept(exchange.getRequestMethod() + " " + path + " -> " + (reply.optInt("error") >= 1 ? reply.optString("message") : "ok"));
            send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log.accept("Failed: " + e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A solid square whose colour is taken from the name, so that two pictures tell apart. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.5f, 0.8f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
