/*
 * Checks the blacklist screen. Block rows are written straight into the test backend's store, and
 * the activity loads them from the server. Removing one goes through edit mode, row selection, the
 * delete button and a confirm dialog. The test then waits until the server's block table has lost
 * birch but kept cedar, and until birch's row has left the list. tearDown destroys the activity
 * and stops the server.
 */
package com.prirolor.greenFinger.blacklist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.Store;
import server.api.PeopleApi;

/** The blacklist: who I blocked, one removed in edit mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BlackListActivityTest {
    private BackendServer server;
    private ActivityController<BlackListActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /**
     * Writes one block row straight into the store: user_id is the blocker, uid the blocked user,
     * and the id comes from the store's counter.
     */
    private void block(Store.User who, Store.User whom) {
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(server.store().nextId()));
        row.addProperty("user_id", String.valueOf(who.id));
        row.addProperty("uid", String.valueOf(whom.id));
        server.store().insert(PeopleApi.BLOCKS, row);
    }

    @Test
    public void blockedUsersAreListedAndOneIsRemoved() {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        Store.User birch = server.store().addUser("birch", "birch@example.org", "pw");
        Store.User cedar = server.store().addUser("cedar", "cedar@example.org", "pw");
        block(ash, birch);
        block(ash, cedar);
        controller = Robolectric.buildActivity(BlackListActivity.class).setup();
        BlackListActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // Polls with a fresh layout each time until both blocked users have come from the server.
        TestBackend.waitFor(() -> {
            TestBackend.layout(root);
            return TestBackend.showsText(root, "birch") && TestBackend.showsText(root, "cedar");
        });

        // Edit mode comes first, so the row click below selects the row for removal.
        shadowOf(activity).clickMenuItem(R.id.menu_edit);
        RecyclerView list = activity.findViewById(R.id.blacklist_view);
        // Layout gives the list child views to click.
        TestBackend.layout(root);
        // The latest blocked comes first.
        list.getChildAt(1).performClick();
        // Delete opens a confirm dialog, whose positive button sends the removal.
        activity.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the server's ash-to-birch block to go; cedar's block must stay, proving that
        // only the selected row was sent.
        TestBackend.waitFor(() -> !PeopleApi.blocks(server.store(), ash.id, birch.id));
        assertTrue(PeopleApi.blocks(server.store(), ash.id, cedar.id));
        TestBackend.waitFor(() -> {
            TestBackend.layout(root);
            return !TestBackend.showsText(root, "birch");
        });
        assertFalse(TestBackend.showsText(root, "birch"));
    }
}
