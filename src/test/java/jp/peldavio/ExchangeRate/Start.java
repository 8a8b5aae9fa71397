package jp.peldavio.ExchangeRate;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.FxServer;

// アプリの起動: Robolectric上でMainActivityをstubs/wwwのサーバに対して開き、画面の内容を表示する
// mvn test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test public void main() throws Exception {
		FxServer server = new FxServer(new File("stubs/www"));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.onWindowFocusChanged(true);
		TextView update = activity.findViewById(R.id.update);
		ServerTest.await(() -> update.length() > 0);
		server.stop();
		System.out.println(update.getText());
		ListView list = activity.findViewById(R.id.jsonlistview);
		// getAdapter is checked on every round because a reply missing a currency leaves no
		// adapter and so prints no rows.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			boolean flag = ((android.widget.ImageView)row.findViewById(R.id.image)).getDrawable() != null;
			System.out.println((flag ? "[flag] " : "") + ((TextView)row.findViewById(R.id.currency)).getText()
					+ "  " + ((TextView)row.findViewById(R.id.value)).getText());
		}
		System.out.println("ad banner views: " + ((android.view.ViewGroup)activity.findViewById(R.id.myLinearLayoutAdView)).getChildCount());
	}
}
