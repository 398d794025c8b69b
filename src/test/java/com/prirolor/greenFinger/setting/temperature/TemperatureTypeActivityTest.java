/*
 * One Robolectric test starts a local backend, signs a user in, seeds the temperature preference
 * with centigrade and opens the screen, whose first layout must mark the centigrade row. Clicking
 * the Fahrenheit row must write the preference and swap the marks at once. The server's copy of
 * the setting is awaited, because it arrives asynchronously.
 */
package com.prirolor.greenFinger.setting.temperature;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.utils.Constants;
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

/** Choosing Fahrenheit: stored at once, marked, and sent to the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class TemperatureTypeActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fahrenheitIsStoredShownAndSent() {
        server = TestBackend.start();
        Store.User user = TestBackend.signIn(server, "tina");
        // Seeded before the activity is built, so its initial marks reflect this value.
        MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_TEMPERATURE_TYPE, Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE);
        TemperatureTypeActivity activity = Robolectric.buildActivity(TemperatureTypeActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.type_c).getVisibility());

        activity.findViewById(R.id.root_temp_f).performClick();
        // Asserted right after the click with no wait, so the local write and the mark swap must
        // happen synchronously.
        assertEquals(Constants.KEY_OF_TEMPERATURE_TYPE_FAHRENHEIT, MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.type_f).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.type_c).getVisibility());
        // Only the server update is polled; the test expects the stored value "f" under the same
        // key the preferences use.
        TestBackend.waitFor(() -> "f".equals(Json.str(server.store().settings(user), Constants.KEY_OF_TEMPERATURE_TYPE, null)));
    }
}
