/*
 * Tests the garden tab of MainActivity with Robolectric against a local BackendServer whose Store
 * rows are seeded after a sign-in. Each test starts the server, inserts or creates rows, builds
 * MainActivity, clicks the garden tab, then polls with TestBackend.waitFor until the fragment's
 * views reflect the data. gardenRow finds a flower's row by its shown name inside the fragment
 * tagged "garden", and flowerPage builds FlowerCenterActivity screens whose controllers are
 * collected for teardown. tearDown uses the controller and server fields, which each test assigns
 * itself.
 */
package com.prirolor.greenFinger.main.garden;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.refresh.RefreshFlowerExperienceEntity;
import com.prirolor.greenFinger.main.MainActivity;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;
import com.prirolor.greenFinger.main.garden.weather.WeatherActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DateUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.Store;
import server.api.CityApi;
import server.api.FlowerApi;
import server.api.LaunchApi;

/** The garden tab: my flowers, today's care reminders and the default city's weather. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GardenFragmentTest {
    private BackendServer server;
    private ActivityController<MainActivity> controller;

    /**
     * Controllers of every FlowerCenterActivity built by flowerPage, kept so tearDown can destroy
     * each one before the main activity.
     */
    private final List<ActivityController<FlowerCenterActivity>> flowerPages = new ArrayList<>();

    @After
    public void tearDown() {
        // Pages go first, then the main activity, and the server stops last, so nothing destroyed
        // here still has the server gone under it.
        flowerPages.forEach(ActivityController::destroy);
        controller.destroy();
        server.stop();
    }

    /** The garden's shown row of the flower with this name, or null. */
    private View gardenRow(String name) {
        // Layout must run first: a RecyclerView only has child views after a layout pass, so
        // without it getChildCount is 0 and every lookup returns null.
        TestBackend.layout(controller.get().getWindow().getDecorView());
        RecyclerView list = controller.get().getSupportFragmentManager().findFragmentByTag("garden").getView().findViewById(R.id.recyclerView);
        // Only attached children are searched, so a row that is not laid out on screen also gives
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.name);
            // Children without an R.id.name view are skipped; contentEquals compares the shown
            // CharSequence without needing a String.
            if (shown != null && name.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private FlowerCenterActivity flowerPage(Intent intent) {
        // setup() drives the page through create, start and resume; the controller is added before
        // get() so tearDown destroys it even if later steps fail.
        flowerPages.add(Robolectric.buildActivity(FlowerCenterActivity.class, intent).setup());
        return flowerPages.get(flowerPages.size() - 1).get();
    }

    /**
     * Builds a Store row: "user_id" from the user's id, then the varargs read as key, value pairs,
     * all stored as strings. For example row(ash, "id", "51", "name", "Aloe") gives user_id, id
     * "51" and name "Aloe"; an odd number of varargs throws on keyValues[i + 1].
     */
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
        // Epoch seconds, used for the flower's add and last times and for the clock's next_time so
        // the reminder counts as due now.
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        server.store().insert(LaunchApi.FLOWERS, row(ash, "id", "51", "name", "Aloe", "deleted", "0", "add_time", now, "last_time", now));
        // The clock points at flower 51 by flower_id, so the garden has one reminder icon for
        // Aloe.
        server.store().insert(LaunchApi.CLOCKS, row(ash, "id", "52", "flower_id", "51", "flower_name", "Aloe", "title", "Water",
                "status", "1", "next_time", now));
        server.store().insert(CityApi.CITIES, row(ash, "id", "53", "country", "China", "city", "Beijing", "lc_lat", "39.904",
                "lc_long", "116.407", "is_default", "1"));

        // Built only after the rows are inserted, so the first loads of the garden already see
        // them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_garden).performClick();
        View root = controller.get().getWindow().getDecorView();
        // Layout is repeated inside the poll because the lists fill asynchronously; the wait ends
        // when Aloe is shown, the notify icon list holds exactly one item for the single clock,
        // and the weather line starts with "Beijing | ".
        TestBackend.waitFor(() -> {
            TestBackend.layout(root);
            RecyclerView icons = root.findViewById(R.id.notify_icons);
            return TestBackend.showsText(root, "Aloe") && icons != null && icons.getAdapter() != null
                    && icons.getAdapter().getItemCount() == 1 && TestBackend.showsText(root, "Beijing | ");
        });
        // The city with is_default "1" has its id, 53, saved as the default city preference.
        assertEquals("53", MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_DEFAULT_CITY));

        root.findViewById(R.id.weather_layout).performClick();
        Intent weather = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());

        // Back from the weather screen, whose city list may change the unit, the row follows it.
        MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_TEMPERATURE_TYPE, Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE);
        // The preference is set before the result arrives, so the reload triggered by the result
        // shows the temperature with the centigrade suffix.
        shadowOf(controller.get()).receiveResult(weather, Activity.RESULT_OK, new Intent());
        TestBackend.waitForText(root, Constants.CENTIGRADE_SUFFIX);
    }

    @Test
    public void aFlowerPageRenamesDatesAndDeletesOnlyItsOwnRow() {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        String aloe = GardenData.flower(server, ash, "Aloe Vera");
        String basil = GardenData.flower(server, ash, "Sweet Basil");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_garden).performClick();
        TestBackend.waitFor(() -> gardenRow("Aloe Vera") != null && gardenRow("Sweet Basil") != null);

        // Basil's page, opened from elsewhere: renamed on the experience screen (whose exit posts
        // the event), then, with Aloe's page opened from the garden, a diary written.
        FlowerCenterActivity basilPage = flowerPage(new Intent(RuntimeEnvironment.getApplication(), FlowerCenterActivity.class)
                .putExtra("uid", String.valueOf(ash.id)).putExtra("fid", basil));
        // Changing the stored row directly acts as a rename on the server; the posted event then
        // makes the garden reload and show the new name.
        server.store().first(FlowerApi.FLOWERS, "id", basil).addProperty("name", "Thai Basil");
        EventBus.getDefault().post(new RefreshFlowerExperienceEntity());
        TestBackend.waitFor(() -> gardenRow("Thai Basil") != null);
        gardenRow("Aloe Vera").performClick();
        // The garden starts the page for a result; the same intent builds Aloe's page here and
        // later carries that page's result back.
        Intent fromGarden = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        FlowerCenterActivity aloePage = flowerPage(fromGarden);
        long written = System.currentTimeMillis() / 1000;
        // The time stored for Basil is what the garden row must show, formatted as month and day,
        // once the diary's result comes back.
        server.store().first(FlowerApi.FLOWERS, "id", basil).addProperty("latest_growing_time", written);
        shadowOf(basilPage).clickMenuItem(R.id.menu_write_diary);
        // The diary screen is started for a result from Basil's page; delivering RESULT_OK to that
        // page is what makes the garden refresh Basil's row.
        shadowOf(basilPage).receiveResult(shadowOf(basilPage).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        String date = DateUtils.getDateUtils().secondsToDateFormat(written, Constants.DATE_FORMAT_MM_dd);
        TestBackend.waitFor(() -> date.contentEquals(((TextView) gardenRow("Thai Basil").findViewById(R.id.latest_growing_time)).getText()));
        // Aloe has no latest growing time, so its row's field stays empty while Basil's is
        // updated.
        assertEquals("", ((TextView) gardenRow("Aloe Vera").findViewById(R.id.latest_growing_time)).getText().toString());

        // Aloe deleted from its page: the garden reloads, and the page's result removes nothing more.
        shadowOf(aloePage).clickMenuItem(R.id.menu_delete_flower);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog deletes the flower, finishes the page and reloads the garden
        // without Aloe.
        TestBackend.waitFor(() -> aloePage.isFinishing() && gardenRow("Aloe Vera") == null);
        // The page's own result is then delivered to the garden; Thai Basil must still be listed,
        // so handling that result removes no further row.
        shadowOf(controller.get()).receiveResult(fromGarden, Activity.RESULT_OK, shadowOf(aloePage).getResultIntent());
        TestBackend.waitFor(() -> gardenRow("Thai Basil") != null);
    }
}
