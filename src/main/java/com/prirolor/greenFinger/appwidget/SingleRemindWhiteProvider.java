/*
 * Draws a home-screen widget showing the next plant reminder and keeps it refreshed about once a
 * minute. When the first widget instance is added, the provider registers itself at runtime for
 * the update action and starts a periodic sender: a scheduled job on API 26 and up, a started
 * service below that. Both senders broadcast that action, which onReceive turns into a redraw of
 * every instance, while onUpdate redraws only the ids the system passes. Both paths read the first
 * reminder from the database and hand it to onWidgetUpdate, which builds the views. onDisabled
 * undoes the registration and stops the sender when the last instance is removed.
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

/**
 * 应用小部件
 * 单个提醒白色背景
 */
public class SingleRemindWhiteProvider extends AppWidgetProvider {
    /**
     * Broadcast action sent by the job and the service every minute; onReceive redraws only for
     * this action.
     */
    public static final String ACTION_UPDATE = "com.prirolor.greenFinger.action.SINGLE_REMIND_WHITE_UPDATE";
    /**
     * Job id used both for scheduling in onEnabled and for cancelling in onDisabled, so both must
     * use the same value.
     */
    public static final int ID_JOB = 2;
    /**
     * The instance registered with the application context in onEnabled, kept so onDisabled can
     * unregister the same receiver object.
     */
    private static SingleRemindWhiteProvider sRegisteredReceiver;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        sRegisteredReceiver = this;
        // Registering at runtime through the application context lets the update broadcast reach
        // the provider, and the registration lasts as long as the application context does.
        context.getApplicationContext().registerReceiver(sRegisteredReceiver, new IntentFilter(ACTION_UPDATE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // 判断 无法 检测到 Context.JOB_SCHEDULER_SERVICE 服务，直接返回
            if (jobScheduler == null) {
                return;
            }
            JobInfo.Builder job = new JobInfo.Builder(ID_JOB, new ComponentName(context.getPackageName(), SingleRemindWhiteUpdateJobService.class.getName()));
            // With no other constraints set, the override deadline makes the job run within one
            // minute of scheduling.
            job.setOverrideDeadline(60 * 1000);// 设置任务最迟执行时间
            jobScheduler.schedule(job.build());
        } else {
            // Below API 26 a started service drives the minute updates instead of a job.
            context.startService(new Intent(context.getApplicationContext(), SingleRemindWhiteUpdateService.class));
        }
    }

    @Override
    public void onDisabled(Context context) {
        // The catch keeps a failed unregister, for example of a receiver that is not registered,
        // from skipping the finally block, which still stops the updater.
        try {
            context.getApplicationContext().unregisterReceiver(sRegisteredReceiver);
            sRegisteredReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Same API split as onEnabled (26 is O), so this stops whichever updater was started
            // there.
            if (Build.VERSION.SDK_INT >= 26) {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (jobScheduler != null) {
                    jobScheduler.cancel(ID_JOB);
                }
            } else {
                context.stopService(new Intent(context.getApplicationContext(), SingleRemindWhiteUpdateService.class));
            }
            super.onDisabled(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass still dispatches the standard widget broadcasts to onUpdate, onEnabled
        // and onDisabled.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (ACTION_UPDATE.equals(action)) {
            BaseRealmNotifyInfoEntity notify = DBUtils.newInstance().getFirstNotify();
            // An id of -1 tells onWidgetUpdate to push the views by component name, which updates
            // every instance at once.
            onWidgetUpdate(context, AppWidgetManager.getInstance(context), -1, new ComponentName(context, SingleRemindWhiteProvider.class), notify);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // One database read serves all ids, so every instance shows the same reminder.
        BaseRealmNotifyInfoEntity notify = DBUtils.newInstance().getFirstNotify();
        for (int appWidgetId : appWidgetIds) {
            onWidgetUpdate(context, appWidgetManager, appWidgetId, null, notify);
        }
    }

    /**
     * 是否有效
     *
     * @param info              要判断的数据
     * @param simpleDateFormat  时间格式化类
     * @param current_timestamp 当前时间戳
     * @return 是否有效
     */
    private boolean isEffective(BaseRealmNotifyInfoEntity info, SimpleDateFormat simpleDateFormat, String current_timestamp) {
        long time = Long.valueOf(simpleDateFormat.format(Long.valueOf(Long.valueOf(info.getNext_time()) * 1000)));
        long current = Long.valueOf(current_timestamp);
        return time - current >= 0;
    }

    /**
     * 执行更新
     *
     * @param context          上下文
     * @param appWidgetManager 桌面小部件管理类
     * @param appWidgetId      id
     * @param componentName    组件名称
     * @param info             数据
     */
    private void onWidgetUpdate(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId, ComponentName componentName, BaseRealmNotifyInfoEntity info) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_remind_single_white);
        if (info != null) {
            remoteViews.setTextViewText(R.id.tv_flower_name, info.getFlowerName());
            remoteViews.setTextViewText(R.id.tv_message, info.getTitle());
            // Minutes left until the reminder. next_time is in seconds, like
            // currentTimeMillis()/1000, and each is divided by 60 before subtracting. Example:
            // next_time 1,000,000 and now 999,700 gives 16666 - 16661 = 5 minutes.
            long time = Long.valueOf(info.getNext_time()) / 60 - (System.currentTimeMillis() / 1000) / 60;
            remoteViews.setTextViewText(R.id.tv_time, String.valueOf(time));
            // Each progress step spans 144 minutes, a tenth of a day. For example, 300 minutes
            // gives 2 and the 30 image, and 1296 minutes or more falls to default. The cast
            // applies to time before the division.
            int progress = (int) time / 144;
            switch (progress) {
                case 0: {
                    // Within the first step, under 3 minutes shows the empty image and the rest of
                    // the step shows the 10 image.
                    if (time < 3) {
                        remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_white_progress_0);
                    } else {
                        remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_white_progress_10);
                    }
                    break;
                }
                case 1: {
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_white_progress_20);
                    break;
                }
                case 2: {
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_white_progress_30);
                    break;
                }
                case 3: {
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_white_progress_40);
                    break;
                }
                case 4: {
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_white_progress_50);
                    break;
                }
                case 5: {
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_white_progress_60);
                    break;
                }
                case 6: {
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_white_progress_70);
                    break;
                }
                case 7: {
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_white_progress_80);
                    break;
                }
                case 8: {
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_white_progress_90);
                    break;
                }
                default: {
                    remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_white_progress_100);
                }
            }
        } else {
            // With no reminder, the widget shows the app name, clears both texts and shows the
            // full image.
            remoteViews.setTextViewText(R.id.tv_flower_name, context.getString(R.string.app_name));
            remoteViews.setTextViewText(R.id.tv_message, null);
            remoteViews.setTextViewText(R.id.tv_time, null);
            remoteViews.setImageViewResource(R.id.iv_progress, R.drawable.ic_aw_remind_white_progress_100);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every instance.
        // Tapping the root view opens the daily screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, DailyActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.root_view, pendingIntent);
        // -1 comes from onReceive, which has no single id and passes a component name instead.
        // onUpdate passes real ids with a null component name.
        if (appWidgetId == -1) {
            appWidgetManager.updateAppWidget(componentName, remoteViews);
        } else {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
