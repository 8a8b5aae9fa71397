/*
 * Starts NotificationService on each broadcast while the "configNs" preference is on, which it is
 * by default. A screen-off broadcast adds a "screenOff" extra, so the service stops itself instead
 * of checking.
 */
package jp.peldavio.ExchangeRate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class RestartReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent broadcastIntent) {
		SharedPreferences config = context.getSharedPreferences("config",Context.MODE_PRIVATE);
		boolean configNs = config.getBoolean("configNs",true);

		if(configNs) {
	    	//NotificationのServiceを呼び出す
			Intent serviceIntent = new Intent(context,NotificationService.class);

			String action = broadcastIntent.getAction();

			// For ACTION_SCREEN_OFF the first test always holds, so this comes down to "action is
			// screen off". Other actions, such as user present, start a normal check.
			if (!action.equals(Intent.ACTION_USER_PRESENT) && action.equals(Intent.ACTION_SCREEN_OFF)) {
				//画面OFF時はserviceに通知しないことを伝える
				serviceIntent.putExtra("screenOff","off");
			}
			context.getApplicationContext().startService(serviceIntent);
		}
	}
}
