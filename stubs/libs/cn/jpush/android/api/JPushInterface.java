// Stand-in for JPush's cn.jpush.android.api.JPushInterface, local notifications only (remote push is
// a service and is not rebuilt). Each local notification is handed to Android's AlarmManager with a
// PendingIntent to LocalNotificationReceiver, which posts it through NotificationManager at its
// broadcast time. The scheduled ids and the silence time are kept in preferences, so removal,
// clearing and quiet hours survive a restart of the app.
package cn.jpush.android.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    static final String PREFERENCES = "jpush_local_notifications";
    static final String KEY_IDS = "scheduled_ids";
    static final String KEY_SILENCE_START = "silence_start_minute";
    static final String KEY_SILENCE_END = "silence_end_minute";

    static final String EXTRA_ID = "cn.jpush.android.local.ID";
    static final String EXTRA_TITLE = "cn.jpush.android.local.TITLE";
    static final String EXTRA_CONTENT = "cn.jpush.android.local.CONTENT";

    /**
     * Schedules the notification; one added again under the same id replaces the earlier one.
     */
    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        Context app = context.getApplicationContext();
        long id = notification.getNotificationId();

        Intent intent = alarmIntent(app, id);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TITLE, notification.getTitle());
        intent.putExtra(EXTRA_CONTENT, notification.getContent());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(app, (int) id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | immutable());

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, notification.getBroadcastTime(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, notification.getBroadcastTime(), pendingIntent);
        }

        Set<String> ids = scheduledIds(app);
        ids.add(String.valueOf(id));
        preferences(app).edit().putStringSet(KEY_IDS, ids).apply();
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        Context app = context.getApplicationContext();
        cancelAlarm(app, notificationId);
        forget(app, notificationId);
    }

    public static void clearLocalNotifications(Context context) {
        Context app = context.getApplicationContext();
        for (String id : scheduledIds(app)) {
            cancelAlarm(app, Long.parseLong(id));
        }
        preferences(app).edit().remove(KEY_IDS).apply();
    }

    /**
     * Quiet hours from start to end (local time, may pass midnight): notifications that fire
     * inside them are posted without sound or vibration.
     */
    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        preferences(context.getApplicationContext()).edit()
                .putInt(KEY_SILENCE_START, startHour * 60 + startMinute)
                .putInt(KEY_SILENCE_END, endHour * 60 + endMinute)
                .apply();
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    static Set<String> scheduledIds(Context context) {
        return new HashSet<>(preferences(context).getStringSet(KEY_IDS, new HashSet<>()));
    }

    /**
     * Drops the id from the scheduled ids, once its notification is removed or has been posted.
     */
    static void forget(Context context, long id) {
        Set<String> ids = scheduledIds(context);
        ids.remove(String.valueOf(id));
        preferences(context).edit().putStringSet(KEY_IDS, ids).apply();
    }

    /**
     * One intent per id: the data URI keeps alarms of different ids apart.
     */
    private static Intent alarmIntent(Context context, long id) {
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        intent.setData(Uri.parse("jpush-local://notification/" + id));
        return intent;
    }

    private static void cancelAlarm(Context context, long id) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) id, alarmIntent(context, id),
                PendingIntent.FLAG_NO_CREATE | immutable());
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    static int immutable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}
