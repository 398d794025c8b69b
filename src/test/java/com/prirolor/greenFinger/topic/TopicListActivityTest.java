/*
 * Two Robolectric tests drive the topic picker against a local backend created as a field, so each
 * test instance gets a fresh server. Posts published through ContentFixture with hashtags supply
 * the topics, and the list is expected to show the most used topic first. Typing into the toolbar
 * SearchView triggers search requests, and the tests poll the adapter's item count. The second
 * test wraps the search route to count its answers, so it can check that after two quick queries
 * the later query's results are the ones left in the list.
 */
package com.prirolor.greenFinger.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import server.BackendServer;
import server.ContentFixture;
import server.Handler;
import server.Store;

/**
 * Picking a topic for a post: the topics the stand-in knows, the most used first; a search that
 * finds none offers the typed word itself, and the pick goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {
    private final BackendServer server = TestBackend.start();

    @After
    public void tearDown() {
        server.stop();
    }

    private static String titleAt(RecyclerView list, int position) {
        // Measures and lays out at a fixed 480 by 800 so view holders exist; without this,
        // findViewHolderForAdapterPosition returns null. Inside waitFor it runs on each poll.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void topicsByUseThenASearchThatFindsNoneOffersTheWord() throws Exception {
        Store.User rosa = TestBackend.user(server, "rosa");
        // Roses is used by two posts and tulips by one, so roses is expected at position 0.
        ContentFixture.publish(server, rosa, 0, "#tulips today");
        ContentFixture.publish(server, rosa, 0, "#roses today");
        ContentFixture.publish(server, rosa, 0, "#roses again");
        TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("roses", titleAt(list, 0));

        // setQuery is called with submit false, so the search must start on text change rather
        // than on submit.
        Toolbar toolbar = activity.findViewById(R.id.custom_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery("lilies", false);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2 && "lilies".equals(titleAt(list, 0)));
        // Clicking the offered word must return RESULT_OK with the word as topicContent and no
        // topicId, as it is not an existing topic.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_view).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals("lilies", picked.getStringExtra("topicContent"));
        assertNull(picked.getStringExtra("topicId"));
    }

    @Test
    public void onlyTheLatestSearchIsShownWhenTheTextChangesQuickly() throws Exception {
        Store.User rosa = TestBackend.user(server, "rosa");
        ContentFixture.publish(server, rosa, 0, "#tulips today");
        ContentFixture.publish(server, rosa, 0, "#roses today");
        // The server's private routes map is read by reflection to get the existing search
        // handler; the wrapper delegates to it and counts each answer after it returns.
        Map<String, Handler> routes = ReflectionHelpers.getField(server, "routes");
        Handler search = routes.get("search/topics");
        AtomicInteger answered = new AtomicInteger();
        server.route("search/topics/", req -> {
            Object answer = search.handle(req);
            answered.incrementAndGet();
            return answer;
        });
        TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);

        Toolbar toolbar = activity.findViewById(R.id.custom_toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        // Two queries in quick succession, "s" then "ro".
        searchView.setQuery("s", false);
        searchView.setQuery("ro", false);
        // Waits until the wrapper has answered twice.
        TestBackend.waitFor(() -> answered.get() == 2);
        // A further 500 ms lets any late result reach the list before the check.
        long settled = System.currentTimeMillis() + 500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > settled);
        // "s" occurs in both topic names while "ro" occurs only in roses, so roses on top is
        // expected from the later query.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("roses", titleAt(list, 0));
    }
}
