/*
 * Routes the host's calls by method name to the handler registered for that name. A later
 * registration for the same name replaces the earlier one.
 */
package galnofen.android.core.method;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import galnofen.android.util.Logger;

import org.json.JSONObject;

public class MethodHandlerRegistry {

	private static Logger log = new Logger(MethodHandlerRegistry.class);
	private final Map<String, MethodHandler> methodHandlers = new ConcurrentHashMap<String, MethodHandler>();

	public void registerMethodHandler(MethodHandler handler) {
		methodHandlers.put(handler.getMethod(), handler);
	}

	/**
	 * The host's entry: runs the handler registered for the method.
	 */
	public void call(String method, JSONObject params) {
		MethodHandler handler = methodHandlers.get(method);
		if (handler != null) {
			handler.handle(params);
		} else {
			// An unknown name is only logged, so the host gets no error back and params are
			// dropped.
			log.e("No method handler for " + method);
		}
	}

}
