/*
 * Checks the recognition detail screen for one plant name. The test stores two flowers, a picture
 * tied to kim's Monstera and two posts by kim, then opens RecognitionResultActivity with a
 * RecognitionInfo parsed from JSON and waits for the list to reach four rows. Row 1 must hold a
 * nested diary list with one card, and row 3 must have view type 2, with the type-3 post's title
 * shown in the list.
 */
package com.prirolor.greenFinger.recognition.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.recognition.entity.RecognitionInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.Store;
import server.api.FlowerApi;

/** A result's detail: users' plants of that kind as diary cards, then articles naming it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RecognitionResultActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheDiariesAndArticlesOfThePlant() {
        server = TestBackend.start();
        Store.User sam = TestBackend.signIn(server, "sam");
        Store.User kim = server.store().addUser("kim", "kim@example.org", "pw");
        // kim's Monstera gets an empty cover string; its picture comes from the row inserted
        // below, linked through fid to the flower's generated id.
        JsonObject flower = FlowerApi.addFlower(server.store(), kim, "Monstera", "", null, null, null, null, null, null);
        JsonObject picture = new JsonObject();
        picture.addProperty("id", String.valueOf(server.store().nextId()));
        picture.addProperty("fid", flower.get("id").getAsString());
        picture.addProperty("thumb_url", server.baseUrl() + "files/leaf.png");
        server.store().insert(FlowerApi.PICS, picture);
        // sam's Fern is a different plant, so it must not add a diary card; the count of 1 checked
        // below depends on this.
        FlowerApi.addFlower(server.store(), sam, "Fern", "", null, null, null, null, null, null);
        // Two posts by kim, of types 3 and 0, both name the monstera; only the type-3 title is
        // checked to appear.
        TestBackend.post(server, kim, 3, "How to water a monstera");
        TestBackend.post(server, kim, 0, "Monstera in my room");

        // Parsed with Gson instead of built with setters; imagePath points to a file that does not
        // exist.
        RecognitionInfo info = new Gson().fromJson("{\"name\":\"Monstera\",\"cover\":\"\",\"intro\":\"A climbing plant\"}", RecognitionInfo.class);
        Intent intent = new Intent().putExtra("result", info).putExtra("imagePath", "/none.jpg");
        RecognitionResultActivity activity = Robolectric.buildActivity(RecognitionResultActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.flower_info);
        // Waits for exactly four rows, which appear only once the asynchronous loads have
        // finished.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 4);

        TestBackend.layout(activity.getWindow().getDecorView());
        // Row 1's nested diary list must hold one card, kim's Monstera and not sam's Fern.
        RecyclerView diaries = list.getChildAt(1).findViewById(R.id.diary_list);
        assertEquals(1, diaries.getAdapter().getItemCount());
        assertEquals(2, list.getAdapter().getItemViewType(3));
        assertEquals(true, TestBackend.showsText(list, "How to water a monstera"));
    }
}
