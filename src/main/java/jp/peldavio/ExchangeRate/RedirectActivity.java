/*
 * Forwards straight to BaseActivity with action "redirectBoot" and finishes at once, so its own
 * window is never filled with content.
 */
package jp.peldavio.ExchangeRate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class RedirectActivity extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	//Classの作り方に依らず可能な限りFullScreenに
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);        // フルスクリーンに
    	// Has to be requested before any content is set; this activity never sets content.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);                           // タイトル無し

		Intent intent = new Intent(getApplicationContext(), BaseActivity.class);
		intent.setAction("redirectBoot");
		startActivity(intent);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs pending finalizers and then asks the VM to collect garbage as the activity goes
		// away.
		System.runFinalization();
		System.gc();
	}
}
