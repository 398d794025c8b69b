/*
 * Drives the recommended-users screen against a local backend. The test seeds users and flowers
 * straight into the server's store, opens the screen through open with a type extra, waits for
 * rows and checks their text, then follows from the first row and watches the store for the follow
 * record. The controller field always holds the screen opened last, so tearDown destroys that one
 * before stopping the server; the test destroys the first screen itself before open replaces it.
 */
package com.prirolor.greenFinger.random_user_list;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.Store;
import server.api.FeedApi;
import server.api.LaunchApi;

/** Recommended people: nearby, same-flower and popular users, followed from the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RandomUserListActivityTest {
    private BackendServer server;
    private ActivityController<RandomUserListActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /**
     * Inserts a flower row directly into the store with a fresh id from the store counter and the
     * owner's id as a string; the name is stored as given, so "Fern" and "fern" differ only in
     * case.
     */
    private void flower(Store.User owner, String name) {
        JsonObject f = new JsonObject();
        f.addProperty("id", String.valueOf(server.store().nextId()));
        f.addProperty("user_id", String.valueOf(owner.id));
        f.addProperty("name", name);
        server.store().insert(LaunchApi.FLOWERS, f);
    }

    private View open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RandomUserListActivity.class).putExtra("type", type);
        controller = Robolectric.buildActivity(RandomUserListActivity.class, intent).setup();
        return controller.get().getWindow().getDecorView();
    }

    @Test
    public void interestingUsersOfEachKindAreListedAndFollowed() {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        ash.extra.addProperty("city", "Lyon");
        flower(ash, "Fern");
        Store.User birch = server.store().addUser("birch", "birch@example.org", "pw");
        birch.extra.addProperty("city", "Lyon");
        Store.User cedar = server.store().addUser("cedar", "cedar@example.org", "pw");
        flower(cedar, "fern");
        server.store().addUser("dove", "dove@example.org", "pw");

        // A null type asks for the mixed list. It must hold dove, who shares neither city nor
        // flower, birch, who is also in Lyon, and cedar's "Also grows fern" row, although ash's
        // flower is spelled "Fern".
        View root = open(null);
        TestBackend.waitForText(root, "dove");
        assertTrue(TestBackend.showsText(root, "birch"));
        assertTrue(TestBackend.showsText(root, "Also grows fern"));
        RecyclerView list = root.findViewById(R.id.userList);
        // Follows from whichever row is laid out first; the wait only checks that ash ends up with
        // exactly one follow record, not whom it targets.
        list.getChildAt(0).findViewById(R.id.follow).performClick();
        TestBackend.waitFor(() -> server.store().find(FeedApi.FOLLOWS, "user_id", String.valueOf(ash.id)).size() == 1);
        // Destroyed here because open overwrites the controller field, and tearDown would only
        // reach the second screen.
        controller.destroy();

        // With type "nearby" birch, who shares the city, must be listed, and cedar, who shares
        // only a flower, must not.
        View nearby = open("nearby");
        TestBackend.waitForText(nearby, "birch");
        assertFalse(TestBackend.showsText(nearby, "cedar"));
    }
}
