/*
 * Two Robolectric tests cover sharing. In the first, a signed-in viewer opens another user's post,
 * whose stored url is set by hand, and clicks the share menu item. The server's shared_num must
 * reach 1, and the started chooser must wrap a send intent whose text ends with that url. The
 * second calls ShareUtils directly with a picture path that does not exist, and expects the fail
 * callback and no started activity.
 */
package com.prirolor.greenFinger.utils.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.main.homepage.detail.publish.HomepageDetailActivity;
import com.prirolor.greenFinger.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.ContentFixture;

/**
 * Sharing: from a post's page the share sheet opens with the post's link and the stand-in counts
 * the share; a picture that is not on the device is not shared.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    /**
     * Built per test instance and stopped in tearDown.
     */
    private final BackendServer server = TestBackend.start();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPostIsSharedAsTextAndCounted() throws Exception {
        ContentFixture.login(TestBackend.user(server, "ivy"));
        String id = ContentFixture.post(server, TestBackend.user(server, "rosa"), 0, "Orchids").get("id").getAsString();
        // Setting the url on the stored post lets the shared text be matched against a known
        // value.
        server.store().first("statuses", "id", id).addProperty("url", "http://example.org/p/" + id);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomepageDetailActivity.class).putExtra("id", id);
        HomepageDetailActivity activity = Robolectric.buildActivity(HomepageDetailActivity.class, open).setup().get();
        // The author's name being shown means the post has loaded before share is clicked.
        TestBackend.waitFor(() -> ((TextView) activity.findViewById(R.id.user_name)).length() > 0);
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        // shared_num is absent until the count request lands, so the key's presence is awaited
        // before its value is read.
        TestBackend.waitFor(() -> server.store().first("statuses", "id", id).has("shared_num"));
        assertEquals(1, server.store().first("statuses", "id", id).get("shared_num").getAsInt());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://example.org/p/" + id));
    }

    @Test
    public void aMissingPictureIsNotShared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener set a flag the test can read.
        boolean[] failed = new boolean[1];
        ShareUtils shareUtils = new ShareUtils(activity);
        shareUtils.setShareResponseListener(new ShareUtils.ShareResponseListener() {
            public void shareSuccess() {
            }

            public void sharePlatformClick() {
            }

            public void shareFail() {
                failed[0] = true;
            }
        });
        // SHARE_PIC with only the picture path given and every other argument null.
        shareUtils.showPopupWindow(Constants.SHARE_PIC, null, null, null, "/nowhere/picture.jpg", null);
        // The failure must be reported before showPopupWindow returns, since it is checked with no
        // wait.
        assertTrue(failed[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
