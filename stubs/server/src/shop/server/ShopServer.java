package shop.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in replacement for the app's backend, which cannot be had: the JSON API
 * (/api/<name>.action), the image host (/img/...), the update download (/download/<name>.apk)
 * and the social sign-in stand-in pages (/oauth/authorize), on one in-memory HTTP server seeded
 * from stubs/server/seed.json.
 */
public final class ShopServer {
	static final String SEED = "stubs/server/seed.json";
	private static HttpServer started;

	/** Usage: ShopServer [port], run from the project root. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port, Path.of(SEED));
		System.out.println("ShopServer listening on 127.0.0.1:" + port);
	}

	/**
	 * Starts the server on port 80 once per JVM, unless something already listens there. It is
	 * started from a daemon thread, so its threads are daemons too and do not keep the JVM alive.
	 */
	public static synchronized void ensureStarted() {
		if (started != null)
			return;
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", 80), 500);
			return;
		} catch (IOException e) {
			// port free
		}
		Exception[] err = new Exception[1];
		Thread t = new Thread(() -> {
			try {
				started = start(80, Path.of(SEED));
			} catch (Exception e) {
				err[0] = e;
			}
		});
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (started == null)
			throw new IllegalStateException("ShopServer did not start", err[0]);
	}

	static HttpServer start(int port, Path seed) throws Exception {
		Store st = new Store(seed);
		Api api = new Api(st);
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/api/", ex -> handle(ex, () -> api(ex, api)));
		s.createContext("/img/", ex -> handle(ex, () -> image(ex, st)));
		s.createContext("/download/", ex -> handle(ex, () -> download(ex, st)));
		s.createContext("/oauth/authorize", ex -> handle(ex, () -> oauth(ex, st)));
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		}));
		s.start();
		return s;
	}

	interface Io {
		void run() throws IOException;
	}

	static void handle(HttpExchange ex, Io io) {
		try {
			io.run();
		} catch (IOException e) {
			System.err.println("ShopServer: " + e);
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		if (type != null)
			ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	/** Fields of a query string or urlencoded body; a bad escape is kept as written. */
	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		for (String pair : s == null ? new String[0] : s.split("&")) {
			int i = pair.indexOf('=');
			if (!pair.isEmpty())
				m.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
		}
		return m;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** /api/<name>.action, GET or POST; `data` from the body or the query. Always 200 + JSON. */
	static void api(HttpExchange ex, Api api) throws IOException {
		String name = ex.getRequestURI().getPath().substring(5).replaceFirst("\\.action$", "");
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		String data = form(new String(ex.getRequestBody().readAllBytes(), UTF_8)).getOrDefault("data", q.get("data"));
		JSONObject out = api.call(name, q, data);
		send(ex, 200, "application/json; charset=UTF-8", out.toString().getBytes(UTF_8));
	}

	/** /img/<path>, with a trailing /<digits> size suffix ignored. */
	static void image(HttpExchange ex, Store st) throws IOException {
		byte[] b = st.images.get(ex.getRequestURI().getPath().substring(4).replaceFirst("/\\d+$", ""));
		if (b == null)
			send(ex, 404, "text/plain", "no such image".getBytes(UTF_8));
		else
			send(ex, 200, b[0] == (byte) 0x89 ? "image/png" : b[0] == 'G' ? "image/gif" : "image/jpeg", b);
	}

	/** /download/<name>.apk with "Range: bytes=N-[M]": 206, 416 when N is at or past the end, else 200. */
	static void download(HttpExchange ex, Store st) throws IOException {
		byte[] b = st.apks.get(ex.getRequestURI().getPath().substring(10));
		String range = ex.getRequestHeaders().getFirst("Range");
		if (b == null) {
			send(ex, 404, "text/plain", "no such file".getBytes(UTF_8));
			return;
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String type = "application/vnd.android.package-archive";
		if (range == null || !range.trim().toLowerCase().startsWith("bytes=")) {
			send(ex, 200, type, b);
			return;
		}
		String[] r = range.trim().substring(6).split("-", 2);
		long from = Api.num(r[0]), to = r.length > 1 && !r[1].isBlank() ? Math.min(Api.num(r[1]), b.length - 1) : b.length - 1;
		if (from >= b.length) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
			send(ex, 416, null, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
		send(ex, 206, type, Arrays.copyOfRange(b, (int) from, (int) to + 1));
	}

	/**
	 * Sign-in stand-in for the SNS providers: without `account` a one-field form; with it a 302 to
	 * redirect_uri carrying a token stable for (type, account) and a fresh secret.
	 */
	static void oauth(HttpExchange ex, Store st) throws IOException {
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		String type = q.getOrDefault("type", ""), cb = q.getOrDefault("redirect_uri", ""), account = q.getOrDefault("account", "").trim();
		if (cb.isEmpty()) {
			send(ex, 400, "text/plain; charset=UTF-8", "redirect_uri missing".getBytes(UTF_8));
			return;
		}
		if (account.isEmpty()) {
			String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>授权登录</title></head><body>"
					+ "<form method=\"get\" action=\"/oauth/authorize\"><input type=\"hidden\" name=\"type\" value=\"" + esc(type) + "\">"
					+ "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + esc(cb) + "\">"
					+ "<p>" + esc(Store.SNS.getOrDefault(Api.num(type), "")) + " 账号 <input name=\"account\"></p>"
					+ "<button type=\"submit\">授权</button></form></body></html>";
			send(ex, 200, "text/html; charset=UTF-8", html.getBytes(UTF_8));
			return;
		}
		String token = "s" + Api.num(type) + "_" + md5(Api.num(type) + ":" + account.toLowerCase()).substring(0, 16);
		st.snsNames.put(token, account);
		ex.getResponseHeaders().set("Location", cb + (cb.contains("?") ? "&" : "?") + "oauth_token=" + token
				+ "&oauth_token_secret=" + Api.key());
		send(ex, 302, null, new byte[0]);
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String md5(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
