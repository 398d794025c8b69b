/*
 * Checks the plant comparison flow across four screens, handing each started activity's intent and
 * result on by hand through Robolectric's activity shadows. The first test picks sam's plant and
 * two of its pictures, then starts the comparison. That costs 3 of 10 beans both locally and on
 * the server. The test checks that the puzzle screen gets both photos and a weather sticker, then
 * passes a joined image path on to the share screen. The second test checks paging of the picture
 * grid, and the third that starting with no pictures shows a message and charges nothing.
 */
package com.prirolor.greenFinger.flower_compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.ui.PuzzleActivity;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.flower_compare.select_flower.CompareSelectFlowerActivity;
import com.prirolor.greenFinger.flower_compare.select_image.CompareSelectImageActivity;
import com.prirolor.greenFinger.flower_compare.share.ShareCompositeImageActivity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;
import server.Store;
import server.api.FlowerApi;

/**
 * Comparing a plant: my plant and two of its album pictures are picked, the comparison costs its
 * green beans, the pictures are joined with the day's weather as a sticker, and the joined picture
 * goes to the share screen. Too few pictures are refused, and nothing is charged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FlowerCompareSelectImageActivityTest {
    /**
     * Bytes saved as the file behind every album picture.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Saves the picture bytes as a file in the store and inserts a picture row for the flower with
     * all three url fields pointing to that file. Returns the inserted row, which the caller may
     * change further.
     */
    private JsonObject addPicture(JsonObject flower) {
        String url = server.store().saveFile("p.png", "image/png", PNG);
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(server.store().nextId()));
        p.addProperty("fid", flower.get("id").getAsString());
        for (String key : new String[]{"url", "thumb_url", "middle_url"}) {
            p.addProperty(key, url);
        }
        p.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        return server.store().insert(FlowerApi.PICS, p);
    }

    @Test
    public void twoAlbumPicturesAreJoinedWithTheWeatherAndShared() {
        server = TestBackend.start();
        Store.User sam = TestBackend.signIn(server, "sam");
        // The server balance and the local "key_green_been_num" both start at 10, and "compare" is
        // set to 3, so one comparison leaves 7.
        sam.beans = 10;
        MySharedPreferencesUtils prefs = MySharedPreferencesUtils.newInstance();
        prefs.putIntValue("compare", 3);
        prefs.putIntValue("key_green_been_num", 10);
        // A location is set so the day's weather can be looked up for the sticker.
        prefs.putStringValue("location_country", "China");
        prefs.putStringValue("location_city", "Beijing");
        JsonObject rose = FlowerApi.addFlower(server.store(), sam, "Rose", "", null, null, null, null, null, null);
        addPicture(rose);
        // A picture id shorter than the three characters a temporary file name needs
        addPicture(rose).addProperty("id", "7");

        // "fromMyself" starts the screen on picking from my own plants.
        Intent start = new Intent().putExtra("fromMyself", true);
        FlowerCompareSelectImageActivity compare = Robolectric.buildActivity(FlowerCompareSelectImageActivity.class, start).setup().get();
        compare.findViewById(R.id.root_flower).performClick();
        // The flower picker is opened for a result; the same intent starts the picker and later
        // routes its result back.
        Intent toFlowers = shadowOf(compare).getNextStartedActivityForResult().intent;
        assertEquals(9, toFlowers.getIntExtra("count", 0));
        CompareSelectFlowerActivity flowers = Robolectric.buildActivity(CompareSelectFlowerActivity.class, toFlowers).setup().get();
        RecyclerView flowerList = flowers.findViewById(R.id.flower_list);
        // The list holds one flower, sam's Rose.
        TestBackend.waitFor(() -> flowerList.getAdapter().getItemCount() == 1);
        TestBackend.layout(flowers.getWindow().getDecorView());
        flowerList.getChildAt(0).performClick();
        Intent toImages = shadowOf(flowers).getNextStartedActivityForResult().intent;

        CompareSelectImageActivity images = Robolectric.buildActivity(CompareSelectImageActivity.class, toImages).setup().get();
        RecyclerView imageGrid = images.findViewById(R.id.flower_image);
        // Two pictures plus the grid's footer make three items.
        TestBackend.waitFor(() -> imageGrid.getAdapter().getItemCount() == 3);
        TestBackend.layout(images.getWindow().getDecorView());
        // Ticks the selection boxes of the first two pictures.
        imageGrid.getChildAt(0).findViewById(R.id.is_selected).performClick();
        imageGrid.getChildAt(1).findViewById(R.id.is_selected).performClick();
        images.findViewById(R.id.done).performClick();
        ShadowActivity imagesShadow = shadowOf(images);
        // Results pass back step by step: the image screen's result goes to the flower picker,
        // whose own result then goes to the compare screen.
        shadowOf(flowers).receiveResult(toImages, Activity.RESULT_OK, imagesShadow.getResultIntent());
        shadowOf(compare).receiveResult(toFlowers, Activity.RESULT_OK, shadowOf(flowers).getResultIntent());
        // The compare screen shows how many pictures were picked.
        assertEquals("2", ((TextView) compare.findViewById(R.id.selected_num)).getText().toString());

        compare.findViewById(R.id.start_compare).performClick();
        // The local balance drops at once, 10 − 3 = 7; the wait then covers the server charge and
        // the puzzle launch.
        assertEquals(7, prefs.getIntValue("key_green_been_num"));
        TestBackend.waitFor(() -> shadowOf(compare).peekNextStartedActivityForResult() != null && sam.beans == 7);
        Intent puzzle = shadowOf(compare).getNextStartedActivityForResult().intent;
        assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
        // Both picked pictures reach the puzzle screen under the library's extra key.
        assertEquals(2, puzzle.getParcelableArrayListExtra("easyphotos.puzzle.photos").size());
        ArrayList<String> stickers = puzzle.getStringArrayListExtra("easyphotos.puzzle.stickerValues");
        assertFalse(stickers.isEmpty());

        // A result like the puzzle screen returns: the joined file's path and a flag marking the
        // image as joined.
        Intent joined = new Intent().putExtra("keyOfEasyPhotosResultPaths", "/cache/GFinger1.png").putExtra("keyOfIsPinJie", true);
        shadowOf(compare).receiveResult(puzzle, Activity.RESULT_OK, joined);
        Intent share = shadowOf(compare).getNextStartedActivityForResult().intent;
        assertEquals(ShareCompositeImageActivity.class.getName(), share.getComponent().getClassName());
        // The path reaches the share screen unchanged.
        assertEquals("/cache/GFinger1.png", share.getStringExtra("imageLocalPath"));
    }

    @Test
    public void aFullPageOfPicturesLoadsTheNextPageAtTheEnd() {
        server = TestBackend.start();
        Store.User sam = TestBackend.signIn(server, "sam");
        JsonObject rose = FlowerApi.addFlower(server.store(), sam, "Rose", "", null, null, null, null, null, null);
        // 41 pictures fill one page of 40 and leave one for a second page.
        for (int i = 0; i < 41; i++) {
            addPicture(rose);
        }
        // Opens the picture grid straight on the flower id, without the picker.
        Intent toImages = new Intent().putExtra("flowerId", rose.get("id").getAsString());
        CompareSelectImageActivity images = Robolectric.buildActivity(CompareSelectImageActivity.class, toImages).setup().get();
        RecyclerView imageGrid = images.findViewById(R.id.flower_image);
        // The first page holds 40 pictures and a footer.
        TestBackend.waitFor(() -> imageGrid.getAdapter().getItemCount() == 41);
        // Scrolls to position 40, the footer, so the end of the list is in view.
        imageGrid.scrollToPosition(40);
        TestBackend.layout(images.getWindow().getDecorView());
        // Calls RecyclerView's non-public dispatch to deliver an idle scroll state to its
        // listeners, which then ask for the next page.
        ReflectionHelpers.callInstanceMethod(imageGrid, "dispatchOnScrollStateChanged",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        // 40 pictures plus the one from page two plus the footer make 42.
        TestBackend.waitFor(() -> imageGrid.getAdapter().getItemCount() == 42);
    }

    @Test
    public void tooFewPicturesAreRefusedWithoutACharge() {
        server = TestBackend.start();
        TestBackend.signIn(server, "sam");
        MySharedPreferencesUtils.newInstance().putIntValue("compare", 3);
        MySharedPreferencesUtils.newInstance().putIntValue("key_green_been_num", 10);
        // No plant or picture is picked, so starting the comparison is refused.
        Intent start = new Intent().putExtra("fromMyself", true);
        FlowerCompareSelectImageActivity compare = Robolectric.buildActivity(FlowerCompareSelectImageActivity.class, start).setup().get();
        compare.findViewById(R.id.start_compare).performClick();
        assertEquals(compare.getString(R.string.flower_compare_select_image_msg), ShadowToast.getTextOfLatestToast());
        // The balance stays at 10, since nothing was charged.
        assertEquals(10, MySharedPreferencesUtils.newInstance().getIntValue("key_green_been_num"));
    }
}
