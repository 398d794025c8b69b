/*
 * Checks the two QR screens: the flower's code reached from the flower page, and the user's own
 * code screen. Each test starts its own server, and tearDown stops it without a null check, so
 * every test has to start one. Two helpers support the checks: head fetches the first bytes of a
 * URL so they can be compared with PNG, and shown turns the picture view's controller into text so
 * the QR URL can be searched for in it.
 */
package com.prirolor.greenFinger.main.garden.flower.code;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.code.TwoDimensionCodeActivity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.main.garden.GardenData;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.FlowerApi;
import server.api.QrCode;

/** The flower's code, opened from its page, and the user's own code: each a QR picture the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FlowerCodeActivityTest {
    /**
     * The first four bytes of the PNG file signature; only this prefix is compared, not the whole
     * image.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Arrays.copyOf pads with zeros when fewer than four bytes arrive. A short response therefore
     * fails the equality check instead of throwing.
     */
    private static byte[] head(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return Arrays.copyOf(in.readAllBytes(), 4);
        }
    }

    private static String shown(SimpleDraweeView view) {
        // The assertions search this text for the QR URL followed by "?t=". A view with no
        // controller yields "null" and fails those checks.
        return String.valueOf(view.getController());
    }

    @Test
    public void flowerCodeFromItsPage() throws Exception {
        server = TestBackend.start();
        Store.User user = TestBackend.signIn(server, "quinn");
        String fid = GardenData.flower(server, user, "Orchid");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FlowerCenterActivity.class);
        open.putExtra("uid", String.valueOf(user.id));
        open.putExtra("fid", fid);
        ActivityController<FlowerCenterActivity> page = Robolectric.buildActivity(FlowerCenterActivity.class, open).setup();
        TestBackend.waitFor(() -> "Orchid".equals(page.get().getSupportActionBar().getTitle()));
        shadowOf(page.get()).clickMenuItem(R.id.menu_flower_code);
        // The code screen is built from the intent the menu item started. The flower page is
        // destroyed afterwards, so only the code screen stays open during the asserts.
        FlowerCodeActivity code = Robolectric.buildActivity(FlowerCodeActivity.class, shadowOf(page.get()).getNextStartedActivity()).setup().get();
        page.destroy();

        assertEquals("Orchid", ((TextView) code.findViewById(R.id.flower_name)).getText().toString());
        // The location text is expected to come from the flower GardenData creates, shown as
        // country then city.
        assertEquals("France Paris", ((TextView) code.findViewById(R.id.location)).getText().toString());
        String qr = Json.str(FlowerApi.flower(server.store(), fid), "qr_url", null);
        // The stored qr_url must appear with a "?t=" query added after it, and head then confirms
        // the same URL serves a PNG.
        assertTrue(shown(code.findViewById(R.id.two_dimension_code)).contains(qr + "?t="));
        assertArrayEquals(PNG, head(qr));
    }

    @Test
    public void userCode() throws Exception {
        server = TestBackend.start();
        Store.User user = TestBackend.signIn(server, "quinn");
        // saveQr stores a QR picture for the user's page address and returns its URL, which is put
        // into the user's extra before the user is converted for the intent.
        user.extra.addProperty("qr_url", QrCode.saveQr(server.store(), server.baseUrl() + "user/" + user.id + ".html"));
        // The title is expected to show the invite code saved in preferences, and the assertion
        // compares it with the user's own code.
        MySharedPreferencesUtils.newInstance().putStringValue("key_invite_code", user.invite_code);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoDimensionCodeActivity.class);
        // The user's JSON goes through Gson into a BaseUserInfoEntity, which is the form the
        // screen reads from its "data" extra.
        intent.putExtra("data", new Gson().fromJson(user.toJson(), BaseUserInfoEntity.class));
        TwoDimensionCodeActivity code = Robolectric.buildActivity(TwoDimensionCodeActivity.class, intent).setup().get();

        assertEquals(user.invite_code, ((TextView) code.findViewById(R.id.tv_title_2)).getText().toString());
        String qr = Json.str(user.extra, "qr_url", null);
        assertTrue(shown(code.findViewById(R.id.two_dimension_code)).contains(qr + "?t="));
        assertArrayEquals(PNG, head(qr));
    }
}
