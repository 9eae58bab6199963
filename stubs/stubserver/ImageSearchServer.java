package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stands in for the image search server of the word cards: GET /?query=&lt;word&gt; answers
 * {"result":[{"imageUrl":...}]} with two pictures it draws itself, served at /image/&lt;n&gt;/&lt;word&gt;.png
 * (a 32x32 PNG coloured from the word).
 */
public class ImageSearchServer extends LoopbackServer {
	public ImageSearchServer() throws java.io.IOException {
	}

	@Override
	protected Answer handle(URI uri, byte[] body) {
		String path = uri.getPath();
		if (path.startsWith("/image/")) {
			return new Answer(200, "image/png", png(path.substring(7).hashCode()));
		}
		String word = query(uri, "query");
		JsonArray result = new JsonArray();
		if (word != null && !word.trim().isEmpty()) {
			for (int n = 1; n <= 2; n++) {
				JsonObject image = new JsonObject();
				image.addProperty("imageUrl", getUrl() + "image/" + n + "/" + java.net.URLEncoder.encode(word.trim(), StandardCharsets.UTF_8) + ".png");
				result.add(image);
			}
		}
		JsonObject out = new JsonObject();
		out.add("result", result);
		return new Answer(200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Each picture is a generated pattern rather than a found image: red comes from the seed, and
	 * green and blue come from the seed mixed with x and y, whereas a real image search returns
	 * pictures matching the word.
	 */
	private static byte[] png(int seed) {
		int size = 32;
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int y = 0, i = 0; y < size; y++) {
			raw[i++] = 0;
			for (int x = 0; x < size; x++) {
				raw[i++] = (byte) (seed >> 16);
				raw[i++] = (byte) (seed >> 8 ^ x * 4);
				raw[i++] = (byte) (seed ^ y * 4);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buf = new byte[raw.length + 64];
		byte[] data = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", data);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int len = data.length;
		long c = crc.getValue();
		out.writeBytes(new byte[]{(byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len});
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
	}
}
