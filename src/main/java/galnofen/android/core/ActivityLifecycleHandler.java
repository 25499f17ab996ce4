/*
 * Relays the host activity's lifecycle events to each loaded plugin that implements
 * ActivityLifecycleCallback, in whatever order the PluginManager's map yields them. Every event
 * also records its activity as the current one. The reference is weak, so the SDK does not keep a
 * finished activity alive.
 */
package galnofen.android.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;

import galnofen.android.core.plugin.PluginManager;
import galnofen.android.core.plugin.callbacks.ActivityLifecycleCallback;

/**
 * The host forwards its activity's lifecycle here; each event reaches the loaded plugins that
 * implement ActivityLifecycleCallback. The activity is held weakly.
 */
public class ActivityLifecycleHandler {

	private final PluginManager pluginManager;
	/**
	 * Starts empty, so getCurrentActivity returns null until the first forwarded event, and again
	 * once that activity is garbage collected.
	 */
	private WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);

	public ActivityLifecycleHandler(PluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

	public Activity getCurrentActivity() {
		return currentActivity.get();
	}

	private List<ActivityLifecycleCallback> callbacks(Activity activity) {
		// Every event, onStop included, replaces the current activity, so it is the one from the
		// most recent forwarded event.
		currentActivity = new WeakReference<Activity>(activity);
		// A fresh list of the plugins loaded right now; a plugin loaded later joins from its next
		// event on.
		return pluginManager.getPlugins(ActivityLifecycleCallback.class);
	}

	public void onCreate(Activity activity, Bundle savedInstanceState) {
		for (ActivityLifecycleCallback plugin : callbacks(activity)) {
			plugin.onCreate(activity, savedInstanceState);
		}
	}

	public void onStart(Activity activity) {
		for (ActivityLifecycleCallback plugin : callbacks(activity)) {
			plugin.onStart(activity);
		}
	}

	public void onResume(Activity activity) {
		for (ActivityLifecycleCallback plugin : callbacks(activity)) {
			plugin.onResume(activity);
		}
	}

	public void onStop(Activity activity) {
		for (ActivityLifecycleCallback plugin : callbacks(activity)) {
			plugin.onStop(activity);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int responseCode, Intent data) {
		for (ActivityLifecycleCallback plugin : callbacks(activity)) {
			plugin.onActivityResult(activity, requestCode, responseCode, data);
		}
	}

}
