/*
 * Robolectric test of VipDialog shown over AboutActivity: stored prices feed the dialog's labels,
 * and a package tap followed by the WeChat buy button must close the dialog and start VipActivity,
 * whose checked package and payment radio follow the choices made in the dialog.
 */
package com.prirolor.greenFinger.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.setting.about.AboutActivity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The VIP prompt: the benefits banner, the prices, and a package chosen to buy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class VipDialogTest {

    @Test
    public void showsTheBenefitsAndPricesAndOpensThePurchase() {
        // The dialog reads its prices from shared preferences, so they are stored before it is
        // built; the right-hand price label is expected to show the price_lift value.
        MySharedPreferencesUtils.newInstance().putStringValue("price_year", "68RMB");
        MySharedPreferencesUtils.newInstance().putStringValue("price_lift", "168RMB");
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        new VipDialog(activity).showVipDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Runs the tasks posted to the main looper, so the dialog's content is in place before it
        // is laid out and searched for the banner text.
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.layout(dialog.getWindow().getDecorView());
        assertTrue(TestBackend.showsText(dialog.getWindow().getDecorView(), activity.getString(R.string.vip_privilege_image_title)));
        assertEquals("168RMB", ((TextView) dialog.findViewById(R.id.priceRight)).getText().toString());

        // Right is tapped first and left last, so the last tap must win; left turns out to be the
        // year package that VipActivity shows checked below.
        dialog.findViewById(R.id.vipRight).performClick();
        dialog.findViewById(R.id.vipLeft).performClick();
        dialog.findViewById(R.id.btnBuyWechat).performClick();
        assertFalse(dialog.isShowing());
        // The next started intent proves the buy button launched VipActivity; that same intent is
        // then used to build a real VipActivity.
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), buy.getComponent().getClassName());
        // The purchase screen opens with the package and the pay button chosen in the dialog.
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, buy).setup().get();
        assertEquals(View.VISIBLE, vip.findViewById(R.id.ic_checked_year).getVisibility());
        // Only the chosen package shows its mark; the forever mark is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, vip.findViewById(R.id.ic_checked_forever).getVisibility());
        assertEquals(R.id.radio_weixin, ((RadioGroup) vip.findViewById(R.id.m_radio_group_type)).getCheckedRadioButtonId());
    }
}
