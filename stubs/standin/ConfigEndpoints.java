/*
 * Part of the stand-in game server (see GameServer): the game-config lookup (/gameConfig) from the
 * games' config table, the resource update answer (/update) and the update files it points at
 * (/files/<name>).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ConfigEndpoints {
	/** The games' config: app id -> key -> { its state, its params object }. */
	private static final Map<String, Map<String, String[]>> CONFIG = Map.of("100321", Map.of(
			"coin", new String[] { "open", "{\"rate\":10}" },
			"level", new String[] { "closed", "{\"max\":60}" }));

	private ConfigEndpoints() {
	}

	static void register(GameServer server) {
		server.on("/gameConfig", ConfigEndpoints::gameConfig);
		server.on("/update", ConfigEndpoints::update);
		server.context("/files/", ConfigEndpoints::serveFile);
	}

	/**
	 * status 1 and an entry for each key of qTypes ("|"-separated) that the app's config holds: with
	 * isExt=1 the key's params object, otherwise its state; status 0 without appId or keys.
	 */
	public static String gameConfig(Map<String, String> form) {
		String appId = form.getOrDefault("appId", "");
		String qTypes = form.getOrDefault("qTypes", "");
		boolean ext = "1".equals(form.get("isExt"));
		StringBuilder answer = new StringBuilder("{\"status\":" + (appId.isEmpty() || qTypes.isEmpty() ? 0 : 1));
		for (String key : qTypes.split("\\|")) {
			String[] held = CONFIG.getOrDefault(appId, Map.of()).get(key);
			if (held != null) {
				answer.append(',').append(quote(key)).append(':').append(ext ? held[1] : quote(held[0]));
			}
		}
		return answer.append('}').toString();
	}

	/**
	 * The update for a fileId, or for a groupId (the file groupId-groupIndex.zip): ResultCode 1 with
	 * the file's address, -3 when md5Value is already the file's digest, -2 for a file that is not a
	 * zip (the server packs only zips), -1 without appId or without an id.
	 */
	static String update(Map<String, String> form) throws Exception {
		String fileId = form.getOrDefault("fileId", "");
		String groupId = form.getOrDefault("groupId", "");
		String name = !fileId.isEmpty() ? fileId
				: groupId.isEmpty() ? "" : groupId + "-" + form.getOrDefault("groupIndex", "") + ".zip";
		if (form.getOrDefault("appId", "").isEmpty() || name.isEmpty()) {
			return updateAnswer(-1, "params error");
		}
		if (!name.endsWith(".zip")) {
			return updateAnswer(-2, "cannot pack " + name);
		}
		byte[] digest = MessageDigest.getInstance("MD5").digest(resourceZip(name));
		StringBuilder md5 = new StringBuilder();
		for (byte b : digest) {
			md5.append(String.format("%02x", b));
		}
		if (md5.toString().equals(form.get("md5Value"))) {
			return updateAnswer(-3, "no newer version of " + name);
		}
		return updateAnswer(1, GameServer.BASE + "/files/" + name);
	}

	private static String updateAnswer(int code, String msg) {
		return "{\"ResultCode\":" + code + ",\"ResultMsg\":" + quote(msg) + "}";
	}

	/** The zip named in the path (any *.zip is made on request; a Range from a byte resumes it), 404 otherwise. */
	static void serveFile(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
		byte[] bytes = name.endsWith(".zip") ? resourceZip(name) : null;
		int from = 0;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (bytes != null && range != null && range.startsWith("bytes=") && range.endsWith("-")) {
			from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), bytes.length);
		}
		int status = bytes == null ? 404 : from > 0 ? 206 : 200;
		int length = bytes == null ? 0 : bytes.length - from;
		exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (length > 0) {
				out.write(bytes, from, length);
			}
		}
	}

	/**
	 * The update file for a name: <base>/readme.txt naming it and <base>/data.bin, 48 KB made from
	 * the name (so that the download comes in several parts).
	 */
	static byte[] resourceZip(String name) throws IOException {
		String base = name.substring(0, name.length() - ".zip".length());
		byte[] data = new byte[48 * 1024];
		new Random(name.hashCode()).nextBytes(data);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			ZipEntry readme = new ZipEntry(base + "/readme.txt");
			readme.setTime(0);
			zip.putNextEntry(readme);
			zip.write(("resource " + name).getBytes(StandardCharsets.UTF_8));
			ZipEntry bin = new ZipEntry(base + "/data.bin");
			bin.setTime(0);
			zip.putNextEntry(bin);
			zip.write(data);
		}
		return bytes.toByteArray();
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
