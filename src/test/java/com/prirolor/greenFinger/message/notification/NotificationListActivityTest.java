/*
 * Opens the notification list over a MessageScene, where cedar favourites ash's post, waits for
 * cedar's row and clicks it. The click must start HomepageDetailActivity with the favourited
 * post's id as the "id" extra.
 */
package com.prirolor.greenFinger.message.notification;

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

/** The list of a favourite of my post, opening the post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class NotificationListActivityTest {
    private MessageScene scene;
    private ActivityController<NotificationListActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        scene.server.stop();
    }

    @Test
    public void theNoticeIsListedAndOpensThePost() {
        scene = new MessageScene();
        controller = Robolectric.buildActivity(NotificationListActivity.class).setup();
        // Waiting for "cedar" ensures row 0 exists before it is clicked.
        MessageScene.shows(controller.get().getWindow().getDecorView(), R.id.recyclerView, "cedar")
                .getChildAt(0).performClick();
        // The next started intent is the one the row click produced.
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(HomepageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(scene.post, detail.getStringExtra("id"));
    }
}
