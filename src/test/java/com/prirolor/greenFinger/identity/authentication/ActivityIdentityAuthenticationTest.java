/*
 * Runs the identity screen through three submissions against a backend started in the test: an
 * empty, a malformed and a valid phone number. The empty one is flagged with an error on the field
 * itself. The malformed one ends in a toast without changing the stored status. The valid one
 * finishes the screen and updates both key_identity_status and the server's user record. The same
 * activity and EditText are reused, so each step starts from the state the previous one left.
 */
package com.prirolor.greenFinger.identity.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Json;
import server.Store;

/** The identity check: a phone number is needed, a bad one is refused, a good one verifies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ActivityIdentityAuthenticationTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPhoneNumberVerifiesTheIdentity() {
        server = TestBackend.start();
        Store.User sam = TestBackend.signIn(server, "sam");
        ActivityIdentityAuthentication activity = Robolectric.buildActivity(ActivityIdentityAuthentication.class).setup().get();
        EditText phone = activity.findViewById(R.id.identity_phone);

        activity.findViewById(R.id.identity_commit).performClick();
        // Only the error on the EditText is checked here, with nothing awaited.
        assertNotNull(phone.getError());

        phone.setText("12ab");
        activity.findViewById(R.id.identity_commit).performClick();
        // The toast marks the answer to the malformed number, which mixes letters with digits.
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The status keeps its default of 0 and the screen stays open, so a refusal changes
        // nothing local.
        assertEquals(0, MySharedPreferencesUtils.newInstance().getIntValue("key_identity_status"));
        assertFalse(activity.isFinishing());

        phone.setText("13800138000");
        activity.findViewById(R.id.identity_commit).performClick();
        TestBackend.waitFor(activity::isFinishing);
        // The local status becomes 1 only after the accepted number finishes the screen.
        assertEquals(1, MySharedPreferencesUtils.newInstance().getIntValue("key_identity_status"));
        // The server side must agree: the user is marked verified and holds the number as
        // submitted.
        assertEquals(1, Json.integer(sam.toOwnJson(), "verified", 0));
        assertEquals("13800138000", sam.phone_num);
    }
}
