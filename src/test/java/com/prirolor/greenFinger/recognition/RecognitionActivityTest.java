/*
 * Exercises the path from the photo-taking screen to recognition results. pick writes the given
 * bytes to a cache file, hands its path to the camera screen, checks the intent that screen starts
 * and builds RecognitionActivity from it. One test stores a flower whose picture has the same
 * bytes and expects a result row that opens the detail screen, plus a help button that opens the
 * publish screen. The other sends bytes nothing matches and expects a single error row. Each test
 * sets the server field itself and tearDown stops it.
 */
package com.prirolor.greenFinger.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.publish.normal.PublishActivity;
import com.prirolor.greenFinger.recognition.detail.RecognitionResultActivity;
import com.prirolor.greenFinger.recognition.entity.RecognitionInfo;
import com.prirolor.greenFinger.recognition.takePhoto.ActivityNewTakeFlower;
import com.prirolor.greenFinger.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.Store;
import server.api.FlowerApi;

/** Recognition: a picture picked on the camera stand-in is recognised by the backend, or not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RecognitionActivityTest {
    /**
     * Used both as the stored flower's picture file and as the picked photo, so the backend
     * receives identical content in both places.
     */
    private static final byte[] MONSTERA = {(byte) 0x89, 'P', 'N', 'G', 'm', 'o', 'n'};
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks a file with these bytes on the camera stand-in; returns the recognition screen it opens. */
    private RecognitionActivity pick(byte[] bytes) throws IOException {
        ActivityNewTakeFlower camera = Robolectric.buildActivity(ActivityNewTakeFlower.class).setup().get();
        // The take-photo click comes before the file is written; the file only has to exist by the
        // time its path is picked.
        camera.findViewById(R.id.take_photo).performClick();
        File picture = new File(camera.getCacheDir(), "plant.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bytes);
        }
        TestBackend.pick(camera, picture.getAbsolutePath());
        Intent recognition = shadowOf(camera).getNextStartedActivity();
        // The camera screen must pass the path unchanged under the imagePath extra and finish
        // itself, so it is not left behind the recognition screen.
        assertEquals(picture.getAbsolutePath(), recognition.getStringExtra("imagePath"));
        assertTrue(camera.isFinishing());
        return Robolectric.buildActivity(RecognitionActivity.class, recognition).setup().get();
    }

    @Test
    public void aPictureOfAStoredPlantIsRecognisedAndOpensItsDetail() throws IOException {
        server = TestBackend.start();
        Store.User sam = TestBackend.signIn(server, "sam");
        // Registers a flower named Monstera for sam whose saved picture holds exactly the MONSTERA
        // bytes; the last six arguments are left null.
        FlowerApi.addFlower(server.store(), sam, "Monstera", server.store().saveFile("m.png", "image/png", MONSTERA),
                null, null, null, null, null, null);
        RecognitionActivity activity = pick(MONSTERA);
        RecyclerView results = activity.findViewById(R.id.result_list);
        // View type 0 at position 0 marks a real result row; the wait polls until the asynchronous
        // recognition call has filled the adapter.
        TestBackend.waitFor(() -> results.getAdapter().getItemViewType(0) == 0);

        // Forces a layout pass so the RecyclerView creates child views; without it getChildAt(0)
        // could return null.
        TestBackend.layout(activity.getWindow().getDecorView());
        results.getChildAt(0).findViewById(R.id.root_view).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognitionResultActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the RecognitionInfo as the serializable result extra, and its
        // name must be the stored flower's.
        assertEquals("Monstera", ((RecognitionInfo) detail.getSerializableExtra("result")).getName());

        activity.findViewById(R.id.help).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), help.getComponent().getClassName());
        // The publish screen must be opened with type Constants.HELP; the default of -1 makes a
        // missing extra fail the check.
        assertEquals(Constants.HELP, help.getIntExtra("type", -1));
    }

    @Test
    public void anUnknownPictureShowsTheErrorRow() throws IOException {
        server = TestBackend.start();
        TestBackend.signIn(server, "sam");
        RecognitionActivity activity = pick(new byte[]{1, 2, 3});
        RecyclerView results = activity.findViewById(R.id.result_list);
        // View type 2 is the error row, and an item count of 1 shows that no result rows are
        // listed beside it.
        TestBackend.waitFor(() -> results.getAdapter().getItemViewType(0) == 2);
        assertEquals(1, results.getAdapter().getItemCount());
    }
}
