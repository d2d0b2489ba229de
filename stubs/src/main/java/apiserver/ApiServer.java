package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement for the app's servers (the news API, the forum and account hosts, the shop, the update
 * host): a small HTTP server on 127.0.0.1 that answers from a {@link Store} seeded from a JSON data file.
 * The app reaches it by settings alone: the api_host setting for the addresses that ApiUrls builds, the
 * http.proxyHost/http.proxyPort properties for http hosts fixed in code, and https.proxyHost/https.proxyPort
 * for https hosts fixed in code, which reach a CONNECT front that pipes to an HTTPS server holding the
 * certificate in stubs/apiserver.p12 (see {@link #useFor()}).
 *
 * A request is routed by the first of these keys that a part registered: "controller/action" (the
 * fields of the index.php API, in lower case), "host/path#action" and "/path#action" (the account
 * module's action field), "host/path", "/path". Each part's handler file registers its keys.
 */
public class ApiServer {

	/** One answer to a call: a String as it is, a byte[] or File as a download, anything else as JSON. */
	public interface Handler {
		Object handle(Call call) throws Exception;
	}

	public static final String KEYSTORE_PASSWORD = "apiserver";
	private static final Gson GSON = new Gson();

	public final Store store;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private HttpServer http;
	private HttpsServer https;
	private ServerSocket front;

	public ApiServer(Store store) {
		this.store = store;
		NewsApi.register(this);
		SettingsApi.register(this);
		AccountApi.register(this);
		CommunityApi.register(this);
		ShopApi.register(this);
		GamesApi.register(this);
		AdsApi.register(this);
	}

	public void on(String key, Handler handler) {
		routes.put(key.startsWith("/") || key.contains(".") ? key : key.toLowerCase(Locale.ROOT), handler);
	}

	/** Starts on 127.0.0.1 at the given port (0: a free one); https and its CONNECT front on free ports. */
	public ApiServer start(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::exchange);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", this::exchange);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::acceptTunnels, "apiserver-connect");
		accept.setDaemon(true);
		accept.start();
		return this;
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
		try {
			front.close();
		} catch (IOException ignored) {
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The address that the api_host setting takes. */
	public String host() {
		return "http://127.0.0.1:" + port();
	}

	/** Points this JVM's http and https proxies and its trust store at this server. */
	public void useFor() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(front.getLocalPort()));
		System.setProperty("javax.net.ssl.trustStore", keystore().getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	static File keystore() {
		File file = new File("stubs/apiserver.p12");
		return file.exists() ? file : new File("../stubs/apiserver.p12");
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keystore().toPath())) {
			keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	/** The CONNECT front: answers the client's CONNECT and pipes the tunnel to the HTTPS server. */
	private void acceptTunnels() {
		while (!front.isClosed()) {
			try {
				final Socket client = front.accept();
				new Thread(() -> tunnel(client), "apiserver-tunnel").start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void tunnel(Socket client) {
		try (Socket c = client; Socket target = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			int last4 = 0;
			while (last4 != 0x0d0a0d0a) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				last4 = (last4 << 8) | b;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
			c.getOutputStream().flush();
			Thread back = new Thread(() -> pipe(target, c));
			back.start();
			pipe(c, target);
			back.join();
		} catch (Exception ignored) {
		}
	}

	private static void pipe(Socket from, Socket to) {
		byte[] buf = new byte[8192];
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				out.flush();
			}
			to.shutdownOutput();
		} catch (IOException ignored) {
		}
	}

	private void exchange(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] body;
		String type = "application/json";
		Call call = null;
		try {
			call = new Call(ex);
			Handler handler = route(call);
			if (handler == null) {
				System.out.println("apiserver: no route for " + call);
				status = 404;
				body = "{\"status\":0,\"msg\":\"no route\"}".getBytes("UTF-8");
			} else {
				if (Boolean.getBoolean("apiserver.log")) {
					System.out.println("apiserver: " + call);
				}
				Object answer = handler.handle(call);
				if (answer instanceof File) {
					answer = Files.readAllBytes(((File) answer).toPath());
				}
				if (answer instanceof byte[]) {
					body = (byte[]) answer;
					type = "application/octet-stream";
					String range = ex.getRequestHeaders().getFirst("Range");
					if (range != null && range.startsWith("bytes=")) {
						int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
						ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
						body = java.util.Arrays.copyOfRange(body, Math.min(from, body.length), body.length);
						status = 206;
					}
				} else {
					String text = answer instanceof String ? (String) answer
							: answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer);
					if (text.startsWith("<")) {
						type = "text/html";
					}
					body = text.getBytes(call.charset);
					type += "; charset=" + call.charset;
				}
			}
		} catch (Exception e) {
			System.out.println("apiserver: " + call + " failed: " + e);
			e.printStackTrace(System.out);
			status = 500;
			body = "{\"status\":0,\"msg\":\"server error\"}".getBytes("UTF-8");
		}
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private Handler route(Call call) {
		String controller = call.param("controller");
		String action = call.param("action");
		String[] keys = {
				controller.isEmpty() || action.isEmpty() ? null : (controller + "/" + action).toLowerCase(Locale.ROOT),
				action.isEmpty() ? null : call.host + call.path + "#" + action,
				action.isEmpty() ? null : call.path + "#" + action,
				call.host + call.path,
				call.path };
		for (String key : keys) {
			if (key != null && routes.containsKey(key)) {
				return routes.get(key);
			}
		}
		return null;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
