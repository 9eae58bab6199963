/*
 * Checks the shared OkHttp client from OkHttpClientHelper against a local JDK HttpServer and
 * against a closed port. One test sets the default locale to Korea and reads the accept-language
 * header the server received. The other expects a refused connection to come back as a 500
 * response with an empty body rather than an exception.
 */
package com.lantatix.finead;

import static org.junit.Assert.assertEquals;

import com.lantatix.finead.util.OkHttpClientHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import okhttp3.Response;

/** J31: the common client sends accept-language, and a failed connection comes back as a 500 response. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpClientHelperTest {

    @Test
    public void addsAcceptLanguage() throws Exception {
        // The default locale is JVM-wide, so it is saved here and restored in finally, even if the
        // request fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.KOREA);
        AtomicReference<String> header = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            header.set(ex.getRequestHeaders().getFirst("accept-language"));
            // Status 204 with length -1 sends no body, and closing the exchange completes the
            // response.
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        server.start();
        try (Response r = OkHttpClientHelper.getCommonOkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.getAddress().getPort() + "/").build()).execute()) {
            assertEquals(204, r.code());
        } finally {
            server.stop(0);
            Locale.setDefault(before);
        }
        // Locale.KOREA is sent as the language tag ko-KR.
        assertEquals("ko-KR", header.get());
    }

    @Test
    public void connectionFailureGives500() throws Exception {
        int port;
        // Binds a free loopback port and closes it at once, so nothing should be listening there
        // when the client connects.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        Response r = OkHttpClientHelper.getCommonOkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + port + "/").build()).execute();
        assertEquals(500, r.code());
        // execute returned normally, so the 500 status and empty body come from the client itself,
        // not from any server.
        assertEquals("", r.body().string());
    }
}
