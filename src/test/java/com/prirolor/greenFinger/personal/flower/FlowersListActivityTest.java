/*
 * Opens the flower list of one user while another user is signed in, and checks that the list
 * holds that user's flowers, offers no add action and opens a flower's page on tap. The server is
 * started in the test and stopped in tearDown.
 */
package com.prirolor.greenFinger.personal.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.main.garden.GardenData;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.Store;

/** Another user's flowers: listed in name order, and a tap opens the flower's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FlowersListActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anotherUsersFlowersOpenTheirPages() {
        server = TestBackend.start();
        Store.User owner = TestBackend.signIn(server, "lena");
        // Lavender is added before Aloe, so if Aloe comes first below, the list is sorted by name
        // and not by the order of insertion.
        GardenData.flower(server, owner, "Lavender");
        String aloe = GardenData.flower(server, owner, "Aloe");
        // Signing in as max after lena makes max the viewer, so the uId extra names someone else.
        TestBackend.signIn(server, "max");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowersListActivity.class);
        intent.putExtra("uId", String.valueOf(owner.id));
        ActivityController<FlowersListActivity> controller = Robolectric.buildActivity(FlowersListActivity.class, intent).setup();
        FlowersListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The flowers load from the backend, so this waits until both rows are there.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The add action stays hidden, because the list belongs to another user.
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.add).isVisible());

        // Without a layout pass, the RecyclerView creates no view holders, so the lookup below
        // would find nothing.
        TestBackend.layout(activity.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_view).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlowerCenterActivity.class.getName(), page.getComponent().getClassName());
        // Position 0 is expected to be Aloe, the first in name order, and the page gets both the
        // flower id and the owner's id.
        assertEquals(aloe, page.getStringExtra("fid"));
        assertEquals(String.valueOf(owner.id), page.getStringExtra("uid"));
        controller.destroy();
    }
}
