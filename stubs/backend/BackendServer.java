/*
 * Stand-in for the SDK's backend, a game server: an HTTP server on the loopback address at a free
 * port. It answers "authorize" with the envars it was made with, "createTinyId" with a new short
 * id that it keeps, "findTinyId" with a kept id or an error, and records and prints every request.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {

	private final HttpServer server;
	private final JSONObject envars;
	private final Set<String> tinyIds = ConcurrentHashMap.newKeySet();
	private final List<String> received = new CopyOnWriteArrayList<String>();
	private final SecureRandom random = new SecureRandom();

	public BackendServer(JSONObject envars) throws IOException {
		this.envars = envars;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	private void answer(HttpExchange exchange) throws IOException {
		String api = exchange.getRequestURI().getPath().substring(1);
		JSONObject answer = new JSONObject();
		int status = HttpURLConnection.HTTP_OK;
		try {
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			received.add(api + " " + request);
			System.out.println("backend received " + api + " " + request);
			if (api.equals("authorize")) {
				answer.put("envars", envars);
			} else if (api.equals("createTinyId")) {
				String id;
				do {
					id = Long.toString(random.nextInt(Integer.MAX_VALUE), 36);
				} while (!tinyIds.add(id));
				answer.put("tinyId", id);
			} else if (api.equals("findTinyId")) {
				String id = request.optString("id");
				if (tinyIds.contains(id)) {
					answer.put("tinyId", id);
				} else {
					answer.put("error", "Unknown tiny id " + id);
				}
			} else if (!api.equals("setGp") && !api.equals("appEvent")) {
				status = HttpURLConnection.HTTP_NOT_FOUND;
			}
		} catch (JSONException e) {
			status = HttpURLConnection.HTTP_BAD_REQUEST;
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public List<String> getReceived() {
		return received;
	}

	public void stop() {
		server.stop(0);
	}

}
