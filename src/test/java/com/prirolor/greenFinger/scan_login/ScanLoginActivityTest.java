/*
 * Checks confirming a web login from a scanned QR code. The test inserts a pending scan-login row
 * keyed by a sid, opens ScanLoginActivity with that sid and presses login through confirm. The
 * first confirmation must finish the screen, toast success and mark the row done with ash's user
 * id; a second screen confirming the same sid must instead show the already-used message. confirm
 * stores each controller in the field so that tearDown destroys the last one.
 */
package com.prirolor.greenFinger.scan_login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.SigninApi;

/** QR login: confirming the scanned web login, and a code used twice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ScanLoginActivityTest {
    private BackendServer server;
    private ActivityController<ScanLoginActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /**
     * Builds the screen with the sid extra and presses login right after setup; the request
     * completes asynchronously, so callers wait for its outcome.
     */
    private ScanLoginActivity confirm(String sid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanLoginActivity.class).putExtra("sid", sid);
        controller = Robolectric.buildActivity(ScanLoginActivity.class, intent).setup();
        controller.get().findViewById(R.id.login).performClick();
        return controller.get();
    }

    @Test
    public void confirmedCodeSignsTheWebPageInOnce() {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        JsonObject pending = new JsonObject();
        pending.addProperty("sid", "c0ffee");
        pending.addProperty("status", "pending");
        // The sid is arbitrary text that only has to match between the stored row and the screen's
        // extra.
        server.store().insert(SigninApi.SCAN_LOGINS, pending);

        ScanLoginActivity first = confirm("c0ffee");
        TestBackend.waitFor(first::isFinishing);
        assertEquals("You are now signed in on the web", ShadowToast.getTextOfLatestToast());
        JsonObject done = server.store().first(SigninApi.SCAN_LOGINS, "sid", "c0ffee");
        assertEquals("done", Json.str(done, "status", null));
        // The row records the confirming user as the string form of ash's numeric id.
        assertEquals(String.valueOf(ash.id), Json.str(done, "user_id", null));
        // Destroyed before confirm replaces the controller field with a second screen.
        controller.destroy();

        TextView message = confirm("c0ffee").findViewById(R.id.scan_msg);
        // The reuse message arrives asynchronously, so the test waits for any text before
        // comparing it.
        TestBackend.waitFor(() -> message.getText().length() > 0);
        assertEquals("This QR code has already been used", message.getText().toString());
    }
}
