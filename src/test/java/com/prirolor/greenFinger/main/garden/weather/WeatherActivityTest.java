/*
 * Checks WeatherActivity under Robolectric. One test seeds a default city in the Realm database
 * and reads the forecast first in Celsius and then, after a refresh, in Fahrenheit. The other
 * opens the screen with the server already stopped and expects an error toast and an empty list.
 */
package com.prirolor.greenFinger.main.garden.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.LocationRealmEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import io.realm.RealmList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The weather of the default city, today and the coming days with tips, in the chosen unit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class WeatherActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        // serverDownShowsTheError stops the server itself and sets the field to null, so it is not
        // stopped a second time here.
        if (server != null) {
            server.stop();
        }
    }

    private static RecyclerView list(WeatherActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void defaultCityForecastFollowsTheUnit() {
        DBUtils.newInstance().deleteExistRealm();
        server = TestBackend.start();
        TestBackend.signIn(server, "wendy");
        LocationRealmEntity city = new LocationRealmEntity();
        // Id "7" is also the value saved under KEY_OF_DEFAULT_CITY below, which is how the screen
        // finds this city as its default.
        city.setId("7");
        city.setCity("Paris");
        city.setCountry("France");
        city.setLc_lat("48.857");
        city.setLc_long("2.352");
        city.setIs_default("1");
        RealmList<LocationRealmEntity> cities = new RealmList<>();
        cities.add(city);
        DBUtils.newInstance().insertOrUpdateCity(cities);
        MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_DEFAULT_CITY, "7");
        MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_TEMPERATURE_TYPE, Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE);

        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        TestBackend.waitFor(() -> list(activity).getAdapter().getItemCount() > 0);
        // Header, tips, the title of the coming days, and ten days.
        assertEquals(13, list(activity).getAdapter().getItemCount());
        View root = activity.getWindow().getDecorView();
        TestBackend.layout(root);
        assertTrue(TestBackend.showsText(root, "Paris"));
        assertTrue(TestBackend.showsText(root, Constants.CENTIGRADE_SUFFIX));
        assertFalse(TestBackend.showsText(root, Constants.FAHRENHEIT_SUFFIX));
        assertFalse(((TextView) root.findViewById(R.id.tips)).getText().toString().isEmpty());

        MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_TEMPERATURE_TYPE, Constants.KEY_OF_TEMPERATURE_TYPE_FAHRENHEIT);
        // A refresh is expected to install a new adapter, so waiting for a different instance
        // tells the test the reload is done.
        RecyclerView.Adapter<?> before = list(activity).getAdapter();
        activity.onRefresh();
        TestBackend.waitFor(() -> list(activity).getAdapter() != before);
        TestBackend.layout(root);
        assertTrue(TestBackend.showsText(root, Constants.FAHRENHEIT_SUFFIX));
        assertFalse(TestBackend.showsText(root, Constants.CENTIGRADE_SUFFIX));
    }

    @Test
    public void serverDownShowsTheError() {
        DBUtils.newInstance().deleteExistRealm();
        server = TestBackend.start();
        TestBackend.signIn(server, "wendy");
        // Only a city name is stored and the server is stopped before the screen opens, so its
        // request cannot succeed.
        MySharedPreferencesUtils.newInstance().putStringValue("location_city", "Paris");
        server.stop();

        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        // After a failed load the list shows nothing.
        assertEquals(0, list(activity).getAdapter().getItemCount());
        // Cleared so tearDown skips stopping the server again.
        server = null;
    }
}
