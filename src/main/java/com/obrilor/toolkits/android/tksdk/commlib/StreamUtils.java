/*
 * Offers stream helpers: reading a whole stream into a byte array, copying in 1 KB chunks, and
 * closing or flushing without throwing IOException. readDataFromStreamAndSafeClose wraps
 * readDataFromStream, which wraps copyStream.
 */
package com.obrilor.toolkits.android.tksdk.commlib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    /**
     * The input is closed even when reading throws, and the IOException still propagates to the
     * caller.
     */
    @NonNull public static byte[] readDataFromStreamAndSafeClose(@NonNull InputStream is) throws IOException {
        try {
            return readDataFromStream(is);
        } finally {
            safeClose(is);
        }
    }

    /**
     * Does not close the input stream; the caller keeps ownership of it.
     */
    @NonNull public static byte[] readDataFromStream(@NonNull InputStream is) throws IOException {
        ByteArrayOutputStream ostream = null;
        try {
            ostream = new ByteArrayOutputStream();
            copyStream(is, ostream);
            return ostream.toByteArray();
        } finally {
            safeClose(ostream);
        }
    }

    public static void copyStream(@NonNull InputStream is, @NonNull OutputStream os) throws IOException {
        byte[] buffer = new byte[1024]; // reuse the buffer...
        while (true) {
            // Copies until read returns -1; a zero-length read is skipped and the loop simply
            // reads again.
            final int result = is.read(buffer, 0, buffer.length);
            if (result == -1) {
                break;
            }
            if (result == 0) {
                continue;
            }
            os.write(buffer, 0, result);
        }
    }

    public static void safeFlushAndCloseOutputStream(@Nullable OutputStream os) {
        if (os == null) {
            return;
        }
        // An IOException from flush skips the close call and is swallowed like one from close.
        try {
            os.flush();
            os.close();
        } catch (IOException e) {
        }
    }

    /**
     * null is ignored and IOException is swallowed; unchecked exceptions from close still
     * propagate.
     */
    public static void safeClose(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

}
