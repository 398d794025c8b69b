/*
 * Builds MainActivity against a fresh backend and checks three things. First, the unread mark
 * follows the message count the server reports, in both the bottom bar and the my-centre fragment.
 * Second, each tab click shows exactly one of the four tagged fragments and selects its button.
 * Third, publishing asks an anonymous user to sign in and otherwise offers four choices, each
 * starting its own screen. Clearing the mark goes through EventBus with a MessageCountEntity,
 * which must also remove the stored count.
 */
package com.prirolor.greenFinger.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import android.view.View;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.login.LoginActivity;
import com.prirolor.greenFinger.publish.knowledge.PublishKnowledgeActivity;
import com.prirolor.greenFinger.publish.normal.PublishActivity;
import com.prirolor.greenFinger.recognition.takePhoto.ActivityNewTakeFlower;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.Store;
import androidx.appcompat.app.AlertDialog;


/** The main screen: the four tabs shown one at a time, the unread-messages mark, the publish choices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MainActivityTest {
    /**
     * Set by each test; tearDown assumes both were assigned.
     */
    private BackendServer server;
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    @Test
    public void tabsSwitchAndANewFollowerMarksMyCentre() {
        server = TestBackend.start();
        // The signed-in user is "moss" and "reed" follows them, which is what gives one unread
        // message.
        Store.User me = TestBackend.signIn(server, "moss");
        Store.User fan = server.store().addUser("reed", "reed@example.org", "pw");
        TestBackend.follow(server, fan, me);

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View mark = activity.findViewById(R.id.tab_center_mark);
        // The mark only appears once the count has come back from the server, so the test polls
        // for it.
        TestBackend.waitFor(() -> mark.getVisibility() == View.VISIBLE);
        // The count is kept in shared preferences as a string, so one new follower reads "1".
        assertEquals("1", MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_MESSAGE_COUNT));
        // My centre's dot follows the count, though its view was built before the count came.
        View dot = activity.getSupportFragmentManager().findFragmentByTag("center").getView().findViewById(R.id.have_message);
        assertEquals(View.VISIBLE, dot.getVisibility());

        // tags and tabs are parallel arrays: the tab at index i must show the fragment tagged
        // tags[i].
        String[] tags = {"homepage", "find", "garden", "center"};
        int[] tabs = {R.id.tab_homepage, R.id.tab_find, R.id.tab_garden, R.id.tab_center};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            for (int j = 0; j < tags.length; j++) {
                // For each clicked tab i, fragment j must be visible exactly when j == i; with i =
                // 1 (find), only "find" is shown and the homepage, garden and centre fragments are
                // hidden.
                assertEquals(i == j, !activity.getSupportFragmentManager().findFragmentByTag(tags[j]).isHidden());
            }
            assertTrue(activity.findViewById(tabs[i]).isSelected());
        }

        // My centre posts this when the message centre is opened.
        EventBus.getDefault().post(new MessageCountEntity());
        // Posting the event is enough to clear the mark and the stored count at once; after this
        // the key reads as null, not "0".
        assertEquals(View.GONE, mark.getVisibility());
        assertNull(MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_MESSAGE_COUNT));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void publishOpensLoginThenTheChosenScreen() {
        server = TestBackend.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.tab_publish).performClick();
        // With nobody signed in yet, publish goes to the sign-in screen instead of opening the
        // choice dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestBackend.signIn(server, "moss");
        // screens and types are parallel by dialog position: items 0 and 1 open PublishActivity
        // with type NORMAL and HELP, while items 2 and 3 put no type extra, so getIntExtra falls
        // back to -1.
        Class<?>[] screens = {PublishActivity.class, PublishActivity.class, PublishKnowledgeActivity.class, ActivityNewTakeFlower.class};
        int[] types = {Constants.NORMAL, Constants.HELP, -1, -1};
        for (int i = 0; i < screens.length; i++) {
            activity.findViewById(R.id.tab_publish).performClick();
            // Each loop clicks publish again, so the dialog read is the newest one.
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(4, list.getCount());
            list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            // getNextStartedActivity removes the intent it returns, so each loop sees only the
            // screen its own click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(types[i], started.getIntExtra("type", -1));
        }
    }
}
