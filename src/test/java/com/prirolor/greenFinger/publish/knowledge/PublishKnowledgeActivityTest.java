/*
 * Publishes an article end to end and then looks it up in the knowledge list. The category
 * screen's result is fed into the publish screen, an album pick and the crop screen set the cover,
 * and a text block and an album picture make up the body. After saving, the stored row is checked
 * for category, files, cover size and content, and the list screen for which sub-level tabs show
 * it. Results between screens are passed on by hand through the shadow, because Robolectric
 * records started activities instead of running them.
 */
package com.prirolor.greenFinger.publish.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.article.category.ActivityArticleCategory;
import com.prirolor.greenFinger.knowledge.KnowledgeListActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.BackendServer;
import server.ContentFixture;

/**
 * Publishing an article against the stand-in: a sub-category picked on the category screen, a
 * cover as the crop screen answers it, text and a picture from the album; it is saved with its picture tag and then listed under its
 * category, on its sub-level tab and not on another.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishKnowledgeActivityTest {
    /**
     * Built as a field, so each test instance starts its own server, which tearDown stops.
     */
    private final BackendServer server = TestBackend.start();

    @After
    public void tearDown() {
        server.stop();
    }

    private static File file(String name) throws Exception {
        // Files go into the app's cache directory, where the screens under test can read them.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{7, 7, 7});
        }
        return f;
    }

    /** Answers the activity the screen started last with the album's pick of path. */
    private static void pick(ShadowActivity shadow, File path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path.getAbsolutePath());
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra(EasyPhotos.RESULT_PATHS, paths));
    }

    @Test
    public void anArticleIsPublishedUnderAPickedCategoryAndListedThere() throws Exception {
        // Logs rosa in for the content the test reads and writes.
        ContentFixture.login(TestBackend.user(server, "rosa"));
        ActivityArticleCategory categories = Robolectric.buildActivity(ActivityArticleCategory.class).setup().get();
        ExpandableListView groups = categories.findViewById(R.id.elv_article_category);
        // The categories load from the backend, so this waits until all four groups are there.
        TestBackend.waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 4);
        groups.expandGroup(0);
        // With group 0 expanded, flat position 0 is its header and position 1 its first child,
        // which the test expects to be the sub-category named Foliage plants.
        groups.performItemClick(groups, 1, 0);
        // The category screen answers with a result intent, which is handed to the publish screen
        // below as the answer to its tag button.
        Intent category = shadowOf(categories).getResultIntent();

        PublishKnowledgeActivity activity = Robolectric.buildActivity(PublishKnowledgeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.button_tag).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, category);
        ((EditText) activity.findViewById(R.id.titleText)).setText("Ferns indoors");
        // The cover: an 880x600 picture from the album, cut to 1.76:1 on the crop screen.
        activity.findViewById(R.id.cover).performClick();
        File picture = file("cover.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The file is rewritten with a real JPEG, because the crop step needs a decodable
            // picture and not the three bytes file writes.
            Bitmap.createBitmap(880, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pick(shadow, picture);
        // The crop screen is started only after the picked picture is handled, so this waits for
        // that start.
        TestBackend.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent crop = shadow.getNextStartedActivity();
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        cropScreen.findViewById(R.id.ucrop_stand_in_crop).performClick();
        // The crop screen's result code and data are passed back to the publish screen as the
        // answer to the crop intent.
        shadow.receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        LinearLayout blocks = activity.findViewById(R.id.content_root_layout);
        ((EditText) blocks.getChildAt(0)).setText("Keep them humid");
        activity.findViewById(R.id.addImage).performClick();
        pick(shadow, file("leaf.jpg"));
        // Adding the picture is not immediate, so this waits until the body has three children.
        TestBackend.waitFor(() -> blocks.getChildCount() == 3);
        shadow.clickMenuItem(R.id.menu_save);
        TestBackend.waitFor(activity::isFinishing);

        JsonObject article = server.store().table("statuses").get(0);
        String sub = server.store().first("knowledge_sub_categories", "name", "Foliage plants").get("id").getAsString();
        assertEquals(sub, article.get("category_id").getAsString());
        // Two files are stored: the cover first, then the body picture.
        assertEquals(2, article.getAsJsonArray("file_list").size());
        JsonObject cover = article.getAsJsonArray("file_list").get(0).getAsJsonObject();
        // A 1.76:1 cut of the 880 pixel wide cover gives 880 / 1.76 = 500, so the stored height is
        // 500, not the picked 600.
        assertEquals("880x500", cover.get("width").getAsString() + "x" + cover.get("height").getAsString());
        String tag = article.getAsJsonArray("file_list").get(1).getAsJsonObject().get("tag_id").getAsString();
        // The body picture is stored in the content as an img tag naming the tag id of its file,
        // right after the first paragraph.
        assertTrue(article.get("content").getAsString().startsWith("Keep them humid\n<img src=\"" + tag + "\">"));

        // Houseplants is the top category that holds Foliage plants, so the list is opened for it
        // by id and name.
        String top = server.store().first("knowledge_categories", "name", "Houseplants").get("id").getAsString();
        Intent list = new Intent(RuntimeEnvironment.getApplication(), KnowledgeListActivity.class).putExtra("id", top).putExtra("name", "Houseplants");
        KnowledgeListActivity knowledge = Robolectric.buildActivity(KnowledgeListActivity.class, list).setup().get();
        RecyclerView tabs = knowledge.findViewById(R.id.type_recycler_view);
        RecyclerView articles = knowledge.findViewById(R.id.content_recycler_view);
        // The test expects three sub-level tabs, and the article listed once under the whole
        // category.
        TestBackend.waitFor(() -> tabs.getAdapter().getItemCount() == 3 && articles.getAdapter().getItemCount() == 1);
        // The second argument is the tab's position; choosing the article's own sub-category
        // starts a refresh.
        knowledge.onSubLevelClick(sub, 1);
        SwipeRefreshLayout refresh = knowledge.findViewById(R.id.swipeRefreshLayout);
        // The count is read only after the refresh ends, so the assert sees the filtered list.
        TestBackend.waitFor(() -> !refresh.isRefreshing());
        assertEquals(1, articles.getAdapter().getItemCount());
        String other = server.store().first("knowledge_sub_categories", "name", "Flowering plants").get("id").getAsString();
        knowledge.onSubLevelClick(other, 2);
        // A sibling sub-category must not list the article, so the list empties.
        TestBackend.waitFor(() -> articles.getAdapter().getItemCount() == 0);
        assertEquals(0, articles.getAdapter().getItemCount());
    }
}
