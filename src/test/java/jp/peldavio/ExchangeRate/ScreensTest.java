/*
 * Screen tests that need no server. RedirectActivity sets the full-screen flag, hands over to
 * BaseActivity with action redirectBoot and finishes. BaseActivity without loadUrl falls back to
 * MainActivity. The page's WebViewClientWrapper opens a market link and an /lp/ page through
 * ACTION_VIEW and lets a plain news page load in place.
 */
package jp.peldavio.ExchangeRate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Test public void redirectOpensBaseActivity() {
		RedirectActivity activity = Robolectric.setupActivity(RedirectActivity.class);
		// FLAG_FULLSCREEN is one bit of the flags mask, so a nonzero AND means it is set.
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("redirectBoot", next.getAction());
		assertTrue(activity.isFinishing());
	}

	@Test public void baseActivityWithoutUrlOpensMain() {
		// The intent carries an action but no loadUrl extra, so onCreate takes the fallback path.
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, new Intent().setAction("redirectBoot")).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test public void webPageKeepsOwnLinksAndOpensOutsideOnes() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class).putExtra("loadUrl", "http://fx-maker.example/news");
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
		// The WebView is the content frame's first child because BaseActivity passes it to
		// setContentView.
		WebView webView = (WebView)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://fx-maker.example/news", shadowOf(webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(webView).getWebViewClient();
		assertTrue(client instanceof WebViewClientWrapper);

		for (String url : new String[] {"market://details?id=x", "http://fx-maker.example/lp/fx"}) {
			// true means the WebView loads nothing itself and an ACTION_VIEW intent with the same
			// URL is started instead.
			assertTrue(client.shouldOverrideUrlLoading(webView, url));
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(url, view.getDataString());
		}
		// false leaves the load to the WebView, so no activity is started.
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://fx-maker.example/news/2"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
