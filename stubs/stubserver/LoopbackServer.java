package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;

/**
 * Base of the English app's server stand-ins: an HTTP server on 127.0.0.1 (free port) that hands
 * each request's path, query and body to handle(). Tests start one and point the app's
 * meta-data setting at getUrl().
 */
public abstract class LoopbackServer {
	private final HttpServer server;

	protected LoopbackServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = readAll(exchange.getRequestBody());
			Answer answer;
			try {
				answer = handle(exchange.getRequestURI(), body);
			} catch (RuntimeException e) {
				answer = new Answer(400, "text/plain", String.valueOf(e.getMessage()).getBytes("UTF-8"));
			}
			exchange.getResponseHeaders().add("Content-Type", answer.contentType);
			exchange.sendResponseHeaders(answer.status, answer.body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer.body);
			}
		});
		server.start();
	}

	/** Base address, ending in "/". */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	protected abstract Answer handle(URI uri, byte[] body);

	/** Value of one query parameter (URL-decoded), or null. */
	protected static String query(URI uri, String name) {
		String q = uri.getRawQuery();
		if (q == null) return null;
		for (String pair : q.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	protected static class Answer {
		final int status;
		final String contentType;
		final byte[] body;

		protected Answer(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}
	}
}
