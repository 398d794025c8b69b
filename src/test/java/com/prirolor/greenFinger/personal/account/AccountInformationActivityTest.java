/*
 * Drives the account screen and its edit screens against a local backend, then checks what the
 * backend stored and what the account screen shows. One test sets a head picture, edits nickname,
 * gender, signature and phone through the shared edit helper, and picks a city; it then pauses and
 * resumes the screen to check that every field is shown back. The other test feeds a too-short
 * name, a taken name, an empty phone and an expired token, and checks that the signed-in user is
 * left unchanged. Each test sets both fields, and tearDown closes the activity before it stops the
 * server.
 */
package com.prirolor.greenFinger.personal.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.personal.account.city.AddCityActivity;
import com.prirolor.greenFinger.personal.account.gender.ModifyGenderActivity;
import com.prirolor.greenFinger.personal.account.nickname.ModifyNicknameActivity;
import com.prirolor.greenFinger.personal.account.phone.ModifyPhoneNumActivity;
import com.prirolor.greenFinger.personal.account.signature.SignatureActivity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.LaunchApi;

/** My account: the head picture and each field's screen, saved to the backend and shown back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AccountInformationActivityTest {
    /**
     * Started inside each test rather than in a setUp, and stopped in tearDown.
     */
    private BackendServer server;
    /**
     * Shared with edit, which reads the account screen from it, so a test must build it before
     * calling edit.
     */
    private ActivityController<AccountInformationActivity> controller;

    @After
    public void tearDown() {
        // The activity is destroyed before the server goes away, so work it still has in flight
        // does not outlive the backend.
        controller.destroy();
        server.stop();
    }

    /** Opens the screen the row starts, lets edit run on it, then saves and waits for it to close. */
    private Activity edit(int row, Class<? extends Activity> screen, java.util.function.Consumer<Activity> edit) {
        AccountInformationActivity account = controller.get();
        // Each row opens its edit screen by starting an activity, which the shadow records instead
        // of launching it.
        account.findViewById(row).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The recorded intent is replayed by hand, so the edit screen receives the same extras the
        // row sent.
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        edit.accept(activity);
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // Saving goes through the backend, so the helper polls until the edit screen closes
        // itself; the backend has then answered.
        TestBackend.waitFor(activity::isFinishing);
        return activity;
    }

    /** Picks a small picture as the head picture, which the screen uploads. */
    private static void pickHeadPicture(AccountInformationActivity account) throws Exception {
        // The tap opens the picker first, so the file only has to exist by the time
        // TestBackend.pick answers it.
        account.findViewById(R.id.root_head_portrait).performClick();
        File picture = new File(account.getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Three bytes are enough, because only the upload and the stored name are checked, not
            // the picture itself.
            out.write(new byte[]{1, 2, 3});
        }
        TestBackend.pick(account, picture.getAbsolutePath());
    }

    @Test
    public void headPictureAndEveryFieldAreSavedAndShownBack() throws Exception {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        JsonObject flower = new JsonObject();
        // The flower row gets an id from the store's own counter and belongs to ash, so the city
        // pick later has a flower of this user to update.
        flower.addProperty("id", String.valueOf(server.store().nextId()));
        flower.addProperty("user_id", String.valueOf(ash.id));
        server.store().insert(LaunchApi.FLOWERS, flower);
        // The name length limits are read from preferences, so both are set before the account
        // screen is built.
        MySharedPreferencesUtils.newInstance().putIntValue("user_name_length_min", 2);
        MySharedPreferencesUtils.newInstance().putIntValue("user_name_length_max", 20);
        controller = Robolectric.buildActivity(AccountInformationActivity.class).setup();
        AccountInformationActivity account = controller.get();

        pickHeadPicture(account);
        // The upload runs in the background, so this waits until the backend's head_pic for ash
        // matches the one the app saved locally.
        TestBackend.waitFor(() -> ash.head_pic.equals(MySharedPreferencesUtils.newInstance().getStringValue("head_pic")));

        edit(R.id.root_nickname, ModifyNicknameActivity.class,
                a -> ((EditText) a.findViewById(R.id.user_name)).setText("Ashley"));
        edit(R.id.root_gender, ModifyGenderActivity.class, a -> a.findViewById(R.id.girl).performClick());
        edit(R.id.root_signature, SignatureActivity.class,
                a -> ((EditText) a.findViewById(R.id.signature)).setText("Ferns in the shade"));
        edit(R.id.root_phone_num, ModifyPhoneNumActivity.class,
                a -> ((EditText) a.findViewById(R.id.phone_num)).setText("0612345678"));
        assertEquals("Ashley", ash.user_name);
        // The test expects tapping the girl option to store gender "2" on the backend.
        assertEquals("2", ash.gender);
        assertEquals("Ferns in the shade", ash.intro);
        assertEquals("0612345678", ash.phone_num);

        account.findViewById(R.id.city_root).performClick();
        // The city screen is built from the intent the account screen recorded, as edit does for
        // the other rows.
        AddCityActivity cities = Robolectric.buildActivity(AddCityActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        ((EditText) cities.findViewById(R.id.edit_text)).setText("Paris");
        ListView results = cities.findViewById(R.id.result_list);
        // Search results arrive from the backend, so the list is polled until it holds at least
        // one row.
        TestBackend.waitFor(() -> results.getAdapter().getCount() > 0);
        results.performItemClick(null, 0, 0);
        // The pick first writes the city into the user's extra data; only afterwards does a
        // confirming dialog appear.
        TestBackend.waitFor(() -> "Paris".equals(Json.str(ash.extra, "city", "")));
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(cities::isFinishing);
        assertEquals("Paris", Json.str(server.store().find(LaunchApi.FLOWERS, "user_id", String.valueOf(ash.id)).get(0), "city", ""));

        // Pausing and resuming the account screen makes it show again what was saved, which the
        // asserts below read from its views.
        controller.pause().resume();
        assertEquals("Ashley", ((TextView) account.findViewById(R.id.nickname)).getText().toString());
        assertEquals(account.getString(R.string.girl), ((TextView) account.findViewById(R.id.gender)).getText().toString());
        assertEquals("Ferns in the shade", ((TextView) account.findViewById(R.id.signature)).getText().toString());
        assertEquals("0612345678", ((TextView) account.findViewById(R.id.phone_num)).getText().toString());
        assertEquals("Paris", ((TextView) account.findViewById(R.id.city)).getText().toString());
    }

    @Test
    public void emptyOrTakenInputIsRefused() throws Exception {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        // A second user already holds the name birch, so saving that nickname must fail on the
        // backend.
        server.store().addUser("birch", "birch@example.org", "pw");
        MySharedPreferencesUtils.newInstance().putIntValue("user_name_length_min", 2);
        MySharedPreferencesUtils.newInstance().putIntValue("user_name_length_max", 20);
        controller = Robolectric.buildActivity(AccountInformationActivity.class).setup();

        ModifyNicknameActivity nickname = Robolectric.buildActivity(ModifyNicknameActivity.class).setup().get();
        EditText name = nickname.findViewById(R.id.user_name);
        // With the minimum length set to 2 above, one letter is too short, and the test expects an
        // error on the field.
        name.setText("a");
        shadowOf(nickname).clickMenuItem(R.id.menu_save);
        assertNotNull(name.getError());
        name.setText("birch");
        shadowOf(nickname).clickMenuItem(R.id.menu_save);
        // The taken name is refused by the backend, which shows up as the fail toast after the
        // request returns.
        TestBackend.waitFor(() -> nickname.getString(R.string.fail).equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused save may change the name ash signed in with.
        assertEquals("ash", ash.user_name);

        ModifyPhoneNumActivity phone = Robolectric.buildActivity(ModifyPhoneNumActivity.class).setup().get();
        // Saving with no phone number typed is refused on the screen itself, so the toast is
        // checked right away without waiting.
        shadowOf(phone).clickMenuItem(R.id.menu_save);
        assertEquals(phone.getString(R.string.error_no_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(ash.phone_num.isEmpty());

        // A head picture the server refuses says why.
        MySharedPreferencesUtils.newInstance().putStringValue("token", "expired");
        pickHeadPicture(controller.get());
        TestBackend.waitFor(() -> "Your login has expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused upload, ash must still have no head picture.
        assertTrue(ash.head_pic.isEmpty());
    }
}
