/*
 * Stand-in for the CPI campaign server, which is not available. It keeps, per app package, the JSON
 * that GetNotificationCpiData fetches, and serves it on the loopback interface:
 *   GET /cpi?package=P  -> the JSON stored for P (404 when none)
 * The app finds it through the manifest meta-data "com.lantatix.cpi.server".
 */
package com.lantatix.cpiserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CpiServer {
    private final Map<String, String> data = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public CpiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cpi", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String pkg = query != null && query.startsWith("package=") ? query.substring(8) : "";
            String body = data.get(pkg);
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return this;
    }

    public void put(String pkg, String json) {
        data.put(pkg, json);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
