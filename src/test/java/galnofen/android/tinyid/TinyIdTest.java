/*
 * Checks TinyIdModule's create and find against the local backend, with each result recorded from
 * the default channel as name, id, then exception, and checks that a TinyIdCallbackProxy passes
 * every result to UnityPlayer, which here logs it under the tag Unity.
 */
package galnofen.android.tinyid;

import galnofen.android.SdkTestBase;
import galnofen.android.extensions.TinyIdModule;
import galnofen.unity.androidbridge.tinyid.TinyIdCallbackProxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

public class TinyIdTest extends SdkTestBase {

	private TinyIdModule module;

	@Before
	public void listenToTinyIds() throws Exception {
		listen(TinyIdCallback.class, defaultChannel());
		module = TinyIdModule.getModule();
	}

	@Test
	public void createGivesANewIdEachTime() {
		module.create();
		module.create();
		assertEquals("onTinyIdCreate", calls.get(1)[0]);
		// The backend draws each id at random until it finds one it has not kept, so two creates
		// differ; a success carries a null exception.
		assertNotEquals(calls.get(0)[1], calls.get(1)[1]);
		assertNull(calls.get(1)[2]);
	}

	@Test
	public void findGivesTheIdBack() {
		module.create();
		module.find((String) calls.get(0)[1]);
		assertEquals("onTinyIdFind", calls.get(1)[0]);
		assertEquals(calls.get(0)[1], calls.get(1)[1]);
	}

	@Test
	public void failuresGiveInternalApiError() {
		// An unknown id and a create sent to a stopped backend both give a null id and an
		// exception with the same message.
		module.find("unknown");
		backend.stop();
		module.create();
		for (Object[] call : calls) {
			assertNull(call[1]);
			assertEquals("Internal Api Error", ((TinyIdException) call[2]).getMessage());
		}
		assertEquals(2, calls.size());
	}

	@Test
	public void unityGetsEachResult() throws Exception {
		defaultChannel().addCallback(new TinyIdCallbackProxy("player", "TinyIdHandler"));
		module.create();
		module.find("unknown");
		JSONObject created = unityMessage(0);
		assertEquals("onTinyIdCreate", created.getString("method"));
		assertEquals(calls.get(0)[1], created.getJSONObject("params").getString("tinyId"));
		assertEquals("Internal Api Error", unityMessage(1).getJSONObject("params").getString("tinyIdException"));
	}

	private static JSONObject unityMessage(int index) throws Exception {
		// UnityPlayer here logs the object and method before the JSON message, so the JSON starts
		// at the first brace.
		String message = ShadowLog.getLogsForTag("Unity").get(index).msg;
		return new JSONObject(message.substring(message.indexOf('{')));
	}

}
