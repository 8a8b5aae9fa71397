/*
 * A started and bindable service that asks a server for a notification and posts it. Each start
 * command either stops the service, when the intent carries a "screenOff" extra, or runs
 * checkNotification. That builds a request URL from a device identifier, the game_id string
 * resource and a ja/en language code, then starts an AsyncTask. The task fetches the body in the
 * background and, back on the main thread, parses url, title and message and posts them as
 * notification id 1. The fetched body and parsed values are kept in instance fields that these
 * steps share. schedule(delay) can repeat the check on a timer.
 */
package jp.peldavio.ExchangeRate;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends Service {
	//通知用URL
	String urlNs = "http://fx-maker.example/app/game/notification.php";
	PendingIntent pendingIntent= null;
	public String url = "";
	public String title = "";
	public String message = "";
	String nsJsonUrl = "";
	String jsonData = "";
	String ibMessage;
	Timer timer;
	private NotificationManager mNM = null;
	private Notification notification = null;

    /**
     * Returns this service instance, so a bound activity can call setMessage and the other public
     * methods on it directly.
     */
    final IBinder binder = new NSBinder();

    // インナークラス
    public class NSBinder extends Binder {
        NotificationService getService() {
            // サービスのインスタンスを返す
        	return NotificationService.this;
        }
    }

    //サービス生成時に呼び出される
    @Override
    public void onCreate() {
    	super.onCreate();
	}

    // アクティビティとのバインドで呼び出される
    @Override
    public IBinder onBind(Intent intent) {
    	return binder;
    }

// **** アクティビティからサービスのメソッドを呼び出した場合に使用します ****
    public void setMessage(String message) {
        this.ibMessage = message;
    }

  //サービス開始時に呼び出される
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

    	super.onStartCommand(intent, flags, startId);

		String screenOff = null;

		// A null intent is treated as a normal start and leads to a check.
		if (intent != null) {
			screenOff = intent.getStringExtra("screenOff");
		}

		if (screenOff != null) {
			//off時は通知をしないのでserviceを止める
			stopSelf();
		} else {
			checkNotification();
		}

		// If the process is killed, the system does not recreate the service until something
		// starts it again.
		return Service.START_NOT_STICKY;
    }

    public void schedule(long delay) {
    	// Cancelling the old timer first leaves at most one repeating check. The delay is used
    	// both as the first wait and as the period, e.g. 60000 runs after one minute and then
    	// every minute.
    	if (timer != null) {
    		timer.cancel();
    	}

    	timer = new Timer();

    	TimerTask timerTask = new TimerTask() {
    		@Override
    		public void run() {
    			checkNotification();
    		}
    	};
    	timer.schedule(timerTask, delay, delay);
    }

    //サービス終了時に呼び出される
    @Override
    public void onDestroy() {
    }

 // **** 以下、通知関連のメソッド ****

    // 通知の設定をチェックし、通知を行う
	public void checkNotification() {
		//通知JSONをよみこみ
		String id = getDeviceIdOrSerial();
    	// The raw identifier goes through Util.getSerialId before it is put into the URL as spid.
    	String sp_id = Util.getSerialId(id);

		//言語ごとにURLを変更する
		String lang = "";
		// Only the exact ja_JP locale selects "ja". A locale that is plain Japanese without the JP
		// country, or any other locale, gets "en".
		if (Locale.JAPAN.equals(Locale.getDefault())) {
			lang = "ja";
		} else {
			lang = "en";
		}

		nsJsonUrl = urlNs + "?game_id=" + getResources().getString(R.string.game_id) + "&spid=" + sp_id + "&lang=" + lang;

		// JSONをロードして, その結果を元に通知
		loadJson();
	}

	// Notificationの内容をJSONから読み込み
	public void loadJson() {
		// 非同期処理実行
		loadJsonAsync ljAsync = new loadJsonAsync();
		ljAsync.execute();
	}

	// JSONの内容を解析して, Notificationに反映させる
	public void parseJson() {

		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// If any of the three keys is missing, the exception is printed and no notification is
			// shown. Keys read before the missing one keep their new values.
			url = jsonObject.getString("url");
			title = jsonObject.getString("title");
			message = jsonObject.getString("message");
			showNotification();
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// JSONのロードを別スレッドで処理する
	class loadJsonAsync extends AsyncTask<Object, Object, Object> {

		protected Object doInBackground(Object... params) {
			// Runs on a background thread. The body is stored in the shared field that
			// onPostExecute reads on the main thread.
			jsonData = Util.sendRequest(nsJsonUrl);
			return null;
		}

		protected void onPostExecute(Object param) {
			// A null or empty response leaves the current notification untouched.
			if (jsonData != null && !jsonData.equals("")) {
				parseJson();
			}
		}
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	public String getDeviceIdOrSerial() {
		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// Falls back to Build.SERIAL when the telephony id is null or empty.
		String id = tm.getDeviceId();
		// 取得できない場合はデバイスのシリアルIDを使う
		if(id == null || id.equals("")){
			id = Build.SERIAL;
		}
		return id;
	}

	// 通知の効現
	public void showNotification() {
		final int icon = R.drawable.ic_launcher;

	    // メインまで戻ってくる
		Intent intent = new Intent(getApplicationContext(), BaseActivity.class);
		intent.setAction("notificationBoot");
		intent.putExtra("loadUrl", url);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

	    Calendar cal =Calendar.getInstance();
		// The cast keeps only the low 32 bits of the millisecond time, so the value can be
		// negative, but it still differs from call to call.
		int requestCode = (int)cal.getTimeInMillis();
		// PendingIntent が発行されるたびに、新しく Pendinintentを作成させるためにuniqueなrequestcodeが必要
	    PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    // FLAG_UPDATE_CURRENTとすることで今保持しているPendingIntenを更新し続ける

		notification = new Notification(icon, title, System.currentTimeMillis());

		notification.icon = icon;
		// Sets the expanded title and text and the intent to fire when the notification is tapped.
		notification.setLatestEventInfo(this, title, message, pIntent);
		notification.tickerText =  message;

		// The notification is posted with the fixed id 1, so each new one replaces the previous
		// one instead of stacking.
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// 通知を実行
		mNM.notify(1, notification);
	}
}
