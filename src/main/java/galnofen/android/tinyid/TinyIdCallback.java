package galnofen.android.tinyid;

import galnofen.android.core.callback.GalnofenCallback;

/**
 * Tiny id results; on failure the id is null and the exception says why.
 */
public interface TinyIdCallback extends GalnofenCallback {

	/**
	 * Delivered through CallbackCenter's proxy, so every registered TinyIdCallback hears each
	 * result.
	 */
	public void onTinyIdCreate(String tinyId, TinyIdException e);

	public void onTinyIdFind(String tinyId, TinyIdException e);

}
