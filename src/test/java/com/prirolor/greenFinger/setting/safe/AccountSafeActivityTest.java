/*
 * Robolectric tests drive the account safety screens against a local backend that each test starts
 * through signIn and that tearDown stops. signIn also signs a user in and fills shared preferences
 * with the stored password hash, the account type, the e-mail and an e-mail-checked flag of "0",
 * all before any screen is built. Each test then clicks views, or calls onOptionsItemSelected with
 * a fake menu item. Where the app answers asynchronously, it waits with TestBackend.waitFor, then
 * asserts on both the server's store and the local preferences.
 */
package com.prirolor.greenFinger.setting.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.identity.authentication.ActivityIdentityAuthentication;
import com.prirolor.greenFinger.setting.safe.email.ModifyEmailActivity;
import com.prirolor.greenFinger.setting.safe.password.ModifyPasswordActivity;
import com.prirolor.greenFinger.utils.MD5Utils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.SettingsApi;

/** Account safety: the old password check, a new password, a new e-mail and its validation mail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AccountSafeActivityTest {
    /**
     * Assigned only in signIn, and stopped unconditionally in tearDown, so every test must call
     * signIn before anything else.
     */
    private BackendServer server;
    /**
     * The signed-in user's record in the server's store; the assertions read its password, token
     * and email after the app's requests, expecting the store's changes to show on this same
     * object.
     */
    private Store.User sam;

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn() {
        server = TestBackend.start();
        sam = TestBackend.signIn(server, "sam");
        MySharedPreferencesUtils prefs = MySharedPreferencesUtils.newInstance();
        // The "md_p" hash of "secret" is what the old-password dialog is tested against: "wrong"
        // must be refused and "secret" accepted.
        prefs.putStringValue("md_p", MD5Utils.Md5Encryption("secret"));
        prefs.putStringValue("type", "prirolor");
        prefs.putStringValue("email", sam.email);
        // Seeded as "0" so the e-mail test can show that changing the address leaves this flag at
        // "0".
        prefs.putStringValue("email_checked", "0");
    }

    @Test
    public void theOldPasswordOpensThePasswordChangeWhichKeepsTheNewToken() {
        signIn();
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        safe.findViewById(R.id.modify_password).performClick();
        // The old-password prompt is a dialog, so its fields and button are looked up through the
        // latest dialog rather than the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.password);
        password.setText("wrong");
        dialog.findViewById(R.id.ok).performClick();
        // A wrong password must put an error on the field and start nothing; the correct one must
        // then start ModifyPasswordActivity.
        assertNotNull(password.getError());
        assertNull(shadowOf(safe).getNextStartedActivity());
        password.setText("secret");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(ModifyPasswordActivity.class.getName(), shadowOf(safe).getNextStartedActivity().getComponent().getClassName());

        // The password change screen is built directly with no intent extras, not from the intent
        // the previous step started.
        ModifyPasswordActivity change = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.password)).setText("green1");
        ((EditText) change.findViewById(R.id.password_again)).setText("green2");
        // "green1" against "green2" must be refused with an error on the repeat field before
        // anything is saved.
        change.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        assertNotNull(((EditText) change.findViewById(R.id.password_again)).getError());
        ((EditText) change.findViewById(R.id.password_again)).setText("green1");
        // Kept so the test can prove that saving the new password makes the server issue a
        // different token.
        String oldToken = sam.token;
        change.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // The save is asynchronous; the activity finishing is the sign that the server has
        // answered.
        TestBackend.waitFor(change::isFinishing);
        assertEquals(MD5Utils.Md5Encryption("green1"), sam.password);
        assertTrue(!oldToken.equals(sam.token));
        // Both the new token and the new "md_p" hash must be stored locally, so a later
        // old-password check compares against "green1".
        assertEquals(sam.token, MySharedPreferencesUtils.newInstance().getStringValue("token"));
        assertEquals(MD5Utils.Md5Encryption("green1"), MySharedPreferencesUtils.newInstance().getStringValue("md_p"));
    }

    @Test
    public void aNewEmailIsCheckedThenSavedUnvalidated() {
        signIn();
        // A second account whose address is already taken, so changing to that address must be
        // refused by the server.
        server.store().addUser("kim", "kim@example.org", "pw");
        ModifyEmailActivity activity = Robolectric.buildActivity(ModifyEmailActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.email);
        // An address without "@" is entered first; no assertion follows it, and the taken address
        // comes next.
        email.setText("sam.example.org");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        email.setText("kim@example.org");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // The server's refusal shows as an error on the field, and the user's address in the store
        // stays unchanged.
        TestBackend.waitFor(() -> email.getError() != null);
        assertEquals("sam@example.org", sam.email);

        email.setText("sam@plants.example.org");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // An accepted address finishes the screen. Server and preferences then hold it, and
        // "email_checked" stays "0" because the new address is not validated yet.
        TestBackend.waitFor(activity::isFinishing);
        assertEquals("sam@plants.example.org", sam.email);
        assertEquals("sam@plants.example.org", MySharedPreferencesUtils.newInstance().getStringValue("email"));
        assertEquals("0", MySharedPreferencesUtils.newInstance().getStringValue("email_checked"));
    }

    @Test
    public void theValidationMailIsAskedForAndTheIdentityCheckOpens() {
        signIn();
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        safe.findViewById(R.id.check_email).performClick();
        // The toast is the sign that the validation request has finished.
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        // Exactly one validation row must exist for this user, and it must carry the user's
        // current address.
        assertEquals(1, server.store().find(SettingsApi.EMAIL_VALIDATIONS, "user_id", String.valueOf(sam.id)).size());
        assertEquals(sam.email, Json.str(server.store().table(SettingsApi.EMAIL_VALIDATIONS).get(0), "email", null));

        safe.findViewById(R.id.identity_authentication).performClick();
        Intent identity = shadowOf(safe).getNextStartedActivity();
        assertEquals(ActivityIdentityAuthentication.class.getName(), identity.getComponent().getClassName());
        // Only the presence of the "skip" extra is checked, not its value.
        assertTrue(identity.hasExtra("skip"));
    }
}
