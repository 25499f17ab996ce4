/*
 * Checks the +1 button. Each load, by the GooglePlus call or by the loadPlusOneButton method
 * handler, hands the recorder a PlusOneButton once the main looper runs. A click then starts the
 * view intent for that button's url from the current activity and sends a plusone app event to the
 * backend.
 */
package galnofen.android.googleplus;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.plus.PlusOneButton;

import java.util.Collections;

import example.HostExample.GameActivity;
import galnofen.android.SdkTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlusOneButtonTest extends SdkTestBase {

	@Before
	public void listenToButtons() {
		listen(GooglePlusOneButtonCallback.class, defaultChannel());
	}

	private PlusOneButton button(int index) {
		// The button is the first argument of the load callback recorded at that index.
		return (PlusOneButton) calls.get(index)[1];
	}

	@Test
	public void bothEntriesLoadAButtonForTheUrl() {
		ShadowActivity activity = shadowOf(Robolectric.buildActivity(GameActivity.class).setup().get());
		GooglePlus.loadPlusOneButton("https://example.com/a");
		galnofen.getGalnofenServices().getMethodHandlerRegistry().call("loadPlusOneButton",
				new JSONObject(Collections.singletonMap("url", "https://example.com/b")));
		// A null url yields no button callback, so only two are recorded.
		GooglePlus.loadPlusOneButton(null);
		// Buttons reach the recorder only after the work posted to the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, calls.size());
		button(0).performClick();
		assertEquals("https://example.com/a", activity.getNextStartedActivityForResult().intent.getDataString());
		button(1).performClick();
		assertEquals("https://example.com/b", activity.getNextStartedActivityForResult().intent.getDataString());
	}

	@Test
	public void clickStartsThePlusOneAndReportsIt() throws Exception {
		ShadowActivity activity = shadowOf(Robolectric.buildActivity(GameActivity.class).setup().get());
		GooglePlus.loadPlusOneButton("https://example.com/a");
		shadowOf(Looper.getMainLooper()).idle();
		button(0).performClick();
		Intent started = activity.getNextStartedActivityForResult().intent;
		// The click is recorded second, after the load, and carries the same intent that was
		// started.
		assertEquals("onGooglePlusOneButtonClick", calls.get(1)[0]);
		assertEquals(started, calls.get(1)[1]);
		assertTrue(await("appEvent").contains("\"event\":\"plusone\""));
	}

	@Test
	public void clickWithNoActivityOnlyReports() throws Exception {
		// No activity is built here, so the click starts nothing and records no click callback,
		// yet the app event still reaches the backend.
		GooglePlus.loadPlusOneButton("https://example.com/a");
		shadowOf(Looper.getMainLooper()).idle();
		button(0).performClick();
		assertEquals(1, calls.size());
		assertTrue(await("appEvent").contains("\"event\":\"plusone\""));
	}

}
