/*
 * Publishes posts through ContentFixture and opens HotTopicPublishListActivity twice: once for a
 * topic with its name and topic id, and once as the experience list. open waits until the list
 * holds more than one row. A like sent from the topic screen is then checked in the store's
 * status_likes table.
 */
package com.prirolor.greenFinger.main.discovery.publish;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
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
 * A topic's posts against the stand-in: the posts that named "#roses" when published (not the
 * other one), titled without the '#', and a like from the list counted; the experience list holds
 * the articles.
 */
@RunWith(RobolectricTestRunner.class)
public class HotTopicPublishListActivityTest {
    /**
     * Each test instance starts its own server, stopped in tearDown.
     */
    private final BackendServer server = TestBackend.start();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * More than one row is awaited because a list holding only the load-more row has not loaded
     * yet.
     */
    private RecyclerView open(Intent intent) {
        HotTopicPublishListActivity activity = Robolectric.buildActivity(HotTopicPublishListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    @Test
    public void aTopicListsItsPostsAndALikeCounts() throws Exception {
        Store.User rosa = TestBackend.user(server, "rosa");
        // The signed-in user is ivy, so the later like is ivy's on rosa's post.
        ContentFixture.login(TestBackend.user(server, "ivy"));
        // "#roses" and "#Roses" are both expected to belong to the topic, so tags match regardless
        // of case; "Only tulips" names none.
        JsonObject first = ContentFixture.publish(server, rosa, 0, "#roses in May");
        ContentFixture.publish(server, rosa, 0, "More #Roses please");
        ContentFixture.publish(server, rosa, 0, "Only tulips");
        // A type 3 post with a picture and the title "Pruning" is the one article the experience
        // list should show.
        ContentFixture.post(server, rosa, 3, "An article", ContentFixture.picture(server)).addProperty("title", "Pruning");
        // The topic id is read from the first post's topic_ids, which is why publishing is
        // expected to fill that array.
        String tid = first.getAsJsonArray("topic_ids").get(0).getAsString();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotTopicPublishListActivity.class)
                .putExtra("type", Constants.TYPE_TOPIC).putExtra("topic", "#roses").putExtra("tid", tid);
        RecyclerView list = open(intent);
        HotTopicPublishListActivity activity = (HotTopicPublishListActivity) list.getContext();
        assertEquals("roses", activity.getSupportActionBar().getTitle().toString());
        // Two posts and the load-more row.
        assertEquals(3, list.getAdapter().getItemCount());
        // The like handler is called directly with true, not through a row click.
        activity.onLikeClickListener(first.get("id").getAsString(), true);
        // The like is stored later, so the test polls until exactly one status_likes row exists
        // for that post.
        TestBackend.waitFor(() -> server.store().find("status_likes", "status_id", first.get("id").getAsString()).size() == 1);

        RecyclerView experience = open(new Intent(RuntimeEnvironment.getApplication(), HotTopicPublishListActivity.class)
                .putExtra("type", Constants.TYPE_KNOWLEDGE));
        // The article plus the load-more row gives 2.
        assertEquals(2, experience.getAdapter().getItemCount());
    }
}
