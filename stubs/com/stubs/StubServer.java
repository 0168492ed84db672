// Base of the stand-in servers for runs here (Graph API, Twitter REST): an HTTP server on the
// loopback address at a free port (com.sun.net.httpserver), reading a request's query string and its
// url-encoded or multipart body into one parameter map.
package com.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StubServer implements HttpHandler {
	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
	private HttpServer server;

	public synchronized void start() throws IOException {
		// Port 0 lets the system choose a free loopback port, so getPort and getBaseUrl give a
		// usable address only after start and before stop.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * For example "http://127.0.0.1:40123/".
	 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	/**
	 * Answers one request; params holds the query and body parameters (file parts by their name,
	 * or by file name when a part has no name).
	 */
	protected abstract void answer(HttpExchange exchange, String path, Map<String, byte[]> params) throws IOException;

	@Override
	public final void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, byte[]> params = new HashMap<String, byte[]>();
			readForm(exchange.getRequestURI().getRawQuery(), params);
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				readMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
			} else if (body.length > 0) {
				readForm(new String(body, StandardCharsets.UTF_8), params);
			}
			answer(exchange, exchange.getRequestURI().getPath(), params);
		} catch (RuntimeException e) {
			// A RuntimeException from parsing or from answer goes back as status 500 with the
			// exception's text as a plain body; the finally block closes the exchange on every
			// path.
			send(exchange, 500, "text/plain", String.valueOf(e));
		} finally {
			exchange.close();
		}
	}

	protected static String text(Map<String, byte[]> params, String name) {
		byte[] value = params.get(name);
		return value == null ? null : new String(value, StandardCharsets.UTF_8);
	}

	protected static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void readForm(String form, Map<String, byte[]> params) throws UnsupportedEncodingException {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(name, value.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void readMultipart(byte[] body, String boundary, Map<String, byte[]> params) {
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			int next = indexOf(body, delimiter, start);
			int headersEnd = indexOf(body, blank, start);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				break;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
			Matcher name = NAME.matcher(headers);
			Matcher filename = FILENAME.matcher(headers);
			String key = name.find() ? name.group(1) : filename.find() ? filename.group(1) : null;
			if (key != null) {
				// the part's content ends with the line break before the next delimiter
				params.put(key, Arrays.copyOfRange(body, headersEnd + blank.length, Math.max(headersEnd + blank.length, next - 2)));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
