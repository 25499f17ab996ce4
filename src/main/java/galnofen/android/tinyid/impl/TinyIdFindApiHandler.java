/*
 * Turns a successful findTinyId answer into an onTinyIdFind call on the callback the module
 * returns. It passes the tinyId field, or null when absent, and no exception.
 */
package galnofen.android.tinyid.impl;

import galnofen.android.core.api.ApiHandler;
import galnofen.android.extensions.TinyIdModule;

import org.json.JSONObject;

public class TinyIdFindApiHandler implements ApiHandler {

	private final TinyIdModule module;

	public TinyIdFindApiHandler(TinyIdModule module) {
		this.module = module;
	}

	@Override
	public String getApi() {
		return "findTinyId";
	}

	@Override
	public void handle(JSONObject answer) {
		module.getCallback().onTinyIdFind(answer.optString("tinyId", null), null);
	}

}
