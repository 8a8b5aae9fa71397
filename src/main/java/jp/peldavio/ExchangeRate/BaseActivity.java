/*
 * Shows the page named by the launching intent's loadUrl extra in a WebView, or sends the user to
 * MainActivity when that extra is missing.
 */
package jp.peldavio.ExchangeRate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String loadUrl = getIntent().getStringExtra("loadUrl");
		if (loadUrl == null) {
			// 表示するページが無ければメインへ
			startActivity(new Intent(this, MainActivity.class));
			// Finishing drops this empty screen, so Back from MainActivity does not return to it.
			finish();
			return;
		}
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClientWrapper());
		setContentView(webView);
		webView.loadUrl(loadUrl);
	}
}
