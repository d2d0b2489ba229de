// Replacement for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.HttpRedirectHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request over HttpURLConnection, run on HttpUtils' threads. Its callbacks go to the main
 * looper; after cancel() none but onCancelled is called. Text answers to GET are kept in a memory
 * cache for the expiry that the HttpUtils gave (0: not cached).
 */
public class HttpHandler<T> implements Runnable {

	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private static final Map<String, Object[]> CACHE = new LinkedHashMap<String, Object[]>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Object[]> eldest) {
			return size() > 100;
		}
	};

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final File target;
	private final boolean autoResume;
	private final boolean autoRename;
	private final RequestCallBack<T> callBack;
	private final String charset;
	private final int connectTimeout;
	private final int readTimeout;
	private final long cacheExpiry;
	private volatile State state = State.WAITING;
	private volatile HttpRedirectHandler redirectHandler;

	/**
	 * target is the file to download to, or null for a text answer.
	 */
	public HttpHandler(HttpMethod method, String url, RequestParams params, String target, boolean autoResume,
			boolean autoRename, RequestCallBack<T> callBack, String charset, int connectTimeout, int readTimeout,
			long cacheExpiry) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.target = target == null ? null : new File(target);
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		this.callBack = callBack;
		this.charset = charset;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.cacheExpiry = cacheExpiry;
	}

	public void setHttpRedirectHandler(HttpRedirectHandler redirectHandler) {
		this.redirectHandler = redirectHandler;
	}

	public boolean isCancelled() {
		return state == State.CANCELLED;
	}

	/**
	 * Stops the request (at its next read) and calls onCancelled at once, on this thread.
	 */
	public void cancel() {
		synchronized (this) {
			if (state == State.CANCELLED) {
				return;
			}
			state = State.CANCELLED;
		}
		if (callBack != null) {
			callBack.onCancelled();
		}
	}

	@Override
	public void run() {
		if (!moveTo(State.STARTED)) {
			return;
		}
		post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		try {
			HttpEntity entity = params == null ? null : params.getEntity();
			String requestUrl = url;
			String requestMethod = method.name();
			if (method == HttpMethod.GET && entity != null) {
				requestUrl += (requestUrl.indexOf('?') < 0 ? "?" : "&") + EntityUtils.toString(entity);
				entity = null;
			}
			String cacheKey = requestUrl;
			boolean cacheable = target == null && method == HttpMethod.GET && cacheExpiry > 0;
			if (cacheable) {
				synchronized (CACHE) {
					Object[] cached = CACHE.get(cacheKey);
					if (cached != null && (Long) cached[1] > System.currentTimeMillis()) {
						success((T) cached[0]);
						return;
					}
				}
			}
			int redirects = 0;
			while (!isCancelled()) {
				HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
				connection.setConnectTimeout(connectTimeout);
				connection.setReadTimeout(readTimeout);
				connection.setInstanceFollowRedirects(false);
				connection.setRequestMethod(requestMethod);
				long have = target != null && autoResume && target.exists() ? target.length() : 0;
				if (have > 0) {
					connection.setRequestProperty("Range", "bytes=" + have + "-");
				}
				try {
					if (entity != null) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
						connection.setFixedLengthStreamingMode(entity.getContentLength());
						OutputStream out = connection.getOutputStream();
						try {
							if (!copy(entity.getContent(), out, entity.getContentLength(), 0, true)) {
								return;
							}
						} finally {
							out.close();
						}
					}
					int code = connection.getResponseCode();
					String location = connection.getHeaderField("Location");
					if (code >= 300 && code < 400 && location != null) {
						if (++redirects > 20) {
							throw new HttpException(code, "too many redirects");
						}
						HttpRedirectHandler handler = redirectHandler;
						if (handler == null) {
							requestUrl = new URL(new URL(requestUrl), location).toString();
							if (code != 307 && code != 308) {
								requestMethod = "GET";
								entity = null;
							}
							continue;
						}
						BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code,
								connection.getResponseMessage());
						for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
							if (header.getKey() != null) {
								for (String value : header.getValue()) {
									response.addHeader(header.getKey(), value);
								}
							}
						}
						HttpRequestBase next = handler.getDirectRequest(response);
						if (next == null) {
							return;
						}
						requestUrl = next.getURI().toString();
						requestMethod = next.getMethod();
						entity = null;
						continue;
					}
					if (code == 416) {
						throw new HttpException(code, "maybe the file has downloaded completely");
					}
					if (code >= 300) {
						throw new HttpException(code, connection.getResponseMessage());
					}
					long length = connection.getContentLengthLong();
					InputStream in = connection.getInputStream();
					if (target == null) {
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						if (!copy(in, bytes, length, 0, false)) {
							return;
						}
						String text = new String(bytes.toByteArray(), charset);
						if (cacheable) {
							synchronized (CACHE) {
								CACHE.put(cacheKey, new Object[] { text, System.currentTimeMillis() + cacheExpiry });
							}
						}
						success((T) text);
					} else {
						boolean append = code == 206;
						if (target.getParentFile() != null) {
							target.getParentFile().mkdirs();
						}
						OutputStream out = new FileOutputStream(target, append);
						try {
							if (!copy(in, out, length < 0 ? -1 : (append ? have : 0) + length, append ? have : 0, false)) {
								return;
							}
						} finally {
							out.close();
						}
						success((T) renamed(connection.getHeaderField("Content-Disposition")));
					}
					return;
				} finally {
					connection.disconnect();
				}
			}
		} catch (Exception e) {
			moveTo(State.FAILURE);
			final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
			post(new Runnable() {
				public void run() {
					callBack.onFailure(error, error.getMessage());
				}
			});
		}
	}

	/**
	 * With autoRename, the downloaded file takes the name that the server gives in
	 * Content-Disposition (with a time prefix when that name is taken).
	 */
	private File renamed(String disposition) {
		int at = disposition == null ? -1 : disposition.indexOf("filename=");
		if (!autoRename || at < 0) {
			return target;
		}
		String name = disposition.substring(at + 9).split(";")[0].replace("\"", "").trim();
		if (name.length() == 0) {
			return target;
		}
		File file = new File(target.getParentFile(), name);
		while (file.exists()) {
			file = new File(target.getParentFile(), System.currentTimeMillis() + name);
		}
		return target.renameTo(file) ? file : target;
	}

	/**
	 * Copies with progress; false when the request was cancelled on the way.
	 */
	private boolean copy(InputStream in, OutputStream out, long total, long current, boolean uploading)
			throws IOException {
		try {
			byte[] buffer = new byte[8192];
			long last = System.currentTimeMillis();
			loading(total, current, uploading);
			int n;
			while ((n = in.read(buffer)) != -1) {
				if (isCancelled()) {
					return false;
				}
				out.write(buffer, 0, n);
				current += n;
				if (System.currentTimeMillis() - last >= 1000) {
					last = System.currentTimeMillis();
					loading(total, current, uploading);
				}
			}
			loading(total, current, uploading);
			return true;
		} finally {
			in.close();
		}
	}

	private synchronized boolean moveTo(State next) {
		if (state == State.CANCELLED) {
			return false;
		}
		state = next;
		return true;
	}

	private void loading(final long total, final long current, final boolean uploading) {
		moveTo(State.LOADING);
		post(new Runnable() {
			public void run() {
				callBack.onLoading(total, current, uploading);
			}
		});
	}

	private void success(final T result) {
		moveTo(State.SUCCESS);
		post(new Runnable() {
			public void run() {
				callBack.onSuccess(new ResponseInfo<T>(result));
			}
		});
	}

	private void post(final Runnable call) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (callBack != null && !isCancelled()) {
					call.run();
				}
			}
		});
	}
}
