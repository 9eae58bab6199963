// Stand-in for the maker's content server (not reachable, not served): the font catalogue
// (GET /font/list?category=..., GET /font/files/<name>, the fonts' title images GET /font/images/<name>),
// the report inbox (POST /report/image) and the store information of apps (GET /appinfo/?id=<package>).
// Tests start it on a free loopback port and point the manifest meta-data
// com.lantatix.screen.sdk.contents.server at getUrl().
package com.lantatix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FineContentServer {
    private final HttpServer server;
    private final JSONArray fonts = new JSONArray();
    private final Map<String, byte[]> fontFiles = new LinkedHashMap<>();
    private final Map<String, byte[]> titleImages = new LinkedHashMap<>();
    public final List<String> reports = new ArrayList<>();
    private final Map<String, String> appInfo = new LinkedHashMap<>();

    public FineContentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/font/", this::font);
        server.createContext("/report/", this::report);
        server.createContext("/appinfo/", this::appInfo);
        server.start();
    }

    /**
     * Puts a font into the catalogue; its file is served under files/<fileName>, its title image (the
     * font's name drawn in it, which the font page shows) under images/<fileName>.
     */
    public synchronized void addFont(int id, String name, String fileName, byte[] data, byte[] titleImage, boolean hot, boolean isNew) throws Exception {
        fonts.put(new JSONObject().put("id", id).put("name", name).put("fileName", fileName)
                .put("fontUrl", "files/" + fileName).put("imageUrl", getUrl() + "font/images/" + fileName).put("size", data.length)
                .put("hot", hot).put("new", isNew));
        fontFiles.put(fileName, data);
        titleImages.put(fileName, titleImage);
    }

    /** Store information that /appinfo/ gives for the package. */
    public synchronized void addAppInfo(String packageName, String appName, String iconUrl) throws Exception {
        appInfo.put(packageName, new JSONObject().put("app_name", appName).put("icon_url", iconUrl).toString());
    }

    private synchronized void appInfo(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String pkg = query != null && query.startsWith("id=") ? query.substring(3) : "";
        if (appInfo.containsKey(pkg)) reply(ex, 200, appInfo.get(pkg).getBytes(StandardCharsets.UTF_8));
        else reply(ex, 404, new byte[0]);
    }

    private synchronized void font(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/font/list")) {
            reply(ex, 200, ("{\"fonts\":" + fonts + "}").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/font/files/") && fontFiles.containsKey(path.substring(12))) {
            reply(ex, 200, fontFiles.get(path.substring(12)));
        } else if (path.startsWith("/font/images/") && titleImages.containsKey(path.substring(13))) {
            reply(ex, 200, titleImages.get(path.substring(13)));
        } else {
            reply(ex, 404, new byte[0]);
        }
    }

    private synchronized void report(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            reply(ex, 405, new byte[0]);
            return;
        }
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            reports.add(out.toString(StandardCharsets.UTF_8));
        }
        reply(ex, 200, "{}".getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
