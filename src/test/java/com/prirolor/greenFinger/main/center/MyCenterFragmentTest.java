/*
 * Checks my centre against a fresh backend in two ways. One test goes through the UI: MainActivity
 * opens the centre tab, the profile counts and name are read, and a check-in slot is clicked in
 * the popup. The other drives MyCenterTaskPresenter directly with a recording view and no
 * activity. Only the UI test builds a controller, which is why tearDown guards it. A second
 * check-in on the same day must be refused, leaving a single earned-beans record.
 */
package com.prirolor.greenFinger.main.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.main.MainActivity;
import com.prirolor.greenFinger.main.center.entity.MyCenterResponseEntity;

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
import server.api.CenterApi;

/** My centre: the profile with its counts, and the daily check-in's green beans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MyCenterFragmentTest {
    private BackendServer server;
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // checkInOnceADay never builds an activity, so the controller stays null there.
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    @Test
    public void myCentreShowsCountsAndTheCheckInEarnsBeans() {
        server = TestBackend.start();
        // Sage gets one follower and one post (type 0), so the follower and publish counts should
        // each read "1".
        Store.User sage = TestBackend.signIn(server, "sage");
        Store.User fan = server.store().addUser("reed", "reed@example.org", "pw");
        TestBackend.follow(server, fan, sage);
        TestBackend.post(server, sage, 0, "first post");

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_center).performClick();
        MyCenterFragment center = (MyCenterFragment) controller.get().getSupportFragmentManager().findFragmentByTag("center");
        View root = center.getView();
        // Polls on the follower count because the profile fills in after the server replies; the
        // other fields are read only after it arrives.
        TestBackend.waitFor(() -> "1".equals(((TextView) root.findViewById(R.id.follower_count)).getText().toString()));
        assertEquals("1", ((TextView) root.findViewById(R.id.publish_content)).getText().toString());
        assertEquals("sage", ((TextView) root.findViewById(R.id.name)).getText().toString());

        // The check-in menu item opens the week's slots; today's slot earns the day's beans.
        TestBackend.layout(root);
        root.findViewById(R.id.menu_check_in).performClick();
        // The check-in view is not in the fragment's tree; it is taken from the application
        // shadow's latest popup window.
        View checkIn = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        checkIn.findViewById(R.id.iv_day1_bg).performClick();
        // Day one earns one bean, read from the user record returned at sign-in.
        TestBackend.waitFor(() -> sage.beans == 1);
        assertEquals(center.getString(R.string.Signed_in_today), ((TextView) checkIn.findViewById(R.id.tv_check_in)).getText().toString());
    }

    /** Records the presenter's answers. */
    private static class Answers implements MyCenterTaskContract.ViewInterface {
        int calls;
        String failure;

        @Override
        public void setPresenter(MyCenterTaskContract.PresenterInterface presenter) {
        }

        @Override
        public void resultOfGetUserInfo(MyCenterResponseEntity info, String errorMsg) {
            calls++;
        }

        @Override
        public void beansEarnSuccess() {
            calls++;
        }

        @Override
        public void beansEarnFail(String error) {
            failure = error;
            calls++;
        }
    }

    @Test
    public void checkInOnceADay() {
        server = TestBackend.start();
        Store.User sage = TestBackend.signIn(server, "sage");
        Answers view = new Answers();
        // The presenter gets the recording view directly, so no screen or fragment is involved.
        MyCenterTaskPresenter presenter = new MyCenterTaskPresenter(view);
        presenter.beansEarn("sign_day_1");
        // Waiting for the first answer before asking again keeps the two requests in order, so the
        // second sees the first's record.
        TestBackend.waitFor(() -> view.calls == 1);
        presenter.beansEarn("sign_triple_1");
        TestBackend.waitFor(() -> view.calls == 2);
        // Any check-in key after the first on the same day must fail with a message mentioning
        // "already".
        assertTrue(view.failure.contains("already"));
        // Exactly one earned-beans row for the user shows the refused request stored nothing.
        assertEquals(1, server.store().find(CenterApi.BEANS_EARNED, "user_id", String.valueOf(sage.id)).size());
    }
}
