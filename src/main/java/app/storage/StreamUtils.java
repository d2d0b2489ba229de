/*
 * Byte-stream helpers: copyStream moves data in 1024-byte chunks, readAllBytes uses it to buffer a
 * whole stream in memory, and the closeQuietly overloads close streams while passing any
 * IOException to ThrowableIgnorer instead of throwing it.
 */
package app.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.ThrowableIgnorer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    @NonNull
    public static byte[] readAllBytes(@NonNull InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            copyStream(inputStream, bos);
            return bos.toByteArray();
        } finally {
            // The cast selects the Closeable overload; without it the more specific OutputStream
            // overload would be chosen and would flush first.
            closeQuietly((Closeable) bos);
        }
    }

    /**
     * Reads until end of stream, skipping zero-length reads, and leaves both streams open for the
     * caller to close.
     */
    public static void copyStream(@NonNull InputStream in, @NonNull OutputStream out)
            throws IOException{
        byte[] cache = new byte[1024];
        int readBytes;
        while ((readBytes = in.read(cache, 0, cache.length)) != -1) {
            if (readBytes > 0) {
                out.write(cache, 0, readBytes);
            }
        }
    }

    /**
     * Flushes, then closes; if flush throws, close is not reached and the exception goes to
     * ThrowableIgnorer.
     */
    public static void closeQuietly(@Nullable OutputStream outputStream) {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            ThrowableIgnorer.ignore(e);
        }
    }

    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            ThrowableIgnorer.ignore(e);
        }
    }
}
