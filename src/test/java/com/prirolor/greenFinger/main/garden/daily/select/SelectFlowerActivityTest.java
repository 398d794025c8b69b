/*
 * Tests the path from SelectFlowerActivity to SetDailyActivity to AddOrEditNotifyActivity for a
 * system reminder, against a local BackendServer with one flower, Fern. Picking the flower opens
 * its settings with its fid, picking the second suggestion opens the editor in system mode, and
 * saving stores a clock of type "fertilize". Resuming the settings screen then shows one
 * suggestion left and two children in the custom list.
 */
package com.prirolor.greenFinger.main.garden.daily.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.main.garden.GardenData;
import com.prirolor.greenFinger.main.garden.daily.add.AddOrEditNotifyActivity;
import com.prirolor.greenFinger.main.garden.daily.setting.SetDailyActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.ClockApi;

/** Picking a flower, its reminder settings, and a suggested (system) reminder taken up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SelectFlowerActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void flowerPickedThenSuggestedReminderAdded() {
        DBUtils.newInstance().deleteExistRealm();
        server = TestBackend.start();
        Store.User user = TestBackend.signIn(server, "sam");
        String fid = GardenData.flower(server, user, "Fern");

        ActivityController<SelectFlowerActivity> select = Robolectric.buildActivity(SelectFlowerActivity.class).setup();
        RecyclerView flowers = select.get().findViewById(R.id.recyclerView);
        // The list fills asynchronously; once it holds the one flower, layout gives it a child
        // view to click.
        TestBackend.waitFor(() -> flowers.getAdapter().getItemCount() == 1);
        TestBackend.layout(select.get().getWindow().getDecorView());
        flowers.getChildAt(0).findViewById(R.id.root_view).performClick();
        Intent settings = shadowOf(select.get()).getNextStartedActivity();
        assertEquals(fid, settings.getStringExtra("fid"));
        // The picker is destroyed before the settings screen is built from the intent it started.
        select.destroy();

        ActivityController<SetDailyActivity> daily = Robolectric.buildActivity(SetDailyActivity.class, settings).setup();
        LinearLayout system = daily.get().findViewById(R.id.system_root_view);
        // Two suggestions are expected, one showing "Fertilise".
        TestBackend.waitFor(() -> system.getChildCount() == 2);
        TestBackend.layout(daily.get().getWindow().getDecorView());
        assertTrue(TestBackend.showsText(system, "Fertilise"));
        system.getChildAt(1).performClick();
        Intent add = shadowOf(daily.get()).getNextStartedActivity();
        // The suggestion opens the editor in system mode, so the reminder type comes from the
        // suggestion instead of a typed title.
        assertEquals(Constants.NOTIFY_TYPE_SYSTEM, add.getIntExtra("viewType", -1));

        AddOrEditNotifyActivity editor = Robolectric.buildActivity(AddOrEditNotifyActivity.class, add).setup().get();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        editor.onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Date and time are set directly, tomorrow at 8:00, so the saved reminder lies in the
        // future.
        editor.onTimeSet(null, 8, 0);
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        TestBackend.waitFor(editor::isFinishing);
        // The stored type is "fertilize", while the label shown was "Fertilise".
        assertEquals("fertilize", Json.str(server.store().first(ClockApi.CLOCKS, "flower_id", fid), "type", null));

        // Pausing and resuming makes the settings screen load again; afterwards one suggestion
        // remains and the custom list has two children.
        daily.pause().resume();
        LinearLayout custom = daily.get().findViewById(R.id.custom_root_view);
        TestBackend.waitFor(() -> system.getChildCount() == 1 && custom.getChildCount() == 2);
    }
}
