/*
 * Starts the minute-by-minute widget refresh on API 26 and up. On start it sets a repeating
 * inexact alarm that broadcasts the provider's update action, or, when no alarm service is
 * available, falls back to a Timer that sends the same broadcast. On stop it cancels whichever was
 * set.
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

/**
 * 更新 服务
 */
public class SingleRemindWhiteUpdateJobService extends JobService {
    private AlarmManager am;
    private Timer timer;
    private PendingIntent pendingIntent;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // The fields are kept so onStopJob can cancel the same alarm intent and timer.
        am = (AlarmManager) getSystemService(ALARM_SERVICE);
        pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(SingleRemindWhiteProvider.ACTION_UPDATE), PendingIntent.FLAG_UPDATE_CURRENT);
        if (am != null) {
            // ELAPSED_REALTIME does not wake the device. The first alarm is due immediately, then
            // roughly every 60 seconds.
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
            // The timer waits one minute before its first broadcast, then repeats every minute.
            timer.schedule(timerTask, 60 * 1000, 60 * 1000);
        }
        // Returning true tells the scheduler the work goes on after this method returns. Since
        // jobFinished is never called here, the job runs until the system stops it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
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
