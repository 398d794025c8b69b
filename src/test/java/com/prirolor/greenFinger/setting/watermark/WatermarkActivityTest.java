/*
 * One Robolectric test signs a user in, puts the yearly and lifetime price entries in preferences
 * and opens the watermark screen, which must start with kind 1 checked. Saving kind 3 must show a
 * dialog holding the VIP banner and send nothing. Saving kind 2 must finish the screen and leave
 * "2" both in the server's settings and in the local preference.
 */
package com.prirolor.greenFinger.setting.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.RadioGroup;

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
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.Json;
import server.Store;

/** The watermark kind: kinds 1 and 2 are saved for everyone, 3 and 4 ask a non-VIP user to upgrade. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class WatermarkActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFreeKindIsSavedAVipKindAsksToUpgrade() {
        server = TestBackend.start();
        Store.User sam = TestBackend.signIn(server, "sam");
        // The price entries are present before the activity is built, since the upgrade dialog
        // opened later belongs to the same flow.
        MySharedPreferencesUtils.newInstance().putStringValue("price_year", "68RMB");
        MySharedPreferencesUtils.newInstance().putStringValue("price_lift", "168RMB");
        WatermarkActivity activity = Robolectric.buildActivity(WatermarkActivity.class).setup().get();
        RadioGroup kinds = activity.findViewById(R.id.m_radio_group);
        assertEquals(R.id.m_radio_button_1, kinds.getCheckedRadioButtonId());

        kinds.check(R.id.m_radio_button_3);
        activity.findViewById(R.id.btSave).performClick();
        // A dialog containing vip_banner is the upgrade prompt. The setting is checked at once and
        // must still be absent, so a refused kind is never sent.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.vip_banner));
        assertNull(Json.str(server.store().settings(sam), "watermark_type", null));

        kinds.check(R.id.m_radio_button_2);
        activity.findViewById(R.id.btSave).performClick();
        // Finishing marks the server's answer to the save of kind 2.
        TestBackend.waitFor(activity::isFinishing);
        assertEquals("2", Json.str(server.store().settings(sam), "watermark_type", null));
        // The local key "keyOfUserSettingWatermarkType" must hold the same string the server
        // stored.
        assertEquals("2", MySharedPreferencesUtils.newInstance().getStringValue("keyOfUserSettingWatermarkType"));
    }
}
