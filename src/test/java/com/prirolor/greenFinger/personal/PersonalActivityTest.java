/*
 * Opens PersonalActivity for a user id given as the "userId" extra, against a test backend with
 * ash signed in. On another user's page, the test itself subscribes to EventBus to see the
 * relation event a follow sends, then checks the store after a follow, a cover like and a block.
 * On ash's own page, it checks the menu and uploads a picked picture as the cover.
 */
package com.prirolor.greenFinger.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.refresh.RefreshPersonalRelationEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.FeedApi;
import server.api.PeopleApi;

/** A user's page: another's (follow, like the cover, block) and one's own (change the cover). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PersonalActivityTest {
    private BackendServer server;
    private ActivityController<PersonalActivity> controller;
    /**
     * is_following from the last RefreshPersonalRelationEntity received while registered.
     */
    private String relation;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /**
     * Called by EventBus only between the register and unregister calls in the test.
     */
    @Subscribe
    public void onRelation(RefreshPersonalRelationEntity event) {
        relation = event.getIs_following();
    }

    /**
     * The id goes in as a string, which the activity reads as "userId".
     */
    private PersonalActivity open(Store.User user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class)
                .putExtra("userId", String.valueOf(user.id));
        controller = Robolectric.buildActivity(PersonalActivity.class, intent).setup();
        return controller.get();
    }

    private static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.custom_toolbar)).getMenu();
    }

    @Test
    public void anotherUsersPageIsFollowedItsCoverLikedAndTheUserBlocked() {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        Store.User birch = server.store().addUser("birch", "birch@example.org", "pw");
        // Set on the store's user before the page opens, so the header shows it.
        birch.intro = "mosses and ferns";
        TestBackend.post(server, birch, 0, "moss on the north side");
        PersonalActivity activity = open(birch);
        View root = activity.getWindow().getDecorView();
        // Each poll forces a layout, so views filled after loading are measured before their text
        // is searched.
        TestBackend.waitFor(() -> {
            TestBackend.layout(root);
            return TestBackend.showsText(root, "mosses and ferns") && TestBackend.showsText(root, "moss on the north side");
        });
        // Registered only after the page has loaded, so the relation event caught is the one from
        // the follow press.
        EventBus.getDefault().register(this);

        root.findViewById(R.id.follow_button).performClick();
        TestBackend.waitFor(() -> "1".equals(relation));
        EventBus.getDefault().unregister(this);
        assertTrue(server.store().find(FeedApi.FOLLOWS, "uid", String.valueOf(birch.id)).size() == 1);
        // The follower count on screen rises to 1 once the page refreshes.
        TestBackend.waitFor(() -> {
            TestBackend.layout(root);
            return "1".equals(((android.widget.TextView) root.findViewById(R.id.follower_count)).getText().toString());
        });

        // Pressing another user's cover likes it, recorded in COVER_LIKES under birch's id.
        root.findViewById(R.id.header_bg).performClick();
        TestBackend.waitFor(() -> server.store().find(PeopleApi.COVER_LIKES, "uid", String.valueOf(birch.id)).size() == 1);

        // The account item is hidden on someone else's page; its own page shows it instead.
        assertFalse(menu(activity).findItem(R.id.menu_account).isVisible());
        // Block asks for confirmation; the latest dialog's positive button confirms it.
        activity.onOptionsItemSelected(menu(activity).findItem(R.id.menu_block));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits both for the block in the store and for the menu to switch to unblock.
        TestBackend.waitFor(() -> PeopleApi.blocks(server.store(), ash.id, birch.id) && menu(activity).findItem(R.id.menu_unblock).isVisible());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // After blocking, no follow row with ash's id under uid remains.
        assertTrue(server.store().find(FeedApi.FOLLOWS, "uid", String.valueOf(ash.id)).isEmpty());
    }

    @Test
    public void ownPageChangesItsCover() throws Exception {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        PersonalActivity activity = open(ash);
        View root = activity.getWindow().getDecorView();
        TestBackend.waitForText(root, "ash");
        assertTrue(menu(activity).findItem(R.id.menu_account).isVisible());
        assertFalse(menu(activity).findItem(R.id.menu_block).isVisible());

        // On one's own page the cover press starts a picker; three bytes are written to a cache
        // file, whose path TestBackend.pick hands back as the choice.
        root.findViewById(R.id.header_bg).performClick();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        TestBackend.pick(activity, picture.getAbsolutePath());
        // The upload ends with ash's bg_cover set to a link under the server's files/ path.
        TestBackend.waitFor(() -> Json.str(ash.extra, "bg_cover", "").startsWith(server.baseUrl() + "files/"));
    }
}
