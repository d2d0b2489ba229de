/*
 * Stream helpers. copy moves bytes in 1 KB chunks until end of stream, readBytes collects an input
 * stream into a byte array through copy, and readAllAndClose also closes the input. The close
 * helpers swallow IOException, so they can sit in finally blocks without hiding the original
 * error.
 */
package app.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    @NonNull
    public static byte[] readBytes(@NonNull InputStream in) throws IOException {
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            copy(in, os);
            return os.toByteArray();
        } finally {
            closeQuietly(os);
        }
    }

    @NonNull
    public static byte[] readAllAndClose(@NonNull InputStream in) throws IOException {
        try {
            // The input is closed in finally even when reading throws.
            return readBytes(in);
        } finally {
            closeQuietly(in);
        }
    }

    //将一个流的数据以 1k 字节为单位 copy 到
    // 另外一个流并且不能把输入流关闭。
    public static void copy(@NonNull InputStream in, @NonNull OutputStream os)
            throws IOException {
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf, 0, buf.length)) != -1) {
            // A zero-length read is skipped rather than treated as the end; only -1 ends the loop.
            if (len == 0) {
                continue;
            }
            os.write(buf, 0, len);
        }
    }

    /**
     * 刷新缓冲并关闭输出流
     */
    public static void flushAndClose(@Nullable OutputStream os) {
        if (null == os) {
            return;
        }
        try {
            // Flushing first makes buffered bytes reach their target before the stream closes.
            os.flush();
            os.close();
        } catch (IOException e) {
        }
    }

    /**
     * 静默关闭。
     */
    public static void closeQuietly(@Nullable Closeable c) {
        if (null == c) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
        }
    }
}
