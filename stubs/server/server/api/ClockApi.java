// Working stand-in for the app's backend (stubs/server): care reminders — clock/create/,
// update_single_clock/, destroy/, done_item/, multi_done/, flower_clocks/ and clock_history_period/;
// clock/clock_list/ (LaunchApi) answers the rows through dueRows().
package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import server.BackendServer;
import server.Json;
import server.Request;
import server.Store;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A reminder is a row of {@link LaunchApi#CLOCKS} shaped as BaseNotifyInfoEntity reads it: id,
 * user_id, flower_id, type ("water", "fertilize" or a custom icon's type), title, pic_url, intro,
 * is_system, notice_time (the first time, unix seconds), interval_type ("0" once, "1" days,
 * "2" months, "3" years) with interval_num, end_interval ("1": no more after end_day), status
 * ("1" on, "0" off), next_time (when it is next due), last_time (when it was last done) and
 * finished ("1" once a one-off reminder is done or a repeating one has passed its end).
 * <p>
 * Done: next_time moves one period on from the day it was done, at the reminder's time of day, and
 * the deed goes into "clock_history" (clock_id, user_id, flower_id, type, title, pic_url, name —
 * the flower's name —, cover, plan_time, done_time). do_status is worked out when answering, in
 * the time zone of the request: 1 past due, 2 due today, 3 later (switched-off reminders too).
 */
public final class ClockApi {
    public static final String CLOCKS = LaunchApi.CLOCKS;
    public static final String HISTORY = "clock_history";
    public static final int PAST = 1;
    public static final int TODAY = 2;
    public static final int FUTURE = 3;
    /** No such reminder of the user. */
    public static final String NO_CLOCK = "035";
    /** A custom reminder without a title, or a reminder without a time. */
    public static final String CLOCK_INCOMPLETE = "036";

    /** The system reminders every flower is offered: type, title, colour of its icon (0xRRGGBB). */
    private static final Object[][] SYSTEM = {
            {"water", "Water", 0x2196F3},
            {"fertilize", "Fertilise", 0x8D6E63},
    };

    private ClockApi() {
    }

    public static void register(BackendServer s) {
        Store store = s.store();
        synchronized (store) {
            if (!store.config().has("system_clock_icon")) {
                JsonObject icons = new JsonObject();
                for (Object[] sys : SYSTEM) {
                    icons.addProperty((String) sys[0], store.saveFile(sys[0] + ".png", "image/png", LaunchApi.png((Integer) sys[2])));
                }
                store.config().add("system_clock_icon", icons);
            }
        }
        s.route("clock/create/", ClockApi::create);
        s.route("clock/update_single_clock/", ClockApi::update);
        s.route("clock/destroy/", ClockApi::destroy);
        s.route("clock/done_item/", ClockApi::doneItem);
        s.route("clock/multi_done/", ClockApi::multiDone);
        s.route("clock/flower_clocks/", ClockApi::flowerClocks);
        s.route("clock/clock_history_period/", ClockApi::historyPeriod);
    }

    // ---- time ----

    /** The request's time zone (time_zone), else the machine's. */
    static ZoneId zone(Request req) {
        String tz = req.str("time_zone");
        try {
            return tz == null || tz.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(tz);
        } catch (RuntimeException e) {
            return ZoneId.systemDefault();
        }
    }

    static LocalDate date(long seconds, ZoneId zone) {
        return Instant.ofEpochSecond(seconds).atZone(zone).toLocalDate();
    }

    /** One period after the day {@code from}, at the time of day of {@code timeOfDay}. */
    static long nextAfter(JsonObject clock, long from, ZoneId zone) {
        ZonedDateTime at = Instant.ofEpochSecond(FeedApi.parseId(Json.str(clock, "notice_time", "0"))).atZone(zone);
        LocalDate day = date(from, zone);
        long n = Math.max(1, FeedApi.parseId(Json.str(clock, "interval_num", "1")));
        switch (Json.str(clock, "interval_type", "0")) {
            case "1":
                day = day.plusDays(n);
                break;
            case "2":
                day = day.plusMonths(n);
                break;
            case "3":
                day = day.plusYears(n);
                break;
            default:
                return from;
        }
        return day.atTime(at.toLocalTime()).atZone(zone).toEpochSecond();
    }

    /** true when the repeating reminder has an end and {@code time} falls after its end day. */
    static boolean pastEnd(JsonObject clock, long time, ZoneId zone) {
        if (!"1".equals(Json.str(clock, "end_interval", "0"))) {
            return false;
        }
        long end = FeedApi.parseId(Json.str(clock, "end_day", "0"));
        return end > 0 && date(time, zone).isAfter(date(end, zone));
    }

    static int dueState(JsonObject clock, ZoneId zone) {
        if (!"1".equals(Json.str(clock, "status", "1"))) {
            return FUTURE;
        }
        LocalDate due = date(FeedApi.parseId(Json.str(clock, "next_time", "0")), zone);
        LocalDate today = LocalDate.now(zone);
        return due.isBefore(today) ? PAST : due.isEqual(today) ? TODAY : FUTURE;
    }

    /** The reminder as the app reads it: its flower's current name and cover, and do_status. */
    static JsonObject answerRow(Store store, JsonObject clock, ZoneId zone) {
        JsonObject o = clock.deepCopy();
        JsonObject flower = FlowerApi.flower(store, Json.str(clock, "flower_id", null));
        if (flower != null) {
            o.addProperty("flower_name", Json.str(flower, "name", ""));
            o.addProperty("cover", Json.str(flower, "cover", ""));
            o.addProperty("pic_time", Json.str(flower, "pic_time", ""));
        }
        o.addProperty("do_status", dueState(clock, zone));
        o.addProperty("interval_type_text", intervalText(clock));
        o.addProperty("end_day_text", "1".equals(Json.str(clock, "end_interval", "0"))
                ? date(FeedApi.parseId(Json.str(clock, "end_day", "0")), zone).toString() : "Never");
        return o;
    }

    static String intervalText(JsonObject clock) {
        String n = Json.str(clock, "interval_num", "1");
        switch (Json.str(clock, "interval_type", "0")) {
            case "1":
                return "Every " + n + " day(s)";
            case "2":
                return "Every " + n + " month(s)";
            case "3":
                return "Every " + n + " year(s)";
            default:
                return "Never";
        }
    }

    /** The user's reminders that are not finished, soonest first, as clock/clock_list/ answers them. */
    public static JsonArray dueRows(Store store, Store.User user, Request req) {
        ZoneId zone = zone(req);
        JsonArray list = new JsonArray();
        synchronized (store) {
            List<JsonObject> clocks = new ArrayList<>(store.find(CLOCKS, "user_id", String.valueOf(user.id)));
            clocks.sort(Comparator.comparingLong(c -> FeedApi.parseId(Json.str(c, "next_time", "0"))));
            for (JsonObject c : clocks) {
                if (!"1".equals(Json.str(c, "finished", "0"))) {
                    list.add(answerRow(store, c, zone));
                }
            }
        }
        return list;
    }

    // ---- create, update, delete ----

    private static Object create(Request req) {
        return save(req, null);
    }

    private static Object update(Request req) {
        String cid = req.str("cid");
        if (cid == null || cid.isEmpty()) {
            return Json.error(NO_CLOCK, "This reminder does not exist");
        }
        return save(req, cid);
    }

    /** A new reminder (cid null) or new settings for the reminder cid. */
    private static Object save(Request req, String cid) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        ZoneId zone = zone(req);
        JsonObject answer = Json.ok();
        synchronized (store) {
            JsonObject flower = FlowerApi.ownFlower(store, user, req.str("fid"));
            if (flower == null || "1".equals(Json.str(flower, "deleted", "0"))) {
                return Json.error(FlowerApi.NO_FLOWER, "This flower is not in your garden");
            }
            String type = req.str("type") == null ? "" : req.str("type");
            String title = req.str("title") == null ? "" : req.str("title").trim();
            long noticeTime = FeedApi.parseId(req.str("notice_time"));
            if (title.isEmpty() || type.isEmpty()) {
                return Json.error(CLOCK_INCOMPLETE, "Please give the reminder a title");
            }
            if (noticeTime <= 0) {
                return Json.error(CLOCK_INCOMPLETE, "Please choose when to be reminded");
            }
            String picUrl = icon(store, type);
            if (picUrl == null) {
                return Json.error(AccountApi.MISSING, "Unknown reminder type " + type);
            }
            JsonObject clock;
            if (cid == null) {
                clock = new JsonObject();
                clock.addProperty("id", String.valueOf(store.nextId()));
                clock.addProperty("user_id", String.valueOf(user.id));
                clock.addProperty("add_time", String.valueOf(FlowerApi.now()));
                clock.addProperty("last_time", "");
                store.insert(CLOCKS, clock);
            } else {
                clock = store.owned(CLOCKS, cid, user);
                if (clock == null) {
                    return Json.error(NO_CLOCK, "This reminder does not exist");
                }
            }
            clock.addProperty("flower_id", Json.str(flower, "id", ""));
            clock.addProperty("type", type);
            clock.addProperty("title", title);
            clock.addProperty("pic_url", picUrl);
            clock.addProperty("is_system", isSystem(type));
            clock.addProperty("intro", req.str("intro") == null ? "" : req.str("intro"));
            clock.addProperty("notice_time", String.valueOf(noticeTime));
            clock.addProperty("notice_time_og", String.valueOf(noticeTime));
            clock.addProperty("next_time", String.valueOf(noticeTime));
            String intervalType = req.str("interval_type") == null ? "0" : req.str("interval_type");
            clock.addProperty("interval_type", intervalType);
            clock.addProperty("interval_num", "0".equals(intervalType) ? "0"
                    : String.valueOf(Math.max(1, FeedApi.parseId(req.str("interval_num")))));
            clock.addProperty("end_interval", "0".equals(intervalType) || req.str("end_interval") == null ? "0" : req.str("end_interval"));
            clock.addProperty("end_day", req.str("end_day") == null ? "" : req.str("end_day"));
            clock.addProperty("status", "0".equals(req.str("status")) ? "0" : "1");
            clock.addProperty("finished", "0");
            answer.add("info", answerRow(store, clock, zone));
        }
        answer.addProperty("error_msg", cid == null ? "Reminder added" : "Reminder saved");
        return answer;
    }

    static boolean isSystem(String type) {
        for (Object[] sys : SYSTEM) {
            if (sys[0].equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** The icon of a system type, or the colour icon of a custom type of the public config; null if neither. */
    static String icon(Store store, String type) {
        JsonElement sys = store.config().get("system_clock_icon");
        if (sys != null && sys.getAsJsonObject().has(type)) {
            return sys.getAsJsonObject().get(type).getAsString();
        }
        JsonElement custom = store.config().get("flower_custom_icon");
        if (custom != null && custom.isJsonArray()) {
            for (JsonElement e : custom.getAsJsonArray()) {
                if (type.equals(Json.str(e.getAsJsonObject(), "type", null))) {
                    return Json.str(e.getAsJsonObject(), "color_pic", null);
                }
            }
        }
        return null;
    }

    private static Object destroy(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        synchronized (store) {
            JsonObject clock = store.owned(CLOCKS, req.str("cid"), user);
            if (clock == null) {
                return Json.error(NO_CLOCK, "This reminder does not exist");
            }
            store.table(CLOCKS).remove(clock);
        }
        return Json.ok();
    }

    // ---- done ----

    /** Records the reminder done at doneTime and moves it on; returns an error answer or null. */
    private static Object done(Store store, Store.User user, String cid, long doneTime, ZoneId zone) {
        JsonObject clock = store.owned(CLOCKS, cid, user);
        if (clock == null) {
            return Json.error(NO_CLOCK, "This reminder does not exist");
        }
        if (doneTime <= 0) {
            return Json.error(AccountApi.MISSING, "done_time is required");
        }
        JsonObject h = new JsonObject();
        h.addProperty("id", String.valueOf(store.nextId()));
        h.addProperty("clock_id", cid);
        h.addProperty("user_id", String.valueOf(user.id));
        h.addProperty("flower_id", Json.str(clock, "flower_id", ""));
        h.addProperty("type", Json.str(clock, "type", ""));
        h.addProperty("title", Json.str(clock, "title", ""));
        h.addProperty("pic_url", Json.str(clock, "pic_url", ""));
        h.addProperty("plan_time", Json.str(clock, "next_time", ""));
        h.addProperty("done_time", String.valueOf(doneTime));
        h.addProperty("add_time", String.valueOf(FlowerApi.now()));
        store.insert(HISTORY, h);
        clock.addProperty("last_time", String.valueOf(doneTime));
        if ("0".equals(Json.str(clock, "interval_type", "0"))) {
            clock.addProperty("finished", "1");
        } else {
            long next = nextAfter(clock, doneTime, zone);
            clock.addProperty("next_time", String.valueOf(next));
            if (pastEnd(clock, next, zone)) {
                clock.addProperty("finished", "1");
            }
        }
        return null;
    }

    /** The reminder cid done at done_time. */
    private static Object doneItem(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        synchronized (store) {
            Object error = done(store, user, req.str("cid"), FeedApi.parseId(req.str("done_time")), zone(req));
            if (error != null) {
                return error;
            }
        }
        JsonObject answer = Json.ok();
        answer.addProperty("error_msg", "Done");
        return answer;
    }

    /** Several reminders done: done_str is a JSON array of {cid, fid, type, done_time, content}. */
    private static Object multiDone(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        JsonArray items;
        try {
            items = JsonParser.parseString(req.str("done_str")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Json.error(AccountApi.MISSING, "done_str must list the reminders done");
        }
        Store store = req.store();
        synchronized (store) {
            for (JsonElement e : items) {
                if (store.owned(CLOCKS, Json.str(e.getAsJsonObject(), "cid", null), user) == null) {
                    return Json.error(NO_CLOCK, "This reminder does not exist");
                }
            }
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                Object error = done(store, user, Json.str(item, "cid", null), FeedApi.parseId(Json.str(item, "done_time", "0")), zone(req));
                if (error != null) {
                    return error;
                }
            }
        }
        JsonObject answer = Json.ok();
        answer.addProperty("error_msg", "Done");
        return answer;
    }

    // ---- lists ----

    /** The user's reminders of fid, and the system reminders the flower does not have yet. */
    private static Object flowerClocks(Request req) {
        ZoneId zone = zone(req);
        return FlowerApi.onOwnFlower(req, (store, user, flower) -> {
            JsonArray list = new JsonArray();
            List<String> types = new ArrayList<>();
            for (JsonObject c : store.find(CLOCKS, "flower_id", Json.str(flower, "id", ""))) {
                if (!"1".equals(Json.str(c, "finished", "0"))) {
                    list.add(answerRow(store, c, zone));
                    types.add(Json.str(c, "type", ""));
                }
            }
            JsonArray defaults = new JsonArray();
            for (Object[] sys : SYSTEM) {
                if (types.contains((String) sys[0])) {
                    continue;
                }
                JsonObject d = new JsonObject();
                d.addProperty("flower_id", Json.str(flower, "id", ""));
                d.addProperty("flower_name", Json.str(flower, "name", ""));
                d.addProperty("type", (String) sys[0]);
                d.addProperty("title", (String) sys[1]);
                d.addProperty("pic_url", icon(store, (String) sys[0]));
                d.addProperty("is_system", true);
                d.addProperty("status", "1");
                defaults.add(d);
            }
            JsonObject answer = Json.ok();
            answer.add("list", list);
            answer.add("default_list", defaults);
            return answer;
        });
    }

    /**
     * Day by day from start_time to end_time: the reminders due on the day and not yet done
     * (clock_list, repeating ones on each day they come due) and what was done on it
     * (history_list); days with neither are left out. date is "MM-dd".
     */
    private static Object historyPeriod(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        long start = FeedApi.parseId(req.str("start_time"));
        long end = FeedApi.parseId(req.str("end_time"));
        if (start <= 0 || end < start) {
            return Json.error(AccountApi.MISSING, "start_time and end_time are required");
        }
        ZoneId zone = zone(req);
        Store store = req.store();
        JsonArray list = new JsonArray();
        synchronized (store) {
            List<JsonObject> clocks = store.find(CLOCKS, "user_id", String.valueOf(user.id));
            List<JsonObject> done = store.find(HISTORY, "user_id", String.valueOf(user.id));
            for (LocalDate day = date(start, zone); !day.isAfter(date(end, zone)); day = day.plusDays(1)) {
                JsonArray due = new JsonArray();
                for (JsonObject c : clocks) {
                    if ("1".equals(Json.str(c, "finished", "0")) || !"1".equals(Json.str(c, "status", "1"))) {
                        continue;
                    }
                    long t = FeedApi.parseId(Json.str(c, "next_time", "0"));
                    while (date(t, zone).isBefore(day) && !"0".equals(Json.str(c, "interval_type", "0")) && !pastEnd(c, t, zone)) {
                        t = nextAfter(c, t, zone);
                    }
                    if (date(t, zone).isEqual(day) && !pastEnd(c, t, zone)) {
                        JsonObject row = answerRow(store, c, zone);
                        row.addProperty("next_time", String.valueOf(t));
                        due.add(row);
                    }
                }
                JsonArray history = new JsonArray();
                for (JsonObject h : done) {
                    if (date(FeedApi.parseId(Json.str(h, "done_time", "0")), zone).isEqual(day)) {
                        JsonObject row = h.deepCopy();
                        JsonObject flower = FlowerApi.flower(store, Json.str(h, "flower_id", null));
                        row.addProperty("name", flower == null ? "" : Json.str(flower, "name", ""));
                        row.addProperty("cover", flower == null ? "" : Json.str(flower, "cover", ""));
                        history.add(row);
                    }
                }
                if (due.size() > 0 || history.size() > 0) {
                    JsonObject d = new JsonObject();
                    d.addProperty("date", String.format("%02d-%02d", day.getMonthValue(), day.getDayOfMonth()));
                    if (due.size() > 0) {
                        d.add("clock_list", due);
                    }
                    if (history.size() > 0) {
                        d.add("history_list", history);
                    }
                    list.add(d);
                }
            }
        }
        JsonObject answer = Json.ok();
        answer.add("list", list);
        return answer;
    }
}
