package galnofen.android.core.callback;

/**
 * Marker of the callbacks that the CallbackCenter hands out.
 */
public interface GalnofenCallback {
}
