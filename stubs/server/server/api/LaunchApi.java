// Working stand-in for the app's backend (stubs/server): what the start screen asks for —
// public/config/, oauth/check_token/, clock/clock_list/, user_setting/info/ and user_setting/update/.
package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.BackendServer;
import server.Json;
import server.Request;
import server.Store;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class LaunchApi {
    /** Table of the users' reminders (rows shaped as BaseNotifyInfoEntity, with "user_id"); the clock endpoints fill it. */
    public static final String CLOCKS = "clocks";
    /** Table of the users' plants (rows with "user_id"); the flower endpoints fill it. */
    public static final String FLOWERS = "flowers";
    /** Table of the users' posts (rows with "user_id"); the status endpoints fill it. */
    public static final String STATUSES = "statuses";

    /** Free (non-VIP) limits, sent as free_max and used for limit_num. */
    static final int FREE_FEED_MAX = 30;
    static final int FREE_FLOWER_MAX = 20;

    private LaunchApi() {
    }

    public static void register(BackendServer s) {
        fillConfig(s.store());
        s.route("public/config/", LaunchApi::publicConfig);
        s.route("oauth/check_token/", LaunchApi::checkToken);
        s.route("clock/clock_list/", LaunchApi::clockList);
        s.route("user_setting/info/", LaunchApi::userSettingInfo);
        s.route("user_setting/update/", LaunchApi::userSettingUpdate);
    }

    /** The server's public config: the fields PublicConfigResponseEntity declares. */
    private static void fillConfig(Store store) {
        synchronized (store) {
            JsonObject c = store.config();
            if (c.size() > 0) {
                return;
            }
            String base = store.baseUrl();
            c.addProperty("site_url", base);
            c.addProperty("pic_url", base + "files/");
            c.addProperty("ios_must_version", "1.0");
            c.addProperty("android_version", "1.0");
            c.addProperty("android_version_apk", "");
            c.addProperty("status_time_out_load", 10);
            c.addProperty("check_update_frequency", 7);
            c.addProperty("version", "1.0");
            c.addProperty("feed_content_size", 2000);
            c.addProperty("user_name_length_min", 2);
            c.addProperty("user_name_length_max", 20);
            c.addProperty("thumb_small_size", 200);
            c.addProperty("thumb_middle_size", 600);
            c.add("og_pic_size", size(1080, 1920));
            c.add("vip_pic_size", size(2160, 3840));
            c.add("min_pic_size", size(200, 200));
            c.addProperty("feed_page_size", 20);
            c.addProperty("app_share_title", "Green Finger");
            c.addProperty("app_share_intro", "Keep a diary of your plants and share it with other plant lovers.");
            c.addProperty("app_share_url", base);
            c.addProperty("id_type", 0);
            c.addProperty("is_vip", 0);
            JsonObject adRandom = new JsonObject();
            adRandom.addProperty("flower", 0);
            adRandom.addProperty("notice", 0);
            adRandom.addProperty("upload", 0);
            c.add("ad_random", adRandom);
            // No event (huodong) is running on the stand-in.
            JsonObject activity = new JsonObject();
            activity.addProperty("id", "0");
            activity.addProperty("title", "");
            activity.addProperty("pic_url", "");
            activity.addProperty("url", "");
            activity.addProperty("start_time", "");
            activity.addProperty("end_time", "");
            c.add("activity", activity);
            // Pangle (3), so the app's ad code runs from the start; every ad stand-in reports no ad.
            c.addProperty("ad_platform", 3);
            JsonObject vipPrice = new JsonObject();
            vipPrice.addProperty("price_year", "68RMB");
            vipPrice.addProperty("price_lift", "168RMB");
            c.add("vip_price", vipPrice);
            JsonObject discount = new JsonObject();
            discount.addProperty("discount_year", 0.8);
            discount.addProperty("discount_forever", 0.7);
            c.add("discount", discount);
            JsonObject freeMax = new JsonObject();
            freeMax.addProperty("feed_max", FREE_FEED_MAX);
            freeMax.addProperty("flower_max", FREE_FLOWER_MAX);
            c.add("free_max", freeMax);
            c.add("report_type", map("1", "Spam or advertising", "2", "Abusive or offensive", "3", "Pornographic",
                    "4", "Plagiarism", "5", "Other"));
            JsonObject earn = new JsonObject();
            for (int day = 1; day <= 7; day++) {
                earn.addProperty("sign_day_" + day, day);
                earn.addProperty("sign_triple_" + day, day * 3);
            }
            earn.addProperty("video", 5);
            earn.addProperty("share", 5);
            earn.addProperty("invite", 20);
            c.add("beans_earn_type", earn);
            JsonObject cost = new JsonObject();
            cost.addProperty("post", 1);
            cost.addProperty("help", 2);
            cost.addProperty("flower", 5);
            cost.addProperty("daily", 1);
            cost.addProperty("images", 2);
            cost.addProperty("compare", 3);
            c.add("beans_cost_type", cost);
            JsonArray picTypes = new JsonArray();
            for (String t : new String[]{"jpg", "jpeg", "png", "gif", "webp"}) {
                picTypes.add(t);
            }
            c.add("allow_pic_type", picTypes);
            c.add("flower_custom_icon", customIcons(store));
            c.add("flower_planting_type", map("1", "Pot", "2", "Ground", "3", "Hydroponics", "4", "Hanging basket"));
            c.add("flower_env_type", map("1", "Indoor", "2", "Balcony", "3", "Window sill", "4", "Garden", "5", "Greenhouse"));
        }
    }

    private static JsonObject size(int w, int h) {
        JsonObject o = new JsonObject();
        o.addProperty("w", w);
        o.addProperty("h", h);
        return o;
    }

    private static JsonObject map(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    /** The reminder icons users can pick for their own reminders, each a small image the stand-in serves. */
    private static JsonArray customIcons(Store store) {
        String[] types = {"custom_1", "custom_2", "custom_3", "custom_4", "custom_5", "custom_6"};
        int[] colors = {0x4CAF50, 0x2196F3, 0xFF9800, 0x9C27B0, 0xF44336, 0x795548};
        JsonArray icons = new JsonArray();
        for (int i = 0; i < types.length; i++) {
            JsonObject icon = new JsonObject();
            icon.addProperty("type", types[i]);
            icon.addProperty("pic_url", store.saveFile(types[i] + ".png", "image/png", png(0x9E9E9E)));
            icon.addProperty("color_pic", store.saveFile(types[i] + "_color.png", "image/png", png(colors[i])));
            icons.add(icon);
        }
        return icons;
    }

    /** A 48x48 PNG of one colour (0xRRGGBB), written with java.util.zip alone. */
    static byte[] png(int rgb) {
        int size = 48;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.writeBytes("PNG\r\n\u001a\n".getBytes(StandardCharsets.ISO_8859_1));
        ByteBuffer header = ByteBuffer.allocate(13).putInt(size).putInt(size);
        header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0); // 8-bit RGB
        chunk(out, "IHDR", header.array());
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            data.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        chunk(out, "IDAT", data.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- endpoints ----

    private static Object publicConfig(Request req) {
        Store store = req.store();
        JsonObject answer = Json.ok();
        synchronized (store) {
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : store.config().entrySet()) {
                answer.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        Store.User user = req.user();
        answer.addProperty("is_vip", user == null ? 0 : user.is_vip);
        answer.addProperty("lang", lang(req));
        answer.addProperty("time_zone", req.str("time_zone") == null ? "" : req.str("time_zone"));
        return answer;
    }

    /** Valid when user_id and token match: the user's info and limits; else error "002". */
    private static Object checkToken(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        JsonObject answer = Json.ok();
        JsonObject limit = new JsonObject();
        synchronized (store) {
            answer.add("info", user.toOwnJson());
            int flowers = store.find(FLOWERS, "user_id", String.valueOf(user.id)).size();
            int feeds = store.find(STATUSES, "user_id", String.valueOf(user.id)).size();
            limit.addProperty("feed_limit", FREE_FEED_MAX);
            limit.addProperty("flower_limit", FREE_FLOWER_MAX);
            limit.addProperty("need_vip", user.is_vip == 0 && (flowers >= FREE_FLOWER_MAX || feeds >= FREE_FEED_MAX) ? 1 : 0);
        }
        answer.add("limit_num", limit);
        return answer;
    }

    /** The user's reminders from the "clocks" table, soonest next_time first. */
    private static Object clockList(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        JsonObject answer = Json.ok();
        synchronized (store) {
            answer.addProperty("flower_num", String.valueOf(store.find(FLOWERS, "user_id", String.valueOf(user.id)).size()));
            // Due state (do_status) and the next time come from each reminder's period: ClockApi.
            answer.add("list", ClockApi.dueRows(store, user, req));
        }
        return answer;
    }

    /** The user's settings: the defaults until user_setting/update/ changes one. */
    private static Object userSettingInfo(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        JsonObject answer = Json.ok();
        answer.add("info", settings(req.store(), user).deepCopy());
        return answer;
    }

    /** Sets one setting: {"key": ..., "value": ...}. */
    private static Object userSettingUpdate(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        String key = req.str("key");
        String value = req.str("value");
        if (key == null || key.isEmpty() || value == null) {
            return Json.error(AccountApi.MISSING, "key and value are required");
        }
        Store store = req.store();
        JsonObject answer = Json.ok();
        synchronized (store) {
            JsonObject settings = settings(store, user);
            settings.addProperty(key, value);
            answer.add("info", settings.deepCopy());
        }
        return answer;
    }

    private static JsonObject settings(Store store, Store.User user) {
        synchronized (store) {
            JsonObject s = store.settings(user);
            if (s.size() == 0) {
                s.addProperty("dnd_open", "0");
                s.addProperty("dnd_start_hour", "22:00");
                s.addProperty("dnd_end_hour", "08:00");
                s.addProperty("notice_voice", "1");
                s.addProperty("notice_shock", "1");
                s.addProperty("temperature_type", "c");
                s.addProperty("auto_feed", "0");
                s.addProperty("watermark_type", "1");
            }
            return s;
        }
    }

    static String lang(Request req) {
        String lang = req.str("lang");
        return lang == null ? "en" : lang;
    }
}
