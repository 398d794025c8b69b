package com.prirolor.greenFinger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.prirolor.greenFinger.utils.MD5Utils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowActivity;

import server.BackendServer;
import server.Store;
import server.api.FeedApi;

/**
 * What the tests share: the backend stand-in on a free port with the app pointed at it, a
 * signed-in user, a post and a follow in the stand-in, waiting for replies and shown text, and
 * answering the album.
 */
public final class TestBackend {
    private TestBackend() {
    }

    /** The stand-in on a free port, stored as the custom server URL (as the select-server screen does). */
    public static BackendServer start() {
        BackendServer server = BackendServer.start(0);
        MySharedPreferencesUtils.newInstance().putStringValue("key_of_custom_server_url", server.baseUrl());
        return server;
    }

    /** A registered user of the stand-in with a token; the password "secret" is stored as the app sends it. */
    public static Store.User user(BackendServer server, String name) {
        Store.User user = server.store().addUser(name, name + "@example.org", MD5Utils.Md5Encryption("secret"));
        server.store().issueToken(user);
        return user;
    }

    /** A user of the stand-in with a token, stored in the app as the login stores it. */
    public static Store.User signIn(BackendServer server, String name) {
        Store.User user = user(server, name);
        MySharedPreferencesUtils.newInstance().putStringValue("user_id", String.valueOf(user.id));
        MySharedPreferencesUtils.newInstance().putStringValue("token", user.token);
        MySharedPreferencesUtils.newInstance().putStringValue("user_name", name);
        return user;
    }

    /** A post of the given type (0 normal, 2 help, 3 knowledge) with one picture, as posting stores it. */
    public static String post(BackendServer server, Store.User author, int type, String content) {
        JsonObject file = new JsonObject();
        file.addProperty("width", "600");
        file.addProperty("height", "400");
        for (String key : new String[]{"url", "middle_url", "thumb_url"}) {
            file.addProperty(key, server.baseUrl() + "files/none.png");
        }
        JsonArray files = new JsonArray();
        files.add(file);
        JsonObject row = new JsonObject();
        String id = String.valueOf(server.store().nextId());
        row.addProperty("id", id);
        row.addProperty("user_id", String.valueOf(author.id));
        row.addProperty("type", type);
        row.addProperty("content", content);
        row.addProperty("title", content);
        row.add("file_list", files);
        row.addProperty("add_time", "2024-05-01 10:00");
        row.addProperty("cmt_num", "0");
        server.store().insert(FeedApi.STATUSES, row);
        return id;
    }

    /** A follow of whom by who, as following stores it. */
    public static void follow(BackendServer server, Store.User who, Store.User whom) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", String.valueOf(who.id));
        row.addProperty("uid", String.valueOf(whom.id));
        row.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        server.store().insert(FeedApi.FOLLOWS, row);
    }

    /** Runs the main looper until done (replies are delivered on it), at most 15 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** Lays root out until a shown TextView under it holds text. */
    public static void waitForText(View root, String text) {
        waitFor(() -> {
            layout(root);
            return showsText(root, text);
        });
    }

    /** Answers the album (EasyPhotos) the activity just opened for a result with these pictures. */
    public static void pick(Activity activity, String... paths) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        ArrayList<String> list = new ArrayList<>(Arrays.asList(paths));
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(EasyPhotos.RESULT_PATHS, list));
    }

    /** Lays the screen out at a phone's size (as a frame would), so lists bind their rows. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Whether a shown TextView under root holds text (lay root out first). */
    public static boolean showsText(View root, String text) {
        if (root instanceof TextView && root.isShown() && String.valueOf(((TextView) root).getText()).contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
