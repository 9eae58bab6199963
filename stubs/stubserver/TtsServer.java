package stubserver;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the text-to-speech service (GET ?tl=&lt;language&gt;&amp;q=&lt;text&gt;): answers a
 * WAV clip, 8 kHz mono, one 80 ms tone per character of the text. Keeps the texts asked for.
 */
public class TtsServer extends LoopbackServer {
	public final List<String> requests = new ArrayList<>();

	public TtsServer() throws java.io.IOException {
	}

	@Override
	protected synchronized Answer handle(URI uri, byte[] body) {
		String text = query(uri, "q"), language = query(uri, "tl");
		if (text == null || text.isEmpty() || language == null) return new Answer(400, "text/plain", new byte[0]);
		requests.add(language + ":" + text);
		// Each character gives 640 samples (8000 × 80 / 1000) of a 300 to 920 Hz tone, not the
		// speech that real text-to-speech returns.
		int rate = 8000, samples = text.length() * rate * 80 / 1000;
		ByteBuffer pcm = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < samples; i++) {
			double freq = 300 + 20 * (text.charAt(i * text.length() / samples) % 32);
			pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * freq * i / rate)));
		}
		ByteBuffer head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		head.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(samples * 2);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(head.array());
		out.writeBytes(pcm.array());
		return new Answer(200, "audio/wav", out.toByteArray());
	}
}
