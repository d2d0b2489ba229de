/*
 * Carries the outcome of one HTTP call: the URL, the status code, and either typed content on
 * success or raw error bytes otherwise, with the two factories choosing which is set.
 */
package app.net.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.HttpURLConnection;

public final class HttpResponse2<TYPE>
{
    public static <T> HttpResponse2<T> ofBytes(@NonNull String url, int statusCode, @Nullable byte[] data)
    {
        // Content is always null here, so a response built this way never counts as successful,
        // even with status 200.
        return new HttpResponse2<T>(url, statusCode, data, null);
    }

    public static <T> HttpResponse2<T> ofContent(@NonNull String url, int statusCode, T content)
    {
        return new HttpResponse2<T>(url, statusCode, null, content);
    }

    @NonNull
    public final String url;

    public final int statusCode;

    /**
     * HTTP 响应内容
     * 在响应失败的情况下, 它包含服务器返回的错误内容
     */
    @NonNull
    public final byte[] body;

    /**
     * 封装响应内容
     * 当响应失败的时候是 null
     */
    @Nullable
    public final TYPE content;

    public HttpResponse2(@NonNull String url, int statusCode, @Nullable byte[] body, @Nullable TYPE content)
    {
        this.url = url;
        this.statusCode = statusCode;
        // A null body becomes an empty array, so readers never see a null body.
        this.body = (body == null) ? new byte[0] : body;
        this.content = content;
    }

    /**
     * @return 请求成功的时候返回封装的内容
     * @throws IOException 请求失败的时候会抛出异常
     */
    @NonNull
    public TYPE requireContent() throws IOException
    {
        if (!isSuccessful())
        {
            // For example a 404 reply throws with the message "request failed: 404", and a 200
            // reply without content throws "request failed: 200".
            throw new IOException(String.format("request failed: %d", statusCode));
        }
        else
        {
            return content;
        }
    }

    /**
     * HTTP 请求成功标记
     * 请求成功 : statusCode == 200 and content != null
     * 请求失败 : statusCode != 200 or content == null
     */
    public boolean isSuccessful()
    {
        return statusCode == HttpURLConnection.HTTP_OK && content != null;
    }

    /**
     * @return 返回一个新类型的 <code>HttpResponse2<OTHER_TYPE></code>
     * 并且: content = null
     */
    public <OTHER_TYPE> HttpResponse2<OTHER_TYPE> withNewType()
    {
        // Keeps url, status and body but drops content, letting a failed response be passed on
        // under another content type.
        return HttpResponse2.ofBytes(url, statusCode, body);
    }
}
