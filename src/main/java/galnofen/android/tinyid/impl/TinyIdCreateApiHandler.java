/*
 * Turns a successful createTinyId answer into an onTinyIdCreate call on the callback the module
 * returns. It passes the tinyId field, or null if that field is missing, and no exception.
 */
package galnofen.android.tinyid.impl;

import galnofen.android.core.api.ApiHandler;
import galnofen.android.extensions.TinyIdModule;

import org.json.JSONObject;

public class TinyIdCreateApiHandler implements ApiHandler {

	private final TinyIdModule module;

	public TinyIdCreateApiHandler(TinyIdModule module) {
		this.module = module;
	}

	@Override
	public String getApi() {
		return "createTinyId";
	}

	@Override
	public void handle(JSONObject answer) {
		module.getCallback().onTinyIdCreate(answer.optString("tinyId", null), null);
	}

}
