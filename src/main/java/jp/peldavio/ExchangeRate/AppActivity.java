/*
 * Activity with a helper that puts one ad banner into the LinearLayout found by the given view id.
 */
package jp.peldavio.ExchangeRate;

import android.app.Activity;
import android.widget.LinearLayout;

import adstub.BannerView;

public class AppActivity extends Activity {
	// 広告バナーをレイアウトに一度だけ貼る
	public void setAdView(int layoutId, int type) {
		LinearLayout layout = (LinearLayout)findViewById(layoutId);
		if (layout.getChildCount() == 0) {
			layout.addView(new BannerView(this, type));
		}
	}
}
