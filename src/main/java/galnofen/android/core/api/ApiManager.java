/*
 * Sends one backend call per execute. The params' JSON text is POSTed in UTF-8 to apiUrl plus a
 * slash plus the api name, and the reply body is parsed as a JSON object. Only a 200 answer with
 * no error key counts as success. That answer goes first to the handler registered under the same
 * api name, then back to the caller. Network, status and parse failures all surface as
 * ApiException.
 */
package galnofen.android.core.api;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import galnofen.android.core.api.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the backend on the caller's thread: POSTs the params as JSON to apiUrl/api.
 */
public class ApiManager {

	private final String apiUrl;
	private final ApiHandlerRegistry apiHandlerRegistry;

	public ApiManager(String apiUrl, ApiHandlerRegistry apiHandlerRegistry) {
		this.apiUrl = apiUrl;
		this.apiHandlerRegistry = apiHandlerRegistry;
	}

	/**
	 * Returns the answer after handing it to the api's ApiHandler, if one is registered.
	 */
	public JSONObject execute(String api, JSONObject params) throws ApiException {
		try {
			// An apiUrl of base and an api of findTinyId open base/findTinyId; a trailing slash on
			// apiUrl would give two slashes.
			HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl + "/" + api).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(params.toString().getBytes(StandardCharsets.UTF_8));
			}
			// Any other status, 201 and 204 included, fails before the body is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ApiException(api + " failed with status " + connection.getResponseCode());
			}
			JSONObject answer = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
			// Checked before the handler runs, so handlers only see successful answers.
			if (answer.has("error")) {
				throw new ApiException(api + " failed: " + answer.get("error"));
			}
			ApiHandler handler = apiHandlerRegistry.getApiHandler(api);
			if (handler != null) {
				// Runs on this same thread before execute returns.
				handler.handle(answer);
			}
			return answer;
		} catch (IOException | JSONException e) {
			throw new ApiException(e);
		}
	}

}
