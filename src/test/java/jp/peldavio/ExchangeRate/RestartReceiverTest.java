/*
 * Tests the receiver that starts NotificationService on screen events: user-present starts it with
 * no extra, screen-off adds screenOff=off, and configNs false in the config preferences starts
 * nothing.
 */
package jp.peldavio.ExchangeRate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestartReceiverTest {
	Application app = RuntimeEnvironment.getApplication();

	Intent broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Idling the main looper delivers the broadcast before the started service is read; null
		// means nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	@Test public void startsTheServiceOnScreenEvents() {
		Intent present = broadcast(Intent.ACTION_USER_PRESENT);
		assertEquals(NotificationService.class.getName(), present.getComponent().getClassName());
		assertNull(present.getStringExtra("screenOff"));
		Intent off = broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(NotificationService.class.getName(), off.getComponent().getClassName());
		assertEquals("off", off.getStringExtra("screenOff"));
	}

	@Test public void configNsFalseStartsNothing() {
		// commit writes synchronously, so the receiver already sees false.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("configNs", false).commit();
		assertNull(broadcast(Intent.ACTION_USER_PRESENT));
		assertNull(broadcast(Intent.ACTION_SCREEN_OFF));
	}
}
