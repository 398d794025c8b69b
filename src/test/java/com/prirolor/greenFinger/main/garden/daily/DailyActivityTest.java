/*
 * Tests DailyActivity against a local BackendServer after clearing Realm, signing in and creating
 * the flower Basil. One test seeds three reminders for Basil, one due today and two past due, and
 * a stale local record, then checks the local reminder store, the one scheduled alarm, finishing
 * the today reminder, finishing the past due ones through SetPastNotifyTimeActivity, and the
 * calendar popup opening DailyHistoryActivity for today. The other test opens the screen with the
 * server stopped and expects the error toast and no groups.
 */
package com.prirolor.greenFinger.main.garden.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.BaseRealmNotifyInfoEntity;
import com.prirolor.greenFinger.main.garden.GardenData;
import com.prirolor.greenFinger.main.garden.daily.entity.CalendarEntity;
import com.prirolor.greenFinger.main.garden.daily.history.DailyHistoryActivity;
import com.prirolor.greenFinger.main.garden.time.SetPastNotifyTimeActivity;
import com.prirolor.greenFinger.utils.DBUtils;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.ClockApi;

/** Today's care: reminders due today and past due, done one by one or together, and the calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class DailyActivityTest {
    private BackendServer server;
    private Store.User user;
    private String fid;

    @Before
    public void setUp() {
        DBUtils.newInstance().deleteExistRealm();
        server = TestBackend.start();
        user = TestBackend.signIn(server, "dora");
        fid = GardenData.flower(server, user, "Basil");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes a local reminder record with this id and next_time in epoch seconds, as one the phone
     * already holds before the screen loads.
     */
    private static void keep(String id, long nextTime) {
        BaseRealmNotifyInfoEntity notify = new BaseRealmNotifyInfoEntity();
        notify.setId(id);
        notify.setNext_time(String.valueOf(nextTime));
        DBUtils.newInstance().insertOrUpdateNotify(notify);
    }

    @Test
    public void todayIsDoneOneByOneThenTogetherAndTheCalendarShowsIt() {
        long today = GardenData.earlierToday();
        String water = GardenData.clock(server, user, fid, "Water", today, 3);
        // 86400 seconds is one day, so Mist is two days past due and Feed one day.
        String mist = GardenData.clock(server, user, fid, "Mist", today - 2 * 86400, 1);
        String feed = GardenData.clock(server, user, fid, "Feed", today - 86400, 0);
        // The phone still has an older time of the first, and a reminder deleted elsewhere.
        keep(water, today - 86400);
        keep("999", today);

        DailyActivity activity = Robolectric.buildActivity(DailyActivity.class).setup().get();
        LinearLayout groups = activity.findViewById(R.id.root_view);
        TestBackend.waitFor(() -> groups.getChildCount() > 0);
        TestBackend.layout(activity.getWindow().getDecorView());
        assertTrue(TestBackend.showsText(groups, "Basil"));
        // After loading, the local store holds one record, Water, with today's time from the
        // server.
        assertEquals(String.valueOf(today), DBUtils.newInstance().getAllNotify().first().getNext_time());
        assertEquals(1, DBUtils.newInstance().getAllNotify().size());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm is scheduled from that single local record.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // The item due today is the first of its group; done now, it moves three days on.
        LinearLayout items = groups.getChildAt(0).findViewById(R.id.parent_root);
        // The first item of Basil's group is Water, the reminder due today.
        items.getChildAt(0).findViewById(R.id.finish).performClick();
        TestBackend.waitFor(() -> server.store().find(ClockApi.HISTORY, "clock_id", water).size() == 1);
        long next = Long.parseLong(Json.str(server.store().first(ClockApi.CLOCKS, "id", water), "next_time", "0"));
        // Adding 43200, half a day, before dividing by 86400 rounds to the nearest day: a gap of
        // 259200 seconds gives (259200 + 43200) / 86400 = 3, and a few hours either way still
        // gives 3.
        assertEquals(3, (next - today + 43200) / 86400);

        // The two past due reminders of the group done together, on the days they were due.
        groups.getChildAt(0).findViewById(R.id.do_all).performClick();
        // do_all uses a plain startActivity, so the intent is read with getNextStartedActivity and
        // the screen built from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SetPastNotifyTimeActivity past = Robolectric.buildActivity(SetPastNotifyTimeActivity.class, intent).setup().get();
        shadowOf(past).clickMenuItem(R.id.menu_save);
        TestBackend.waitFor(past::isFinishing);
        assertEquals(1, server.store().find(ClockApi.HISTORY, "clock_id", mist).size());
        // Mist gets one history entry, and Feed, created with 0 as its last argument, ends with
        // finished "1".
        assertEquals("1", Json.str(server.store().first(ClockApi.CLOCKS, "id", feed), "finished", null));

        shadowOf(activity).clickMenuItem(R.id.calendar);
        // The calendar is shown in a popup window, so its grid is found through the latest popup's
        // content view.
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.calendar_grid_view);
        Calendar now = Calendar.getInstance();
        // Waits until today's cell exists and its history list has been loaded.
        TestBackend.waitFor(() -> cell(grid, now) >= 0 && ((CalendarEntity) grid.getAdapter().getItem(cell(grid, now))).getHistory_list() != null);
        int position = cell(grid, now);
        // performItemClick needs a view, so the adapter builds the cell view for today's position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Intent history = shadowOf(activity).getNextStartedActivity();
        DailyHistoryActivity day = Robolectric.buildActivity(DailyHistoryActivity.class, history).setup().get();
        View done = day.findViewById(R.id.done_root_view);
        TestBackend.layout(day.getWindow().getDecorView());
        assertTrue(TestBackend.showsText(done, "Basil"));
        // The day's CalendarEntity is passed to the history screen as the serializable "data"
        // extra, with its history list set.
        assertNotNull(((CalendarEntity) history.getSerializableExtra("data")).getHistory_list());
    }

    @Test
    public void withTheServerDownTheErrorIsShownAndNothingIsDue() {
        // The server is stopped before the activity is built, so its first load fails.
        server.stop();
        DailyActivity activity = Robolectric.buildActivity(DailyActivity.class).setup().get();
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.root_view)).getChildCount());
        // A fresh server is started so the stop in tearDown has a running server to stop.
        server = TestBackend.start();
    }

    /** The grid position of the day, or -1. */
    private static int cell(GridView grid, Calendar day) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            CalendarEntity entity = (CalendarEntity) grid.getAdapter().getItem(i);
            if (entity.getMonth() == day.get(Calendar.MONTH) && entity.getDay() == day.get(Calendar.DAY_OF_MONTH)) {
                return i;
            }
        }
        return -1;
    }
}
