package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the handwriting recognition service (POST {requests:[{ink, language, ...}]},
 * ink = strokes of [[x...],[y...],[t...]]). A small shape recogniser: each stroke is a dot, a
 * vertical, horizontal or slanted line or a loop; the candidates are the characters those
 * shapes spell ("l", "-", "o", "x", "+", "t" ...). Answers ["SUCCESS",[[id,[candidates]]]].
 */
public class HandwritingServer extends LoopbackServer {
	public HandwritingServer() throws java.io.IOException {
	}

	@Override
	protected Answer handle(URI uri, byte[] body) {
		JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()
				.getAsJsonArray("requests").get(0).getAsJsonObject();
		StringBuilder shapes = new StringBuilder();
		for (com.google.gson.JsonElement stroke : req.getAsJsonArray("ink")) {
			shapes.append(shape(stroke.getAsJsonArray()));
		}
		JsonArray candidates = new JsonArray();
		String s = shapes.toString();
		String[][] table = {{"|", "l", "I", "1"}, {"-", "-", "_"}, {"o", "o", "O", "0"}, {"/", "/", "1"},
				{"\\", "\\"}, {"/\\", "x", "X"}, {"\\/", "x", "X"}, {"|-", "+", "t"}, {"-|", "+", "t"}, {"|o", "b", "d"}, {"o|", "a", "d"}};
		for (String[] row : table) {
			if (row[0].equals(s)) for (int i = 1; i < row.length; i++) candidates.add(row[i]);
		}
		JsonArray result = new JsonArray();
		if (candidates.size() == 0) {
			result.add("FAILED_TO_RECOGNIZE");
		} else {
			JsonArray entry = new JsonArray();
			entry.add("0");
			entry.add(candidates);
			JsonArray entries = new JsonArray();
			entries.add(entry);
			result.add("SUCCESS");
			result.add(entries);
		}
		return new Answer(200, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** "o" loop (ends meet), "|" vertical, "-" horizontal, "/" or "\" slanted, "." dot. */
	private static String shape(JsonArray stroke) {
		JsonArray xs = stroke.get(0).getAsJsonArray(), ys = stroke.get(1).getAsJsonArray();
		int n = xs.size();
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int i = 0; i < n; i++) {
			minX = Math.min(minX, xs.get(i).getAsDouble());
			maxX = Math.max(maxX, xs.get(i).getAsDouble());
			minY = Math.min(minY, ys.get(i).getAsDouble());
			maxY = Math.max(maxY, ys.get(i).getAsDouble());
		}
		double w = maxX - minX, h = maxY - minY, size = Math.max(w, h);
		if (size < 3) return ".";
		double dx = xs.get(n - 1).getAsDouble() - xs.get(0).getAsDouble(), dy = ys.get(n - 1).getAsDouble() - ys.get(0).getAsDouble();
		if (Math.hypot(dx, dy) < size / 4 && Math.min(w, h) > size / 3) return "o";
		if (w < h / 3) return "|";
		if (h < w / 3) return "-";
		return dx * dy > 0 ? "\\" : "/";
	}
}
