// Stand-in for the theme server (outside code the app talks to over HTTP): serves the photo theme
// lists and the search keyword ranking that theme.ThemeDataLoader loads, and the themes' pictures,
// from a store it holds.
// Tests start it on a loopback port and point the app's setting "theme_server_url" at it.
package themeserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /keyword/rank                         {"keywords":[...]} most searched first
 * GET /photo/info                           {"themes":[...]}   photo tab themes
 * GET /photo/recommend?option=O&start=S&end=E {"themes":[...]} themes of option O (index S..E-1)
 * GET /images/NAME                         a picture given to putImage
 * A theme is {"index":n,"imageUrl":..,"thumbUrl":..,"fromUri":..}.
 */
public class ThemeListServer {
    private final HttpServer server;
    private final Map<String, List<Map<String, Object>>> themes = new HashMap<>();
    private final Map<String, Integer> keywordCount = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    /** @param port loopback port, 0 = any free port (the app's default setting uses 18408) */
    public ThemeListServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds a theme to a list ("info" = photo tab, else a recommend option). */
    public synchronized void addTheme(String list, String imageUrl, String thumbUrl, String fromUri) {
        List<Map<String, Object>> items = themes.computeIfAbsent(list, k -> new ArrayList<>());
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("index", items.size());
        item.put("imageUrl", imageUrl);
        item.put("thumbUrl", thumbUrl);
        item.put("fromUri", fromUri);
        items.add(item);
    }

    /** Serves the picture under images/NAME; returns its address (a theme's imageUrl or thumbUrl). */
    public synchronized String putImage(String name, byte[] data) {
        images.put(name, data);
        return getBaseUrl() + "images/" + name;
    }

    /** Counts a search for the keyword ranking. */
    public synchronized void addSearch(String keyword) {
        keywordCount.merge(keyword, 1, Integer::sum);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        Object body = null;
        synchronized (this) {
            String path = exchange.getRequestURI().getPath();
            byte[] image = path.startsWith("/images/") ? images.get(path.substring(8)) : null;
            if (image != null) {
                exchange.sendResponseHeaders(200, image.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(image);
                }
                return;
            }
            switch (exchange.getRequestURI().getPath()) {
                case "/keyword/rank":
                    List<String> keywords = new ArrayList<>(keywordCount.keySet());
                    keywords.sort((a, b) -> keywordCount.get(b) - keywordCount.get(a));
                    body = map("keywords", keywords);
                    break;
                case "/photo/info":
                    body = map("themes", themes.getOrDefault("info", new ArrayList<>()));
                    break;
                case "/photo/recommend":
                    List<Map<String, Object>> all = themes.getOrDefault(query.getOrDefault("option", ""), new ArrayList<>());
                    int start = Math.min(all.size(), Math.max(0, parse(query.get("start"), 0)));
                    int end = Math.min(all.size(), Math.max(start, parse(query.get("end"), all.size())));
                    body = map("themes", new ArrayList<>(all.subList(start, end)));
                    break;
                default:
                    break;
            }
        }
        byte[] bytes = body == null ? "{}".getBytes(StandardCharsets.UTF_8) : new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    private static int parse(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return def;
        }
    }
}
