/*
 * Checks the notification settings screen. The test seeds preferences with voice on,
 * do-not-disturb off and hours 22:00 to 08:00, then toggles both switches, changes the start hour
 * and turns do-not-disturb off again. Each step is checked in two places: the JPush
 * local-notification preferences, which hold quiet hours as minutes since midnight, and sam's
 * settings on the backend, which update asynchronously.
 */
package com.prirolor.greenFinger.setting.notify;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.Json;
import server.Store;

/** Notifications: voice and do-not-disturb with its hours, saved on the server and as quiet hours. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class NotifyActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void switchesAndHoursAreSavedAndSetTheQuietHours() {
        server = TestBackend.start();
        Store.User sam = TestBackend.signIn(server, "sam");
        MySharedPreferencesUtils prefs = MySharedPreferencesUtils.newInstance();
        prefs.putStringValue("notice_voice", "1");
        prefs.putStringValue("dnd_open", "0");
        prefs.putStringValue("dnd_start_hour", "22:00");
        prefs.putStringValue("dnd_end_hour", "08:00");
        NotifyActivity activity = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        SharedPreferences quiet = MyApplication.getMyApplicationContext().getSharedPreferences("jpush_local_notifications", Context.MODE_PRIVATE);

        activity.findViewById(R.id.toggle_voice).performClick();
        // Turning do-not-disturb on shows the hours and writes the start as minutes: 22:00 gives
        // 22 * 60 = 1320.
        activity.findViewById(R.id.toggle_time).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.time_layout).getVisibility());
        assertEquals(22 * 60, quiet.getInt("silence_start_minute", -1));

        activity.findViewById(R.id.from_time_layout).performClick();
        // Calls the time callback directly, as if the picker returned 23:30. The preference keeps
        // "HH:mm" text, the quiet start becomes 23 * 60 + 30 = 1410, and the end stays at 08:00,
        // 480.
        activity.onTimeSet(null, 23, 30);
        assertEquals("23:30", prefs.getStringValue("dnd_start_hour"));
        assertEquals(23 * 60 + 30, quiet.getInt("silence_start_minute", -1));
        assertEquals(8 * 60, quiet.getInt("silence_end_minute", -1));
        // The server copy lags behind, so the test waits until the new start hour, voice off and
        // do-not-disturb on have all reached it.
        TestBackend.waitFor(() -> "23:30".equals(Json.str(server.store().settings(sam), "dnd_start_hour", null))
                && "0".equals(Json.str(server.store().settings(sam), "notice_voice", null))
                && "1".equals(Json.str(server.store().settings(sam), "dnd_open", null)));

        // Turning do-not-disturb off hides the hours, and the quiet end must then read 1.
        activity.findViewById(R.id.toggle_time).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.time_layout).getVisibility());
        assertEquals(1, quiet.getInt("silence_end_minute", -1));
    }
}
