/*
 * Checks city handling against the test backend and the local Realm database, which each test
 * first empties. addCity types a name into the add-city screen, waits for the server's search
 * results and picks the first. The first test adds Tokyo from the partial name "tok". It then
 * lists Tokyo beside a located city taken from the "location_city" preference, and uses each row's
 * dialog to set a default, switch to the location and delete. The second test checks that adding a
 * city twice shows the server's message and keeps the screen open. The third checks the
 * temperature-unit toggle.
 */
package com.prirolor.greenFinger.city.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.city.AddCityActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.CityApi;

/** Adding a city by its name, then the list of my cities: default, located city, delete, unit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CityListActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Searches the name in the add-city screen and picks the first result; returns the screen. */
    private AddCityActivity addCity(String name) {
        // setup runs the screen through create, start and resume, so its views exist before the
        // name is typed.
        AddCityActivity add = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edit_text)).setText(name);
        ListView results = add.findViewById(R.id.result_list);
        TestBackend.waitFor(() -> results.getCount() > 0);
        // Clicks position 0 with no view; the first search result is the one picked.
        results.performItemClick(null, 0, 0);
        return add;
    }

    /**
     * Clicks one entry of the latest dialog's list, so 0 and 1 mean the first and second entries
     * of whichever row's dialog was opened last.
     */
    private static void choose(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
    }

    @Test
    public void addCityThenSetDefaultUseLocationAndDelete() {
        DBUtils.newInstance().deleteExistRealm();
        server = TestBackend.start();
        Store.User user = TestBackend.signIn(server, "carl");
        AddCityActivity add = addCity("tok");
        // The screen finishes once the add is done, returning the new city's id.
        TestBackend.waitFor(add::isFinishing);
        Intent result = shadowOf(add).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        String id = result.getStringExtra("id");
        // "tok" matched Tokyo, which the server stored under the returned id.
        assertEquals("Tokyo", Json.str(server.store().first(CityApi.CITIES, "id", id), "city", null));

        // The located city comes from this preference, not the database, so the list shows two
        // rows while the database holds one city.
        MySharedPreferencesUtils.newInstance().putStringValue("location_city", "Lyon");
        CityListActivity activity = Robolectric.buildActivity(CityListActivity.class).setup().get();
        LinearLayout cities = activity.findViewById(R.id.city_list);
        // Waits for both the local copy of the one saved city and the two rows.
        TestBackend.waitFor(() -> DBUtils.newInstance().getAllCity().size() == 1 && cities.getChildCount() == 2);
        TestBackend.layout(activity.getWindow().getDecorView());
        assertTrue(TestBackend.showsText(cities, "Tokyo"));
        assertTrue(TestBackend.showsText(cities, "Lyon"));

        // Row 1 is Tokyo; entry 0 makes it the default, stored locally at once and sent to the
        // server, which sets is_default to "1".
        cities.getChildAt(1).findViewById(R.id.activity_city_list_item).performClick();
        choose(0);
        assertEquals(id, MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_DEFAULT_CITY));
        TestBackend.waitFor(() -> "1".equals(Json.str(server.store().first(CityApi.CITIES, "id", id), "is_default", null)));

        // Row 0 is the located city; entry 0 clears the default city id and turns on use of the
        // location instead.
        cities.getChildAt(0).findViewById(R.id.activity_city_list_item).performClick();
        choose(0);
        assertNull(MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_DEFAULT_CITY));
        assertTrue(MySharedPreferencesUtils.newInstance().getBooleanValue(Constants.KEY_OF_DEFAULT_USE_LOCATION));

        // Entry 1 of Tokyo's dialog deletes it, leaving no city for this user on the server and
        // none in the local database.
        cities.getChildAt(1).findViewById(R.id.activity_city_list_item).performClick();
        choose(1);
        TestBackend.waitFor(() -> server.store().find(CityApi.CITIES, "user_id", String.valueOf(user.id)).isEmpty());
        assertEquals(0, DBUtils.newInstance().getAllCity().size());
    }

    @Test
    public void aCityAlreadyListedIsRefusedWithTheServerMessage() {
        DBUtils.newInstance().deleteExistRealm();
        server = TestBackend.start();
        TestBackend.signIn(server, "carl");
        // The first add of paris must finish, so the second add meets a city already stored.
        TestBackend.waitFor(addCity("paris")::isFinishing);
        AddCityActivity again = addCity("paris");
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast shows the server's message text as it is.
        assertEquals("Paris is already in your cities", ShadowToast.getTextOfLatestToast());
        assertTrue(!again.isFinishing());
    }

    @Test
    public void theUnitToggleIsSavedOnTheServerFirst() {
        DBUtils.newInstance().deleteExistRealm();
        server = TestBackend.start();
        Store.User user = TestBackend.signIn(server, "carl");
        // Starting from centigrade gives the toggle a known result.
        MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_TEMPERATURE_TYPE, Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE);
        CityListActivity activity = Robolectric.buildActivity(CityListActivity.class).setup().get();
        activity.findViewById(R.id.change_type).performClick();
        TestBackend.waitFor(() -> Constants.KEY_OF_TEMPERATURE_TYPE_FAHRENHEIT.equals(
                MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE)));
        // Once the local value has changed, the server's settings must already hold "f" under the
        // same key.
        assertEquals("f", Json.str(server.store().settings(user), Constants.KEY_OF_TEMPERATURE_TYPE, null));
    }
}
