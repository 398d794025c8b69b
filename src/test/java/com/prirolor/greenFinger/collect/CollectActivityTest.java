/*
 * Checks the favourites screen. A post by birch and a flower owned by birch are marked as ash's
 * favourites directly in the store, then the activity lists them on two tabs. removeFirst
 * long-presses a list's first row and confirms the dialog. After each removal the test waits for
 * ash's favourite rows on the server to be gone and for the item's text to leave the screen. The
 * last check makes sure the removed post has not come back after the tab switch.
 */
package com.prirolor.greenFinger.collect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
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
import server.api.FeedApi;
import server.api.FlowerApi;
import server.api.LaunchApi;

/** Favourites: the posts and the flowers kept, each removed with a long press. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CollectActivityTest {
    private BackendServer server;
    private ActivityController<CollectActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /**
     * Builds a row from alternating keys and values: row("a", "1", "b", "2") gives
     * {"a":"1","b":"2"}; an odd count reads past the end and throws.
     */
    private static JsonObject row(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /** Long-presses the first row of the list and confirms. */
    private static void removeFirst(RecyclerView list) {
        // The list must already be laid out, or it has no child at index 0.
        list.getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void keptPostsAndFlowersAreListedAndRemoved() {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        Store.User birch = server.store().addUser("birch", "birch@example.org", "pw");
        String me = String.valueOf(ash.id);
        // post returns the new post's id, used as the favourite's status_id.
        String post = TestBackend.post(server, birch, 0, "moss on the north side");
        server.store().insert(FeedApi.FAVORITES, row("status_id", post, "user_id", me, "add_time", "1714557600"));
        // The flower's id comes from the store's counter, so the flower row and the favour row
        // share it.
        String fid = String.valueOf(server.store().nextId());
        // The flower belongs to birch, whose name the flower tab is expected to show.
        server.store().insert(LaunchApi.FLOWERS, row("id", fid, "user_id", String.valueOf(birch.id), "name", "Old rose"));
        server.store().insert(FlowerApi.FAVORS, row("fid", fid, "user_id", me, "add_time", "1714557600"));

        controller = Robolectric.buildActivity(CollectActivity.class).setup();
        CollectActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        TestBackend.waitForText(root, "moss on the north side");
        removeFirst(activity.findViewById(R.id.publish_recyclerView));
        // Post favourites live in FAVORITES and flower favourites in FAVORS, so each removal is
        // checked against its own table.
        TestBackend.waitFor(() -> server.store().find(FeedApi.FAVORITES, "user_id", me).isEmpty());
        TestBackend.waitFor(() -> {
            TestBackend.layout(root);
            return !TestBackend.showsText(root, "moss on the north side");
        });

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tab 1 lists the kept flowers; layout gives its list rows to read and click.
        tabs.getTabAt(1).select();
        TestBackend.layout(root);
        assertTrue(TestBackend.showsText(root, "Old rose"));
        assertTrue(TestBackend.showsText(root, "birch"));
        removeFirst(activity.findViewById(R.id.flower_recyclerView));
        TestBackend.waitFor(() -> server.store().find(FlowerApi.FAVORS, "user_id", me).isEmpty());
        TestBackend.waitFor(() -> {
            TestBackend.layout(root);
            return !TestBackend.showsText(root, "Old rose");
        });
        assertFalse(TestBackend.showsText(root, "moss on the north side"));
    }
}
