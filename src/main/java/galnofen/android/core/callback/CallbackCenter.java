package galnofen.android.core.callback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Hands out one object of a callback type that calls every callback of that type in the given
 * channels; with none registered a call does nothing.
 */
public class CallbackCenter {

	private final ChannelManager channelManager = new ChannelManager();

	public ChannelManager getChannelManager() {
		return channelManager;
	}

	/**
	 * The system channel's callbacks run before the default channel's.
	 */
	public Object getCallback(Class<? extends GalnofenCallback> type) {
		return getCallback(type, channelManager.getSystemChannel(), channelManager.getDefaultChannel());
	}

	/**
	 * Each call returns null, so callback methods need a void or object return type. A primitive
	 * return would throw NullPointerException.
	 */
	public Object getCallback(final Class<? extends GalnofenCallback> type, final Channel... channels) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				for (Channel channel : channels) {
					// Channels are read on each call, so callbacks added after getCallback still
					// receive calls.
					for (GalnofenCallback callback : channel.getCallbacks()) {
						if (type.isInstance(callback)) {
							// An exception from one callback ends the loop, and the callbacks
							// after it miss that call.
							method.invoke(callback, args);
						}
					}
				}
				return null;
			}
		});
	}

}
