/*
 * Opens the new-followers list over a MessageScene, where cedar follows ash, and follows cedar
 * back from the first row's relation button; the store must then hold one follow with cedar's id
 * under uid.
 */
package com.prirolor.greenFinger.message.fans;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.message.MessageScene;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.api.FeedApi;

/** New followers, one followed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class NewFollowersActivityTest {
    private MessageScene scene;
    private ActivityController<NewFollowersActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        scene.server.stop();
    }

    @Test
    public void aNewFollowerIsFollowedBack() {
        scene = new MessageScene();
        controller = Robolectric.buildActivity(NewFollowersActivity.class).setup();
        // Waiting for "cedar" ensures the first row is laid out before its relation button is
        // pressed.
        MessageScene.shows(controller.get().getWindow().getDecorView(), R.id.new_fans_recycler_view, "cedar")
                .getChildAt(0).findViewById(R.id.relation).performClick();
        TestBackend.waitFor(() -> scene.server.store().find(FeedApi.FOLLOWS, "uid", String.valueOf(scene.cedar.id)).size() == 1);
    }
}
