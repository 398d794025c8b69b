/*
 * Started service that sends ACTION_UPDATE for SingleRemindBlackProvider about once a minute
 * before Android O. onCreate starts a repeating AlarmManager alarm or, if that service is missing,
 * an in-process Timer. onDestroy, reached through the provider's stopService in onDisabled,
 * cancels whichever one was started.
 */
package com.prirolor.greenFinger.appwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.Timer;
import java.util.TimerTask;

public class SingleRemindBlackUpdateService extends Service {
    private AlarmManager am;
    private PendingIntent pendingIntent;
    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The matching action and request code 0 let the cancel in onDestroy find this alarm.
        pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(SingleRemindBlackProvider.ACTION_UPDATE), PendingIntent.FLAG_UPDATE_CURRENT);
        if (am != null) {
            // The inexact alarm fires first at once, then about every 60 seconds, without waking a
            // sleeping device.
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 60 * 1000, pendingIntent);
        } else {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Intent intent = new Intent(SingleRemindBlackProvider.ACTION_UPDATE);
                    sendBroadcast(intent);
                }
            };
            // The timer sends its first broadcast after 60 seconds, then every 60 seconds.
            timer.schedule(timerTask, 60 * 1000, 60 * 1000);
        }
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (am != null) {
            am.cancel(pendingIntent);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }
}
