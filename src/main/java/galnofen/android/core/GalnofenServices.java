/*
 * Creates the per-instance service objects once, inside the Galnofen constructor, and hands them
 * out. The ApiManager shares this object's ApiHandlerRegistry, so handlers registered through
 * getApiHandlerRegistry receive the answers of execute. The lifecycle handler gets the same
 * PluginManager that Galnofen owns.
 */
package galnofen.android.core;

import android.os.Handler;
import android.os.Looper;

import galnofen.android.core.api.ApiHandlerRegistry;
import galnofen.android.core.api.ApiManager;
import galnofen.android.core.callback.CallbackCenter;
import galnofen.android.core.method.MethodHandlerRegistry;
import galnofen.android.core.plugin.PluginManager;

public class GalnofenServices {

	private final ApiHandlerRegistry apiHandlerRegistry = new ApiHandlerRegistry();
	private final MethodHandlerRegistry methodHandlerRegistry = new MethodHandlerRegistry();
	private final CallbackCenter callbackCenter = new CallbackCenter();
	private final ActivityLifecycleHandler activityLifecycleHandler;
	private final ApiManager apiManager;
	/**
	 * Bound to the main looper, so anything posted to it runs on the UI thread whichever thread
	 * posts it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public GalnofenServices(String apiUrl, PluginManager pluginManager) {
		activityLifecycleHandler = new ActivityLifecycleHandler(pluginManager);
		apiManager = new ApiManager(apiUrl, apiHandlerRegistry);
	}

	public ApiHandlerRegistry getApiHandlerRegistry() {
		return apiHandlerRegistry;
	}

	public MethodHandlerRegistry getMethodHandlerRegistry() {
		return methodHandlerRegistry;
	}

	public CallbackCenter getCallbackCenter() {
		return callbackCenter;
	}

	public ActivityLifecycleHandler getActivityLifecycleHandler() {
		return activityLifecycleHandler;
	}

	public ApiManager getApiManager() {
		return apiManager;
	}

	public Handler getHandler() {
		return handler;
	}

}
