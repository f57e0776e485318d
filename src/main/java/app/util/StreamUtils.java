/*
 * Reads an InputStream to its end and decodes it as UTF-8 text.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class StreamUtils {

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Writes only the count this read returned, so a short last chunk adds only its
                // own bytes.
                out.write(buffer, 0, read);
            }
            // Decoding the whole array at once keeps a multibyte character that is split across
            // two reads intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs even when reading throws; an exception from close then replaces the earlier
            // one.
            in.close();
        }
    }
}
