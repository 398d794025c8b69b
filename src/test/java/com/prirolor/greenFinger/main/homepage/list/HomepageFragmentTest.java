/*
 * Runs the main screen's feed tab against a test backend, with ash signed in. openFeed builds
 * MainActivity through its whole start-up and finds the feed fragment by the tag "homepage". Each
 * test waits for a post's text to be on screen before it touches any row, because the feed loads
 * asynchronously. tearDown destroys the activity and then stops the server, so every test must set
 * both fields.
 */
package com.prirolor.greenFinger.main.homepage.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.main.MainActivity;
import com.prirolor.greenFinger.scan_login.ScanLoginActivity;
import com.zuoyou.qr.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import server.BackendServer;
import server.ContentFixture;
import server.Store;
import server.api.FeedApi;

/** The feed tab in the main screen: the friends timeline, a like, sharing from a post's menu, and the scan entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class HomepageFragmentTest {
    private BackendServer server;
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume; the cast fails if the fragment
     * is registered under another tag.
     */
    private HomepageFragment openFeed() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return (HomepageFragment) controller.get().getSupportFragmentManager().findFragmentByTag("homepage");
    }

    @Test
    public void feedShowsOwnAndFollowedPostsAndCountsALike() {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        Store.User birch = server.store().addUser("birch", "birch@example.org", "pw");
        Store.User cedar = server.store().addUser("cedar", "cedar@example.org", "pw");
        // Only birch is followed, so cedar's post is the one that must stay out of the feed.
        TestBackend.follow(server, ash, birch);
        TestBackend.post(server, ash, 0, "my fern has a new leaf");
        String birchPost = TestBackend.post(server, birch, 0, "moss on the north side");
        TestBackend.post(server, cedar, 0, "cactus in bloom");

        HomepageFragment feed = openFeed();
        View root = controller.get().getWindow().getDecorView();
        // Waiting on birch's post first means the list is loaded before ash's own post is checked.
        TestBackend.waitForText(root, "moss on the north side");
        assertTrue(TestBackend.showsText(root, "my fern has a new leaf"));
        assertFalse(TestBackend.showsText(root, "cactus in bloom"));

        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        // Only laid-out rows are scanned; the like icon's tag carries its status id, which is how
        // birch's row is picked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View like = list.getChildAt(i).findViewById(R.id.like_icon);
            if (like != null && birchPost.equals(like.getTag())) {
                like.performClick();
            }
        }
        // The like shows up as exactly one STATUS_LIKES row for birch's post.
        TestBackend.waitFor(() -> server.store().find(FeedApi.STATUS_LIKES, "status_id", birchPost).size() == 1);
    }

    @Test
    public void sharingATextOnlyPostFromItsMenuOpensTheShareSheetWithItsLink() throws Exception {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        Store.User birch = TestBackend.user(server, "birch");
        TestBackend.follow(server, ash, birch);
        // publish answers with the post's JSON, whose "url" is the link the share text must end
        // with.
        String url = ContentFixture.publish(server, birch, 0, "moss on the north side").get("url").getAsString();
        HomepageFragment feed = openFeed();
        TestBackend.waitForText(controller.get().getWindow().getDecorView(), "moss on the north side");
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        // Presses the more button on every laid-out row; each press opens a popup, and the latest
        // one is used below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View more = list.getChildAt(i).findViewById(R.id.more);
            if (more != null) {
                more.performClick();
            }
        }
        // Share is the menu's first item.
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        // The started activity wraps the send intent in EXTRA_INTENT, as a chooser does; its text
        // must end with the post's link.
        Intent send = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
    }

    @Test
    public void scanningAWebLoginCodeOpensItsConfirmation() {
        server = TestBackend.start();
        TestBackend.signIn(server, "ash");
        HomepageFragment feed = openFeed();
        Activity activity = controller.get();
        // The camera permission is granted before the scan item is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Toolbar toolbar = feed.getView().findViewById(R.id.custom_toolbar);
        // Calls the fragment's menu listener directly with the toolbar's qr_code item instead of
        // clicking the toolbar.
        feed.onMenuItemClick(toolbar.getMenu().findItem(R.id.qr_code));
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // Plays the scanner's answer: a login link on the test server carrying sid ab12, which
        // must reach ScanLoginActivity as the "sid" extra.
        Intent read = new Intent().putExtra(CaptureActivity.RESULT_KEY, server.baseUrl() + "login?sid=ab12");
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, read);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ab12", next.getStringExtra("sid"));
    }
}
