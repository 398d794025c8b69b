/*
 * Keeps a list widget of today's reminders up to date. When the first instance is placed,
 * onEnabled registers a runtime receiver for ACTION_UPDATE. It also starts a source that fires
 * ACTION_UPDATE about once a minute: a scheduled MultiRemindUpdateJobService on Android O and
 * later, or MultiRemindUpdateService before that. Each ACTION_UPDATE marks the lv_todo data as
 * changed, so the MultiRemindService factory reloads its rows. onUpdate binds each widget to that
 * adapter, and onDisabled unregisters the receiver and stops the source once the last instance is
 * removed.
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
import com.prirolor.greenFinger.main.garden.daily.DailyActivity;

public class MultiRemindProvider extends AppWidgetProvider {
    public static final String ACTION_UPDATE = "com.prirolor.greenFinger.action.MULTI_REMIND_UPDATE";
    /**
     * Job id used both by the schedule in onEnabled and the cancel in onDisabled. It differs from
     * SingleRemindBlackProvider's id 1, so scheduling one widget's job does not replace the
     * other's.
     */
    public static final int ID_JOB = 3;
    /**
     * Receiver instance registered at runtime. It is kept so onDisabled can unregister the same
     * object, and null means nothing is registered.
     */
    private static MultiRemindProvider sUpdateReceiver;

    @Override
    public void onEnabled(final Context context) {
        super.onEnabled(context);
        // Registering on the application context keeps the stored receiver instance alive beyond
        // one broadcast, so ACTION_UPDATE keeps arriving; onDisabled unregisters it on the same
        // context.
        if (sUpdateReceiver == null) {
            sUpdateReceiver = new MultiRemindProvider();
            context.getApplicationContext().registerReceiver(sUpdateReceiver, new IntentFilter(ACTION_UPDATE));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Without a scheduler the job is not scheduled, but the receiver registered above
            // stays in place.
            if (jobScheduler == null) {
                return;
            }

            ComponentName serviceName = new ComponentName(context.getPackageName(), MultiRemindUpdateJobService.class.getName());
            JobInfo.Builder builder = new JobInfo.Builder(ID_JOB, serviceName);
            // The override deadline makes the job run within 60 seconds, since it sets no other
            // constraint.
            builder.setOverrideDeadline(60000);
            jobScheduler.schedule(builder.build());
        } else {
            context.startService(new Intent(context.getApplicationContext(), MultiRemindUpdateService.class));
        }
    }

    @Override
    public void onDisabled(final Context context) {
        // Unregistering throws if the stored instance is not registered in the current process; the
        // finally block still stops the update source.
        try {
            try {
                if (sUpdateReceiver != null) {
                    // The field is cleared before unregistering, so it is already null if the
                    // unregister call throws and the next onEnabled registers a new receiver.
                    MultiRemindProvider receiver = sUpdateReceiver;
                    sUpdateReceiver = null;
                    context.getApplicationContext().unregisterReceiver(receiver);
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
                context.stopService(new Intent(context.getApplicationContext(), MultiRemindUpdateService.class));
            }
            // The superclass call runs last, after the update source has been cancelled or
            // stopped.
            super.onDisabled(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (ACTION_UPDATE.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // A broadcast from the update source carries no widget ids, so the ids of every placed
            // instance of this provider are looked up here.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), MultiRemindProvider.class.getName()));
            // Only the list data is invalidated, which makes the host call the factory's
            // onDataSetChanged; the rest of the layout stays as onUpdate set it.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.lv_todo);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int id : appWidgetIds) {
            onWidgetUpdate(context, appWidgetManager, id);
        }
    }

    private void onWidgetUpdate(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_remind_multi);

        // Tapping the widget outside the list rows opens DailyActivity.
        remoteViews.setOnClickPendingIntent(R.id.root_view, PendingIntent.getActivity(context, 0, new Intent(context, DailyActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

        // The adapter intent has no extras, so every instance gets its rows from the same kind of
        // factory built from the same database query.
        remoteViews.setRemoteAdapter(R.id.lv_todo, new Intent(context, MultiRemindService.class));
        // Rows in a collection widget get their click through this template, which is merged with
        // the fill-in intent that getViewAt sets on each row.
        remoteViews.setPendingIntentTemplate(R.id.lv_todo, PendingIntent.getActivity(context, 0, new Intent(context, DailyActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

        appWidgetManager.updateAppWidget(widgetId, remoteViews);
    }
}
