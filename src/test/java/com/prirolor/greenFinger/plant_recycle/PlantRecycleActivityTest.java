/*
 * Follows a flower into the recycle bin and out of it again against a local backend. Every test
 * starts the server and signs in pia in setUp, and stops the server in tearDown. The first test
 * deletes a flower from its page, finds it in the bin, and, as a VIP, restores it through the page
 * opened from the bin. The second marks two flowers deleted directly in the store, shows that
 * editing the bin is offered only to VIPs, and deletes both for good. The helpers confirm and row
 * wrap the dialog button and the view holder lookup that both tests repeat.
 */
package com.prirolor.greenFinger.plant_recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.main.garden.GardenData;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.FlowerApi;

/** A flower deleted from its page goes to the recycle bin, from where it is restored or deleted for good. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PlantRecycleActivityTest {
    private BackendServer server;
    /**
     * The signed-in user whom each test's flowers belong to.
     */
    private Store.User user;

    @Before
    public void setUp() {
        server = TestBackend.start();
        user = TestBackend.signIn(server, "pia");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static View row(PlantRecycleActivity activity, int position) {
        // A layout pass runs before every lookup, so that holders exist for rows that arrived
        // after the last pass.
        TestBackend.layout(activity.getWindow().getDecorView());
        return ((RecyclerView) activity.findViewById(R.id.plant_recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void deletedFromItsPageListedThenRestoredByVip() {
        String fid = GardenData.flower(server, user, "Aloe");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FlowerCenterActivity.class);
        open.putExtra("uid", String.valueOf(user.id));
        open.putExtra("fid", fid);
        ActivityController<FlowerCenterActivity> page = Robolectric.buildActivity(FlowerCenterActivity.class, open).setup();
        shadowOf(page.get()).clickMenuItem(R.id.menu_delete_flower);
        confirm();
        TestBackend.waitFor(page.get()::isFinishing);
        // Deleting from the page only marks the flower: the row stays in the store with deleted
        // set to "1".
        assertEquals("1", Json.str(FlowerApi.flower(server.store(), fid), "deleted", null));
        page.destroy();

        PlantRecycleActivity bin = Robolectric.buildActivity(PlantRecycleActivity.class).setup().get();
        RecyclerView list = bin.findViewById(R.id.plant_recycler_view);
        // The bin loads in the background, so both the count and the shown name are polled until
        // they match.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1 && TestBackend.showsText(row(bin, 0), "Aloe"));

        // The VIP flag is set only now, so the tap below opens the flower instead of offering VIP.
        MySharedPreferencesUtils.newInstance().putIntValue("key_is_vip", 1);
        row(bin, 0).findViewById(R.id.root_view).performClick();
        ShadowActivity.IntentForResult deleted = shadowOf(bin).getNextStartedActivityForResult();
        // The bin opens the page for a result and tells it the flower is deleted, which gives the
        // page the restore action.
        assertTrue(deleted.intent.getBooleanExtra("isDeleted", false));
        ActivityController<FlowerCenterActivity> again = Robolectric.buildActivity(FlowerCenterActivity.class, deleted.intent).setup();
        shadowOf(again.get()).clickMenuItem(R.id.menu_restore_flower);
        confirm();
        TestBackend.waitFor(again.get()::isFinishing);
        // Restoring sets the same deleted field back to "0", so the row is again a live flower.
        assertEquals("0", Json.str(FlowerApi.flower(server.store(), fid), "deleted", null));
        // The page's result is passed back to the bin by hand, because the shadow does not deliver
        // it; this makes the bin load again.
        shadowOf(bin).receiveResult(deleted.intent, Activity.RESULT_OK, null);
        // The bin is empty again: only its no-data row is left.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1 && !TestBackend.showsText(row(bin, 0), "Aloe"));
        again.destroy();
    }

    @Test
    public void binEditingIsForVipAndDeletesSeveralForGood() {
        String a = GardenData.flower(server, user, "Aloe");
        String b = GardenData.flower(server, user, "Cactus");
        // The flowers are marked deleted in the store directly, which skips the page the first
        // test went through.
        FlowerApi.flower(server.store(), a).addProperty("deleted", "1");
        FlowerApi.flower(server.store(), b).addProperty("deleted", "1");
        PlantRecycleActivity bin = Robolectric.buildActivity(PlantRecycleActivity.class).setup().get();
        RecyclerView list = bin.findViewById(R.id.plant_recycler_view);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Not a VIP: the VIP offer (prices as the start stores them) instead of editing.
        MySharedPreferencesUtils.newInstance().putStringValue("price_year", "68RMB");
        // Both prices are read from preferences when the VIP offer is shown, so they are set
        // before the edit action.
        MySharedPreferencesUtils.newInstance().putStringValue("price_lift", "168RMB");
        shadowOf(bin).clickMenuItem(R.id.menu_edit);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Without VIP, the bottom bar with the delete button stays hidden, so no editing begins.
        assertEquals(View.GONE, bin.findViewById(R.id.bottom_bar).getVisibility());

        MySharedPreferencesUtils.newInstance().putIntValue("key_is_vip", 1);
        // With VIP set, the same edit action now turns on selecting, and the two taps select both
        // rows.
        shadowOf(bin).clickMenuItem(R.id.menu_edit);
        row(bin, 0).findViewById(R.id.root_view).performClick();
        row(bin, 1).findViewById(R.id.root_view).performClick();
        bin.findViewById(R.id.delete).performClick();
        confirm();
        // Deleting for good removes the rows, so the flower lookups return null once the backend
        // is done.
        TestBackend.waitFor(() -> FlowerApi.flower(server.store(), a) == null && FlowerApi.flower(server.store(), b) == null);
        assertNull(FlowerApi.flower(server.store(), b));
    }
}
