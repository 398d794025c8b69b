/*
 * Tests AddFlowerActivity against a local BackendServer, with Realm cleared and two environment
 * and two planting types written before each test, and the test instance registered on EventBus to
 * count RefreshFlowersEntity posts. The first test picks a picture, types a name, searches and
 * picks a city, saves, then checks the stored flower, the result code, one refresh event and the
 * bean balance both on the phone and on the server. The second test checks that a name is required
 * first and a cover second, with no row written.
 */
package com.prirolor.greenFinger.main.garden.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.FlowerEnvTypeEntity;
import com.prirolor.greenFinger.entity.FlowerPlantingTypeEntity;
import com.prirolor.greenFinger.entity.refresh.RefreshFlowersEntity;
import com.prirolor.greenFinger.main.garden.GardenData;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import io.realm.RealmList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.FlowerApi;

/** Adding a plant: picture, name, environment, planting and city; the garden is told; beans paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AddFlowerActivityTest {
    private BackendServer server;
    private Store.User user;
    /**
     * Refresh events received since setUp; JUnit makes a new instance per test, so it starts at 0.
     */
    private int refreshes;

    @Subscribe
    public void onRefresh(RefreshFlowersEntity event) {
        refreshes++;
    }

    @Before
    public void setUp() {
        // Realm is cleared before the types are written, so exactly these two of each exist.
        DBUtils.newInstance().deleteExistRealm();
        server = TestBackend.start();
        user = TestBackend.signIn(server, "flora");
        // The choices the sign-in stores.
        RealmList<FlowerEnvTypeEntity> envs = new RealmList<>();
        RealmList<FlowerPlantingTypeEntity> plantings = new RealmList<>();
        // Each pair gives one environment and one planting with the same id: "1" is Indoor and
        // Pot, "2" is Balcony and Ground.
        for (String[] kv : new String[][]{{"1", "Indoor"}, {"2", "Balcony"}}) {
            FlowerEnvTypeEntity env = new FlowerEnvTypeEntity();
            env.setId(kv[0]);
            env.setValue(kv[1]);
            envs.add(env);
            FlowerPlantingTypeEntity planting = new FlowerPlantingTypeEntity();
            planting.setId(kv[0]);
            planting.setValue(kv[0].equals("1") ? "Pot" : "Ground");
            plantings.add(planting);
        }
        DBUtils.newInstance().insertOrUpdateFlowerEnv(envs);
        DBUtils.newInstance().insertOrUpdateFlowerPlantingType(plantings);
        // Registered last and unregistered in tearDown, so only events posted while a test runs
        // are counted.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Test
    public void plantWithPictureAndCityIsAddedAndPaidFor() {
        // The server and phone both start with 10 beans, and "flower" holds 5; after saving, the
        // test expects 10 − 5 = 5 on both sides.
        user.beans = 10;
        MySharedPreferencesUtils.newInstance().putIntValue("key_green_been_num", 10);
        MySharedPreferencesUtils.newInstance().putIntValue("flower", 5);
        AddFlowerActivity activity = Robolectric.buildActivity(AddFlowerActivity.class).setup().get();
        activity.findViewById(R.id.add_flower_cover).performClick();
        TestBackend.pick(activity, GardenData.picture("rose"));
        ((EditText) activity.findViewById(R.id.add_flower_name)).setText("Rose");
        ((EditText) activity.findViewById(R.id.add_flower_city_search)).setText("rom");
        ListView cities = activity.findViewById(R.id.add_flower_city_list);
        TestBackend.waitFor(() -> cities.getCount() == 1);
        // performItemClick with a null view and position 0 picks the first result.
        cities.performItemClick(null, 0, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_save_flower);
        TestBackend.waitFor(activity::isFinishing);

        JsonObject flower = server.store().first(FlowerApi.FLOWERS, "name", "Rose");
        assertEquals(String.valueOf(user.id), Json.str(flower, "user_id", null));
        // No environment was chosen, so the first seeded one, id "1", is saved.
        assertEquals("1", Json.str(flower, "env_type", null));
        assertEquals("Rome", Json.str(flower, "city", null));
        // The cover is a URL under the server's files/ path, so the picture is uploaded before the
        // flower row is written.
        assertTrue(Json.str(flower, "cover", "").startsWith(server.baseUrl() + "files/"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, refreshes);
        assertEquals(5, MySharedPreferencesUtils.newInstance().getIntValue("key_green_been_num"));
        // The server's balance is updated asynchronously, so it is polled instead of asserted
        // right away.
        TestBackend.waitFor(() -> user.beans == 5);
    }

    @Test
    public void aPlantNeedsAName() {
        AddFlowerActivity activity = Robolectric.buildActivity(AddFlowerActivity.class).setup().get();
        // Saving with no name sets an error on the name field; with a name but no cover a toast is
        // shown instead.
        shadowOf(activity).clickMenuItem(R.id.menu_save_flower);
        assertNotNull(((EditText) activity.findViewById(R.id.add_flower_name)).getError());
        ((EditText) activity.findViewById(R.id.add_flower_name)).setText("Rose");
        shadowOf(activity).clickMenuItem(R.id.menu_save_flower);
        assertEquals(activity.getString(R.string.add_flower_no_cover), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().find(FlowerApi.FLOWERS, "user_id", String.valueOf(user.id)).isEmpty());
    }
}
