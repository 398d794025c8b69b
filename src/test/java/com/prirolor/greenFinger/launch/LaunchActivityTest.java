/*
 * Starts LaunchActivity in three situations and checks in each that it hands over to MainActivity,
 * and what each leaves in preferences, the local database and the alarm manager. launch builds the
 * activity, waits for it to finish and returns the intent it started, so results are read only
 * after the launch work ends. A signed-in start stores config values, settings, report types and
 * reminders and schedules an alarm. A stale token signs the user out with a toast, and a stopped
 * server still reaches MainActivity with a toast.
 */
package com.prirolor.greenFinger.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.main.MainActivity;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Store;
import server.api.LaunchApi;

/** The start: the four requests, what they leave behind, and the main screen opening. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LaunchActivityTest {
    private BackendServer server;
    private ActivityController<LaunchActivity> controller;

    @After
    public void tearDown() {
        // Both fields are null-checked: the server-down test sets server to null itself, and
        // controller stays null if launch was never reached.
        if (controller != null) {
            controller.destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the launch screen and returns the screen it opened. */
    private Intent launch() {
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity activity = controller.get();
        TestBackend.waitFor(activity::isFinishing);
        // The screen LaunchActivity opened is taken from its shadow's queue of started activities.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void signedInUserStartIsStoredThenMainOpens() {
        server = TestBackend.start();
        Store.User user = TestBackend.signIn(server, "fern");
        // This seeds one active reminder for the signed-in user, which launch is expected to copy
        // into the local database and schedule.
        JsonObject clock = new JsonObject();
        clock.addProperty("id", "41");
        clock.addProperty("user_id", String.valueOf(user.id));
        clock.addProperty("flower_name", "Basil");
        clock.addProperty("title", "Water");
        clock.addProperty("status", "1");
        // next_time is in seconds: currentTimeMillis divided by 1000 gives now in seconds, and
        // adding 3600 puts the reminder one hour ahead, so it is still due and gets an alarm.
        clock.addProperty("next_time", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        server.store().insert(LaunchApi.CLOCKS, clock);

        Intent next = launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MySharedPreferencesUtils prefs = MySharedPreferencesUtils.newInstance();
        // These preference values come from the server's config and settings answers, e.g.
        // sign_day_3 is 3 and price_year is "68RMB".
        assertEquals(3, prefs.getIntValue("sign_day_3"));
        assertEquals("68RMB", prefs.getStringValue("price_year"));
        // The default of 1 makes a missing discount fail, since a stored 0.8 is expected within
        // 0.001.
        assertEquals(0.8f, prefs.getFloatValue("discount_year", 1), 0.001);
        assertEquals(5, prefs.getIntValue("flower"));
        assertEquals(2, prefs.getIntValue("help"));
        assertEquals("c", prefs.getStringValue("temperature_type"));
        assertEquals(String.valueOf(user.id), prefs.getStringValue("user_id"));
        assertFalse(DBUtils.newInstance().getReportType().isEmpty());
        // The reminder must be stored locally with the same id, 41, and the same title, Water,
        // that were seeded on the server.
        assertTrue(DBUtils.newInstance().getAllNotify().stream().anyMatch(n -> "41".equals(n.getId()) && "Water".equals(n.getTitle())));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm is scheduled, matching the single future reminder.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void expiredTokenStartsSignedOut() {
        server = TestBackend.start();
        TestBackend.signIn(server, "ivy");
        // Replacing the saved token with one the server never issued makes the token check reject
        // it.
        MySharedPreferencesUtils.newInstance().putStringValue("token", "stale");

        Intent next = launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The rejected token clears the stored user_id, yet the main screen still opens.
        assertNull(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownShowsTheFailureAndStillOpensMain() {
        server = TestBackend.start();
        // Stopping the server right after start leaves no server to answer, so every launch
        // request fails.
        server.stop();
        // Setting the field to null keeps tearDown from stopping the server a second time.
        server = null;

        Intent next = launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Only that some toast appeared is checked, not its text.
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
