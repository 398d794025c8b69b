/*
 * Drives FlowerCenterActivity under Robolectric against a local BackendServer. It checks two
 * things: a visitor's like, collect, share and cover like, and the owner writing, editing,
 * re-dating and deleting a growth diary. setUp wipes the Realm database, starts the server, signs
 * in the owner, creates one flower and then registers on the EventBus, so that onDiaryTime records
 * each RefreshFlowerLatestDiaryTime the page posts. open builds the page for that flower, row lays
 * out the window before taking a bound row, and rows counts adapter items. In the visitor test the
 * check on the like's user_id shows that actions go out as the user signed in last.
 */
package com.prirolor.greenFinger.main.garden.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.refresh.RefreshFlowerLatestDiaryTime;
import com.prirolor.greenFinger.main.garden.GardenData;
import com.prirolor.greenFinger.main.garden.diary.FlowerDiaryActivity;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.FlowerApi;
import server.api.GrowingApi;

/** The flower page as a visitor sees it, and the owner's growth diaries written, edited and dated. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FlowerCenterActivityTest {
    private BackendServer server;
    private Store.User owner;
    private String fid;
    private ActivityController<FlowerCenterActivity> controller;
    /**
     * Starts at -1 rather than 0, so neither the wait for a positive time nor the final wait for 0
     * can pass before an event has actually arrived.
     */
    private long latestDiaryTime = -1;

    /**
     * Receives the newest diary time the page announces after its diary list changes; the delete
     * step expects 0 here once no diary is left.
     */
    @Subscribe
    public void onDiaryTime(RefreshFlowerLatestDiaryTime event) {
        latestDiaryTime = event.getLatest_growing_time();
    }

    @Before
    public void setUp() {
        // Clearing the local Realm database keeps cached flowers or diaries from an earlier test
        // out of the row counts checked below.
        DBUtils.newInstance().deleteExistRealm();
        server = TestBackend.start();
        owner = TestBackend.signIn(server, "olga");
        fid = GardenData.flower(server, owner, "Lily");
        // Registration comes last in setUp, and tearDown unregisters before destroying the
        // activity, so every event this test sees comes from its own page.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // controller stays null when a test fails before open was called, and destroy would then
        // throw.
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    /**
     * Passes the owner's uid, the flower id and its name as extras, and runs the activity through
     * create, start and resume. The controller is kept so tearDown can destroy it.
     */
    private FlowerCenterActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowerCenterActivity.class);
        intent.putExtra("uid", String.valueOf(owner.id));
        intent.putExtra("fid", fid);
        intent.putExtra("flowerName", "Lily");
        controller = Robolectric.buildActivity(FlowerCenterActivity.class, intent).setup();
        return controller.get();
    }

    /** The bound row at the adapter position (the screen laid out first). */
    private static View row(FlowerCenterActivity activity, int position) {
        // findViewHolderForAdapterPosition only finds rows that have been laid out, so the window
        // is laid out on every call; otherwise the lookup would come back null and the dereference
        // would throw.
        TestBackend.layout(activity.getWindow().getDecorView());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(FlowerCenterActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void visitorLikesCollectsSharesAndLikesTheCover() {
        Store.User visitor = TestBackend.signIn(server, "vera");
        FlowerCenterActivity activity = open();
        // The owner's name in the header row is the sign that the first load has finished and the
        // row is bound.
        TestBackend.waitFor(() -> TestBackend.showsText(row(activity, 0), "olga"));

        row(activity, 0).findViewById(R.id.like_root).performClick();
        TestBackend.waitFor(() -> "1".equals(((TextView) row(activity, 0).findViewById(R.id.like_num)).getText().toString()));
        row(activity, 0).findViewById(R.id.collect_root).performClick();
        TestBackend.waitFor(() -> "1".equals(((TextView) row(activity, 0).findViewById(R.id.collect_num)).getText().toString()));
        row(activity, 0).findViewById(R.id.share_root).performClick();
        TestBackend.waitFor(() -> "1".equals(((TextView) row(activity, 0).findViewById(R.id.share_num)).getText().toString()));
        row(activity, 0).findViewById(R.id.header_bg).performClick();
        // The cover like leaves no counter on screen, so the wait reads the server's table
        // instead.
        TestBackend.waitFor(() -> server.store().find(FlowerApi.COVER_LIKES, "fid", fid).size() == 1);
        // The stored like carries the visitor's id even though the flower belongs to the owner,
        // which shows the second signIn decides who the page acts as.
        assertEquals(String.valueOf(visitor.id), Json.str(server.store().first(FlowerApi.LIKES, "fid", fid), "user_id", null));

        // A second tap on the like takes it back.
        row(activity, 0).findViewById(R.id.like_root).performClick();
        TestBackend.waitFor(() -> "0".equals(((TextView) row(activity, 0).findViewById(R.id.like_num)).getText().toString()));
    }

    @Test
    public void ownerWritesEditsRedatesAndDeletesADiary() {
        FlowerCenterActivity activity = open();
        // Four rows before any diary exists; the title coming from the flower's name shows the
        // flower details have loaded too.
        TestBackend.waitFor(() -> rows(activity) == 4 && activity.getSupportActionBar().getTitle().equals("Lily"));

        // The menu item starts FlowerDiaryActivity for a result, and Robolectric only records the
        // intent, so the test builds the diary screen itself from that recorded intent.
        shadowOf(activity).clickMenuItem(R.id.menu_write_diary);
        ShadowActivity.IntentForResult write = shadowOf(activity).getNextStartedActivityForResult();
        FlowerDiaryActivity diary = Robolectric.buildActivity(FlowerDiaryActivity.class, write.intent).setup().get();
        ((EditText) diary.findViewById(R.id.diary_content)).setText("First bud");
        // The add action followed by pick attaches one picture. Ticking diary_to_album is also
        // expected to copy it into the flower's album, which the PICS count of 1 below confirms.
        diary.onAddClickListener();
        TestBackend.pick(diary, GardenData.picture("bud"));
        diary.findViewById(R.id.diary_to_album).performClick();
        shadowOf(diary).clickMenuItem(R.id.menu_publish_diary);
        // The diary screen finishes only after publishing succeeds, so waiting on isFinishing
        // means the server has stored the diary.
        TestBackend.waitFor(diary::isFinishing);
        JsonObject written = server.store().first(GrowingApi.GROWINGS, "fid", fid);
        assertEquals("First bud", Json.str(written, "content", null));
        assertEquals(1, written.getAsJsonArray("file_list").size());
        assertEquals(1, server.store().find(FlowerApi.PICS, "fid", fid).size());

        // The result is handed back by hand. The page then reloads its list, going from four to
        // five rows, and announces a positive newest diary time.
        shadowOf(activity).receiveResult(write.intent, Activity.RESULT_OK, shadowOf(diary).getResultIntent());
        TestBackend.waitFor(() -> rows(activity) == 5 && latestDiaryTime > 0);
        // The new diary appears at position 3, which the edit, re-date and delete steps below all
        // tap.
        assertTrue(TestBackend.showsText(row(activity, 3), "First bud"));

        row(activity, 3).findViewById(R.id.edit).performClick();
        Intent editIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        FlowerDiaryActivity edit = Robolectric.buildActivity(FlowerDiaryActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.diary_content)).setText("First flower");
        shadowOf(edit).clickMenuItem(R.id.menu_publish_diary);
        TestBackend.waitFor(edit::isFinishing);
        assertEquals("First flower", Json.str(server.store().first(GrowingApi.GROWINGS, "fid", fid), "content", null));
        // Changing only the text must keep the one picture attached earlier.
        assertEquals(1, server.store().first(GrowingApi.GROWINGS, "fid", fid).getAsJsonArray("file_list").size());

        // Re-dating a diary is a VIP privilege.
        MySharedPreferencesUtils.newInstance().putIntValue("key_is_vip", 1);
        row(activity, 3).findViewById(R.id.modify_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar lastWeek = Calendar.getInstance();
        lastWeek.add(Calendar.DAY_OF_MONTH, -7);
        // Goes seven days back. add_time is compared in seconds: with 6 * 86400 = 518400, a
        // seven-day shift of 604800 seconds clears the bound and leaves a day of slack for the
        // time of day.
        picker.updateDate(lastWeek.get(Calendar.YEAR), lastWeek.get(Calendar.MONTH), lastWeek.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Taken from the JsonObject captured right after publishing, which is the diary's original
        // date.
        long before = Long.parseLong(Json.str(written, "add_time", "0"));
        TestBackend.waitFor(() -> Long.parseLong(Json.str(server.store().first(GrowingApi.GROWINGS, "fid", fid), "add_time", "0")) < before - 6 * 86400);
        TestBackend.waitFor(() -> latestDiaryTime < before - 6 * 86400);

        // Re-dating makes the page reload, so the test waits until five rows are back before
        // tapping the row at position 3 again.
        TestBackend.waitFor(() -> rows(activity) == 5);
        // Deleting asks for confirmation first, and the positive button of that AlertDialog
        // removes the diary.
        row(activity, 3).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without diaries the garden is told there is no newest diary.
        TestBackend.waitFor(() -> server.store().find(GrowingApi.GROWINGS, "fid", fid).isEmpty() && rows(activity) == 4 && latestDiaryTime == 0);
    }
}
