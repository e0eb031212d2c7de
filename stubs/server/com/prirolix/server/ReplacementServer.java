// Replacement for the app's HTTP servers and its OSS object store: one small local server
// (com.sun.net.httpserver on 127.0.0.1). The JVM's proxy setting points every request of the
// app at it; it reads the absolute request URI and dispatches on the end of the path.
package com.prirolix.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ReplacementServer {

    public interface Route {
        /** String, byte[] or an object sent as JSON; null when the route answered the exchange itself. */
        Object handle(Req req) throws Exception;
    }

    /** One request as the server saw it. */
    public static final class Req {
        public String method, host, path, query;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public byte[] body;
        public HttpExchange exchange;

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    public static final Gson GSON = new Gson();
    public final List<Req> log = Collections.synchronizedList(new ArrayList<Req>());
    /** The registered users of core.json, as the paths change them (CoreRoutes sets it up). */
    JsonArray users;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> hostRoutes = new LinkedHashMap<>();
    private final Map<String, JsonObject> data = new HashMap<>();
    private HttpServer http;

    /** Starts the server on a free port and points the JVM's HTTP proxy setting at it. */
    public static ReplacementServer start() throws IOException {
        ReplacementServer s = new ReplacementServer();
        CoreRoutes.register(s);
        HomeRoutes.register(s);
        FaceRoutes.register(s);
        ShopRoutes.register(s);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        s.http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        http.stop(0);
    }

    public void route(String pathEnd, Route r) {
        routes.put(pathEnd, r);
    }

    /** A route for every request to a host whose name ends with hostEnd (it wins over the path routes). */
    public void hostRoute(String hostEnd, Route r) {
        hostRoutes.put(hostEnd, r);
    }

    /** The seed data of an area: stubs/server/data/<area>.json. */
    public synchronized JsonObject data(String area) {
        return data.computeIfAbsent(area, a -> {
            InputStream in = ReplacementServer.class.getResourceAsStream("/data/" + a + ".json");
            return in == null ? new JsonObject() : new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        });
    }

    /** The requests seen so far whose path ends with pathEnd. */
    public List<Req> requests(String pathEnd) {
        List<Req> out = new ArrayList<>();
        synchronized (log) {
            for (Req r : log) {
                if (r.path.endsWith(pathEnd)) out.add(r);
            }
        }
        return out;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = parse(ex);
            log.add(req);
            Route best = null;
            int len = -1;
            for (Map.Entry<String, Route> e : hostRoutes.entrySet()) {
                if (String.valueOf(req.host).endsWith(e.getKey())) {
                    best = e.getValue();
                    len = Integer.MAX_VALUE;
                }
            }
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (req.path.endsWith(e.getKey()) && e.getKey().length() > len) {
                    best = e.getValue();
                    len = e.getKey().length();
                }
            }
            if (best == null) {
                String p = req.path.toLowerCase();
                if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.contains("/images/")) {
                    // Any image path with no route gets a generated 16x16 one-colour PNG, sent as
                    // image/png even for .jpg names, whereas OSS returns the stored object's own
                    // bytes, or a 404 error when the key does not exist.
                    send(ex, 200, "image/png", png(req.path));
                } else {
                    send(ex, 404, "application/json", "{\"code\":\"404\",\"msg\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Object out = best.handle(req);
            if (out == null) return;
            if (out instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) out);
            } else {
                String s = out instanceof String ? (String) out : GSON.toJson(out);
                send(ex, 200, s.startsWith("{") || s.startsWith("[") ? "application/json;charset=utf-8" : "text/plain;charset=utf-8",
                        s.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        URI uri = ex.getRequestURI();
        r.exchange = ex;
        r.method = ex.getRequestMethod();
        r.host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        r.path = uri.getRawPath();
        r.query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        r.body = ex.getRequestBody().readAllBytes();
        form(r.query, r.params);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/form-data")) {
            multipart(r, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (text.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    r.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException ignored) {
                // 不是 JSON 对象
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(text, r.params);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void multipart(Req r, String boundary) {
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                r.files.put(name.group(1), bytes);
            } else {
                r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** Sends a reply; header names keep their exact spelling (the OSS SDK reads them case-sensitively). */
    public static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) exact(ex, "Content-Type", type);
        if (body == null || body.length == 0) {
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
        }
    }

    /** Puts a response header under its exact name (com.sun.net.httpserver would rewrite its case). */
    @SuppressWarnings("unchecked")
    public static void exact(HttpExchange ex, String name, String value) {
        try {
            Field f = Headers.class.getDeclaredField("map");
            f.setAccessible(true);
            ((Map<String, List<String>>) f.get(ex.getResponseHeaders())).put(name, new ArrayList<>(Collections.singletonList(value)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small PNG standing for an image that the app loads; its colour follows the path. */
    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The objects of a list whose field has the given value. */
    public static JsonArray where(JsonArray list, String field, String value) {
        JsonArray out = new JsonArray();
        synchronized (list) {
            for (JsonElement e : list) {
                JsonElement v = e.getAsJsonObject().get(field);
                if (v != null && v.getAsString().equals(value)) out.add(e);
            }
        }
        return out;
    }

    /** The first object of a list whose field has the given value, or null. */
    public static JsonObject find(JsonArray list, String field, String value) {
        JsonArray found = where(list, field, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** A reply of the app's usual shape: {"code":"101","msg":..,"data":..}. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "101");
        m.put("msg", "成功");
        if (data != null) m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }
}
