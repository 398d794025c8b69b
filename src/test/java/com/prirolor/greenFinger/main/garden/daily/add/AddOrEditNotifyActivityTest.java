/*
 * Tests AddOrEditNotifyActivity for a custom reminder on the flower Basil, after Realm is cleared,
 * a user signed in, the flower created and the custom icons seeded on the server. The first test
 * sets a title, date and time, saves, and checks the server row, the local copy and one scheduled
 * alarm; it then opens the same reminder in edit mode, deletes it after confirmation, and checks
 * that all three are gone. The second test checks that a new reminder has no delete button and
 * cannot be saved without a title.
 */
package com.prirolor.greenFinger.main.garden.daily.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import com.prirolor.greenFinger.entity.BaseRealmNotifyInfoEntity;
import com.prirolor.greenFinger.main.garden.GardenData;
import com.prirolor.greenFinger.utils.Constants;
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
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.ClockApi;


/** A custom reminder added with its icon, time and period, kept and scheduled; then deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AddOrEditNotifyActivityTest {
    private BackendServer server;
    private Store.User user;
    private String fid;

    @Before
    public void setUp() {
        DBUtils.newInstance().deleteExistRealm();
        server = TestBackend.start();
        user = TestBackend.signIn(server, "rita");
        fid = GardenData.flower(server, user, "Basil");
        GardenData.customIcons(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The extras for a new custom reminder; edit mode adds "isEdit" and "data" on top of these.
     */
    private Intent intent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOrEditNotifyActivity.class);
        intent.putExtra("viewType", Constants.NOTIFY_TYPE_CUSTOM);
        intent.putExtra("fid", fid);
        intent.putExtra("flowerName", "Basil");
        return intent;
    }

    /**
     * Looks through every local reminder record for this id.
     */
    private static boolean kept(String id) {
        for (BaseRealmNotifyInfoEntity notify : DBUtils.newInstance().getAllNotify()) {
            if (id.equals(notify.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the alarms scheduled on the shadow AlarmManager, which the tests compare before and
     * after deleting.
     */
    private static int alarms() {
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarmManager).getScheduledAlarms().size();
    }

    @Test
    public void customReminderIsSavedKeptScheduledThenDeleted() {
        AddOrEditNotifyActivity activity = Robolectric.buildActivity(AddOrEditNotifyActivity.class, intent()).setup().get();
        ((EditText) activity.findViewById(R.id.custom_title)).setText("Mist the leaves");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The listener methods are called directly with a null picker, skipping the dialogs; the
        // month from Calendar is zero-based, as the date picker callback expects, and tomorrow at
        // 9:30 puts the reminder in the future.
        activity.onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        activity.onTimeSet(null, 9, 30);
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        TestBackend.waitFor(activity::isFinishing);

        JsonObject clock = server.store().first(ClockApi.CLOCKS, "title", "Mist the leaves");
        assertEquals(fid, Json.str(clock, "flower_id", null));
        assertEquals("custom_1", Json.str(clock, "type", null));
        // The id comes from the server row and is used to find the local copy and, later, to check
        // the deletion.
        String id = Json.str(clock, "id", null);
        assertTrue(kept(id));
        assertEquals(1, alarms());

        Intent edit = intent();
        edit.putExtra("isEdit", true);
        // The stored JSON is turned into the entity the edit screen expects under "data".
        edit.putExtra("data", new Gson().fromJson(clock, BaseNotifyInfoEntity.class));
        AddOrEditNotifyActivity editing = Robolectric.buildActivity(AddOrEditNotifyActivity.class, edit).setup().get();
        // Delete asks for confirmation first; only the positive button of the latest dialog
        // carries it out.
        editing.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(editing::isFinishing);
        assertNull(server.store().first(ClockApi.CLOCKS, "id", id));
        assertTrue(!kept(id));
        // Deleting removes the server row, the local copy and the scheduled alarm together.
        assertEquals(0, alarms());
    }

    @Test
    public void aCustomReminderNeedsItsTitle() {
        AddOrEditNotifyActivity activity = Robolectric.buildActivity(AddOrEditNotifyActivity.class, intent()).setup().get();
        // A new reminder has nothing to delete.
        assertEquals(View.GONE, activity.findViewById(R.id.delete).getVisibility());
        // Saving with an empty title sets an error on the field and sends nothing, so the server
        // has no clock for the flower.
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertNotNull(((EditText) activity.findViewById(R.id.custom_title)).getError());
        assertTrue(server.store().find(ClockApi.CLOCKS, "flower_id", fid).isEmpty());
    }
}
