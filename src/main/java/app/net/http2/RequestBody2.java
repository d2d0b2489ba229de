/*
 * Abstract request body: a subclass reports an optional content type and writes its bytes to a
 * given output stream, as FormBody does with its pre-encoded form data.
 */
package app.net.http2;

import androidx.annotation.Nullable;

import com.obrilor.toolkits.android.common.foundation.network.http.ContentType;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RequestBody2 {
    @Nullable
    public abstract ContentType contentType();

    public abstract void writeTo(OutputStream stream) throws IOException;
}
