// Stand-in for the app's server: both protocols, the stored files and the licence server (which always refuses), on 127.0.0.1.
package gptserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Addresses (domain = http://127.0.0.1:PORT/):
 * POST qkpx/appToken (newer protocol), POST qkpx/token (older protocol, and its error log "err"),
 * POST qkpx/tokenupfile and qkpx/tokenloadfile (older file transfers), qkpx/res = the resource server
 * that sign-in reports (POST qkpx/res/tokenupfile uploads, GET qkpx/res/PATH a stored file), and
 * licence/... (the licence server).
 */
public final class AppServer {
	private static final String RES = "/qkpx/res";

	private final HttpServer http;
	private final Store db;
	private final NewApi newApi;
	private final OldApi oldApi;
	/** The licence checks asked, each as its form (action, mac, package, serial, time), oldest first. */
	private final List<Map<String, String>> licenceChecks = new ArrayList<>();

	private AppServer(HttpServer http, Store db) {
		this.http = http;
		this.db = db;
		this.newApi = new NewApi(db);
		this.oldApi = new OldApi(db);
	}

	/** Starts on 127.0.0.1 (port 0: any free port) with a fresh copy of the seed (null: the shipped seed.json). */
	public static AppServer start(int port, Path seed) {
		try (Reader in = seed == null
				? new InputStreamReader(AppServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)
				: Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			AppServer server = new AppServer(http, new Store(JsonParser.parseReader(in).getAsJsonObject()));
			http.createContext("/", server::serve);
			http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The error logs that clients posted (older protocol, field "err"), oldest first. */
	public List<String> clientErrors() {
		return db.errors;
	}

	public List<Map<String, String>> licenceChecks() {
		return licenceChecks;
	}

	public static void main(String[] args) {
		AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, null);
		System.out.println("server listening on http://127.0.0.1:" + server.port() + "/ (app setting: -Dgpt.server=http://127.0.0.1:"
				+ server.port() + "/)");
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> form = new HashMap<>();
			Map<String, byte[]> files = new HashMap<>();
			parseForm(ex.getRequestHeaders().getFirst("Content-Type"), body, form, files);
			if (ex.getRequestURI().getRawQuery() != null) {
				parseUrlEncoded(ex.getRequestURI().getRawQuery(), form);
			}
			if (path.startsWith("/licence")) {
				licenceChecks.add(form);
				reply(ex, 200, "text/plain", licenceRefusal(form).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/qkpx/appToken")) {
				String host = ex.getRequestHeaders().getFirst("Host");
				JsonObject request = JsonParser.parseString(form.getOrDefault("app_msg", "{}")).getAsJsonObject();
				json(ex, 200, newApi.answer(request, "http://" + host + RES));
			} else if (path.equals("/qkpx/token")) {
				oldProtocol(ex, form);
			} else if (path.equals("/qkpx/tokenupfile")) {
				json(ex, 200, oldToken(4001, db.upload(form, files.getOrDefault("fileRes", new byte[0]))));
			} else if (path.equals("/qkpx/tokenloadfile")) {
				String url = form.getOrDefault("url", "");
				String stored = url.contains(RES) ? url.substring(url.indexOf(RES) + RES.length()) : url;
				JsonObject res = db.resources.stream().filter(
						r -> stored.equals(Store.str(r, "url")) || Store.num(r, "id") == Store.toInt(form.get("resId")))
						.findFirst().orElse(null);
				byte[] data = res == null ? null : db.files.get(Store.str(res, "url"));
				reply(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
			} else if (path.equals(RES + "/tokenupfile")) {
				JsonObject res = db.upload(form, files.getOrDefault("fileRes", new byte[0]));
				JsonObject bean = new JsonObject();
				bean.addProperty("url", Store.str(res, "url"));
				JsonObject reply = new JsonObject();
				reply.addProperty("respCode", "0000");
				reply.addProperty("errorMsg", "");
				reply.add("result", bean);
				json(ex, 200, reply);
			} else if (path.startsWith(RES + "/") && db.files.containsKey(path.substring(RES.length()))) {
				String stored = path.substring(RES.length());
				reply(ex, 200, stored.endsWith(".png") ? "image/png" : "application/octet-stream", db.files.get(stored));
			} else {
				reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/**
	 * Older protocol: field "key" holds the URL-encoded JSON of a Token (tokenId, msg = the bytes of the
	 * request object's JSON); field "err" is the client's error log.
	 */
	private void oldProtocol(HttpExchange ex, Map<String, String> form) throws IOException {
		if (form.containsKey("err")) {
			db.errors.add(form.get("err"));
			System.err.println("[client error] " + form.get("err"));
			reply(ex, 200, "text/plain", new byte[0]);
			return;
		}
		JsonObject token = JsonParser.parseString(URLDecoder.decode(form.getOrDefault("key", "{}"), StandardCharsets.UTF_8))
				.getAsJsonObject();
		JsonArray msg = token.has("msg") ? token.getAsJsonArray("msg") : new JsonArray();
		byte[] bytes = new byte[msg.size()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = msg.get(i).getAsByte();
		}
		int tokenId = Store.num(token, "tokenId");
		try {
			String request = bytes.length == 0 ? "{}" : new String(bytes, StandardCharsets.UTF_8);
			json(ex, 200, oldToken(tokenId, oldApi.answer(tokenId, JsonParser.parseString(request).getAsJsonObject())));
		} catch (OldApi.Status refused) {
			reply(ex, refused.code, "text/plain", refused.getMessage().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The older protocol's reply: a Token whose info is the reply object's JSON (the client sets code from the status). */
	private static JsonObject oldToken(int tokenId, JsonObject info) {
		JsonObject token = new JsonObject();
		token.addProperty("tokenId", tokenId);
		token.addProperty("info", info.toString());
		return token;
	}

	/**
	 * The licence library reads Base64 of "kind&code&extra" and passes only code 200; this answers 400 to
	 * every check, for the kind asked (logout, lost, month when a time is sent, else life).
	 */
	private static String licenceRefusal(Map<String, String> form) {
		String action = form.getOrDefault("action", "");
		String kind = action.equals("ebodychange") ? "logout"
				: action.equals("lisencelost") ? "lost" : form.containsKey("time") ? "month" : "life";
		return Base64.getEncoder().encodeToString((kind + "&400&refused").getBytes(StandardCharsets.UTF_8));
	}

	private static void json(HttpExchange ex, int status, JsonObject body) throws IOException {
		reply(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	// ---- request bodies: url-encoded forms and multipart forms ----

	private static void parseForm(String type, byte[] body, Map<String, String> form, Map<String, byte[]> files) {
		if (type != null && type.startsWith("multipart/")) {
			parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0], body, form, files);
		} else if (body.length > 0) {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
		}
	}

	private static void parseUrlEncoded(String text, Map<String, String> form) {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void parseMultipart(String boundary, byte[] body, Map<String, String> form, Map<String, byte[]> files) {
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, mark, 0);
		while (at >= 0) {
			int start = at + mark.length + 2;
			int next = indexOf(body, mark, start);
			if (next < 0 || start >= body.length) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attribute(head, "name");
			if (head.contains("filename=")) {
				files.put(name, content);
			} else {
				form.put(name, new String(content, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String attribute(String head, String key) {
		int at = head.indexOf(" " + key + "=\"");
		return at < 0 ? "" : head.substring(at + key.length() + 3, head.indexOf('"', at + key.length() + 3));
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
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
