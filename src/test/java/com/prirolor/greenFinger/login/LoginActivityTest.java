/*
 * Tests LoginActivity and LoginActivityTaskPresenter against a backend started in each test.
 * signIn builds the login screen, fills e-mail and password, and taps the sign-in button, leaving
 * the caller to wait for the result. The tests check what a sign-in stores, that a verified user
 * can comment straight away, and the empty-field and wrong-password messages. The WeChat test
 * calls the presenter directly with the Answers recorder, because without the WeChat app the
 * button tap goes no further.
 */
package com.prirolor.greenFinger.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.LocationEntity;
import com.prirolor.greenFinger.launch.PublicConfigResponseEntity;
import com.prirolor.greenFinger.login.entity.response.GetWechatTokenResponseEntity;
import com.prirolor.greenFinger.login.entity.response.UserSettingResponse;
import com.prirolor.greenFinger.main.homepage.detail.publish.HomepageDetailActivity;
import com.prirolor.greenFinger.main.garden.entity.NotifyEntity;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.MD5Utils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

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
import server.Store;
import server.api.LaunchApi;
import server.api.StatusApi;

/**
 * Sign-in by e-mail and password (a verified user may comment at once), its error messages, and the
 * WeChat path's own request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LoginActivityTest {
    private BackendServer server;
    private ActivityController<LoginActivity> controller;

    @After
    public void tearDown() {
        // Only controller is null-checked. Every test assigns server before anything else, so it
        // is always set by tearDown.
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    private LoginActivity signIn(String email, String password) {
        // Each call replaces the controller field. A test calling signIn twice destroys the first
        // screen itself, so only the last is left for tearDown.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return login;
    }

    @Test
    public void signInStoresTheSessionTypesAndReminders() {
        server = TestBackend.start();
        // The account is stored with the Md5Encryption value of the password, while signIn types
        // the plain text.
        Store.User rose = server.store().addUser("rose", "rose@example.org", MD5Utils.Md5Encryption("tulips42"));
        JsonObject clock = new JsonObject();
        clock.addProperty("id", "61");
        clock.addProperty("user_id", String.valueOf(rose.id));
        clock.addProperty("title", "Fertilise");
        clock.addProperty("status", "1");
        // The reminder is due two hours ahead in seconds (now divided from milliseconds, plus
        // 7200), so it is scheduled on sign-in.
        clock.addProperty("next_time", String.valueOf(System.currentTimeMillis() / 1000 + 7200));
        server.store().insert(LaunchApi.CLOCKS, clock);

        LoginActivity login = signIn("rose@example.org", "tulips42");
        // Preferences and the database are read only after the screen finishes, which marks the
        // end of the sign-in work.
        TestBackend.waitFor(login::isFinishing);

        assertEquals(rose.token, MySharedPreferencesUtils.newInstance().getStringValue("token"));
        assertEquals(String.valueOf(rose.id), MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        // Account safety checks a typed password against md_p by hashing it once.
        assertEquals(MD5Utils.Md5Encryption("tulips42"), MySharedPreferencesUtils.newInstance().getStringValue("md_p"));
        // Sign-in also fills the local flower environment types, as launch does for report types.
        assertFalse(DBUtils.newInstance().getFlowerEnvType().isEmpty());
        assertTrue(DBUtils.newInstance().getAllNotify().stream().anyMatch(n -> "61".equals(n.getId())));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm is scheduled, for the single seeded reminder.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void aVerifiedUserCommentsRightAfterSigningIn() {
        server = TestBackend.start();
        Store.User rose = server.store().addUser("rose", "rose@example.org", MD5Utils.Md5Encryption("tulips42"));
        // The verified flag is set before signing in, so the session starts as a verified user.
        rose.extra.addProperty("verified", 1);
        // The returned post id is passed to the detail screen below as its id extra.
        String post = TestBackend.post(server, rose, 0, "First bud");
        // The method reference is taken on the screen that signIn returns, so the wait ends when
        // that sign-in finishes.
        TestBackend.waitFor(signIn("rose@example.org", "tulips42")::isFinishing);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomepageDetailActivity.class).putExtra("id", post);
        HomepageDetailActivity page = Robolectric.buildActivity(HomepageDetailActivity.class, open).setup().get();
        // Tapping reply brings up the reply input where the text is typed.
        page.findViewById(R.id.reply).performClick();
        ((EditText) page.findViewById(R.id.reply_content)).setText("Lovely!");
        page.findViewById(R.id.send).performClick();
        // Success is one row in the server's COMMENTS table, which shows that the comment was
        // accepted right after sign-in.
        TestBackend.waitFor(() -> server.store().table(StatusApi.COMMENTS).size() == 1);
    }

    @Test
    public void emptyFieldAndWrongPasswordShowTheirMessages() {
        server = TestBackend.start();
        server.store().addUser("rose", "rose@example.org", MD5Utils.Md5Encryption("tulips42"));

        LoginActivity empty = signIn("", "tulips42");
        // The empty e-mail is flagged at once with the error_field_required text on the field,
        // with no wait needed.
        assertEquals(empty.getString(R.string.error_field_required), ((EditText) empty.findViewById(R.id.email)).getError().toString());
        // The first screen is destroyed here because signIn reuses the controller field, and
        // tearDown destroys only the second screen.
        controller.destroy();

        LoginActivity wrong = signIn("rose@example.org", "daisies");
        // The message arrives after the server's answer, so the test waits for that exact toast
        // text.
        TestBackend.waitFor(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected sign-in leaves the login screen open.
        assertFalse(wrong.isFinishing());
    }

    /** Records the presenter's answers. */
    private static class Answers implements LoginActivityTaskContract.ViewInterface {
        /**
         * The boxed Boolean lets null mean that no answer has come yet. The test resets it to null
         * before each new request.
         */
        Boolean result;

        @Override
        public void setPresenter(LoginActivityTaskContract.PresenterInterface presenter) {
        }

        @Override
        public void resultOfGetWeChatToken(GetWechatTokenResponseEntity responseEntity) {
        }

        @Override
        public void loginResult(boolean result, String message) {
            this.result = result;
        }

        @Override
        public void resultOfGetPublicConfig(PublicConfigResponseEntity responseEntity, String message) {
        }

        @Override
        public void resultOfGetReminds(NotifyEntity responseEntity, String message) {
        }

        @Override
        public void resultOfGetUserSetting(UserSettingResponse responseEntity, String message) {
        }
    }

    @Test
    public void weChatSignInCreatesTheLinkedAccountOnce() {
        server = TestBackend.start();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // No WeChat app here: the SDK declines, and the screen stays without a crash.
        controller.get().findViewById(R.id.sign_in_wechat).performClick();
        // The screen is still open after the declined tap.
        assertFalse(controller.get().isFinishing());

        Answers view = new Answers();
        LoginActivityTaskPresenter presenter = new LoginActivityTaskPresenter(view);
        // The first call with this open id creates the linked account, with an empty
        // LocationEntity for the location.
        presenter.weChatLogin("wx-token", "open-id-1", new LocationEntity());
        TestBackend.waitFor(() -> view.result != null);
        assertTrue(view.result);
        String userId = MySharedPreferencesUtils.newInstance().getStringValue("user_id");

        // Clearing the answer makes the next waitFor wait for the second call instead of passing
        // on the first.
        view.result = null;
        // The same open id is sent with a new token and no location. The stored user_id must match
        // the first one, so the linked account is reused, not created again.
        presenter.weChatLogin("wx-token-2", "open-id-1", null);
        TestBackend.waitFor(() -> view.result != null);
        assertEquals(userId, MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
    }
}
