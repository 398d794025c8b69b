// Part of the JPush local-notification stand-in (see JPushInterface): receives the alarm set for a
// local notification and posts it through NotificationManager; inside the silence time it is posted
// on a quiet channel, without sound or vibration. A tap opens the app's launcher screen.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Calendar;

public class LocalNotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL = "jpush_local";
    private static final String CHANNEL_QUIET = "jpush_local_quiet";

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(JPushInterface.EXTRA_ID, 0);
        JPushInterface.forget(context, id);

        boolean quiet = inSilenceTime(JPushInterface.preferences(context));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel = quiet ? CHANNEL_QUIET : CHANNEL;
            if (manager.getNotificationChannel(channel) == null) {
                manager.createNotificationChannel(quiet
                        ? new NotificationChannel(CHANNEL_QUIET, "Reminders (quiet hours)", NotificationManager.IMPORTANCE_LOW)
                        : new NotificationChannel(CHANNEL, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, channel);
        } else {
            builder = new Notification.Builder(context);
            if (!quiet) {
                builder.setDefaults(Notification.DEFAULT_ALL);
            }
        }

        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_popup_reminder)
                .setContentTitle(intent.getStringExtra(JPushInterface.EXTRA_TITLE))
                .setContentText(intent.getStringExtra(JPushInterface.EXTRA_CONTENT))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, (int) id, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | JPushInterface.immutable()));
        }

        manager.notify((int) id, builder.build());
    }

    private static boolean inSilenceTime(SharedPreferences preferences) {
        if (!preferences.contains(JPushInterface.KEY_SILENCE_START)) {
            return false;
        }
        int start = preferences.getInt(JPushInterface.KEY_SILENCE_START, 0);
        int end = preferences.getInt(JPushInterface.KEY_SILENCE_END, 0);
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (start <= end) {
            return minute >= start && minute < end;
        }
        return minute >= start || minute < end;
    }
}
