/*
 * Follows the event banner on the find tab to InnerWebViewActivity and checks that the loaded URL
 * matches the url of the first stored event. The banner's pages are filled asynchronously, so the
 * test lays out the window inside its waitFor condition until the page container has a child.
 * Earlier started activities are drained, the first page is clicked, and the captured intent is
 * replayed into a fresh InnerWebViewActivity.
 */
package com.prirolor.greenFinger.huodong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.Json;
import server.api.EventApi;

/** The events page: a tap on the find tab's event banner shows the event's address in the web view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class InnerWebViewActivityTest {
    private BackendServer server;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        main.destroy();
        server.stop();
    }

    @Test
    public void theEventBannerOpensTheEventPage() {
        server = TestBackend.start();
        TestBackend.signIn(server, "sam");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_find).performClick();
        ViewGroup banner = main.get().getSupportFragmentManager().findFragmentByTag("find").getView().findViewById(R.id.banner);
        // The banner's first child is the container that holds its pages, and the pages are
        // counted and clicked through it.
        ViewGroup pages = (ViewGroup) banner.getChildAt(0);
        TestBackend.waitFor(() -> {
            // Layout is repeated on every poll because the pages appear only after the response is
            // bound and the view is laid out again.
            TestBackend.layout(main.get().getWindow().getDecorView());
            return pages.getChildCount() > 0;
        });
        // Draining what MainActivity started on setup leaves the banner click's intent at the head
        // of the queue.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // screens the main screen opened before
        }
        pages.getChildAt(0).performClick();
        Intent event = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(InnerWebViewActivity.class.getName(), event.getComponent().getClassName());

        // Replaying the captured intent gives the web screen exactly the extras the banner set.
        InnerWebViewActivity activity = Robolectric.buildActivity(InnerWebViewActivity.class, event).setup().get();
        // With a null default, a missing url would make the assertion expect no page to have been
        // loaded.
        String url = Json.str(server.store().table(EventApi.EVENTS).get(0), "url", null);
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
