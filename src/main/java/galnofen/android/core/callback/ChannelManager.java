/*
 * Holds the two channels that CallbackCenter's one-argument getCallback calls, system first, then
 * default.
 */
package galnofen.android.core.callback;

public class ChannelManager {

	private final Channel defaultChannel = new Channel();
	private final Channel systemChannel = new Channel();

	public Channel getDefaultChannel() {
		return defaultChannel;
	}

	public Channel getSystemChannel() {
		return systemChannel;
	}

}
