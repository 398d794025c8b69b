/*
 * Opens the likes list over a MessageScene, where birch likes ash's post, waits for birch's row
 * and clicks it. The click must start HomepageDetailActivity with the liked post's id as the "id"
 * extra.
 */
package com.prirolor.greenFinger.message.like;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.main.homepage.detail.publish.HomepageDetailActivity;
import com.prirolor.greenFinger.message.MessageScene;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The list of the likes of my post, opening the post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class NewLikeListActivityTest {
    private MessageScene scene;
    private ActivityController<NewLikeListActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        scene.server.stop();
    }

    @Test
    public void theNoticeIsListedAndOpensThePost() {
        scene = new MessageScene();
        controller = Robolectric.buildActivity(NewLikeListActivity.class).setup();
        // Waiting for "birch" ensures row 0 exists; it is the scene's only like.
        MessageScene.shows(controller.get().getWindow().getDecorView(), R.id.recyclerView, "birch")
                .getChildAt(0).performClick();
        // The next started intent is the one the row click produced.
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(HomepageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(scene.post, detail.getStringExtra("id"));
    }
}
