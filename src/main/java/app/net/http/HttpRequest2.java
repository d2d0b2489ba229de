/*
 * Wraps one HttpURLConnection for a single request built in stages: open creates the connection
 * with 30-second timeouts, setMethod and setHeaders configure it, writeBody sends the payload, and
 * execute reads the status and returns an HttpResponse2. Every stage after open throws IOException
 * while conn is still null. Headers have to be set before writeBody, because obtaining the output
 * stream connects, and a connected HttpURLConnection refuses new request properties. A 200 reply
 * is returned as a live input stream, optionally unwrapped from gzip, while any other status comes
 * back with its error body read fully into bytes.
 */
package app.net.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.StreamUtils;
import app.log.ThrowableIgnorer;

import com.obrilor.toolkits.android.tksdk.http.HttpRequests;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 使用 HttpURLConnection 的 http 请求类
 */
public final class HttpRequest2
{
    /**
     * Kept as given and parsed only when open runs, so a malformed value fails there rather than
     * in the constructor.
     */
    @NonNull
    public final String url;

    /**
     * 关闭证书校验和域名校验
     *
     * @param httpsConn HTTPS 连接对象
     */
    public static void trustAllCertificates(@NonNull HttpsURLConnection httpsConn)
    {
        httpsConn.setHostnameVerifier(new HostnameVerifier()
        {
            @Override
            public boolean verify(String hostname, SSLSession session)
            {
                return true;
            }
        });

        TrustManager[] trustCertificates = new TrustManager[]
                {
                        new X509TrustManager()
                        {
                            // 用来进行服务器端的证书鉴权的
                            @Override
                            public void checkServerTrusted(java.security.cert.X509Certificate[] x509Certificates,
                                                           java.lang.String s) throws java.security.cert.CertificateException
                            {
                            }

                            // 返回受信任的X509证书数组
                            @Override
                            public java.security.cert.X509Certificate[] getAcceptedIssuers()
                            {
                                return new java.security.cert.X509Certificate[]{};
                            }

                            // 用来进行客户端证书鉴权的
                            @Override
                            public void checkClientTrusted(java.security.cert.X509Certificate[] x509Certificates,
                                                           java.lang.String s) throws java.security.cert.CertificateException
                            {
                            }
                        }
                };

        try
        {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustCertificates, new SecureRandom());
            httpsConn.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        catch (Exception e)
        {
            ThrowableIgnorer.ignore(e);
            // ignore..
        }
    }

    /**
     * Null until open succeeds; a non-null value is what marks the request as opened and makes a
     * second open throw.
     */
    @Nullable
    public HttpURLConnection conn = null;

    /**
     * 创建 HTTP 请求对象, 请求之前首先需要执行 <code>open()</code> 方法<br />
     *
     * @param url 字符串类型的 url 参数
     */
    public HttpRequest2(@NonNull String url)
    {
        this.url = url;
    }

    /**
     * 构建一个 HttpURLConnection 对象
     *
     * @param trustAllHttpsCertificates 信任所有证书(HTTPS 模式下有效)
     * @return 本对象
     * @throws IOException 如果已经调用过(成功)
     */
    public final HttpRequest2 open(boolean trustAllHttpsCertificates) throws IOException
    {
        if (this.conn != null)
        {
            throw new IOException("already open");
        }

        // A MalformedURLException here, or a failure opening the connection, leaves conn null, so
        // open may be called again.
        URL callURL = new URL(this.url);
        HttpURLConnection conn = (HttpURLConnection) callURL.openConnection();
        if (callURL.getProtocol().equalsIgnoreCase("https"))
        {
            HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
            if (trustAllHttpsCertificates)
            {
                trustAllCertificates(httpsConn);
            }
        }

        this.conn = conn;
        // Both limits are in milliseconds: 30 * 1000 gives 30 seconds for connecting and for each
        // read.
        this.conn.setConnectTimeout(30 * 1000);
        this.conn.setReadTimeout(30 * 1000);
        return this;
    }

    /**
     * 构建一个 HttpURLConnection 对象
     *
     * @return 本对象
     * @throws IOException 如果已经调用过(成功)
     */
    public HttpRequest2 open() throws IOException
    {
        return open(false);
    }

    /**
     * 设置请求方法
     *
     * @param method 请求方式
     * @return 本对象
     * @throws IOException 如果未打开
     */
    public HttpRequest2 setMethod(HttpRequests.HttpMethod method) throws IOException
    {
        if (this.conn == null)
        {
            throw new IOException("connection not open");
        }

        // Every method value other than GET is sent as POST, and only that branch enables output,
        // so writeBody after choosing GET fails when it asks for the output stream.
        if (method == HttpRequests.HttpMethod.GET)
        {
            this.conn.setRequestMethod("GET");
        }
        else
        {
            this.conn.setRequestMethod("POST");
            this.conn.setDoInput(true);
            this.conn.setDoOutput(true);
        }
        this.conn.setUseCaches(false);

        this.conn.setInstanceFollowRedirects(true);
        // Restates the connect timeout already set by open, so calling setMethod leaves it at 30
        // seconds.
        this.conn.setConnectTimeout(30 * 1000);
        return this;
    }

    /**
     * 设置 http 头部属性
     *
     * @param headers key-value 对象
     * @return 本对象
     * @throws IOException 如果未打开
     */
    public HttpRequest2 setHeaders(@Nullable Map<String, String> headers) throws IOException
    {
        if (this.conn == null)
        {
            throw new IOException("connection not open");
        }
        if (headers == null || headers.isEmpty())
        {
            return this;
        }
        Set<String> names = headers.keySet();
        for (String name : names)
        {
            // Empty names are skipped; addRequestProperty appends rather than replaces, so a name
            // already added earlier ends up with a second value.
            if (name.isEmpty())
            {
                continue;
            }
            this.conn.addRequestProperty(name, headers.get(name));
        }
        return this;
    }

    /**
     * 写入 HTTP Body 部分, 此操作只是将数据写入输出流
     *
     * @param data 要写入的数据
     * @return 本对象
     * @throws IOException 如果未打开 或者 写入数据失败
     */
    public HttpRequest2 writeBody(byte[] data) throws IOException
    {
        if (this.conn == null)
        {
            throw new IOException("connection not open");
        }
        // A null or empty body returns without asking for the output stream, so the connection is
        // not opened here.
        if (data == null || data.length == 0)
        {
            return this;
        }
        OutputStream output = null;
        try
        {
            output = this.conn.getOutputStream();
            output.write(data);
            output.flush();
        }
        finally
        {
            // The output stream is closed even when the write fails, and the IOException still
            // reaches the caller.
            StreamUtils.closeQuietly(output);
        }
        return this;
    }

    /**
     * 执行 HttpRequest2 请求
     *
     * @param compression 使用哪种数据压缩(数据压缩在这个接口里透明解压)
     * @return HTTP 响应 (封装的是输入流)
     * @throws IOException 如果未打开 或者 读取数据失败
     */
    public HttpResponse2<InputStream> execute(
            @NonNull HttpRequests.HttpCompression compression)
            throws IOException
    {
        if (this.conn == null)
        {
            throw new IOException("connection not open");
        }

        // getResponseCode connects and sends the request if that has not happened yet, so a
        // request without a body needs no separate send step.
        int statusCode = this.conn.getResponseCode();
        // Only 200 counts as success; 201, 204 or any other code takes the error path, whose
        // response carries no content and so reports isSuccessful as false.
        if (statusCode != HttpURLConnection.HTTP_OK)
        {
            // 请求失败
            byte[] body = readErrorBody(this.conn);
            return HttpResponse2.ofBytes(url, statusCode, body);
        }

        InputStream content = this.conn.getInputStream();
        // Decompression is applied only when the caller asked for GZIP and the Content-Encoding
        // header is gzip in any letter case; otherwise the raw stream is returned.
        if (compression == HttpRequests.HttpCompression.GZIP)
        {
            // 数据压缩
            String contentEncoding = this.conn.getContentEncoding();
            if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.equalsIgnoreCase("gzip"))
            {
                // 包含 gzip 压缩
                content = new GZIPInputStream(content);
            }
        }
        // The caller owns the returned stream and has to close it.
        return HttpResponse2.ofContent(url, statusCode, content);
    }

    /**
     * 读取错误返回的 body 数据
     *
     * @param conn {@link HttpURLConnection} 对象
     * @return 如果有错误输出, 那么返回错误描述信息, 否则返回长度为0的byte数组
     * @throws NullPointerException 如果 conn == null
     * @throws IOException          读取过程中出现故障
     */
    @NonNull
    public static byte[] readErrorBody(@NonNull HttpURLConnection conn) throws IOException
    {
        InputStream errorOut = conn.getErrorStream();
        // getErrorStream is null when the server sent no error body, which becomes an empty array;
        // otherwise the stream is read to the end and closed.
        return (errorOut == null) ? new byte[0] : StreamUtils.readAllAndClose(errorOut);
    }
}
