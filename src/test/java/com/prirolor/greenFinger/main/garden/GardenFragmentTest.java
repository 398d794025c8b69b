package com.prirolor.greenFinger.main.garden;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.main.MainActivity;
import com.prirolor.greenFinger.main.garden.weather.WeatherActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.Store;
import server.api.CityApi;
import server.api.LaunchApi;

/** The garden tab: my flowers, today's care reminders and the default city's weather. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GardenFragmentTest {
    private BackendServer server;
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private static JsonObject row(Store.User user, String... keyValues) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", String.valueOf(user.id));
        for (int i = 0; i < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    @Test
    public void gardenShowsFlowersRemindersAndTheDefaultCitysWeather() {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        server.store().insert(LaunchApi.FLOWERS, row(ash, "id", "51", "name", "Aloe", "deleted", "0", "add_time", now, "last_time", now));
        server.store().insert(LaunchApi.CLOCKS, row(ash, "id", "52", "flower_id", "51", "flower_name", "Aloe", "title", "Water",
                "status", "1", "next_time", now));
        server.store().insert(CityApi.CITIES, row(ash, "id", "53", "country", "China", "city", "Beijing", "lc_lat", "39.904",
                "lc_long", "116.407", "is_default", "1"));

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_garden).performClick();
        View root = controller.get().getWindow().getDecorView();
        TestBackend.waitFor(() -> {
            TestBackend.layout(root);
            RecyclerView icons = root.findViewById(R.id.notify_icons);
            return TestBackend.showsText(root, "Aloe") && icons != null && icons.getAdapter() != null
                    && icons.getAdapter().getItemCount() == 1 && TestBackend.showsText(root, "Beijing | ");
        });
        assertEquals("53", MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_DEFAULT_CITY));

        root.findViewById(R.id.weather_layout).performClick();
        Intent weather = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());

        // Back from the weather screen, whose city list may change the unit, the row follows it.
        MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_TEMPERATURE_TYPE, Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE);
        shadowOf(controller.get()).receiveResult(weather, Activity.RESULT_OK, new Intent());
        TestBackend.waitForText(root, Constants.CENTIGRADE_SUFFIX);
    }
}
