/*
 * Drives the SDK that SdkTestBase starts before each test against a local backend holding one
 * envar list: init must authorize and hand those envars to plugins, failed API calls, unknown
 * plugins and unknown modules must throw, and a callback must reach only the channels named.
 */
package galnofen.android;

import java.util.Collections;

import backend.BackendServer;
import galnofen.android.core.api.ApiHandlerRegistry;
import galnofen.android.core.api.ApiManager;
import galnofen.android.core.api.exception.ApiException;
import galnofen.android.core.callback.CallbackCenter;
import galnofen.android.core.exception.ModuleNotFoundException;
import galnofen.android.core.plugin.PluginException;
import galnofen.android.googleplus.GooglePlus;
import galnofen.android.plugins.ProbePlugin;
import galnofen.android.tinyid.TinyIdCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class GalnofenTest extends SdkTestBase {

	@Test
	public void initAuthorizesAndHandsTheEnvarsToThePlugins() throws Exception {
		// await polls the backend's record for about five seconds, since authorize may go out on
		// another thread; the request it finds names the app's package.
		assertTrue(await("authorize").contains(RuntimeEnvironment.getApplication().getPackageName()));
		assertTrue(Galnofen.isReady() && galnofen.getGalnofenContext().isApplicationAuthorized());
		Object plusClient = GooglePlus.getPlusClient();
		assertNotNull(plusClient);

		ProbePlugin probe = (ProbePlugin) galnofen.getPluginManager().getPlugin("probe");
		// A second authorize leaves the probe with its init event and one update carrying the
		// backend's envars, and it builds a new Google+ client.
		galnofen.authorize();
		assertEquals("[init, update {\"activities\":[\"http:\\/\\/schemas.google.com\\/AddActivity\"]}]", probe.events.toString());
		assertNotSame(plusClient, GooglePlus.getPlusClient());
	}

	@Test
	public void failuresThrowTheirExceptions() throws Exception {
		ApiManager apiManager = galnofen.getGalnofenServices().getApiManager();
		assertThrows(ApiException.class, () -> apiManager.execute("findTinyId", new JSONObject(Collections.singletonMap("id", "none"))));
		assertThrows(ApiException.class, () -> apiManager.execute("noSuchApi", new JSONObject()));
		// A server started and then stopped leaves a URL that nothing answers, so the call fails
		// with ApiException, and init against it returns unauthorized instead of throwing.
		BackendServer stopped = new BackendServer(null);
		String url = stopped.getUrl();
		stopped.stop();
		assertThrows(ApiException.class, () -> new ApiManager(url, new ApiHandlerRegistry()).execute("authorize", new JSONObject()));
		assertFalse(Galnofen.init(RuntimeEnvironment.getApplication(), url).getGalnofenContext().isApplicationAuthorized());

		assertThrows(PluginException.class, () -> galnofen.getPluginManager().getPlugin("nosuch"));
		assertThrows(ModuleNotFoundException.class, () -> galnofen.getModule(String.class));
	}

	@Test
	public void aCallbackReachesOnlyTheChannelsAskedFor() {
		CallbackCenter callbackCenter = galnofen.getGalnofenServices().getCallbackCenter();
		// The recorder listens only on the system channel, so the call sent to the default channel
		// records nothing, while getCallback without a channel reaches it.
		listen(TinyIdCallback.class, callbackCenter.getChannelManager().getSystemChannel());
		((TinyIdCallback) callbackCenter.getCallback(TinyIdCallback.class, defaultChannel())).onTinyIdCreate("a", null);
		assertTrue(calls.isEmpty());
		((TinyIdCallback) callbackCenter.getCallback(TinyIdCallback.class)).onTinyIdCreate("b", null);
		assertEquals("b", calls.get(0)[1]);
	}

}
