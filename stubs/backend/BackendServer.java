/*
 * Stands in for the app's backend server (the csCampus *.page endpoints, later the BaseApi paths),
 * which can't be had. A small HTTP server on the JDK's HttpServer that the app reaches as its HTTP
 * proxy (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so each request line holds the absolute
 * URL the app's code names; only the path is routed on (exactly, or by a registered prefix). State
 * lives in memory (see State), seeded from the class path resource backend/data.json, and is reset
 * only by a new start. Uploaded pictures are served back as bytes under their upload/ path; a file
 * answer honours a valid Range header (206 with that part), as the app's update download asks.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackendServer {

	/**
	 * One route: answers a request with an object written as JSON (a String is written as is, a byte[]
	 * as a file; null means not found).
	 */
	public interface Route {
		Object handle(Request req, State state);
	}

	private static final Map<Integer, BackendServer> RUNNING = new HashMap<Integer, BackendServer>();

	private final HttpServer http;
	private volatile State state;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, Route> prefixRoutes = new LinkedHashMap<String, Route>();

	private BackendServer(int port) throws IOException {
		state = State.load();
		UserRoutes.register(this);
		DynamicRoutes.register(this);
		SchoolRoutes.register(this);
		DiscoveryRoutes.register(this);
		TaskRoutes.register(this);
		CollectionRoutes.register(this);
		ConsultRoutes.register(this);
		BasicRoutes.register(this);
		ClassesRoutes.register(this);
		NewsRoutes.register(this);
		PortalRoutes.register(this);
		DownloadRoutes.register(this);
		ApiUserRoutes.register(this);
		ApiMembersRoutes.register(this);
		ApiNotifyRoutes.register(this);
		ApiHomeworkRoutes.register(this);
		ApiCommentsRoutes.register(this);
		ApiDynamicsRoutes.register(this);
		ApiArticleRoutes.register(this);
		ApiNewsRoutes.register(this);
		ApiMallRoutes.register(this);
		ApiPayRoutes.register(this);
		ApiScoreRoutes.register(this);
		ApiAddressRoutes.register(this);
		ApiOssRoutes.register(this);
		ApiNeteaseRoutes.register(this);

		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				dispatch(exchange);
			}
		});
		// no executor: requests are handled one at a time on the dispatcher thread, so State needs no locks
		http.start();
	}

	/** Starts the server on the port, or returns the one this JVM already runs there. */
	public static synchronized BackendServer start(int port) {
		BackendServer server = RUNNING.get(port);
		if (server == null) {
			try {
				server = new BackendServer(port);
			} catch (IOException e) {
				throw new IllegalStateException("backend: cannot listen on port " + port, e);
			}
			RUNNING.put(port, server);
		}
		return server;
	}

	public void stop() {
		synchronized (BackendServer.class) {
			RUNNING.remove(getPort());
			http.stop(0);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Forgets everything stored since the start: back to the starting data. */
	public synchronized void reset() {
		state = State.load();
	}

	/** The SMS code last issued to the phone by getCode.page (what the SMS would carry), or null. */
	public String codeFor(String phone) {
		return state.codes.get(phone);
	}

	/** How many device reports (api/user/addLog) the member has sent. */
	public int deviceReports(long uid) {
		int count = 0;
		for (ApiData.Log log : state.api.logs) {
			count += String.valueOf(uid).equals(log.uid) ? 1 : 0;
		}
		return count;
	}

	/** Adds a route; path is as the app names it from csCampus on (e.g. /csCampus/user/login.page) or an /api/ path. */
	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** Adds a route for every path that starts with the prefix (paths that carry values, files). */
	public void routePrefix(String prefix, Route route) {
		prefixRoutes.put(prefix, route);
	}

	private Route find(String key) {
		Route route = routes.get(key);
		if (route == null) {
			for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
				if (key.startsWith(e.getKey())) {
					return e.getValue();
				}
			}
		}
		return route;
	}

	/** Old URLs may carry a prefix before csCampus: route on the part from /csCampus/ on. */
	static String routeKey(String path) {
		int i = path.indexOf("/csCampus/");
		return i > 0 ? path.substring(i) : path;
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		int status = 200;
		String body = null;
		byte[] file = null;
		String path = exchange.getRequestURI().getPath();
		try {
			Request req = Request.parse(exchange);
			Route route = find(routeKey(req.getPath()));
			Object answer = route == null ? null : route.handle(req, state);
			if (answer == null) {
				status = 404;
				body = Json.toJson(Json.obj("code", "404", "msg", "no such path: " + req.getPath()));
			} else if (answer instanceof byte[]) {
				file = (byte[]) answer;
			} else {
				body = answer instanceof String ? (String) answer : Json.toJson(answer);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			body = Json.toJson(Json.obj("code", "500", "msg", String.valueOf(e)));
		}
		byte[] bytes = file != null ? file : body.getBytes(StandardCharsets.UTF_8);
		String range = exchange.getRequestHeaders().getFirst("Range");
		String[] fromTo = range != null && range.startsWith("bytes=") ? range.substring(6).split("-", -1) : null;
		// a range whose last byte comes before its first is invalid, and is ignored as HTTP says: 200, all
		if (file != null && fromTo != null && (fromTo[1].trim().isEmpty()
				|| Integer.parseInt(fromTo[1].trim()) >= Integer.parseInt(fromTo[0].trim()))) {
			// a part of a file (Range: bytes=from-to, to may be left out): 206 with those bytes
			int from = Integer.parseInt(fromTo[0].trim());
			int to = fromTo[1].trim().isEmpty() ? file.length - 1
					: Math.min(file.length - 1, Integer.parseInt(fromTo[1].trim()));
			status = from <= to ? 206 : 416;
			bytes = from <= to ? Arrays.copyOfRange(file, from, to + 1) : new byte[0];
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
		}
		if (file != null) {
			exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		}
		exchange.getResponseHeaders().set("Content-Type", file == null ? "application/json;charset=UTF-8"
				: path.endsWith(".apk") ? "application/vnd.android.package-archive"
				: path.endsWith(".png") ? "image/png" : "image/jpeg");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "18765"));
		BackendServer server = start(port);
		System.out.println("backend stand-in listening on 127.0.0.1:" + server.getPort());
	}
}
