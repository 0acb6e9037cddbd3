/*
 * Runs when a broadcast arrives and posts at most one reminder notification a day, listing saved
 * memories whose elapsed days or years land on the configured interval. It reads both intervals
 * from the default shared preferences and loads every Memory through MemoryDao. It adds one
 * message line for each milestone. A non-empty message registers a channel, posts a notification
 * that opens MainActivity, gives a short buzz, and stores today's date under "prenotif".
 */
package info.androidx.memorytimerf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import info.androidx.memorytimerf.db.Memory;
import info.androidx.memorytimerf.db.MemoryDao;
import info.androidx.memorytimerf.util.UtilityString;

import java.util.Calendar;
import java.util.List;

public class TimerReceiver extends BroadcastReceiver {

	private MemoryDao memoryDao;
	private String mBtDays_key;
	private String mBtYears_key;
	private int mBtHiduke = 100;
	private int mBtYear = 1;

	private SharedPreferences sharedPreferences;
	private int mVibTime = 30;

	@Override
	public void onReceive(Context context, Intent intent) {
		Calendar cal = Calendar.getInstance();
		int year  = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int date  = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min  = cal.get(Calendar.MINUTE);	

		this.sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);

		// The defaults "100" and "1" apply only when a key is absent. A stored empty string sets
		// that interval to 0, which turns its check off. Any other non-numeric text makes
		// Integer.valueOf throw.
		mBtDays_key = sharedPreferences.getString("btdays_key", "100");
		mBtYears_key = sharedPreferences.getString("btyears_key", "1");
		if (mBtDays_key.equals("")) {
			mBtHiduke = 0;
		} else {
			mBtHiduke = Integer.valueOf(mBtDays_key);
		}
		if (mBtYears_key.equals("")) {
			mBtYear = 0;
		} else {
			mBtYear = Integer.valueOf(mBtYears_key);
		}

		String nowdate = UtilityString.dateformat(year, month, date);
		// Returns before any database read when today's formatted date equals
		// FuncApp.mPrenotification.
		if (nowdate.equals(FuncApp.mPrenotification)) {
			//通知済なのでなにもしない
			return;
		}

		String message = "";
		memoryDao = new MemoryDao(context);
		List<Memory> memories = memoryDao.list();

		for (Memory entity : memories) {
			int days = Integer.valueOf(UtilityString.getKeika(entity.getHiduke()));
			int keikaYear = Integer.valueOf(UtilityString.getKeikaNenOnly(entity.getHiduke()));
			int keikaYmd = Integer.valueOf(UtilityString.getKeikaNenDayOnly(
					entity.getHiduke(), keikaYear));
			// The positive checks also keep the modulo off zero. Example: with interval 100, 300
			// elapsed days gives 300 % 100 == 0, so the line reads 300, the days label and the
			// title. At 250 days nothing is added.
			if (mBtHiduke > 0 && days > 0 && days % mBtHiduke == 0) {
				message += String.valueOf((days / mBtHiduke) * mBtHiduke)
						+ context.getText(R.string.days) + " "
						+ entity.getTitle() + "\n";
			}

			// Year milestones also need keikaYmd to be 0. With interval 1, five elapsed years and
			// keikaYmd 0 add a line starting with 5 and the years label.
			if (mBtYear > 0 && keikaYear > 0 && keikaYear % mBtYear == 0 && keikaYmd == 0) {
				message += String.valueOf((keikaYear / mBtYear) * mBtYear)
						+ context.getText(R.string.years) + " "
						+ entity.getTitle() + "\n";
			}
		}

		if (!message.equals("")) {
			// NotificationManager を取得
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationChannel notificationChannel = new NotificationChannel(
					"memorytimer", "memorytimer",
					NotificationManager.IMPORTANCE_HIGH);
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);

			// Notification Channel を登録
			notificationManager.createNotificationChannel(notificationChannel);

			// 通知に必須のオブジェクトのビルダー
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context.getApplicationContext(),
					notificationChannel.getId() /* setChannelId の代わり */);

			Intent intent2 = new Intent(context, MainActivity.class);

			// Packs year, month, day and minute into one int, used both as the notification id and
			// as the intent's type. Type takes part in Intent.filterEquals, so with request code 0
			// the PendingIntent is matched per value rather than always reused.
			int requestCode = year*1000000 + month*10000 + date*100 + min;
			intent2.putExtra("2", requestCode);
			intent2.setType(String.valueOf(requestCode));
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// PendingIntent
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					0 /* request code */, intent2, PendingIntent.FLAG_UPDATE_CURRENT /* flags */);

			builder.setContentIntent(contentIntent);
			builder.setTicker(context.getText(R.string.app_name)); // ステータスバーに流れるテキスト
			builder.setSmallIcon(R.drawable.icon); // 通知バーに表示されているアイコン
			builder.setContentTitle(context.getText(R.string.app_name)); // 通知を展開して表示されるウィンドウ１行目
			builder.setContentText(message); // 通知を展開して表示されるウィンドウ２行目
			builder.setWhen(System.currentTimeMillis()); // 通知される時間。通常、通知イベントの発生時刻を指定する
			if (FuncApp.mAlermVibrator > 0) {
				// Zero delay, then vibrate for FuncApp.mAlermVibrator seconds; for example, 3
				// gives 3000 ms.
				long[] pattern = { 0, FuncApp.mAlermVibrator * 1000 };
				builder.setVibrate(pattern); // 通知のバイブレーション設定
			}
			builder.setAutoCancel(true); // true : 通知バーに通知表示されつづけるのを防止する

			// 通知する
			notificationManager.notify(requestCode, builder.build());
			
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// A separate 30 ms buzz through the Vibrator service, apart from the notification's
			// own pattern.
			vibrator.vibrate(mVibTime);

			// The date is written only after a notification is posted, so a day with no milestone
			// leaves the stored value unchanged.
			SharedPreferences.Editor e = sharedPreferences.edit();
			e.putString("prenotif",nowdate);
			e.commit();
		}
	}
}
