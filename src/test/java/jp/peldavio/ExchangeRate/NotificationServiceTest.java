/*
 * Robolectric tests of NotificationService talking to FxServer. A fixed device id makes the spid
 * in the request a known value, and the default locale picks the lang parameter. They check the
 * request URL, the posted notification and its tap intent into BaseActivity, that a reply without
 * a title posts nothing, that a screen-off start stops the service without asking, and that a
 * bound caller can schedule repeated checks.
 */
package jp.peldavio.ExchangeRate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest extends ServerTest {
	ShadowNotificationManager notifications;

	@Before public void phone() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		notifications = shadowOf((NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * The default locale is JVM-wide and one test sets Japan, so it is put back to US for the
	 * tests expecting lang=en.
	 */
	@After public void locale() {
		Locale.setDefault(Locale.US);
	}

	/**
	 * Starts the command with startId 1 and waits for a request and a notification; tests where no
	 * notification comes wait out await's five seconds.
	 */
	NotificationService start(Intent intent) throws Exception {
		NotificationService service = Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1).get();
		await(() -> !server.requests.isEmpty() && notifications.size() > 0);
		return service;
	}

	@Test public void notifiesFromTheServer() throws Exception {
		// FxServer answers notification.php from the file named by game_id and lang, here
		// exchangerate and en.
		write("app/game/notification/exchangerate_en.json", "{\"url\":\"http://fx-maker.example/lp/a\",\"title\":\"T\",\"message\":\"M\"}");
		start(null);
		assertEquals("/app/game/notification.php?game_id=exchangerate&spid=af2d48f2495881aed1737bb21017f9b6&lang=en", server.requests.get(0));
		// The service posts under notification id 1.
		Notification notification = notifications.getNotification(1);
		assertEquals("T", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("M", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(BaseActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("notificationBoot", tap.getAction());
		assertEquals("http://fx-maker.example/lp/a", tap.getStringExtra("loadUrl"));
	}

	@Test public void japaneseAndIncompleteAnswers() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		// This reply lacks a title, so the request goes out but nothing is posted.
		write("app/game/notification/exchangerate_ja.json", "{\"url\":\"http://fx-maker.example/\",\"message\":\"M\"}");
		start(null);
		assertTrue(server.requests.get(0).endsWith("&lang=ja"));
		assertEquals(0, notifications.size());
	}

	@Test public void screenOffStopsWithoutAsking() throws Exception {
		NotificationService service = start(new Intent().putExtra("screenOff", "off"));
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertTrue(server.requests.isEmpty());
	}

	@Test public void boundCallerSchedulesChecks() throws Exception {
		NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
		NotificationService.NSBinder binder = (NotificationService.NSBinder)service.onBind(new Intent());
		// Three or more requests within await's five seconds show that the checks repeat rather
		// than run once.
		binder.getService().schedule(50);
		await(() -> server.requests.size() >= 3);
		// Cancelling the timer stops further requests before the server is stopped in the base
		// class's @After.
		service.timer.cancel();
		assertTrue(server.requests.size() >= 3);
	}
}
