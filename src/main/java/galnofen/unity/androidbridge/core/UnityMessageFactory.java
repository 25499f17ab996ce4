package galnofen.unity.androidbridge.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnityMessageFactory {

	/**
	 * One JSON message for Unity's side; a null param stays as JSON null.
	 */
	public static JSONObject createCallbackMessage(String objectGroupId, String handlerClass, String method,
			String callbackName, Map<String, Object> params) {
		// Every message carries these five keys, with params nested as a JSON object.
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("objectGroupId", objectGroupId);
		message.put("handlerClass", handlerClass);
		message.put("method", method);
		message.put("callbackName", callbackName);
		message.put("params", params);
		return new JSONObject(message);
	}

}
