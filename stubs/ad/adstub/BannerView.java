// Stand-in for the ad network's banner: the real ad SDK is not rebuilt here.
// It shows a plain "Ad" strip in place of a served advertisement.
package adstub;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class BannerView extends TextView {
	public BannerView(Context context, int type) {
		super(context);
		setText("Ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
	}
}
