/*
 * Fetches a URL through HttpManager, turns failures into NetworkException, and can then decrypt
 * the body and parse it as JSON. requestJson chains requestRaw, decodeBody and JSONObject parsing,
 * and carries the verified flag from the first step into its own Result. isAvailable reuses
 * requestRaw as a probe. checkNetwork asks NetworkUtils2 about Wi-Fi or Ethernet connectivity.
 */
package app.net.codec;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.log.ThrowableIgnorer;
import app.net.http.HostMapStore;
import app.net.http.NetworkUtils2;
import app.net.request.HttpManager;
import app.net.request.HttpResponse2;

import com.obrilor.toolkits.android.tksdk.common.error.NetworkException;
import com.obrilor.toolkits.android.tksdk.common.error.SdkException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 网络请求helper
 */
public final class ApiClient {

    @WorkerThread
    @NonNull
    public static Result<byte[]> requestRaw(@NonNull String url) throws NetworkException {
        try {
            HttpResponse2 response = HttpManager.getInstance().get(url);
            // Any unsuccessful status, e.g. 404, becomes ResponseCodeError with the code and URL,
            // so callers only ever receive bodies of successful responses.
            if (!response.isSuccessful()) {
                throw new NetworkException(NetworkException.NetworkErrorType.ResponseCodeError,
                        String.format("response code: %d", response.statusCode), url);
            }

            // verified comes from HostMapStore.hasAddresses for the host of response.url, the URL
            // held on the response rather than the url argument.
            return new Result<>(response.body, HostMapStore.getInstance().hasAddresses(response.url.getHost()));
        } catch (IOException e) {
            // Transfer I/O failures are reported as NetworkIOFailed, carrying the exception
            // message and the requested URL.
            throw new NetworkException(NetworkException.NetworkErrorType.NetworkIOFailed, e.getMessage(), url);
        }
    }

    public static byte[] decodeBody(@NonNull byte[] body, boolean usePWD, @NonNull String url)
            throws SdkException, NetworkException {
        // Decryption runs only when usePWD is set and there are bytes to decrypt. The emptiness
        // check comes after it, so an empty decrypted result is rejected as well.
        if (body.length > 0 && usePWD) {
            body = EncryptionHelper.desEncrypt(body);
        }

        if (body.length == 0) {
            throw new NetworkException(NetworkException.NetworkErrorType.ResponseBodyEmpty, "response body is empty", url);
        }
        return body;
    }

    @WorkerThread
    @NonNull
    public static Result<JSONObject> requestJson(@NonNull String url, boolean usePWD)
            throws SdkException, NetworkException, JSONException {
        Result<byte[]> res = requestRaw(url);
        byte[] body = decodeBody(res.value, usePWD, url);
        // Bytes are decoded with the platform default charset; a body that is not a JSON object
        // makes JSONObject throw JSONException.
        String s = new String(body);
        return new Result<>(new JSONObject(s), res.verified);
    }

    @WorkerThread
    public static boolean isAvailable(@NonNull String url) {
        // Any exception counts as unavailable, including a non-success status or an I/O failure,
        // and the fetched body is discarded.
        try {
            requestRaw(url);
            return true;
        } catch (Exception e) {
            ThrowableIgnorer.ignore(e);
            return false;
        }
    }

    public static boolean checkNetwork(@NonNull Context context) {
        // Only the Wi-Fi and Ethernet types are passed, so no other connection type is asked
        // about.
        return NetworkUtils2.isConnectedToTypes(context, ConnectivityManager.TYPE_WIFI,
                ConnectivityManager.TYPE_ETHERNET);
    }

    public static class Result<TYPE> {
        @NonNull
        public final TYPE value;
        /**
         * Holds the HostMapStore result computed in requestRaw for the response host.
         */
        public final boolean verified;

        public Result(TYPE value, boolean verified) {
            this.value = value;
            this.verified = verified;
        }
    }
}
