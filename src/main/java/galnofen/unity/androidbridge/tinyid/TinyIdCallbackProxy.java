/*
 * Wraps tiny-id create and find results in JSON callback messages addressed to this proxy's object
 * group and handler, then sends them to Unity as strings; both callbacks build the same payload.
 */
package galnofen.unity.androidbridge.tinyid;

import java.util.HashMap;

import galnofen.android.tinyid.TinyIdCallback;
import galnofen.android.tinyid.TinyIdException;
import galnofen.unity.androidbridge.core.BaseGalnofenCallbackProxy;
import galnofen.unity.androidbridge.core.GalnofenBridge;
import galnofen.unity.androidbridge.core.UnityMessageFactory;

import org.json.JSONObject;

public class TinyIdCallbackProxy extends BaseGalnofenCallbackProxy implements TinyIdCallback {

	
	/**
	 * Both values are held by the base class and copied into every message this proxy sends.
	 */
	public TinyIdCallbackProxy(String objectGroupId, String handlerClass){
		super(objectGroupId, handlerClass);
	}
	
	@Override
	public void onTinyIdCreate(final String tinyId, final TinyIdException e) {

		JSONObject msgJson = UnityMessageFactory.createCallbackMessage(
				getObjectGroupId(),
				getHandlerClass(),
				"onTinyIdCreate",
				"TinyIdCallback",
				new HashMap<String, Object>(){{
					// The exception key is added only on failure and carries just the message
					// text; tinyId is put either way, even when null.
					if(e != null) put("tinyIdException", e.getMessage());
					put("tinyId", tinyId);
				}} );

		
		GalnofenBridge.sendMessageToUnity(msgJson.toString());
	}

	@Override
	public void onTinyIdFind(final String tinyId, final TinyIdException e) {

		JSONObject msgJson = UnityMessageFactory.createCallbackMessage(
				getObjectGroupId(),
				getHandlerClass(),
				"onTinyIdFind",
				"TinyIdCallback",
				new HashMap<String, Object>(){{
					if (e != null) put("tinyIdException", e.getMessage());
					put("tinyId", tinyId);
			}} );
					
		// Same payload shape as onTinyIdCreate, tagged with the find method name.
		GalnofenBridge.sendMessageToUnity(msgJson.toString());

	}

}
