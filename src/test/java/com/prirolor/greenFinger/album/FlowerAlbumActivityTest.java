package com.prirolor.greenFinger.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.refresh.RefreshFlowerAlbumEntity;
import com.prirolor.greenFinger.main.garden.GardenData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.Store;
import server.api.FlowerApi;

/** A flower's album: pictures uploaded, listed, and several deleted at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FlowerAlbumActivityTest {
    /**
     * This is assigned inside each test, not in a setup method.
     */
    private BackendServer server;
    /**
     * Counts RefreshFlowerAlbumEntity posts received while this instance is registered on the
     * default EventBus.
     */
    private int changes;

    /**
     * Counting lets the tests assert exactly one event per upload batch and one per delete.
     */
    @Subscribe
    public void onAlbumChanged(RefreshFlowerAlbumEntity event) {
        changes++;
    }

    @After
    public void tearDown() {
        // Unregistering keeps events from later tests from reaching this finished instance.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Test
    public void uploadListAndDeleteSeveral() {
        server = TestBackend.start();
        Store.User user = TestBackend.signIn(server, "alma");
        String fid = GardenData.flower(server, user, "Ivy");
        // Starting from 10 beans lets the test see the upload charge as a drop to 8.
        user.beans = 10;
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowerAlbumActivity.class);
        // Together with isMySelf true, these extras open the owner's view, which offers the upload
        // and select menu items.
        intent.putExtra("uid", String.valueOf(user.id));
        intent.putExtra("fid", fid);
        intent.putExtra("isMySelf", true);
        FlowerAlbumActivity activity = Robolectric.buildActivity(FlowerAlbumActivity.class, intent).setup().get();
        RecyclerView pictures = activity.findViewById(R.id.album_recycler_view);

        // The menu item starts the album for a result, and pick answers it with three picture
        // paths.
        shadowOf(activity).clickMenuItem(R.id.menu_upload_pic);
        TestBackend.pick(activity, GardenData.picture("a"), GardenData.picture("b"), GardenData.picture("c"));
        // waitFor idles the main looper until the list shows three items, for at most 15 seconds.
        TestBackend.waitFor(() -> pictures.getAdapter().getItemCount() == 3);
        assertEquals(3, server.store().find(FlowerApi.PICS, "fid", fid).size());
        // Three pictures raise only one change event, not one per picture.
        assertEquals(1, changes);
        // Uploading pictures costs two green beans.
        TestBackend.waitFor(() -> user.beans == 8);

        shadowOf(activity).clickMenuItem(R.id.menu_select_pic);
        // Without a layout the RecyclerView binds no rows, and getChildAt would return null.
        TestBackend.layout(activity.getWindow().getDecorView());
        // Tapping the first and third pictures selects two of them; confirming the dialog deletes
        // them and leaves 3 − 2 = 1.
        pictures.getChildAt(0).findViewById(R.id.image).performClick();
        pictures.getChildAt(2).findViewById(R.id.image).performClick();
        activity.findViewById(R.id.album_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> pictures.getAdapter().getItemCount() == 1);
        assertEquals(1, server.store().find(FlowerApi.PICS, "fid", fid).size());
        // The delete button is hidden again once the deletion is done.
        assertEquals(View.GONE, activity.findViewById(R.id.album_delete).getVisibility());
        // The delete adds a second event on top of the upload's one.
        assertEquals(2, changes);
    }

    @Test
    public void visitorsOnlyLook() {
        server = TestBackend.start();
        Store.User owner = TestBackend.signIn(server, "alma");
        String fid = GardenData.flower(server, owner, "Ivy");
        // Signing in as vic overwrites the stored user, so the app's user differs from the owner
        // in uid; isMySelf is also left unset.
        TestBackend.signIn(server, "vic");
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowerAlbumActivity.class);
        intent.putExtra("uid", String.valueOf(owner.id));
        intent.putExtra("fid", fid);
        FlowerAlbumActivity activity = Robolectric.buildActivity(FlowerAlbumActivity.class, intent).setup().get();
        // A visitor gets no visible menu items at all, so neither upload nor select is offered.
        assertFalse(shadowOf(activity).getOptionsMenu().hasVisibleItems());
    }
}
