/*
 * Stand-in for the game's server: a plain HTTP server on 127.0.0.1 that answers each endpoint the
 * SDK calls (the addresses in the "pro" asset point here), computing each answer from the request
 * and from what it holds (accounts, sent codes, orders, the games' config). Runnable on its own
 * (main) and usable in-process by the example and the tests.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class GameServer {
	public static final int PORT = 18080;
	public static final String BASE = "http://127.0.0.1:" + PORT;

	/** Computes the answer body for one request's form fields. */
	public interface Endpoint {
		String answer(Map<String, String> form) throws Exception;
	}

	private static GameServer running;
	private final HttpServer server;
	private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
	private final Map<String, Map<String, String>> lastForms = new ConcurrentHashMap<>();

	private GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		// The SDK's log uploads: taken and acknowledged with the size of what came.
		Endpoint log = form -> "{\"result\":0,\"size\":" + form.toString().length() + "}";
		on("/logmsg", log);
		on("/sdkClientLog.action", log);
		StartUpEndpoints.register(this);
		ServiceEndpoints.register(this);
		ConfigEndpoints.register(this);
		PayEndpoints.register(this);
		AccountEndpoints.register(this);
		ShopEndpoints.register(this);
	}

	/** Starts the server once for this process and returns it. */
	public static synchronized GameServer start() throws IOException {
		if (running == null) {
			running = new GameServer();
			running.server.start();
		}
		return running;
	}

	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** Hands every request under path to handler (for answers that are not text, such as files). */
	public void context(String path, HttpHandler handler) {
		server.createContext(path, handler);
	}

	/** The form fields of the last request to a path, or null. */
	public Map<String, String> lastForm(String path) {
		return lastForms.get(path);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			form.putAll(parseForm(query));
		}
		lastForms.put(path, form);
		Endpoint endpoint = endpoints.get(path);
		int status = 200;
		String body;
		if (endpoint == null) {
			status = 404;
			body = "no endpoint " + path;
		} else {
			try {
				body = endpoint.answer(form);
			} catch (Exception e) {
				status = 500;
				body = String.valueOf(e);
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static Map<String, String> parseForm(String text) {
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stand-in game server on " + BASE);
	}
}
