/*
 * Shows a list of currency rates that is fetched once each time the screen resumes. onResume
 * schedules a single task on a daemon timer, to run 100 ms later. That task downloads and parses
 * the JSON on the timer thread, then posts the parsed object to the UI thread. The UI thread fills
 * the "update" text and builds a new list adapter with one row per currency, holding a flag
 * bitmap, the code and the value rounded to two decimals. onPause cancels the timer, so a fetch
 * that has not started yet does not run after the screen leaves the foreground.
 */
package jp.peldavio.ExchangeRate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppActivity {
	// インスタンスを持った変数(staticなのでアプリ通して一度だけ)
	private static MainActivity app = null;
	private Timer mTimer = null;
	CustomAdapter customAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// インスタンスを保持
		app = this;
	}

	@Override
	public boolean onTouchEvent ( MotionEvent motion ) {
	    // Logs every touch that reaches the activity and returns true, so each event counts as
	    // consumed.
	    Log.d( "TouchEvent", "X:" + motion.getX() + ",Y:" + motion.getY() );
	    return true;
    }
	
	@Override
	protected void onResume() {
		super.onResume();

		// A new daemon timer is made on every resume because onPause cancels the previous one, and
		// a cancelled Timer cannot schedule again. As a daemon, its thread does not keep the
		// process alive.
		mTimer = new Timer(true);

		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				HttpClient httpClient = new DefaultHttpClient();
				try {
					HttpGet httpGet = new HttpGet("http://fx-maker.example/app/api/data/fx_data.json");
					// Runs on the timer's own thread, so the blocking network call stays off the
					// UI thread.
					HttpResponse httpResponse = httpClient.execute(httpGet);
					final String body = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
					// stringにjsonデータの中身が入ってる
					final JSONObject json = new JSONObject(body);
					Log.d("JSON", json.toString(4));

					//jsonのparse
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								TextView tv = (TextView)findViewById(R.id.update);
								String str = "updated: " + json.getString("update");
								tv.setText(str);

 	        					List<CustomData> objects = new ArrayList<CustomData>();

 	        					// The order of this array sets the row order, and each code is
 	        					// also the JSON key its value is read from.
 	        					String[] unit = {"JPY","EUR","GBP","CHF","AUD","NZD","CAD","SGD","HKD"};

 	        					for (int i = 0; i < unit.length; i++) {
 	        						Bitmap bmp;
 	        						if (unit[i] == "JPY") {
 										bmp = BitmapFactory.decodeResource(getResources(), R.drawable.jpy);
 									} else if (unit[i] == "EUR") {
 										bmp = BitmapFactory.decodeResource(getResources(), R.drawable.eur);
 									} else if (unit[i] == "GBP") {
 										bmp = BitmapFactory.decodeResource(getResources(), R.drawable.gbp);
 									} else if (unit[i] == "CHF") {
 										bmp = BitmapFactory.decodeResource(getResources(), R.drawable.chf);
 									} else if (unit[i] == "AUD") {
 										bmp = BitmapFactory.decodeResource(getResources(), R.drawable.aud);
 									} else if (unit[i] == "NZD") {
 										bmp = BitmapFactory.decodeResource(getResources(), R.drawable.nzd);
 									} else if (unit[i] == "CAD") {
 										bmp = BitmapFactory.decodeResource(getResources(), R.drawable.cad);
 									} else if (unit[i] == "SGD") {
 										bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sgd);
 									} else if (unit[i] == "HKD") {
 										bmp = BitmapFactory.decodeResource(getResources(), R.drawable.hkd);
 									} else {
 										bmp = null;
 									}

 	        						CustomData item = new CustomData();
 	        						item.setImageData(bmp);
 	        						item.setCurrencyData(unit[i]);

									// The rate arrives as a string, e.g. "151.234" becomes
									// 151.234f and is shown as "151.23". A missing key throws
									// JSONException: the "update" text is already set, but the
									// list keeps its old adapter.
									float value = Float.parseFloat(json.getString(unit[i]));
									item.setValueData(String.format("%.2f", value));

 	        						objects.add(item);
 								}

 	        					CustomAdapter customAdapter = new CustomAdapter(app, 0, objects);

 	        					ListView mListView = (ListView)findViewById(R.id.jsonlistview);
 	        				    mListView.setAdapter(customAdapter);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception ex ) {
					// Any network or parse failure on the timer thread is only printed, and the
					// screen stays as it was.
					System.out.println( ex );
				} finally {
					// Runs on success and on failure, so the client's connections are released
					// after every fetch.
					httpClient.getConnectionManager().shutdown();
				}
			}
		}, 100);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mTimer != null) {
			// Discards the scheduled task if it has not run yet. The next onResume creates a fresh
			// timer.
			mTimer.cancel();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
		// Called on every focus change, whether focus is gained or lost.
		setAdView(R.id.myLinearLayoutAdView, 2);
	}
}
