/*
 * Drives the mention picker against the in-process test backend. ash is signed in and follows
 * birch, while cedar exists but is not followed. After launch the list shows only followed users.
 * A search for "CED" through the toolbar's search view turns the list to cedar alone, so the match
 * ignores case. Tapping the first row must return RESULT_OK with the picked user's id and name as
 * extras and finish the screen. tearDown destroys the activity and stops the server after the
 * test.
 */
package com.prirolor.greenFinger.at;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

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

import server.BackendServer;
import server.Store;

/** Mentioning: the users followed, a search among all users, and the one picked handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AtListActivityTest {
    private BackendServer server;
    private ActivityController<AtListActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    @Test
    public void followedUsersAreListedAndASearchedOneIsPicked() {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        Store.User birch = server.store().addUser("birch", "birch@example.org", "pw");
        Store.User cedar = server.store().addUser("cedar", "cedar@example.org", "pw");
        TestBackend.follow(server, ash, birch);

        controller = Robolectric.buildActivity(AtListActivity.class).setup();
        AtListActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // Waits for the followed list to arrive from the server before checking that cedar is
        // absent.
        TestBackend.waitForText(root, "birch");
        assertFalse(TestBackend.showsText(root, "cedar"));

        Toolbar toolbar = activity.findViewById(R.id.custom_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        // true submits the query, which starts the search among all users.
        search.setQuery("CED", true);
        TestBackend.waitFor(() -> {
            // Laying out on each poll makes new RecyclerView rows exist as child views that can be
            // found.
            TestBackend.layout(root);
            return TestBackend.showsText(root, "cedar") && !TestBackend.showsText(root, "birch");
        });

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // After the search cedar is the only match, so it is row 0.
        list.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The user id comes back as a string extra.
        assertEquals(String.valueOf(cedar.id), shadowOf(activity).getResultIntent().getStringExtra("userId"));
        assertEquals("cedar", shadowOf(activity).getResultIntent().getStringExtra("userName"));
        assertTrue(activity.isFinishing());
    }
}
