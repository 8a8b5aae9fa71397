/*
 * Robolectric tests of MainActivity against FxServer, where the JSON written into the docroot is
 * what the activity reads. They check the rate rows in a fixed currency order with two decimals
 * and a flag, no list when a currency is missing, a single banner after focus changes, and a
 * cancelled timer after onPause.
 */
package jp.peldavio.ExchangeRate;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adstub.BannerView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {
	/**
	 * Every caller's JSON carries the same date, so the update label check holds for each; the
	 * wait ends once the label has text.
	 */
	MainActivity resumeWith(String json) throws Exception {
		write("app/api/data/fx_data.json", json);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TextView update = activity.findViewById(R.id.update);
		await(() -> update.length() > 0);
		assertEquals("updated: 2026-12-17", update.getText().toString());
		return activity;
	}

	@Test public void showsRatesAndOneBanner() throws Exception {
		// EUR given as a string and CHF as an integer are both shown as numbers, and 163.256
		// appears rounded to 163.26.
		MainActivity activity = resumeWith("{\"update\":\"2026-12-17\",\"JPY\":1,\"EUR\":\"163.256\",\"GBP\":191.4,"
				+ "\"CHF\":176,\"AUD\":98.12,\"NZD\":88.5,\"CAD\":110.37,\"SGD\":115.9,\"HKD\":19.85}");
		ListView list = activity.findViewById(R.id.jsonlistview);
		String[] codes = {"JPY", "EUR", "GBP", "CHF", "AUD", "NZD", "CAD", "SGD", "HKD"};
		String[] values = {"1.00", "163.26", "191.40", "176.00", "98.12", "88.50", "110.37", "115.90", "19.85"};
		assertEquals(9, list.getAdapter().getCount());
		for (int i = 0; i < 9; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(codes[i], ((TextView)row.findViewById(R.id.currency)).getText().toString());
			assertEquals(values[i], ((TextView)row.findViewById(R.id.value)).getText().toString());
			assertNotNull(((ImageView)row.findViewById(R.id.image)).getDrawable());
		}
		// Gaining and then losing focus still leaves one child, so the banner is not added twice.
		activity.onWindowFocusChanged(true);
		activity.onWindowFocusChanged(false);
		LinearLayout ad = activity.findViewById(R.id.myLinearLayoutAdView);
		assertEquals(1, ad.getChildCount());
		assertTrue(ad.getChildAt(0) instanceof BannerView);
	}

	@Test public void missingCurrencyLeavesNoList() throws Exception {
		// With only JPY in the reply, no adapter is set at all rather than a partial list.
		MainActivity activity = resumeWith("{\"update\":\"2026-12-17\",\"JPY\":1}");
		assertNull(((ListView)activity.findViewById(R.id.jsonlistview)).getAdapter());
	}

	@Test public void pauseStopsTheTimer() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().pause().get();
		// mTimer is private, so it is read by reflection.
		Field field = MainActivity.class.getDeclaredField("mTimer");
		field.setAccessible(true);
		Timer timer = (Timer)field.get(activity);
		// 止めたタイマーには仕事を積めない(100ms の取得を待たずに確かめる)
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() { public void run() {} }, 0));
	}
}
