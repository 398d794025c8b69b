/*
 * Publishes posts through the publish screen against a local backend and checks what the backend
 * stores. The growth test types a topic and a mention, each of which opens a picker whose answer
 * pick hands back, picks a flower so the post turns into a growth post, and saves. The other test
 * checks that blank text is refused, and that a save against a stopped server keeps the screen
 * open. Each test sets server and controller through open, and tearDown destroys the activity
 * before stopping the server.
 */
package com.prirolor.greenFinger.publish.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.at.AtListActivity;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.topic.TopicListActivity;
import com.prirolor.greenFinger.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.FeedApi;
import server.api.GrowingApi;
import server.api.LaunchApi;

/** Publishing: text with a topic and a mention, a picture and a flower; the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PublishActivityTest {
    private BackendServer server;
    /**
     * Set by open, and read by tearDown, so each test must call open before it ends.
     */
    private ActivityController<PublishActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private PublishActivity open(Intent intent) {
        controller = Robolectric.buildActivity(PublishActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * The screen reads its post type and its starting pictures from the extras; with no paths it
     * gets an empty list, not a missing extra.
     */
    private static Intent intent(int type, String... paths) {
        ArrayList<String> list = new ArrayList<>();
        for (String p : paths) {
            list.add(p);
        }
        return new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class)
                .putExtra("type", type).putStringArrayListExtra("imagePaths", list);
    }

    /** Answers the picker the last typed character opened. */
    private static void pick(PublishActivity activity, Class<?> picker, Intent data) {
        // The picker is started for a result, so the shadow records it, and its class is checked
        // before the answer goes back.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(picker.getName(), opened.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void growthPostWithTopicMentionPictureAndFlowerIsPublished() throws Exception {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        Store.User birch = server.store().addUser("birch", "birch@example.org", "pw");
        JsonObject flower = new JsonObject();
        // The flower id is taken from the store's counter, so the test can compare it with the
        // flower_id of the saved post later.
        String fid = String.valueOf(server.store().nextId());
        flower.addProperty("id", fid);
        flower.addProperty("user_id", String.valueOf(ash.id));
        flower.addProperty("name", "Fern");
        server.store().insert(LaunchApi.FLOWERS, flower);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "leaf.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }

        // The post starts as NORMAL with one picture, so the change of type below can only come
        // from picking a flower.
        PublishActivity activity = open(intent(Constants.NORMAL, picture.getAbsolutePath()));
        EditText text = activity.findViewById(R.id.publish_content);
        text.append("New leaf ");
        // Typing # opens the topic list, which is answered on the next line.
        text.append("#");
        pick(activity, TopicListActivity.class, new Intent().putExtra("topicId", "7").putExtra("topicContent", "Ferns"));
        text.append("with ");
        // Typing @ opens the user list, which is answered with birch's id and name.
        text.append("@");
        pick(activity, AtListActivity.class,
                new Intent().putExtra("userId", String.valueOf(birch.id)).putExtra("userName", "birch"));
        // Each answer replaces the typed sign with the chosen name followed by a space.
        assertEquals("New leaf #Ferns with @birch ", text.getText().toString());

        RecyclerView flowers = activity.findViewById(R.id.publish_flowers);
        View root = activity.getWindow().getDecorView();
        TestBackend.waitFor(() -> {
            // The flower list fills in the background, so every poll runs a layout pass first, or
            // no child view would exist to count.
            TestBackend.layout(root);
            return flowers.getChildCount() == 1;
        });
        flowers.getChildAt(0).findViewById(R.id.root_view).performClick();
        // Picking a flower shows the note that the post will also go to the flower's growth
        // record.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.publish_to_growing).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.menu_save);
        TestBackend.waitFor(activity::isFinishing);
        List<JsonObject> posts = server.store().find(FeedApi.STATUSES, "user_id", String.valueOf(ash.id));
        assertEquals(1, posts.size());
        JsonObject post = posts.get(0);
        // A post saved with a picked flower is stored as GROWTH, not NORMAL as it was opened.
        assertEquals(Constants.GROWTH, Json.integer(post, "type", -1));
        assertEquals(fid, Json.str(post, "flower_id", null));
        assertEquals(1, post.getAsJsonArray("file_list").size());
        String content = Json.str(post, "content", "");
        // The mention is stored as a link to birch's user page.
        assertTrue(content, content.contains("<a href=\"/user/" + birch.id + ".html\">@birch </a>"));
        assertTrue(content, content.contains("/topic/view/id-"));
        // The growth post also adds one growing record for the flower.
        assertEquals(1, server.store().find(GrowingApi.GROWINGS, "fid", fid).size());
    }

    @Test
    public void emptyPostIsRefusedAndAFailedSaveKeepsTheScreen() {
        server = TestBackend.start();
        TestBackend.signIn(server, "ash");
        // A HELP post with no pictures, so the text alone decides whether saving is allowed.
        PublishActivity activity = open(intent(Constants.HELP));
        ((EditText) activity.findViewById(R.id.publish_content)).setText("   ");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertEquals(activity.getString(R.string.publish_error_no_content), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.publish_content)).setText("Why are the leaves yellow?");
        // The server is stopped before saving, so the request fails.
        server.stop();
        // The reset clears the earlier toast, so the wait below only ends on the toast from the
        // failed save.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A failed save leaves the screen open, so what was typed is not lost.
        assertFalse(activity.isFinishing());
    }
}
