package com.og.unite.net;

import static org.junit.Assert.assertEquals;

import com.og.unite.common.OGSdkConstant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OGSdkHttpTest {
	private HttpServer server;
	private String base;
	/**
	 * Capacity 4 is enough, because each test waits for an answer before sending the next request.
	 */
	private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(4);

	private final OGSdkIHttpListener listener = new OGSdkIHttpListener() {
		// Each callback adds one tagged line, so next() shows which path ran and for which id.
		public void onReceive(int id, String body) { answers.add(id + ":body:" + body); }
		public void onError(int id, int code) { answers.add(id + ":error:" + code); }
		public void onTimeOut(int id) { answers.add(id + ":timeout"); }
	};

	@Before
	public void startServer() throws Exception {
		// Port 0 takes any free port. base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Echoes the form back gzip-encoded, so the test sees what was posted and the unpacking.
		server.createContext("/echo", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
				gz.write(form.getBytes(StandardCharsets.UTF_8));
			}
			exchange.getResponseHeaders().add("Content-Encoding", "gzip");
			// The length given is the compressed size, since that is what gets written.
			exchange.sendResponseHeaders(200, zipped.size());
			try (OutputStream out = exchange.getResponseBody()) { out.write(zipped.toByteArray()); }
		});
		// A length of -1 sends no body.
		server.createContext("/missing", exchange -> { exchange.sendResponseHeaders(404, -1); exchange.close(); });
		server.createContext("/slow", exchange -> {
			// Longer than the 300 ms read timeout used below, so that request must time out.
			try { Thread.sleep(1500); } catch (InterruptedException ignored) { }
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String next() throws InterruptedException {
		// Gives null after 10 seconds, so a missing callback fails the assert instead of hanging
		// the test.
		return answers.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void formPostReachesTheListenerWithTheUnpackedBody() throws Exception {
		new OGSdkHttp(listener, 7).postData(RuntimeEnvironment.getApplication(), base + "/echo", null,
				Arrays.asList("name", "sign"), Arrays.asList("a b", 12), 5000, 5000);
		// Form encoding turns the space into + and the number into its text. The id 7 comes back
		// as the first field.
		assertEquals("7:body:name=a+b&sign=12", next());
	}

	@Test
	public void failuresReachTheListenerWithTheirCodes() throws Exception {
		new OGSdkHttp(listener, 1).postData(RuntimeEnvironment.getApplication(), base + "/missing",
				new java.util.HashMap<String, String>(), 5000, 5000);
		assertEquals("1:error:" + OGSdkConstant.HTTP_ERR_ACK, next());
		// A 300 ms read timeout against the server's 1500 ms delay.
		new OGSdkHttp(listener, 2).postData(RuntimeEnvironment.getApplication(), base + "/slow", null, 5000, 300);
		assertEquals("2:timeout", next());
		new OGSdkHttp(listener, 3).postData(RuntimeEnvironment.getApplication(), "not a url", null, 5000, 5000);
		assertEquals("3:error:" + OGSdkConstant.HTTP_ERR_URL, next());
		new OGSdkHttp(listener, 4).postData(RuntimeEnvironment.getApplication(), base + "/echo", null,
				Arrays.asList("a", "b"), Arrays.asList("1"), 5000, 5000);
		assertEquals("4:error:" + OGSdkConstant.HTTP_ERR_FUNC_PARAM, next());
	}
}
