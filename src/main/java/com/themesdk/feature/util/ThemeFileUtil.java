/*
 * Helpers for theme image files: GIF detection by extension or MIME type, image type detection
 * from a stream's leading bytes, and a buffered stream copy that closes both streams through
 * CommonUtil.closeStream.
 */
package com.themesdk.feature.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ThemeFileUtil {
    public static final int SIGNATURE_UNKNOWN = 0;
    public static final int SIGNATURE_PNG = 1;
    public static final int SIGNATURE_GIF = 2;
    public static final int SIGNATURE_JPEG = 3;

    public static boolean isGif(String path) {
        return path != null && path.toLowerCase().endsWith(".gif");
    }

    public static boolean isGif(String path, String mime) {
        // The MIME type wins when it says GIF; a null or other MIME falls back to the path's
        // extension.
        return "image/gif".equalsIgnoreCase(mime) || isGif(path);
    }

    /**
     * Image type from the first bytes of the stream (2 = GIF).
     */
    public static int getSignatureIdFromHeader(InputStream in) throws IOException {
        byte[] head = new byte[4];
        // A single read of at most four bytes; these bytes are consumed, so a caller that still
        // needs the whole image must reopen or reset the stream. An empty stream gives -1 and ends
        // as SIGNATURE_UNKNOWN.
        int n = in.read(head);
        if (n >= 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return SIGNATURE_GIF;
        }
        // Bytes are signed in Java, so & 0xFF is needed before comparing against values above
        // 0x7F.
        if (n >= 4 && (head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return SIGNATURE_PNG;
        }
        if (n >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8) {
            return SIGNATURE_JPEG;
        }
        return SIGNATURE_UNKNOWN;
    }

    /**
     * Copies the stream and closes both ends.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[16384];
            // The loop stops on -1 at end of stream, and also on a read that returns 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            // Runs even when reading or writing throws, so both streams are released on every
            // path.
            CommonUtil.closeStream(in);
            CommonUtil.closeStream(out);
        }
    }
}
