/*
 * Runs as the scheduled job on Android O and later and sends ACTION_UPDATE for MultiRemindProvider
 * about once a minute. It uses a repeating AlarmManager alarm and falls back to an in-process
 * Timer if that service is unavailable. onStopJob cancels whichever of the two was started, using
 * the fields set here.
 */
package com.prirolor.greenFinger.appwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Timer;
import java.util.TimerTask;

public class MultiRemindUpdateJobService extends JobService {
    private AlarmManager am;
    private PendingIntent pendingIntent;
    private Timer timer;

    @Override
    public boolean onStartJob(JobParameters params) {
        am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Request code 0 with the same action gives a matching PendingIntent, so the cancel in
        // onStopJob targets this alarm.
        pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(MultiRemindProvider.ACTION_UPDATE), PendingIntent.FLAG_UPDATE_CURRENT);
        if (am != null) {
            // ELAPSED_REALTIME does not wake the device. The first broadcast comes at once, then
            // roughly every 60 seconds as the system batches inexact alarms.
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 60 * 1000, pendingIntent);
        } else {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Intent intent = new Intent(MultiRemindProvider.ACTION_UPDATE);
                    sendBroadcast(intent);
                }
            };
            // With the timer, the first broadcast comes only after 60 seconds, then one every 60
            // seconds.
            timer.schedule(timerTask, 60 * 1000, 60 * 1000);
        }
        // Returning true tells the scheduler the job is still running after this method returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (timer != null) {
            timer.cancel();
        }
        if (am != null) {
            am.cancel(pendingIntent);
        }
        // true: the job is rescheduled after being stopped, which restarts the updates.
        return true;
    }
}
