/*
 * Exercises the follower and following list screens against a backend started in each test, and
 * checks results in the server's store as well as in the adapter. Each test starts the server,
 * signs a user in, seeds follow relations, opens the screen through open, and then polls with
 * TestBackend.waitFor until the store or the adapter reaches the expected state. tearDown
 * dereferences both fields without a null check, so each test assigns the server and calls open
 * before anything can fail.
 */
package com.prirolor.greenFinger.follower;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.following.FollowingListActivity;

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
import server.api.FeedApi;

/** Followers (follow back) and following (paging, unfollow) of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FollowerListActivityTest {
    private BackendServer server;
    private ActivityController<?> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private View open(Class<? extends android.app.Activity> screen, Store.User user) {
        // The screen takes the user's id from the uId extra as a string, so the numeric id is
        // converted first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("uId", String.valueOf(user.id));
        controller = Robolectric.buildActivity(screen, intent).setup();
        return ((android.app.Activity) controller.get()).getWindow().getDecorView();
    }

    /**
     * The tree is laid out before the lookup because a RecyclerView only creates and binds its
     * child rows during layout, and getChildAt would otherwise find nothing.
     */
    private static RecyclerView list(View root) {
        TestBackend.layout(root);
        return root.findViewById(R.id.recyclerView);
    }

    @Test
    public void aFollowerIsFollowedBack() {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        Store.User birch = server.store().addUser("birch", "birch@example.org", "pw");
        TestBackend.follow(server, birch, ash);
        View root = open(FollowerListActivity.class, ash);
        TestBackend.waitForText(root, "birch");
        // Row 0 is the only row, the single follower, and its relation button sends the
        // follow-back.
        list(root).getChildAt(0).findViewById(R.id.relation).performClick();
        // Success is read from the server, not the screen: exactly one FOLLOWS row must have uid
        // equal to the follower's id.
        TestBackend.waitFor(() -> server.store().find(FeedApi.FOLLOWS, "uid", String.valueOf(birch.id)).size() == 1);
    }

    @Test
    public void followingIsPagedAndAUserUnfollowed() {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        // The expected counts fit a first page of 20 rows plus a footer row: 21 follows give 21
        // items, loading the next page adds the 21st user for 22, and one unfollow brings it back
        // to 21 with 20 follows stored.
        for (int i = 0; i < 21; i++) {
            // The char arithmetic names the users usera to useru, and the index as the e-mail
            // prefix keeps every address distinct.
            TestBackend.follow(server, ash, server.store().addUser("user" + (char) ('a' + i), i + "@example.org", "pw"));
        }
        View root = open(FollowingListActivity.class, ash);
        TestBackend.waitFor(() -> list(root).getAdapter().getItemCount() == 21);
        RecyclerView list = list(root);
        // Scrolling to the last position and laying out again binds the footer row so that it can
        // be found and clicked.
        list.scrollToPosition(20);
        TestBackend.layout(root);
        TestBackend.waitFor(() -> list(root).findViewById(R.id.footer) != null);
        // Clicking the footer requests the next page, which must raise the item count from 21 to
        // 22.
        list.findViewById(R.id.footer).performClick();
        TestBackend.waitFor(() -> list(root).getAdapter().getItemCount() == 22);

        // Scrolling back to the top attaches the first row again, so getChildAt(0) is the first
        // followed user.
        list.scrollToPosition(0);
        TestBackend.layout(root);
        list.getChildAt(0).findViewById(R.id.relation).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> list(root).getAdapter().getItemCount() == 21);
        // In FOLLOWS rows the signed-in user is matched through the user_id column, and 21 follows
        // minus the one removed leaves 20.
        assertEquals(20, server.store().find(FeedApi.FOLLOWS, "user_id", String.valueOf(ash.id)).size());
    }
}
