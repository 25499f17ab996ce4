package galnofen.android.core.callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The callbacks that the host added to one channel.
 */
public class Channel {

	/**
	 * Copy-on-write: callbacks can be added while a proxy loops, and a loop already running sees
	 * the list as it was when it began.
	 */
	private final List<GalnofenCallback> callbacks = new CopyOnWriteArrayList<GalnofenCallback>();

	public void addCallback(GalnofenCallback callback) {
		callbacks.add(callback);
	}

	public List<GalnofenCallback> getCallbacks() {
		return callbacks;
	}

}
