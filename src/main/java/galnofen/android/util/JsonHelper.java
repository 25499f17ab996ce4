package galnofen.android.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The value at a path of keys in a JSONObject; null when the root or a key is missing.
 */
public class JsonHelper {

	private final Object value;

	private JsonHelper(Object value) {
		this.value = value;
	}

	public static JsonHelper traverse(JSONObject root, String... path) {
		Object value = root;
		for (String key : path) {
			// A non-object partway along ends the walk with null: path ("a", "b") on {"a": 5}
			// gives null. An empty path gives the root.
			value = (value instanceof JSONObject) ? ((JSONObject) value).opt(key) : null;
		}
		return new JsonHelper(value);
	}

	public JSONArray asJSONArray() {
		// Also null when the value exists but isn't an array.
		return (value instanceof JSONArray) ? (JSONArray) value : null;
	}

}
