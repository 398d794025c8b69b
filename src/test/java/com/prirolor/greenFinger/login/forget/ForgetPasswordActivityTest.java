/*
 * Drives the forgotten-password screen the way a user reaches it, from the sign-in screen, against
 * a backend started fresh in each test. Both tests go through send, which fills the three
 * controller fields that tearDown then destroys, screens first and server last. Replies arrive
 * later, so each test polls with TestBackend.waitFor before it asserts: a finished screen and a
 * toast for a known e-mail, and an error on the e-mail field for an unknown one.
 */
package com.prirolor.greenFinger.login.forget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Forgotten password, opened from the sign-in screen: a known e-mail gets the reset mail, an
 * unknown one its error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ForgetPasswordActivityTest {
    private BackendServer server;
    private ActivityController<LoginActivity> login;
    private ActivityController<ForgetPasswordActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        login.destroy();
        server.stop();
    }

    private ForgetPasswordActivity send(String email) {
        login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.forget_password).performClick();
        // Robolectric records the intent LoginActivity started but does not launch it, so the
        // screen is built from that intent and gets whatever extras the sign-in screen added.
        controller = Robolectric.buildActivity(ForgetPasswordActivity.class, shadowOf(login.get()).getNextStartedActivity()).setup();
        ForgetPasswordActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        screen.findViewById(R.id.send_button).performClick();
        return screen;
    }

    @Test
    public void knownEmailGetsTheResetMail() {
        server = TestBackend.start();
        server.store().addUser("rose", "rose@example.org", "tulips42");
        ForgetPasswordActivity screen = send("rose@example.org");
        // Finishing is the success signal here, so the toast is read only once the screen has
        // closed.
        TestBackend.waitFor(screen::isFinishing);
        // Only the most recent toast is read, so any later toast would replace the one expected.
        assertEquals(screen.getString(R.string.forget_password_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownEmailShowsTheServersMessage() {
        server = TestBackend.start();
        EditText email = send("nobody@example.org").findViewById(R.id.email);
        TestBackend.waitFor(() -> email.getError() != null);
        // Compared against a literal rather than a string resource, unlike the success case,
        // because the text is expected to come back from the server unchanged.
        assertEquals("No account uses this email", email.getError().toString());
    }
}
