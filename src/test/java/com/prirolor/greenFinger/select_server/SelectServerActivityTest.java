/*
 * Checks the server-address screen. enter types a URL into the field and presses one of the
 * screen's buttons; the outcome is read through ServerInterface and the shared preferences. A URL
 * with a scheme is saved and becomes the base of the public config address, choosing the default
 * clears the custom key so the address falls back to the stored default, and a URL without a
 * scheme gets a field error, keeps the screen open and saves nothing.
 */
package com.prirolor.greenFinger.select_server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Server choice: a custom URL is what requests go to, until the default is chosen again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SelectServerActivityTest {

    /**
     * Each call builds a fresh screen, while preferences carry over between calls in one test,
     * which the first test relies on.
     */
    private SelectServerActivity enter(String url, int button) {
        SelectServerActivity screen = Robolectric.buildActivity(SelectServerActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.server_url)).setText(url);
        screen.findViewById(button).performClick();
        return screen;
    }

    @Test
    public void customServerIsUsedUntilTheDefaultIsChosen() {
        enter("http://127.0.0.1:8080", R.id.save_server);
        assertEquals("http://127.0.0.1:8080/public/config/", ServerInterface.getPublicConfig());

        enter("", R.id.default_server);
        assertNull(MySharedPreferencesUtils.newInstance().getStringValue("key_of_custom_server_url"));
        // The default base must already end with a slash, since only "public/config/" is appended
        // to it.
        assertEquals(MySharedPreferencesUtils.newInstance().getStringValue("key_of_server_url") + "public/config/",
                ServerInterface.getPublicConfig());
    }

    @Test
    public void addressWithoutSchemeIsRefused() {
        SelectServerActivity screen = enter("127.0.0.1:8080", R.id.save_server);
        assertNotNull(((EditText) screen.findViewById(R.id.server_url)).getError());
        assertFalse(screen.isFinishing());
        assertNull(MySharedPreferencesUtils.newInstance().getStringValue("key_of_custom_server_url"));
    }
}
