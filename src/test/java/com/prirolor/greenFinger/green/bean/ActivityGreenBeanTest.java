/*
 * Checks the green bean screen's entry points and content under Robolectric with a backend started
 * in the test. Before MainActivity opens, the signed-in user gets 12 beans and the local flower
 * cost is set to 5. Selecting the centre tab makes the app fetch the balance into preferences,
 * which the test polls. The bean screen is then built directly and its text compared with
 * formatted string resources, and finally the not-enough dialog's positive button is checked to
 * open the same screen.
 */
package com.prirolor.greenFinger.green.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.main.MainActivity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** Green beans: opened from my centre or from the not-enough notice, with the balance and the rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ActivityGreenBeanTest {
    private BackendServer server;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        main.destroy();
        server.stop();
    }

    @Test
    public void theBalanceAndTheRulesAreShownFromMyCentreAndTheNotice() {
        server = TestBackend.start();
        TestBackend.signIn(server, "sam").beans = 12;
        // The flower value of 5 is what R.string.green_bean_cost_flower is expected to be
        // formatted with on the bean screen.
        MySharedPreferencesUtils.newInstance().putIntValue("flower", 5);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_center).performClick();
        View center = main.get().getSupportFragmentManager().findFragmentByTag("center").getView();
        // The key is spelled as the app stores it. Waiting on it makes sure the centre tab's
        // request has landed before the bean screen reads the balance.
        TestBackend.waitFor(() -> MySharedPreferencesUtils.newInstance().getIntValue("key_green_been_num") == 12);
        // Draining the queue makes the next started activity the one caused by the click below.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // screens the main screen opened before
        }
        center.findViewById(R.id.root_green_bean).performClick();
        assertEquals(ActivityGreenBean.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // The screen is built without an intent, so the balance it shows must come from the value
        // stored earlier.
        ActivityGreenBean beans = Robolectric.buildActivity(ActivityGreenBean.class).setup().get();
        TestBackend.layout(beans.getWindow().getDecorView());
        // showsText compares the whole formatted string, here the balance resource filled with 12.
        assertTrue(TestBackend.showsText(beans.getWindow().getDecorView(), beans.getString(R.string.green_bean_balance, 12)));
        assertTrue(TestBackend.showsText(beans.getWindow().getDecorView(), beans.getString(R.string.green_bean_cost_flower, 5)));

        GreenBeanNotEnough.getInstance().showDialog(main.get());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button leads to a start that runs on the main looper, so the looper is
        // idled before the shadow's queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityGreenBean.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
