/*
 * Pre-API-26 counterpart of the job service: while started, it broadcasts the provider's update
 * action about every minute. The broadcast comes from a repeating inexact alarm set in onCreate,
 * or from a Timer when no alarm service is available, and onDestroy cancels both.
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

/**
 * 通知更新
 * 单个提醒白色背景
 */
public class SingleRemindWhiteUpdateService extends Service {
    private AlarmManager am;
    private Timer timer;
    private PendingIntent pendingIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        // The fields are kept so onDestroy can cancel the same alarm intent and timer.
        am = (AlarmManager) getSystemService(ALARM_SERVICE);
        pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(SingleRemindWhiteProvider.ACTION_UPDATE), PendingIntent.FLAG_UPDATE_CURRENT);
        if (am != null) {
            // The first alarm is due now, then one comes about every 60 seconds, without waking
            // the device.
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 60 * 1000, pendingIntent);
        } else {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Intent intent = new Intent(SingleRemindWhiteProvider.ACTION_UPDATE);
                    sendBroadcast(intent);
                }
            };
            // The fallback sends after one minute, then every minute, on the timer's own thread.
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
        // The service cannot be bound; it runs only as a started service.
        return null;
    }
}
