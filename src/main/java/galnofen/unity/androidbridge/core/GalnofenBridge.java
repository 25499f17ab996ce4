package galnofen.unity.androidbridge.core;

import com.unity3d.player.UnityPlayer;

public class GalnofenBridge {

	/** The game object on Unity's side that receives the SDK's messages, and its method. */
	private static final String GAME_OBJECT = "GalnofenBridge";
	private static final String METHOD = "OnMessage";

	/**
	 * Every message goes to the same object and method, so Unity's side tells messages apart by
	 * their fields.
	 */
	public static void sendMessageToUnity(String message) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD, message);
	}

}
