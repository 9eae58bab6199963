// Stand-in for the contents-hub (news) server of com.lantatix.finechubsdk (not reachable, not served).
// It holds a small store of articles and serves them on 127.0.0.1:
//   GET /config                         -> {"hubIcons":[url...]}
//   GET /news/<list|line|weather>?category=a,b&lang=ko&count=n&page=p
//                                       -> {"items":[{title,linkUrl,imageUrl,author,category,rollingCycle}],"page":p,"total":t}
// "weather" serves the category "weather"; "list" and "line" serve the other categories unless asked.
// The string resource chub_server_url (overridden by the preference server_url of file chub_config) points
// the hub at it. Start by hand: java -cp target/classes com.lantatix.chubserver.NewsHubServer 8940 articles.json
// (articles.json: a JSON array of article objects as above, each with a "lang").
package com.lantatix.chubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsHubServer {
    private final HttpServer server;
    private final JSONArray articles = new JSONArray();
    private final JSONArray hubIcons = new JSONArray();

    public NewsHubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", this::config);
        server.createContext("/news/", this::news);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addArticle(String category, String lang, String title, String linkUrl, String imageUrl, String author) throws JSONException {
        articles.put(new JSONObject().put("category", category).put("lang", lang).put("title", title)
                .put("linkUrl", linkUrl).put("imageUrl", imageUrl).put("author", author).put("rollingCycle", 4000));
    }

    public synchronized void addHubIcon(String url) {
        hubIcons.put(url);
    }

    private synchronized void config(HttpExchange ex) throws IOException {
        reply(ex, 200, "{\"hubIcons\":" + hubIcons + "}");
    }

    private synchronized void news(HttpExchange ex) throws IOException {
        try {
            answerNews(ex);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void answerNews(HttpExchange ex) throws IOException, JSONException {
        String type = ex.getRequestURI().getPath().substring("/news/".length());
        if (!Arrays.asList("list", "line", "weather").contains(type)) {
            reply(ex, 404, "{}");
            return;
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        List<String> categories = q.containsKey("category") && !q.get("category").isEmpty()
                ? Arrays.asList(q.get("category").split(",")) : null;
        String lang = q.get("lang");
        int count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : 20;
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 0;
        JSONArray matched = new JSONArray();
        for (int i = 0; i < articles.length(); i++) {
            JSONObject a = articles.getJSONObject(i);
            String category = a.getString("category");
            boolean inCategory = type.equals("weather") ? category.equals("weather")
                    : categories != null ? categories.contains(category) : !category.equals("weather");
            if (inCategory && (lang == null || lang.equals(a.getString("lang")))) {
                matched.put(a);
            }
        }
        JSONArray items = new JSONArray();
        for (int i = page * count; i < Math.min(matched.length(), (page + 1) * count); i++) {
            items.put(matched.get(i));
        }
        reply(ex, 200, new JSONObject().put("items", items).put("page", page).put("total", matched.length()).toString());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    map.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        NewsHubServer s = new NewsHubServer(Integer.parseInt(args[0]));
        if (args.length > 1) {
            JSONArray list = new JSONArray(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                JSONObject a = list.getJSONObject(i);
                s.addArticle(a.getString("category"), a.getString("lang"), a.getString("title"),
                        a.optString("linkUrl"), a.optString("imageUrl"), a.optString("author"));
            }
        }
        System.out.println("news hub server on 127.0.0.1:" + s.getPort());
    }
}
