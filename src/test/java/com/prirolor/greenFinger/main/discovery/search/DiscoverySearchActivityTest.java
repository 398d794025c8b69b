/*
 * Inserts a user, a tagged post and a flower whose names all contain "ros", then types that query
 * in DiscoverySearchActivity. One result section per kind is expected. A separate
 * SearchDetailActivity for topics is then opened with the same query, and clicking the topic row
 * must start the topic's post list with its name and id.
 */
package com.prirolor.greenFinger.main.discovery.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.main.discovery.publish.HotTopicPublishListActivity;
import com.prirolor.greenFinger.main.discovery.search.detail.SearchDetailActivity;
import com.prirolor.greenFinger.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.ContentFixture;
import server.Store;

/**
 * Searching the stand-in's data: one query finds posts, plants, users and topics at once; the
 * topics of a query, page by page, open the topic's posts.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverySearchActivityTest {
    /**
     * A new server for each test instance, stopped in tearDown.
     */
    private final BackendServer server = TestBackend.start();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void oneQueryFindsEveryKindAndATopicOpensItsPosts() throws Exception {
        // The user name contains "ros", so users give a section too.
        Store.User rosa = TestBackend.user(server, "rosalind");
        // The "#roses" tag creates the topic and makes the post match.
        JsonObject post = ContentFixture.publish(server, rosa, 0, "My #roses bloom");
        JsonObject flower = new JsonObject();
        flower.addProperty("id", String.valueOf(server.store().nextId()));
        flower.addProperty("user_id", String.valueOf(rosa.id));
        flower.addProperty("name", "Rose");
        server.store().insert("flowers", flower);

        DiscoverySearchActivity activity = Robolectric.buildActivity(DiscoverySearchActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.custom_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery("ros", false);
        LinearLayout sections = activity.findViewById(R.id.result_root_view);
        // Four sections mean posts, plants, users and topics all matched.
        TestBackend.waitFor(() -> sections.getChildCount() == 4);
        assertEquals(4, sections.getChildCount());

        Intent topics = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class)
                .putExtra("type", Constants.SEARCH_TYPE_TOPIC).putExtra("queryText", "ros");
        SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, topics).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // The topic and the load-more row.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // RecyclerView makes no view holders until it is measured and laid out, so without this
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(HotTopicPublishListActivity.class.getName(), opened.getComponent().getClassName());
        // The topic name is passed without its '#', while the tid must equal the id recorded on
        // the post.
        assertEquals("roses", opened.getStringExtra("topic"));
        assertEquals(post.getAsJsonArray("topic_ids").get(0).getAsString(), opened.getStringExtra("tid"));
    }
}
