/*
 * Runs the message centre over a MessageScene, in which birch comments on and likes ash's post,
 * cedar favourites it, follows ash and mentions ash. MessageScene.shows waits for the comment text
 * and returns the list. The list's first three rows are headers with counts, and the entries
 * follow them. tearDown destroys whichever activity is current and then stops the scene's server.
 */
package com.prirolor.greenFinger.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.main.homepage.detail.publish.HomepageDetailActivity;
import com.prirolor.greenFinger.message.like.NewLikeListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The message centre: comments and mentions, the unread counts, and reading a list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MessageActivityTest {
    private MessageScene scene;
    private ActivityController<MessageActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        scene.server.stop();
    }

    /**
     * header is a row index among the first three rows, which hold the counts.
     */
    private static TextView count(RecyclerView list, int header) {
        return list.getChildAt(header).findViewById(R.id.count);
    }

    @Test
    public void commentsAndMentionsAreListedAndReadingLikesClearsTheirCount() {
        scene = new MessageScene();
        controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        RecyclerView list = MessageScene.shows(root, R.id.message_recycler_view, "lovely fronds");
        assertTrue(TestBackend.showsText(root, "@ash"));
        // Each of the three header rows counts one item from the scene.
        assertEquals("1", count(list, 0).getText().toString());
        assertEquals("1", count(list, 1).getText().toString());
        assertEquals("1", count(list, 2).getText().toString());
        // Opening the screen makes the server record notice_read_time on ash.
        TestBackend.waitFor(() -> scene.ash.extra.has("notice_read_time"));

        // Entries start at row 3, after the headers; the comment row is found by its reply text.
        for (int i = 3; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.reply_content);
            if (content != null && "lovely fronds".contentEquals(content.getText())) {
                list.getChildAt(i).performClick();
            }
        }
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomepageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the commented post's id as "id".
        assertEquals(scene.post, detail.getStringExtra("id"));

        // The first header opens the likes list, which makes the server record like_read_time.
        list.getChildAt(0).performClick();
        assertEquals(NewLikeListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestBackend.waitFor(() -> scene.ash.extra.has("like_read_time"));
        // Destroyed here because a new controller replaces it, and only the new one is destroyed
        // by tearDown.
        controller.destroy();

        controller = Robolectric.buildActivity(MessageActivity.class).setup();
        View again = controller.get().getWindow().getDecorView();
        RecyclerView reopened = MessageScene.shows(again, R.id.message_recycler_view, "lovely fronds");
        // After reopening, the likes count is hidden (INVISIBLE, not GONE), while header 1 still
        // counts 1.
        assertEquals(View.INVISIBLE, count(reopened, 0).getVisibility());
        assertEquals("1", count(reopened, 1).getText().toString());
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() {
        scene = new MessageScene();
        controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity activity = controller.get();
        MessageScene.shows(activity.getWindow().getDecorView(), R.id.message_recycler_view, "lovely fronds");
        scene.server.stop();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // onRefresh is called directly: the spinner turns on at once, turns off when the request
        // fails, and the activity stays open.
        activity.onRefresh();
        assertTrue(swipe.isRefreshing());
        TestBackend.waitFor(() -> !swipe.isRefreshing());
        assertFalse(activity.isFinishing());
    }
}
