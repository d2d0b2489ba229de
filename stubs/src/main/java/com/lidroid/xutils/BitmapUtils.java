// Replacement for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images (http(s) URLs, or file paths) into views on background threads. Downloads are
 * kept in the disk cache directory given, under the MD5 of the URL, until the server's Expires
 * time, or else the configured cache expiry (30 days unless configured), has passed. Bitmaps are decoded
 * in the configured format, scaled down by powers of two while larger than the screen.
 */
public class BitmapUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "xutils-bitmap");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Context context;
	private final File diskCacheDir;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The URI each view waits for, so that a recycled view shows only its latest image. */
	private final Map<View, String> pending = Collections.synchronizedMap(new WeakHashMap<View, String>());
	private int loadingImage;
	private int loadFailedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
	private int connectTimeout = 15 * 1000;
	private int readTimeout = 15 * 1000;
	private long cacheExpiry = 30L * 24 * 60 * 60 * 1000;

	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context.getApplicationContext();
		this.diskCacheDir = new File(diskCachePath);
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public BitmapUtils configDefaultConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
		return this;
	}

	public BitmapUtils configDefaultReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
		return this;
	}

	/** In milliseconds. */
	public BitmapUtils configDefaultCacheExpiry(long defaultExpiry) {
		cacheExpiry = defaultExpiry;
		return this;
	}

	/**
	 * Shows the loading image in the container, then hands the bitmap (or the failed image) to the
	 * callback; a null callback shows it in the container.
	 */
	public <T extends View> void display(final T container, final String uri, BitmapLoadCallBack<T> callBack) {
		final BitmapLoadCallBack<T> target = callBack != null ? callBack : new BitmapLoadCallBack<T>() {
		};
		pending.put(container, uri);
		if (TextUtils.isEmpty(uri)) {
			target.onLoadFailed(container, uri, drawable(loadFailedImage));
			return;
		}
		target.setDrawable(container, drawable(loadingImage));
		EXECUTOR.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(uri);
				mainHandler.post(new Runnable() {
					public void run() {
						if (!uri.equals(pending.get(container))) {
							return;
						}
						pending.remove(container);
						if (bitmap != null) {
							target.onLoadCompleted(container, uri, bitmap);
						} else {
							target.onLoadFailed(container, uri, drawable(loadFailedImage));
						}
					}
				});
			}
		});
	}

	/** The cached download of uri, or null when there is none. */
	public File getBitmapFileFromDiskCache(String uri) {
		if (TextUtils.isEmpty(uri)) {
			return null;
		}
		File file = cacheFile(uri);
		return file.exists() ? file : null;
	}

	private Drawable drawable(int resId) {
		return resId == 0 ? null : context.getResources().getDrawable(resId);
	}

	private File cacheFile(String uri) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
			return new File(diskCacheDir, String.format("%032x", new BigInteger(1, md5)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Bitmap load(String uri) {
		try {
			File file;
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				file = cacheFile(uri);
				// the file's modification time holds the time it expires
				if (!file.exists() || file.lastModified() < System.currentTimeMillis()) {
					download(uri, file);
				}
			} else {
				file = new File(uri.startsWith("file://") ? uri.substring(7) : uri);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(file, options);
			DisplayMetrics screen = context.getResources().getDisplayMetrics();
			options.inSampleSize = 1;
			while (options.outWidth / (options.inSampleSize * 2) >= screen.widthPixels
					&& options.outHeight / (options.inSampleSize * 2) >= screen.heightPixels) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = bitmapConfig;
			return decode(file, options);
		} catch (Exception | OutOfMemoryError e) {
			return null;
		}
	}

	private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	private void download(String uri, File file) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
			}
			diskCacheDir.mkdirs();
			File part = new File(diskCacheDir, file.getName() + ".tmp" + Thread.currentThread().getId());
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!part.renameTo(file)) {
				part.delete();
				throw new IOException("cannot write " + file);
			}
			long expires = connection.getExpiration();
			file.setLastModified(expires > System.currentTimeMillis() ? expires : System.currentTimeMillis() + cacheExpiry);
		} finally {
			connection.disconnect();
		}
	}
}
