/*
 * Turns a pushed message into a notification. getLaunchIntent chooses what a tap opens: the app's
 * launch intent, or a named activity carrying the message extras. generateNotification wraps that
 * intent in a pending intent, posts an auto-cancelling notification with sound, and rotates its id
 * through a counter kept in shared preferences.
 */
package it.telsatro.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

public class LauncherUtils {

	public static Intent getLaunchIntent(Context context, Bundle extras) {
									 
		// A message that names no class opens the app as its launcher icon does.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// A "className" extra targets that activity in a new task, with the extras copied into the
		// intent.
		if (extras.containsKey("className")) {
			Log.d("getLaunchIntent", extras.getString("className"));
			intent = new Intent().setClassName(context, extras.getString("className"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (extras.containsKey("multiple")) {
				extras.remove("activity2open");
			}
			// The timestamped action keeps intents distinct, so pending intents made with request
			// code 0 are not matched and reused.
			intent.setAction(extras.getString("className")+"_"+System.currentTimeMillis());
			intent.putExtras(extras);
		}
		return intent;
	}
	
	public static void generateNotification(Context context, String msg, String title, Intent intent, int icon) {
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, title, when);
		PendingIntent app = PendingIntent.getActivity(context, 0, intent, 0);

		notification.setLatestEventInfo(context, title, msg, app);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		notification.defaults |= Notification.DEFAULT_SOUND;
		

		// notification ids are recycled so that at most 32 notifications are kept
		int num = 32;
	    SharedPreferences settings = context.getSharedPreferences("it.telsatro.android.notification", 0);
        int notificatonID = settings.getInt("notificationID", 0);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificatonID, notification);

        SharedPreferences.Editor editor = settings.edit();
        // Ids wrap modulo 32: after id 31 the next is 0, which replaces the oldest notification.
        editor.putInt("notificationID", (notificatonID+1)%num);

        editor.commit();

	}
}
