package app.util;

import java.io.IOException;
import java.time.Clock;
import weatherserver.WeatherServer;

/** One weather server per test sandbox on a free loopback port; the app's clients are pointed at it. */
public final class WeatherTestServer {
    private static WeatherServer server;

    public static synchronized WeatherServer start(Clock clock) throws IOException {
        if (server == null) {
            server = new WeatherServer(0, clock);
            String url = "http://127.0.0.1:" + server.getPort() + "/";
            ServiceClient.setBaseUrl(url);
            PlaceServiceClient.setBaseUrl(url);
        }
        server.setClock(clock);
        return server;
    }
}
