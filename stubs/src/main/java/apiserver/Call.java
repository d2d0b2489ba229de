package apiserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the {@link ApiServer} replacement: its host (from the absolute URI that a proxied
 * request carries, else the Host header), path, and the query, form and multipart fields in one map;
 * uploaded files by field name. A handler may set {@link #charset} for the answer (the forum host
 * answers in GBK, as its callers read it).
 */
public class Call {

	public final String method;
	public final String host;
	public final String path;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	public String charset = "UTF-8";

	Call(HttpExchange ex) throws IOException {
		method = ex.getRequestMethod();
		URI uri = ex.getRequestURI();
		String hostHeader = ex.getRequestHeaders().getFirst("Host");
		String h = uri.getHost() != null ? uri.getHost() : hostHeader == null ? "" : hostHeader;
		host = h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
		path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
		parseForm(uri.getRawQuery());
		byte[] body = ApiServer.readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.ISO_8859_1));
		}
	}

	/** A field's value, "" when absent. */
	public String param(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	public int intParam(String name, int defaultValue) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	private void parseForm(String raw) {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			} else if (!pair.isEmpty()) {
				params.put(decode(pair), "");
			}
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private void parseMultipart(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int pos = text.indexOf(delimiter);
		while (pos >= 0) {
			int headStart = pos + delimiter.length() + 2;
			int headEnd = text.indexOf("\r\n\r\n", headStart);
			int next = text.indexOf("\r\n" + delimiter, headEnd + 4);
			if (headEnd < 0 || next < 0) {
				return;
			}
			String head = text.substring(headStart, headEnd);
			String name = attribute(head, "name");
			byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
			if (head.contains("filename=")) {
				files.put(name, value);
				params.put(name, attribute(head, "filename"));
			} else {
				params.put(name, new String(value, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
	}

	private static String attribute(String head, String name) {
		int at = head.indexOf(name + "=\"");
		if (at < 0) {
			return "";
		}
		int start = at + name.length() + 2;
		return head.substring(start, head.indexOf('"', start));
	}

	@Override
	public String toString() {
		return method + " " + host + path + " " + params.keySet().stream()
				.filter(k -> !k.equals("enc_request")).map(k -> k + "=" + params.get(k))
				.reduce((a, b) -> a + "&" + b).orElse("");
	}
}
