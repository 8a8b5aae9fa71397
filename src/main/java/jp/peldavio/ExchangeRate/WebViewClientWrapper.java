/*
 * Sends market: links and links under the landing-page path to another app through an ACTION_VIEW
 * intent, and lets the WebView load every other URL.
 */
package jp.peldavio.ExchangeRate;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientWrapper extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	if (url.startsWith("market:") || url.startsWith("http://fx-maker.example/lp/")) {
    		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    		view.getContext().startActivity(intent);
    		// Returning true tells the WebView the URL is handled here; false lets it load the
    		// page itself.
    		return true;
    	}

    	return false;
    }
}
