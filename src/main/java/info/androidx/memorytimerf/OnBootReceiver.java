/*
 * Reloads the app's settings into FuncApp whenever a broadcast arrives, then schedules a wake-up
 * alarm that broadcasts to TimerReceiver. The alarm first fires 55 seconds from now and repeats
 * every PERIOD. Any earlier alarm with the same PendingIntent is cancelled first.
 */
package info.androidx.memorytimerf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;

public class OnBootReceiver extends BroadcastReceiver 
{
  
  /**
   * Repeat interval in milliseconds: 1 × 60 × 60 × 1000 = 3,600,000, which is one hour.
   */
  public static final int PERIOD = 1 * 60 * 60 * 1000;

  public void onReceive(Context context, Intent intent) 
  {
	Log.v("aaa","start1");
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( context );
    FuncApp.getSharedPreferences(pref,context);
	Log.v("aaa","start2");
	
	// 予めブロードキャストレシーバクラスをAndroidManifest.xmlに記載しておく必要あり
	Intent	 timerIntent = new Intent(context, TimerReceiver.class);	//タイマーをかけるIntent
	// The MIME type takes part in Intent matching. Both cancel and setRepeating must therefore use
	// an intent with this same type to refer to the same alarm.
	timerIntent.setType("1");
	PendingIntent pendingIntent = PendingIntent.getBroadcast(
	        context, 0, timerIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	
	// タイマーセット
	SystemClock.elapsedRealtime();
	Calendar calendar = Calendar.getInstance(); 
	calendar.setTimeInMillis(System.currentTimeMillis());
	calendar.add(Calendar.SECOND, 55);			// 55秒後にアラーム

	// 前のタイマーをクリア
	AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	// Cancelling first means a repeated boot broadcast replaces the old alarm instead of stacking
	// a second one.
	alarm.cancel(pendingIntent);
	alarm.setRepeating(
	          AlarmManager.RTC_WAKEUP,// 時刻はUTC(協定世界時)
	          calendar.getTimeInMillis(), // 最初にアラームが鳴る時刻
	          PERIOD,                        // 何ミリ秒後にアラームを繰り返すか
	          pendingIntent );
  }

}
