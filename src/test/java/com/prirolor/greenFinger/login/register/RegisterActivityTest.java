/*
 * Signs up through the register screen, opened from the sign-in screen, against a freshly started
 * backend. fillIn opens both screens, types e-mail, user name and password, and submits. The tests
 * then check three things: the server's user store, the user id written to shared preferences, and
 * which screens finished. A taken e-mail must leave no account, keep the screen open and put the
 * server's message on the e-mail field.
 */
package com.prirolor.greenFinger.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.login.LoginActivity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.BackendServer;

/** Sign-up from the sign-in screen: the checks, the account, and coming back signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RegisterActivityTest {
    /**
     * Assigned in each test and by fillIn, so tearDown needs both tests to reach fillIn.
     */
    private BackendServer server;
    private ActivityController<LoginActivity> login;
    private ActivityController<RegisterActivity> register;

    @After
    public void tearDown() {
        // The register screen is destroyed before the sign-in screen that started it, and the
        // server is stopped last.
        register.destroy();
        login.destroy();
        server.stop();
    }

    private RegisterActivity fillIn(String email, String userName, String password) {
        login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.register).performClick();
        // Built from the intent LoginActivity recorded, since Robolectric does not launch started
        // activities itself.
        register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login.get()).getNextStartedActivity()).setup();
        RegisterActivity screen = register.get();
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.user_name)).setText(userName);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.register_button).performClick();
        return screen;
    }

    @Test
    public void newAccountComesBackSignedIn() {
        server = TestBackend.start();
        RegisterActivity screen = fillIn("lily@example.org", "lily", "pond123");
        // Waiting on the sign-in screen closing, rather than on the register screen, is how a
        // successful sign-up is expected to come back signed in.
        TestBackend.waitFor(() -> login.get().isFinishing());

        assertNotNull(server.store().userByName("lily"));
        // The stored user_id is the decimal string of the new account's numeric id, so an account
        // with id 5 must leave "5" in preferences.
        assertEquals(String.valueOf(server.store().userByName("lily").id),
                MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void takenEmailIsRefusedOnItsField() {
        server = TestBackend.start();
        server.store().addUser("lily", "lily@example.org", "pond123");
        RegisterActivity screen = fillIn("lily@example.org", "lily2", "pond123");
        EditText email = screen.findViewById(R.id.email);
        // Waits on the field error, because the refusal arrives after the click.
        TestBackend.waitFor(() -> email.getError() != null);

        assertEquals("This email is already registered", email.getError().toString());
        // Besides the message, the refusal must create no account under the new name and must keep
        // the screen open for correction.
        assertNull(server.store().userByName("lily2"));
        assertFalse(screen.isFinishing());
    }
}
