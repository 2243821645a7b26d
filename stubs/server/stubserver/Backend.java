// The backend replacement (stubs/server): stands in for the app's backend, which cannot be had, and for the
// Sina and QQ sign-in and share services. A small server on the JDK's com.sun.net.httpserver, on the host
// names of stubs/hosts (port 80, and 443 with the self-signed certificate in stubs/server/keystore.jks that
// stubs/truststore.jks trusts). App calls are routed on the act of `index.php?app=api&mod=..&act=<act>`;
// everything is kept in memory (Store). Tests call Backend.start() once per run; main() runs it alone.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
	private Backend() {
	}

	/** One endpoint. It returns a String (sent as is), a Map or List (sent as JSON), a Media.Blob, or a Reply. */
	interface Endpoint {
		Object handle(Req r) throws Exception;
	}

	/** A reply with its own status, type and headers (redirects, pages, plain text). */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		final String location;

		Reply(int status, String type, String body, String location) {
			this.status = status;
			this.type = type;
			this.body = body.getBytes(StandardCharsets.UTF_8);
			this.location = location;
		}

		static Reply text(String body) {
			return new Reply(200, "text/plain; charset=utf-8", body, null);
		}

		static Reply html(String body) {
			return new Reply(200, "text/html; charset=utf-8", body, null);
		}

		static Reply redirect(String location) {
			return new Reply(302, "text/html; charset=utf-8", "", location);
		}
	}

	static final String STORE_PASSWORD = "changeit";

	/** act → endpoint, for the app's calls. */
	private static final Map<String, Endpoint> acts = new HashMap<>();
	/** URL path → endpoint, for the Sina/QQ stand-ins. */
	private static final Map<String, Endpoint> paths = new HashMap<>();
	/** Acts answered without a session. */
	private static final Set<String> open = new HashSet<>(Arrays.asList("login", "feedTime", "check_version"));

	private static boolean started;
	private static HttpServer http;
	private static HttpsServer https;

	static void act(String name, Endpoint e) {
		acts.put(name, e);
	}

	static void path(String path, Endpoint e) {
		paths.put(path, e);
	}

	/** Starts the server once; later calls in the same JVM do nothing. */
	public static synchronized void start() {
		if (started)
			return;
		// Another class loader of this JVM (a second test sandbox) may have started it already.
		if (System.getProperty("stubserver.running") != null) {
			started = true;
			return;
		}
		Seed.load();
		Users.register();
		Feeds.register();
		Follows.register();
		Topics.register();
		Groups.register();
		Messages.register();
		Recommends.register();
		ThirdParty.register();
		try {
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			});
			InetAddress loopback = InetAddress.getLoopbackAddress();
			http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
			http.createContext("/", Backend::serve);
			http.setExecutor(pool);
			https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			https.createContext("/", Backend::serve);
			https.setExecutor(pool);
			http.start();
			https.start();
		} catch (Exception e) {
			if (http != null)
				http.stop(0);
			throw new IllegalStateException("backend replacement could not start", e);
		}
		System.setProperty("stubserver.running", "true");
		started = true;
	}

	public static void main(String[] args) {
		start();
		System.out.println("backend replacement listening on ports 80 and 443");
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(keystoreFile())) {
			ks.load(in, STORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, STORE_PASSWORD.toCharArray());
		SSLContext ctx;
		try {
			ctx = SSLContext.getInstance("TLS", "SunJSSE");
		} catch (Exception e) {
			ctx = SSLContext.getInstance("TLS");
		}
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	/** stubs/server/keystore.jks, found from the working directory or beside the trust store. */
	private static File keystoreFile() {
		String set = System.getProperty("stubserver.keystore");
		if (set != null)
			return new File(set);
		File f = new File("stubs/server/keystore.jks");
		String trust = System.getProperty("javax.net.ssl.trustStore");
		if (!f.exists() && trust != null)
			f = new File(new File(trust).getParentFile(), "server/keystore.jks");
		return f;
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex);
			Object out;
			String act = r.str("act");
			if (act != null && r.path.endsWith("/index.php")) {
				Endpoint e = acts.get(act);
				if (e == null) {
					System.err.println("stubserver: no endpoint for act=" + act);
					send(ex, new Reply(404, "text/plain; charset=utf-8", "no endpoint " + act, null));
					return;
				}
				synchronized (Store.class) {
					if (!open.contains(act) && r.user() == null)
						out = Json.obj("respCode", "401", "respMsg", "请先登录");
					else
						out = e.handle(r);
				}
			} else if (paths.containsKey(r.path)) {
				synchronized (Store.class) {
					out = paths.get(r.path).handle(r);
				}
			} else {
				synchronized (Store.class) {
					out = Media.get(r.host, r.path);
				}
				if (out == null) {
					if (r.host.equals("app.example") && r.str("code") != null)
						out = Reply.html("<html><body>signed in</body></html>");
					else {
						send(ex, new Reply(404, "text/plain; charset=utf-8", "not found", null));
						return;
					}
				}
			}
			send(ex, out);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, new Reply(500, "text/plain; charset=utf-8", String.valueOf(e), null));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, Object out) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		if (out instanceof Reply) {
			Reply reply = (Reply) out;
			status = reply.status;
			type = reply.type;
			body = reply.body;
			if (reply.location != null)
				ex.getResponseHeaders().set("Location", reply.location);
		} else if (out instanceof Media.Blob) {
			type = ((Media.Blob) out).type;
			body = ((Media.Blob) out).data;
		} else if (out instanceof String) {
			body = ((String) out).getBytes(StandardCharsets.UTF_8);
		} else {
			body = Json.write(out).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
	}

	// ---- small helpers shared by the areas ----

	/** Items with id below the cursor, at most limit, in the order given (newest first). */
	static <T> List<T> page(List<T> newestFirst, java.util.function.ToIntFunction<T> id, int cursor, int limit) {
		List<T> out = new java.util.ArrayList<>();
		for (T t : newestFirst) {
			if (out.size() >= limit)
				break;
			if (id.applyAsInt(t) < cursor)
				out.add(t);
		}
		return out;
	}

	static String s(Object o) {
		return String.valueOf(o);
	}
}
