/*
 * Covers the settings screen and the screens it opens: the auto-feed switch synced with the
 * server, the image cache size and clearing, the navigation entries, logout, account deletion, and
 * ordering a VIP payment after signing in again. Tests that talk to the backend start it
 * themselves. tearDown stops it only when the field is non-null, because the auto-feed test stops
 * it early and clears the field. confirm answers dialogs by pressing the positive button of the
 * latest one and running the main looper, and next reads the class of the activity started last.
 */
package com.prirolor.greenFinger.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.BaseRealmNotifyInfoEntity;
import com.prirolor.greenFinger.launch.LaunchActivity;
import com.prirolor.greenFinger.setting.about.AboutActivity;
import com.prirolor.greenFinger.setting.about.ProductIntroActivity;
import com.prirolor.greenFinger.setting.notify.NotifyActivity;
import com.prirolor.greenFinger.setting.safe.AccountSafeActivity;
import com.prirolor.greenFinger.setting.watermark.WatermarkActivity;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.ImageUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.vip.VipActivity;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.VipApi;

/**
 * Settings: the auto-feed switch, the cache, the entries, logging out (and signing in again) and
 * deleting the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SettingsActivityTest {
    /**
     * Null in tests that need no backend, and after the auto-feed test stops it itself.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private static MySharedPreferencesUtils prefs() {
        return MySharedPreferencesUtils.newInstance();
    }

    /** Presses OK on the dialog shown last. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper tasks posted by the click, so their effects can be checked right
        // after confirm returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String next(Activity activity) {
        // Takes the next started intent off the queue, so each call consumes one start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void autoFeedIsSavedOnTheServerAndRevertsWhenTheSaveFails() {
        server = TestBackend.start();
        Store.User sam = TestBackend.signIn(server, "sam");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchCompat autoFeed = activity.findViewById(R.id.switch_sync_diary);
        // Auto-feed starts out on for a freshly signed-in user.
        assertTrue(autoFeed.isChecked());

        // Clicking the row turns auto-feed off; the test waits for the local preference to read
        // "0" and then expects the server's setting to match.
        activity.findViewById(R.id.root_auto_feed).performClick();
        TestBackend.waitFor(() -> "0".equals(prefs().getStringValue("keyOfUserSettingAutoFeed")));
        assertEquals("0", Json.str(server.store().settings(sam), "auto_feed", null));

        // The server is stopped and the field cleared so tearDown skips it. Turning the switch
        // back on then cannot be saved, so the switch must uncheck itself and the preference must
        // stay "0".
        server.stop();
        server = null;
        autoFeed.setChecked(true);
        TestBackend.waitFor(() -> !autoFeed.isChecked());
        assertEquals("0", prefs().getStringValue("keyOfUserSettingAutoFeed"));
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(ImageUtils.getImageCacheDir(), "picture.jpg"))) {
            // 2048 zero bytes are shown as "2.00KB", so the label counts 1024 bytes per KB with
            // two decimals.
            out.write(new byte[2048]);
        }
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.cache_size);
        assertEquals("2.00KB", size.getText().toString());

        activity.findViewById(R.id.root_clean).performClick();
        // Clearing needs confirmation; afterwards the label reads "0.0B" and the file is gone.
        confirm();
        TestBackend.waitFor(() -> "0.0B".equals(size.getText().toString()));
        assertFalse(new File(ImageUtils.getImageCacheDir(), "picture.jpg").exists());
    }

    @Test
    public void entriesOpenTheirScreens() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.root_message).performClick();
        assertEquals(NotifyActivity.class.getName(), next(activity));
        activity.findViewById(R.id.root_account).performClick();
        assertEquals(AccountSafeActivity.class.getName(), next(activity));
        activity.findViewById(R.id.root_mark_type).performClick();
        assertEquals(WatermarkActivity.class.getName(), next(activity));
        activity.findViewById(R.id.root_about).performClick();
        assertEquals(AboutActivity.class.getName(), next(activity));

        // Built separately because next only reports the intent; the About screen itself must show
        // a non-empty version.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().length() > 0);
        about.findViewById(R.id.root_intro).performClick();
        assertEquals(ProductIntroActivity.class.getName(), next(about));
    }

    @Test
    public void logoutWipesPreferencesRealmAndNotificationsThenRestarts() {
        server = TestBackend.start();
        TestBackend.signIn(server, "sam");
        Context app = MyApplication.getMyApplicationContext();
        JPushLocalNotification notification = new JPushLocalNotification();
        // A local notification with id 7 scheduled an hour ahead and a Realm reminder with the
        // same id give logout something to remove in both places.
        notification.setNotificationId(7);
        notification.setBroadcastTime(System.currentTimeMillis() + 3600_000L);
        JPushInterface.addLocalNotification(app, notification);
        BaseRealmNotifyInfoEntity remind = new BaseRealmNotifyInfoEntity();
        remind.setId("7");
        DBUtils.newInstance().insertOrUpdateNotify(remind);

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.logout).performClick();
        confirm();

        assertNull(prefs().getStringValue("token"));
        // The custom server URL survives logout and still equals the backend's base URL.
        assertEquals(server.baseUrl(), prefs().getStringValue("key_of_custom_server_url"));
        assertEquals(0, Realm.getDefaultInstance().where(BaseRealmNotifyInfoEntity.class).findAll().size());
        // After logout the JPush preferences must no longer hold the scheduled_ids key.
        assertFalse(app.getSharedPreferences("jpush_local_notifications", Context.MODE_PRIVATE).contains("scheduled_ids"));
        assertEquals(LaunchActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterLoggingOutAndSigningInAgainAPaymentIsOrdered() {
        server = TestBackend.start();
        TestBackend.signIn(server, "sam");
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.logout).performClick();
        confirm();
        TestBackend.signIn(server, "kim");
        // The VIP screen reads its prices from preferences, so they are set before it is built.
        prefs().putStringValue("price_year", "68RMB");
        prefs().putStringValue("price_lift", "168RMB");
        // VIP orders are multipart requests that carry the app's version.
        Robolectric.buildActivity(VipActivity.class).setup().get().findViewById(R.id.btn_pay).performClick();
        // Exactly one order row shows the payment request reached the backend under the new
        // sign-in.
        TestBackend.waitFor(() -> server.store().table(VipApi.ORDERS).size() == 1);
    }

    @Test
    public void deletingTheAccountRemovesItAndRestarts() throws IOException {
        server = TestBackend.start();
        Store.User sam = TestBackend.signIn(server, "sam");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // While the server can't be reached, the account and the signed-in state are kept.
        int closedPort;
        // Binding port 0 gets a free port; closing the socket at the end of the try leaves nothing
        // listening there, so requests to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        prefs().putStringValue("key_of_custom_server_url", "http://127.0.0.1:" + closedPort + "/");
        activity.findViewById(R.id.delete_account).performClick();
        confirm();
        // Waits for the failure toast; the user id must stay stored and the screen must stay open.
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(String.valueOf(sam.id), prefs().getStringValue("user_id"));
        assertFalse(activity.isFinishing());

        // Pointing back at the running backend lets the second attempt succeed: the user is
        // removed from the store, the local id is cleared and the launch screen is started.
        prefs().putStringValue("key_of_custom_server_url", server.baseUrl());
        activity.findViewById(R.id.delete_account).performClick();
        confirm();
        TestBackend.waitFor(activity::isFinishing);
        assertNull(server.store().userById(sam.id));
        assertNull(prefs().getStringValue("user_id"));
        assertEquals(LaunchActivity.class.getName(), next(activity));
    }
}
