/*
 * Plugins implementing this get the host activity's events from ActivityLifecycleHandler, with the
 * arguments the host forwarded.
 */
package galnofen.android.core.plugin.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface ActivityLifecycleCallback {

	public void onCreate(Activity activity, Bundle savedInstanceState);

	public void onStart(Activity activity);

	public void onResume(Activity activity);

	public void onStop(Activity activity);

	public void onActivityResult(Activity activity, int requestCode, int responseCode, Intent data);

}
