package com.prirolor.greenFinger.main.garden;

import android.graphics.Bitmap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirolor.greenFinger.entity.FlowerCustomIconEntity;
import com.prirolor.greenFinger.utils.DBUtils;

import io.realm.RealmList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.ClockApi;
import server.api.FlowerApi;

/**
 * What the garden tests share: a flower and reminders in the stand-in, the icons the start stores,
 * a picture file as the album hands back.
 */
public final class GardenData {
    private GardenData() {
    }

    /** A flower of the user, as adding one leaves it; returns its id. */
    public static String flower(BackendServer server, Store.User user, String name) {
        JsonObject row = FlowerApi.addFlower(server.store(), user, name, server.baseUrl() + "files/none.png",
                "1", "1", "France", "Paris", "48.857", "2.352");
        return Json.str(row, "id", null);
    }

    /** A reminder of the flower due at nextTime (unix seconds), repeating every interval days (0: once). */
    public static String clock(BackendServer server, Store.User user, String fid, String title, long nextTime, int interval) {
        JsonObject c = new JsonObject();
        String id = String.valueOf(server.store().nextId());
        c.addProperty("id", id);
        c.addProperty("user_id", String.valueOf(user.id));
        c.addProperty("flower_id", fid);
        c.addProperty("type", "water");
        c.addProperty("title", title);
        c.addProperty("is_system", true);
        c.addProperty("status", "1");
        c.addProperty("notice_time", String.valueOf(nextTime));
        c.addProperty("next_time", String.valueOf(nextTime));
        c.addProperty("interval_type", interval == 0 ? "0" : "1");
        c.addProperty("interval_num", String.valueOf(interval));
        c.addProperty("end_interval", "0");
        server.store().insert(ClockApi.CLOCKS, c);
        return id;
    }

    /** A time earlier today (unix seconds): halfway between midnight and now. */
    public static long earlierToday() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        long now = System.currentTimeMillis() / 1000;
        return (midnight.getTimeInMillis() / 1000 + now) / 2;
    }

    /** The custom reminder icons of the public config, kept as the start keeps them. */
    public static void customIcons(BackendServer server) {
        RealmList<FlowerCustomIconEntity> icons = new RealmList<>();
        for (JsonElement e : server.store().config().getAsJsonArray("flower_custom_icon")) {
            FlowerCustomIconEntity icon = new FlowerCustomIconEntity();
            icon.setType(Json.str(e.getAsJsonObject(), "type", null));
            icon.setPic_url(Json.str(e.getAsJsonObject(), "pic_url", null));
            icon.setColor_pic(Json.str(e.getAsJsonObject(), "color_pic", null));
            icons.add(icon);
        }
        DBUtils.newInstance().insertOrUpdateFlowerCustomIcon(icons);
    }

    /** A small picture file, as the album hands back. */
    public static String picture(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file.getAbsolutePath();
    }
}
