/*
 * Checks the reminder widgets against the local reminder database. Each test first empties the
 * database, then stores reminders through keep, then drives the widget code directly. The list
 * test gets the row factory from MultiRemindService and checks the row count, a row's text and its
 * tap target, and that a refresh after a delete empties the list. The single-widget test creates a
 * white and a black widget through Robolectric's widget manager shadow and reads their text
 * fields. It then enables the white provider to check its receiver, job and repeating alarm, and
 * finally re-runs onUpdate with no reminder left.
 */
package com.prirolor.greenFinger.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.BaseRealmNotifyInfoEntity;
import com.prirolor.greenFinger.main.garden.daily.DailyActivity;
import com.prirolor.greenFinger.utils.DBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The widgets show the reminders kept on the phone and follow their changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RemindWidgetsTest {

    @Before
    public void setUp() {
        // Empties the reminder store before every test, so rows kept by an earlier test cannot
        // change the counts asserted here.
        DBUtils.newInstance().deleteExistRealm();
    }

    /**
     * Stores one reminder with its next time as epoch seconds in a string, inserting or replacing
     * by id, so two calls with the same id leave one row.
     */
    private static void keep(String id, String flower, String title, long nextTime) {
        BaseRealmNotifyInfoEntity notify = new BaseRealmNotifyInfoEntity();
        notify.setId(id);
        notify.setFlowerName(flower);
        notify.setTitle(title);
        notify.setNext_time(String.valueOf(nextTime));
        DBUtils.newInstance().insertOrUpdateNotify(notify);
    }

    @Test
    public void todaysListShowsTodaysRemindersOnly() {
        // Seconds, the unit keep stores; reminder 2 lies 3 × 86400 s, three days, ahead, so only
        // reminder 1 falls on today.
        long now = System.currentTimeMillis() / 1000;
        keep("1", "Basil", "Water", now);
        keep("2", "Fern", "Mist", now + 3 * 86400);
        MultiRemindService service = Robolectric.setupService(MultiRemindService.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        // The factory is built but holds no rows until onCreate runs, so getCount comes after it.
        factory.onCreate();
        assertEquals(1, factory.getCount());
        RemoteViews rowViews = factory.getViewAt(0);
        // The widget's list marks its rows as collection items; a tapped row launches its root's fill-in.
        rowViews.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        // apply inflates the RemoteViews into a real view, so its text and tag can be read.
        View row = rowViews.apply(RuntimeEnvironment.getApplication(), null);
        // The row joins flower name and title with a hyphen: "Basil" and "Water" give
        // "Basil-Water".
        assertEquals("Basil-Water", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        // With the collection-child flag set, the row's click response is kept as a tag under the
        // framework's fillInIntent id, and its launch options give the intent whose target is
        // checked.
        RemoteViews.RemoteResponse tap = (RemoteViews.RemoteResponse) row.getTag(com.android.internal.R.id.fillInIntent);
        assertEquals(DailyActivity.class.getName(), tap.getLaunchOptions(row).first.getComponent().getClassName());

        DBUtils.newInstance().deleteNotify("1");
        // Refreshes the factory after the delete, so the count reflects the now empty store.
        factory.onDataSetChanged();
        assertEquals(0, factory.getCount());
    }

    @Test
    public void singleWidgetsShowTheNextReminderAndAskForUpdates() {
        long now = System.currentTimeMillis() / 1000;
        // 7200 s is two hours, the 120 minutes checked on the time field below.
        keep("1", "Basil", "Water", now + 7200);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget creates the widget with its provider and layout and runs the provider's
        // update, so the text fields can be read at once.
        int white = widgets.createWidget(SingleRemindWhiteProvider.class, R.layout.app_widget_remind_single_white);
        int black = widgets.createWidget(SingleRemindBlackProvider.class, R.layout.app_widget_remind_single_black);
        assertEquals("Basil", text(widgets, white, R.id.tv_flower_name));
        assertEquals("Water", text(widgets, black, R.id.tv_message));
        // Minutes left: two hours, give or take the minute turning while the test runs.
        assertTrue(Math.abs(Integer.parseInt(text(widgets, black, R.id.tv_time)) - 120) <= 1);

        // Enabled, the widget listens for its update broadcast, which its job repeats.
        new SingleRemindWhiteProvider().onEnabled(app);
        // Checks that the app registered a receiver for the ACTION_UPDATE broadcast.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(SingleRemindWhiteProvider.ACTION_UPDATE)));
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The first pending job is the provider's update job, known by ID_JOB.
        assertEquals(SingleRemindWhiteProvider.ID_JOB, jobs.getAllPendingJobs().get(0).getId());
        SingleRemindWhiteUpdateJobService job = Robolectric.setupService(SingleRemindWhiteUpdateJobService.class);
        // Starting the job, with no parameters, sets up exactly one repeating alarm.
        job.onStartJob(null);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // 60 × 1000 ms is one minute, the step of the minutes shown on the time field.
        assertEquals(60 * 1000, shadowOf(alarms).getScheduledAlarms().get(0).getIntervalMs());
        // Stopped by the system, the job asks to run again, so the updates go on.
        assertTrue(job.onStopJob(null));

        // With no reminder left the widget shows the app's name.
        DBUtils.newInstance().deleteNotify("1");
        // onUpdate is called directly to render the white widget again after the delete.
        new SingleRemindWhiteProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[]{white});
        assertEquals(app.getString(R.string.app_name), text(widgets, white, R.id.tv_flower_name));
    }

    /**
     * Reads the text of one view inside the view Robolectric inflated for the given widget id.
     */
    private static String text(ShadowAppWidgetManager widgets, int id, int viewId) {
        return ((TextView) widgets.getViewFor(id).findViewById(viewId)).getText().toString();
    }
}
