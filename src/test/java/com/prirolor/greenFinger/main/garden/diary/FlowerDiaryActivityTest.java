/*
 * Tests FlowerDiaryActivity for the flower Sage: publishing with no text and no picture shows the
 * empty diary toast, and publishing text with the server stopped shows the fail toast, leaves the
 * screen open with the text kept, and stores no growing row for the flower.
 */
package com.prirolor.greenFinger.main.garden.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.main.garden.GardenData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Store;
import server.api.GrowingApi;

/** A diary needs text or a picture, and one that cannot be saved keeps the screen open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FlowerDiaryActivityTest {

    @Test
    public void emptyDiaryIsRefusedAndAFailedSaveKeepsTheText() {
        BackendServer server = TestBackend.start();
        Store.User user = TestBackend.signIn(server, "nina");
        String fid = GardenData.flower(server, user, "Sage");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowerDiaryActivity.class);
        intent.putExtra("fid", fid);
        FlowerDiaryActivity diary = Robolectric.buildActivity(FlowerDiaryActivity.class, intent).setup().get();

        // Nothing has been entered yet, so the empty check refuses it and the toast is shown right
        // away.
        shadowOf(diary).clickMenuItem(R.id.menu_publish_diary);
        assertEquals(diary.getString(R.string.flower_diary_empty), ShadowToast.getTextOfLatestToast());

        // Stopping the server makes the next publish fail while the diary screen stays open.
        server.stop();
        ((EditText) diary.findViewById(R.id.diary_content)).setText("Leaves turned yellow");
        shadowOf(diary).clickMenuItem(R.id.menu_publish_diary);
        // The failure arrives asynchronously, so the toast text is polled.
        TestBackend.waitFor(() -> diary.getString(R.string.fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(diary.isFinishing());
        assertEquals("Leaves turned yellow", ((EditText) diary.findViewById(R.id.diary_content)).getText().toString());
        // The store is read after the server stopped and holds no growing entry for the flower.
        assertTrue(server.store().find(GrowingApi.GROWINGS, "fid", fid).isEmpty());
    }
}
