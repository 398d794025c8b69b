/*
 * Two Robolectric tests drive the feedback screen against a local backend. The picture list's
 * first cell is tapped before anything is attached. TestBackend.pick then hands a path to the
 * activity, and afterwards that same first cell holds the attached picture. The first test checks
 * the empty-text refusal, then sends text with a real cached file and reads the resulting report
 * and picture rows from the store. The second test taps the attached picture and expects the image
 * pager to start.
 */
package com.prirolor.greenFinger.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.image.ImagePagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.StatusApi;

/**
 * Feedback: an empty text is refused; a text with a picture reaches the backend as a suggestion; a
 * tapped picture is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SuggestActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTextWithAPictureIsSentAndAnEmptyTextIsNot() throws IOException {
        server = TestBackend.start();
        Store.User sam = TestBackend.signIn(server, "sam");
        SuggestActivity activity = Robolectric.buildActivity(SuggestActivity.class).setup().get();

        // Sending with no text must show the suggest_text_null toast and make no request.
        activity.findViewById(R.id.suggest_send).performClick();
        assertEquals(activity.getString(R.string.suggest_text_null), ShadowToast.getTextOfLatestToast());

        // Forces measure and layout so the RecyclerView creates its child views; before that,
        // getChildAt(0) has nothing to return.
        TestBackend.layout(activity.getWindow().getDecorView());
        RecyclerView images = activity.findViewById(R.id.suggest_images);
        images.getChildAt(0).findViewById(R.id.suggest_image).performClick();
        // A real file is written because this test expects the picture to be uploaded; the content
        // only needs to exist.
        File picture = new File(activity.getCacheDir(), "leaf.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        TestBackend.pick(activity, picture.getAbsolutePath());

        ((EditText) activity.findViewById(R.id.suggest_content)).setText("The reminders come twice");
        // Finishing marks that the report and its upload were accepted.
        activity.findViewById(R.id.suggest_send).performClick();
        TestBackend.waitFor(activity::isFinishing);
        // The report is found by the user's id and must carry style "suggest", the typed content
        // and one file_list entry for the one picture.
        JsonObject report = server.store().first(StatusApi.REPORTS, "user_id", String.valueOf(sam.id));
        assertEquals("suggest", Json.str(report, "style", null));
        assertEquals("The reminders come twice", Json.str(report, "content", null));
        assertEquals(1, report.getAsJsonArray("file_list").size());
        assertFalse(server.store().table(StatusApi.REPORT_PICS).isEmpty());
    }

    @Test
    public void tappingAnAttachedPictureShowsIt() {
        server = TestBackend.start();
        SuggestActivity activity = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        RecyclerView images = activity.findViewById(R.id.suggest_images);
        TestBackend.layout(activity.getWindow().getDecorView());
        images.getChildAt(0).findViewById(R.id.suggest_image).performClick();
        // This path need not exist, since only the display of the picture is tested and nothing is
        // sent.
        TestBackend.pick(activity, "/sdcard/leaf.png");
        // A second layout binds the cell for the attached picture before it is tapped.
        TestBackend.layout(activity.getWindow().getDecorView());
        images.getChildAt(0).findViewById(R.id.suggest_image).performClick();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), shown.getComponent().getClassName());
    }
}
