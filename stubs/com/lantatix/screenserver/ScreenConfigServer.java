/*
 * Stand-in for the lock-screen SDK's config / app-info server, which is not available. It keeps, per
 * app package, the SDK config and the app info that ConfigManager fetches, and serves them on the
 * loopback interface:
 *   GET  /config?package=P   -> the config stored for P (404 when none)
 *   PUT  /config?package=P   <- stores the request body as P's config
 *   POST /appinfo?package=P  -> the app info stored for P (the body holds the request params)
 *   PUT  /appinfo?package=P  <- stores the request body as P's app info
 *   GET  /files/NAME         -> a stored file (the contents databases the config's "contentsDB" names)
 *   PUT  /files/NAME         <- stores the request body as that file
 * The app finds it through the manifest meta-data "com.lantatix.screen.sdk.server".
 * Start by hand: ScreenConfigServer <port> [<package> <config.json> [<appinfo.json>]]
 */
package com.lantatix.screenserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScreenConfigServer {
    private final Map<String, String> configs = new ConcurrentHashMap<>();
    private final Map<String, String> appInfos = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public ScreenConfigServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", exchange -> handle(exchange, configs, "GET"));
        server.createContext("/appinfo", exchange -> handle(exchange, appInfos, "POST"));
        server.createContext("/files/", exchange -> {
            try {
                String name = exchange.getRequestURI().getPath().substring("/files/".length());
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                exchange.getRequestBody().transferTo(body);
                if ("PUT".equals(exchange.getRequestMethod())) files.put(name, body.toByteArray());
                byte[] data = "PUT".equals(exchange.getRequestMethod()) ? new byte[0] : files.get(name);
                exchange.sendResponseHeaders(data == null ? 404 : 200, data == null || data.length == 0 ? -1 : data.length);
                if (data != null && data.length > 0) exchange.getResponseBody().write(data);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return this;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void putConfig(String pkg, String json) {
        configs.put(pkg, json);
    }

    public void putAppInfo(String pkg, String json) {
        appInfos.put(pkg, json);
    }

    public void putFile(String name, byte[] data) {
        files.put(name, data);
    }

    private static void handle(HttpExchange exchange, Map<String, String> store, String readMethod) throws IOException {
        try {
            String pkg = queryParam(exchange.getRequestURI().getRawQuery(), "package");
            String body = read(exchange.getRequestBody());
            String method = exchange.getRequestMethod();
            if (pkg == null) {
                send(exchange, 400, "{\"error\":\"package missing\"}");
            } else if ("PUT".equals(method)) {
                store.put(pkg, body);
                send(exchange, 200, "{}");
            } else if (readMethod.equals(method)) {
                String stored = store.get(pkg);
                if (stored == null) send(exchange, 404, "{\"error\":\"nothing stored for " + pkg + "\"}");
                else send(exchange, 200, stored);
            } else {
                send(exchange, 405, "{}");
            }
        } finally {
            exchange.close();
        }
    }

    private static String queryParam(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        ScreenConfigServer s = new ScreenConfigServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8930);
        if (args.length > 2) s.putConfig(args[1], new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8));
        if (args.length > 3) s.putAppInfo(args[1], new String(Files.readAllBytes(Paths.get(args[3])), StandardCharsets.UTF_8));
        System.out.println("config server at " + s.getUrl());
    }
}
