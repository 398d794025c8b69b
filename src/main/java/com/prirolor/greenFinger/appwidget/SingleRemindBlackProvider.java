/*
 * Shows the soonest reminder in a single widget: flower name, title, minutes left, and a progress
 * image chosen from those minutes. Like the list widget, onEnabled registers a runtime
 * ACTION_UPDATE receiver and starts a once-a-minute source. That source is
 * SingleRemindBlackUpdateJobService on O and later, or SingleRemindBlackUpdateService before that,
 * and onDisabled undoes both. onUpdate and each ACTION_UPDATE read the first notification from the
 * database and pass it to onWidgetUpdate. onWidgetUpdate builds the views for one widget id, or
 * for every instance of the provider when the id is -1.
 */
package com.prirolor.greenFinger.appwidget;

import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.RemoteViews;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.BaseRealmNotifyInfoEntity;
import com.prirolor.greenFinger.main.garden.daily.DailyActivity;
import com.prirolor.greenFinger.utils.DBUtils;

import java.text.SimpleDateFormat;

public class SingleRemindBlackProvider extends AppWidgetProvider {
    public static final String ACTION_UPDATE = "com.prirolor.greenFinger.action.SINGLE_REMIND_BLACK_UPDATE";
    /**
     * Job id for schedule and cancel. It differs from MultiRemindProvider's id 3, so the two jobs
     * stay separate.
     */
    public static final int ID_JOB = 1;
    private static SingleRemindBlackProvider sUpdateReceiver;

    @Override
    public void onEnabled(final Context context) {
        super.onEnabled(context);
        // The provider instance handling this onEnabled broadcast is the one registered.
        // Registering it on the application context lets it keep receiving ACTION_UPDATE, and each
        // onEnabled overwrites the field.
        sUpdateReceiver = this;
        context.getApplicationContext().registerReceiver(sUpdateReceiver, new IntentFilter(ACTION_UPDATE));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler == null) {
                return;
            }

            ComponentName serviceName = new ComponentName(context.getPackageName(), SingleRemindBlackUpdateJobService.class.getName());
            JobInfo.Builder builder = new JobInfo.Builder(ID_JOB, serviceName);
            // The override deadline makes the job run within 60 seconds, since no other constraint
            // is set.
            builder.setOverrideDeadline(60000);
            jobScheduler.schedule(builder.build());
        } else {
            context.startService(new Intent(context.getApplicationContext(), SingleRemindBlackUpdateService.class));
        }
    }

    @Override
    public void onDisabled(final Context context) {
        try {
            try {
                if (sUpdateReceiver != null) {
                    // The field is cleared only after unregisterReceiver returns; if that call
                    // throws, the field keeps the old instance.
                    context.getApplicationContext().unregisterReceiver(sUpdateReceiver);
                    sUpdateReceiver = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (jobScheduler != null) {
                    jobScheduler.cancel(ID_JOB);
                }
            } else {
                context.stopService(new Intent(context.getApplicationContext(), SingleRemindBlackUpdateService.class));
            }
            // The superclass call runs after the update source has been cancelled or stopped.
            super.onDisabled(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (ACTION_UPDATE.equals(intent.getAction())) {
            // Update broadcasts carry no widget ids. Passing -1 with the provider's ComponentName
            // makes onWidgetUpdate refresh all instances with one call.
            BaseRealmNotifyInfoEntity firstNotify = DBUtils.newInstance().getFirstNotify();
            onWidgetUpdate(context, AppWidgetManager.getInstance(context), -1, new ComponentName(context, SingleRemindBlackProvider.class), firstNotify);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The notification is read once and shared by every id in this update.
        BaseRealmNotifyInfoEntity firstNotify = DBUtils.newInstance().getFirstNotify();
        for (int id : appWidgetIds) {
            onWidgetUpdate(context, appWidgetManager, id, null, firstNotify);
        }
    }

    private boolean isEffective(BaseRealmNotifyInfoEntity notify, SimpleDateFormat sdf, String current) {
        // Both dates are formatted as yyyyMMdd and parsed as numbers, so a reminder on today's
        // date gives a difference of 0 and true, and a later day gives a positive difference.
        return Long.valueOf(sdf.format(Long.valueOf(notify.getNext_time()) * 1000)) - Long.valueOf(current) >= 0;
    }

    private void onWidgetUpdate(Context context, AppWidgetManager appWidgetManager, int widgetId, ComponentName componentName, BaseRealmNotifyInfoEntity firstNotify) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_remind_single_black);

        if (firstNotify != null) {
            remoteViews.setTextViewText(R.id.tv_flower_name, firstNotify.getFlowerName());
            remoteViews.setTextViewText(R.id.tv_message, firstNotify.getTitle());
            // next_time is epoch seconds and dividing by 60 gives whole minutes; now is
            // milliseconds divided by 1000 and 60. delta is therefore the minutes until the
            // reminder, so a reminder 90 minutes away shows "90".
            long nextTime = Long.valueOf(firstNotify.getNext_time()) / 60;
            long now = System.currentTimeMillis() / 1000 / 60;
            long delta = nextTime - now;
            remoteViews.setTextViewText(R.id.tv_time, String.valueOf(delta));

            // Each step covers a tenth of a day in minutes
            switch ((int) delta / (24 * 60 / 10)) {
                case 0:
                    // Within the first step, anything under 3 minutes, including up to 143 minutes
                    // overdue, shows progress_0; 3 to 143 minutes shows progress_10.
                    if (delta < 3) {
                        remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_black_progress_0);
                    } else {
                        remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_black_progress_10);
                    }
                    break;
                case 1:
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_black_progress_20);
                    break;
                case 2:
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_black_progress_30);
                    break;
                case 3:
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_black_progress_40);
                    break;
                case 4:
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_black_progress_50);
                    break;
                case 5:
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_black_progress_60);
                    break;
                case 6:
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_black_progress_70);
                    break;
                case 7:
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_black_progress_80);
                    break;
                case 8:
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_black_progress_90);
                    break;
                // Nine or more steps (1296 minutes and up) and quotients below zero (144 or more
                // minutes overdue) both show progress_100.
                default:
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_black_progress_100);
                    break;
            }
        } else {
            // With no notification, the widget shows the app name, empties the message and time,
            // and shows the full image.
            remoteViews.setTextViewText(R.id.tv_flower_name, context.getString(R.string.app_name));
            remoteViews.setTextViewText(R.id.tv_message, null);
            remoteViews.setTextViewText(R.id.tv_time, null);
            remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_black_progress_100);
        }

        // Tapping anywhere on the widget opens DailyActivity.
        remoteViews.setOnClickPendingIntent(R.id.root_view, PendingIntent.getActivity(context, 0, new Intent(context, DailyActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

        // An id of -1 comes from onReceive and updates every instance through componentName.
        // Otherwise the single id from onUpdate is used, and componentName is null there.
        if (widgetId == -1) {
            appWidgetManager.updateAppWidget(componentName, remoteViews);
        } else {
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }
}
