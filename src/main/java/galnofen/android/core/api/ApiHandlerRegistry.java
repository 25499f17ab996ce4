/*
 * Maps an api name to one handler. A second registration for the same name replaces the first, and
 * an unknown name yields null.
 */
package galnofen.android.core.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiHandlerRegistry {

	private final Map<String, ApiHandler> apiHandlers = new ConcurrentHashMap<String, ApiHandler>();

	public void registerApiHandler(ApiHandler handler) {
		apiHandlers.put(handler.getApi(), handler);
	}

	public ApiHandler getApiHandler(String api) {
		return apiHandlers.get(api);
	}

}
