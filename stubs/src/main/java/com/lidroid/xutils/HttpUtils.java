// Replacement for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Sends requests on a shared pool of background threads (3 unless configured) and returns a
 * handler to cancel them. Timeouts are 15 s; text is read as UTF-8 unless configured; text
 * answers to GET are cached for 60 s unless configured.
 */
public class HttpUtils {
	private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "xutils-http");
					thread.setDaemon(true);
					return thread;
				}
			});
	static {
		EXECUTOR.allowCoreThreadTimeOut(true);
	}
	private static long defaultCacheExpiry = 60 * 1000;

	private String responseTextCharset = "UTF-8";
	private int soTimeout = 15 * 1000;
	private long currentCacheExpiry = defaultCacheExpiry;

	public HttpUtils configResponseTextCharset(String charSet) {
		responseTextCharset = charSet;
		return this;
	}

	public HttpUtils configSoTimeout(int timeout) {
		soTimeout = timeout;
		return this;
	}

	/**
	 * Cache time of text answers to GET from this HttpUtils; 0 caches none.
	 */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		currentCacheExpiry = currRequestExpiry;
		return this;
	}

	/**
	 * Cache time for every HttpUtils made after this call, and for this one.
	 */
	public HttpUtils configDefaultHttpCacheExpiry(long defaultExpiry) {
		defaultCacheExpiry = defaultExpiry;
		currentCacheExpiry = defaultExpiry;
		return this;
	}

	/**
	 * Size of the pool that all HttpUtils share.
	 */
	public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
		synchronized (EXECUTOR) {
			if (threadPoolSize > EXECUTOR.getMaximumPoolSize()) {
				EXECUTOR.setMaximumPoolSize(threadPoolSize);
				EXECUTOR.setCorePoolSize(threadPoolSize);
			} else {
				EXECUTOR.setCorePoolSize(threadPoolSize);
				EXECUTOR.setMaximumPoolSize(threadPoolSize);
			}
		}
		return this;
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		return start(new HttpHandler<T>(method, url, params, null, false, false, callBack, responseTextCharset,
				15 * 1000, soTimeout, currentCacheExpiry));
	}

	/**
	 * Downloads url into the file target. With autoResume an existing file is continued (a server
	 * that answers 416 fails with that code).
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callback) {
		return download(url, target, autoResume, false, callback);
	}

	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) {
		return start(new HttpHandler<File>(HttpMethod.GET, url, null, target, autoResume, autoRename, callback,
				responseTextCharset, 15 * 1000, soTimeout, 0));
	}

	private <T> HttpHandler<T> start(HttpHandler<T> handler) {
		EXECUTOR.execute(handler);
		return handler;
	}
}
