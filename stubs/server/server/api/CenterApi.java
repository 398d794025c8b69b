// Working stand-in for the app's backend (stubs/server): my centre — users/detail/,
// notice/unread_count and beans/earn/ (the daily check-in).
package server.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.BackendServer;
import server.Json;
import server.Request;
import server.Store;

import java.time.LocalDate;

/**
 * The signed-in user's profile with its counts, the number of unread messages, and the green beans
 * earned by checking in. Unread messages are the notices ({@link NoticeApi}) since the user last
 * cleared the count (user extra "notice_read_time", unix seconds, set by the message centre);
 * earned beans are logged in {@link #BEANS_EARNED}.
 */
public final class CenterApi {
    /** Table of earned beans: user_id, type, day (yyyy-MM-dd), beans. */
    public static final String BEANS_EARNED = "beans_earned";

    /** The check-in of today is already taken. */
    public static final String ALREADY_CHECKED_IN = "073";
    /** No such reward in the public config. */
    public static final String UNKNOWN_REWARD = "074";

    private CenterApi() {
    }

    public static void register(BackendServer s) {
        s.route("users/detail/", CenterApi::detail);
        s.route("notice/unread_count/", CenterApi::unreadCount);
        s.route("beans/earn/", CenterApi::earn);
    }

    /** MyCenterResponseEntity: info (the user with post, following, follower and flower counts) and setting. */
    private static Object detail(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        JsonObject answer = Json.ok();
        synchronized (store) {
            String id = String.valueOf(user.id);
            JsonObject info = user.toOwnJson();
            info.addProperty("post_num", String.valueOf(store.find(FeedApi.STATUSES, "user_id", id).size()));
            info.addProperty("following", String.valueOf(store.find(FeedApi.FOLLOWS, "user_id", id).size()));
            info.addProperty("follower", String.valueOf(store.find(FeedApi.FOLLOWS, "uid", id).size()));
            info.addProperty("flower_num", String.valueOf(store.find(LaunchApi.FLOWERS, "user_id", id).size()));
            info.addProperty("invited", !Json.str(user.extra, "invited_by", "").isEmpty());
            if (!user.extra.has("qr_url")) {
                // The user's code: the link of the user's page, which the app's scanner opens.
                user.extra.addProperty("qr_url", QrCode.saveQr(store, store.baseUrl() + "user/" + id + ".html"));
            }
            info.addProperty("qr_url", Json.str(user.extra, "qr_url", ""));
            answer.add("info", info);
            JsonObject settings = store.settings(user);
            JsonObject setting = new JsonObject();
            setting.addProperty("dnd_open", Json.str(settings, "dnd_open", "0"));
            setting.addProperty("dnd_start_hour", Json.str(settings, "dnd_start_hour", "22:00"));
            setting.addProperty("dnd_end_hour", Json.str(settings, "dnd_end_hour", "08:00"));
            setting.addProperty("notice_voice", Json.str(settings, "notice_voice", "1"));
            setting.addProperty("notice_shock", Json.str(settings, "notice_shock", "1"));
            answer.add("setting", setting);
        }
        return answer;
    }

    /** MessageCountEntity: every notice (NoticeApi) newer than notice_read_time. */
    private static Object unreadCount(Request req) {
        return NoticeApi.unreadCount(req);
    }

    /**
     * Adds the beans of the reward "type" (the public config's beans_earn_type) to the user's
     * balance. A check-in reward (sign_day_N or sign_triple_N) is given once a day.
     */
    private static Object earn(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        String type = req.str("type");
        synchronized (store) {
            JsonElement rewards = store.config().get("beans_earn_type");
            if (type == null || rewards == null || !rewards.getAsJsonObject().has(type)) {
                return Json.error(UNKNOWN_REWARD, "Unknown reward " + type);
            }
            String day = LocalDate.now(ClockApi.zone(req)).toString();
            String id = String.valueOf(user.id);
            if (type.startsWith("sign_")) {
                for (JsonObject e : store.find(BEANS_EARNED, "user_id", id)) {
                    if (day.equals(Json.str(e, "day", null)) && Json.str(e, "type", "").startsWith("sign_")) {
                        return Json.error(ALREADY_CHECKED_IN, "You have already checked in today");
                    }
                }
            }
            int beans = Json.integer(rewards.getAsJsonObject(), type, 0);
            user.beans += beans;
            JsonObject row = new JsonObject();
            row.addProperty("user_id", id);
            row.addProperty("type", type);
            row.addProperty("day", day);
            row.addProperty("beans", beans);
            store.insert(BEANS_EARNED, row);
        }
        return Json.ok();
    }
}
