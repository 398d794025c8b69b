/*
 * Opens an article page in KnowledgeDetailActivity against a local BackendServer. The article has
 * a cover and a picture placed inside its text, four earlier comments and a second article in the
 * same sub-category. The test checks the order of row types in the page's list, the related list,
 * posting one more comment, and that the last row opens the reply detail screen. The server is
 * started per test instance in a field initializer and stopped in tearDown.
 */
package com.prirolor.greenFinger.main.homepage.detail.knowledge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import server.ContentFixture;
import server.Store;

/**
 * An article's page against the stand-in: cover, header, the text around its picture, the
 * category it is filed under, the like row, the three newest of four comments with a row opening
 * all of them, a new comment, and a related article below.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeDetailActivityTest {
    private final BackendServer server = TestBackend.start();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a type-3 post whose content places an img tag, pointing at the second picture's
     * tag_id, between two lines of text. That is what splits the body into text, picture and text
     * rows.
     */
    private JsonObject article(Store.User author, String subCategory) {
        JsonObject cover = ContentFixture.picture(server);
        JsonObject picture = ContentFixture.picture(server);
        JsonObject row = ContentFixture.post(server, author, 3,
                "Water weekly\n<img src=\"" + picture.get("tag_id").getAsString() + "\">Feed in spring", cover, picture);
        row.addProperty("title", "Caring for ferns");
        row.addProperty("category_id", subCategory);
        return row;
    }

    private static List<Integer> rowTypes(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    @Test
    public void anArticleShowsItsBlocksCommentsAndRelatedArticles() throws Exception {
        Store.User author = TestBackend.user(server, "rosa");
        Store.User reader = TestBackend.user(server, "ivy");
        // Looks the sub-category up by name in the categories the store starts with.
        String ferns = server.store().first("knowledge_sub_categories", "name", "Foliage plants").get("id").getAsString();
        String id = article(author, ferns).get("id").getAsString();
        // A second article in the same sub-category. The related list is expected to hold one
        // item, so the opened article is not among them.
        article(author, ferns);
        // Four comments, so the page can show only three plus a row that opens all of them.
        for (int i = 0; i < 4; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(server.store().nextId()));
            c.addProperty("status_id", id);
            c.addProperty("user_id", String.valueOf(reader.id));
            c.addProperty("content", "Thanks " + i);
            server.store().insert("comments", c);
        }
        ContentFixture.login(reader);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowledgeDetailActivity.class).putExtra("id", id);
        KnowledgeDetailActivity activity = Robolectric.buildActivity(KnowledgeDetailActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        RecyclerView related = activity.findViewById(R.id.knowledge_interest_list);
        // More than seven rows means the comments have arrived, not only the article blocks.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() > 7 && related.getAdapter().getItemCount() == 1);
        // cover, header, text, picture, text, category, likes, three replies, "all replies"
        assertEquals(List.of(7, 0, 1, 2, 1, 8, 4, 3, 3, 3, 9), rowTypes(rows));

        activity.findViewById(R.id.reply).performClick();
        ((EditText) activity.findViewById(R.id.reply_content)).setText("Very useful");
        activity.findViewById(R.id.send).performClick();
        // One more row after sending, and the store now holds five comments for the article.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 12);
        assertEquals(5, server.store().find("comments", "status_id", id).size());

        // A tall layout binds every row, including the one at position 11.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        // Position 11 is the last of the twelve rows, and tapping it must start
        // KnowledgeReplyDetailActivity.
        rows.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.cl_root_view).performClick();
        assertEquals(KnowledgeReplyDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
