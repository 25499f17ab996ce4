package galnofen.android;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import galnofen.android.core.callback.Channel;
import galnofen.android.core.callback.GalnofenCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.fail;

/**
 * Starts the backend stand-in and the SDK as the host does, and records callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	protected BackendServer backend;
	protected Galnofen galnofen;
	/** Each call a callback got: the method's name, then its arguments. */
	protected final List<Object[]> calls = new CopyOnWriteArrayList<Object[]>();

	@Before
	public void startSdk() throws Exception {
		// The activities listed here reappear in GalnofenTest's expected probe events.
		backend = new BackendServer(new JSONObject("{\"activities\": [\"http://schemas.google.com/AddActivity\"]}"));
		galnofen = Galnofen.init(RuntimeEnvironment.getApplication(), backend.getUrl());
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	protected Channel defaultChannel() {
		return galnofen.getGalnofenServices().getCallbackCenter().getChannelManager().getDefaultChannel();
	}

	protected void listen(Class<? extends GalnofenCallback> type, Channel channel) {
		// Records each method the interface has; it returns null, so a callback method with a
		// primitive result would throw NullPointerException.
		channel.addCallback((GalnofenCallback) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					// A method with no arguments gets null args, so its record holds just the
					// name.
					Object[] call = new Object[args == null ? 1 : args.length + 1];
					call[0] = method.getName();
					if (args != null) {
						System.arraycopy(args, 0, call, 1, args.length);
					}
					calls.add(call);
					return null;
				}));
	}

	/** The request the backend got for the api, waiting for it since some are sent on threads. */
	protected String await(String api) throws InterruptedException {
		// Polls up to 200 times 25 ms, about 5 s.
		for (int i = 0; i < 200; i++) {
			for (String request : backend.getReceived()) {
				// Entries read "api body"; the space keeps an api from matching a longer name it
				// begins.
				if (request.startsWith(api + " ")) {
					return request;
				}
			}
			Thread.sleep(25);
		}
		fail("backend got no " + api);
		return null;
	}

}
