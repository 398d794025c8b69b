// Working stand-in for the app's backend (stubs/server): the messages — notice/def_list,
// notice/fans_list, notice/like_list/, notice/notify_list/, the read marks and the unread count.
package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.BackendServer;
import server.Json;
import server.Request;
import server.Store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Notices are what other users did through the other endpoints, read from the tables those fill:
 * comments and mentions ({@link StatusApi#COMMENTS}, {@link FeedApi#STATUSES}), likes of posts,
 * comments, page covers and flowers, follows, forwards, best answers, favourites and shares. So a
 * notice goes away with what it tells of (an unlike, an unfollow), and notices from users the
 * reader blocked are left out. Each notice has an id (its paging cursor) and a time; rows that
 * carry no time of their own get "notice_time" the first time a notice is made of them.
 * <p>
 * What is read: the user's extra members like_read_time, fans_read_time and notify_read_time (set
 * by notice/read_like|read_fans|read_notify) give the unread counts of the message centre;
 * notice_read_time (set by notice/clear_message_count/) the count of everything unread that
 * notice/unread_count answers.
 */
public final class NoticeApi {
    /** Kinds of notices: the message centre's list, likes, notifications, new followers. */
    static final int DEF = 0;
    static final int LIKE = 1;
    static final int NOTIFY = 2;
    static final int FANS = 3;

    private NoticeApi() {
    }

    public static void register(BackendServer s) {
        s.route("notice/def_list", req -> list(req, DEF));
        s.route("notice/like_list/", req -> list(req, LIKE));
        s.route("notice/notify_list/", req -> list(req, NOTIFY));
        s.route("notice/fans_list", req -> list(req, FANS));
        s.route("notice/read_like/", req -> read(req, "like_read_time"));
        s.route("notice/read_fans/", req -> read(req, "fans_read_time"));
        s.route("notice/read_notify/", req -> read(req, "notify_read_time"));
        s.route("notice/clear_message_count/", req -> read(req, "notice_read_time"));
    }

    /** MessageCountEntity (notice/unread_count): every notice newer than notice_read_time. */
    public static Object unreadCount(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        int count = 0;
        synchronized (store) {
            long since = Json.integer(user.extra, "notice_read_time", 0);
            for (int kind = DEF; kind <= FANS; kind++) {
                count += newer(notices(store, user, kind), since);
            }
        }
        JsonObject answer = Json.ok();
        answer.addProperty("count", count);
        return answer;
    }

    private static Object read(Request req, String mark) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        synchronized (req.store()) {
            user.extra.addProperty(mark, FlowerApi.now());
        }
        return Json.ok();
    }

    private static int newer(List<JsonObject> notices, long since) {
        int n = 0;
        for (JsonObject o : notices) {
            n += Json.integer(o, "time", 0) > since ? 1 : 0;
        }
        return n;
    }

    /**
     * A page (page_size, 20) of the notices of one kind after pre_id, the newest first, each with
     * the acting user and its time as add_time; the message centre's list also carries the unread
     * counts (notice_count).
     */
    private static Object list(Request req, int kind) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        int pageSize = Math.max(1, req.integer("page_size", 20));
        String preId = req.str("pre_id");
        JsonObject answer = Json.ok();
        JsonArray list = new JsonArray();
        synchronized (store) {
            List<JsonObject> all = notices(store, user, kind);
            int start = FeedApi.after(all, preId, o -> Json.str(o, "id", null));
            for (int i = start; i < all.size() && list.size() < pageSize; i++) {
                JsonObject o = all.get(i);
                o.addProperty("add_time", GrowingApi.format(Json.integer(o, "time", 0), "yyyy-MM-dd HH:mm", req.str("time_zone")));
                o.remove("time");
                list.add(o);
            }
            if (kind == DEF) {
                JsonObject counts = new JsonObject();
                counts.addProperty("like_num", String.valueOf(newer(notices(store, user, LIKE), Json.integer(user.extra, "like_read_time", 0))));
                counts.addProperty("fans_num", String.valueOf(newer(notices(store, user, FANS), Json.integer(user.extra, "fans_read_time", 0))));
                counts.addProperty("notify_num", String.valueOf(newer(notices(store, user, NOTIFY), Json.integer(user.extra, "notify_read_time", 0))));
                answer.add("notice_count", counts);
            }
        }
        answer.add("list", list);
        return answer;
    }

    // ---- making the notices ----

    /** All notices of the kind for me, the newest first (the caller holds the store). */
    static List<JsonObject> notices(Store store, Store.User me, int kind) {
        List<JsonObject> out = new ArrayList<>();
        String myId = String.valueOf(me.id);
        switch (kind) {
            case DEF:
                mentionsAndComments(store, me, out);
                break;
            case LIKE:
                likes(store, me, out);
                break;
            case NOTIFY:
                notifications(store, me, out);
                break;
            default:
                for (JsonObject f : store.find(FeedApi.FOLLOWS, "uid", myId)) {
                    JsonObject o = notice(store, me, Json.integer(f, "user_id", -1), "f" + rowId(store, f), 0, time(f, "add_time"));
                    if (o != null) {
                        o.addProperty("is_following", FeedApi.relation(store, me.id, Json.integer(f, "user_id", -1)));
                        out.add(o);
                    }
                }
                break;
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> Json.integer(o, "time", 0)).reversed()
                .thenComparing((JsonObject o) -> Json.str(o, "id", ""), Comparator.reverseOrder()));
        return out;
    }

    /** Comments on my posts (1), posts (5) and comments (7) of others that mention me. */
    private static void mentionsAndComments(Store store, Store.User me, List<JsonObject> out) {
        String link = "/user/" + me.id + ".html";
        for (JsonObject c : store.table(StatusApi.COMMENTS)) {
            JsonObject post = StatusApi.status(store, Json.str(c, "status_id", null));
            if (post == null) {
                continue;
            }
            boolean onMine = Json.integer(post, "user_id", -1) == me.id;
            if (!onMine && !Json.str(c, "content", "").contains(link)) {
                continue;
            }
            JsonObject o = notice(store, me, Json.integer(c, "user_id", -1), (onMine ? "c" : "m") + Json.str(c, "id", ""),
                    onMine ? 1 : 7, time(c, "timestamp"));
            if (o != null) {
                about(o, post);
                o.addProperty("content", Json.str(c, "content", ""));
                JsonElement file = c.get("file_info");
                if (file != null && file.isJsonObject()) {
                    o.addProperty("thumb_url", Json.str(file.getAsJsonObject(), "thumb_url", ""));
                }
                out.add(o);
            }
        }
        for (JsonObject post : store.table(FeedApi.STATUSES)) {
            if (!Json.str(post, "content", "").contains(link)) {
                continue;
            }
            JsonObject o = notice(store, me, Json.integer(post, "user_id", -1), "p" + Json.str(post, "id", ""), 5, time(post, "timestamp"));
            if (o != null) {
                about(o, post);
                o.addProperty("content", Json.str(post, "content", ""));
                out.add(o);
            }
        }
    }

    /** Likes of my posts (2), comments (4), page cover (11), flowers (9) and flower covers (10). */
    private static void likes(Store store, Store.User me, List<JsonObject> out) {
        for (JsonObject l : store.table(FeedApi.STATUS_LIKES)) {
            JsonObject post = StatusApi.status(store, Json.str(l, "status_id", null));
            if (post != null && Json.integer(post, "user_id", -1) == me.id) {
                JsonObject o = notice(store, me, Json.integer(l, "user_id", -1), "l" + rowId(store, l), 2, time(l, "add_time"));
                if (o != null) {
                    about(o, post);
                    o.addProperty("text", plain(Json.str(post, "content", "")));
                    out.add(o);
                }
            }
        }
        for (JsonObject k : store.table(StatusApi.COMMENT_LIKES)) {
            JsonObject c = store.first(StatusApi.COMMENTS, "id", Json.str(k, "cmt_id", ""));
            JsonObject post = c == null ? null : StatusApi.status(store, Json.str(c, "status_id", null));
            if (post != null && Json.integer(c, "user_id", -1) == me.id) {
                JsonObject o = notice(store, me, Json.integer(k, "user_id", -1), "k" + rowId(store, k), 4, time(k, null));
                if (o != null) {
                    about(o, post);
                    o.addProperty("text", plain(Json.str(c, "content", "")));
                    out.add(o);
                }
            }
        }
        for (JsonObject v : store.find(PeopleApi.COVER_LIKES, "uid", String.valueOf(me.id))) {
            JsonObject o = notice(store, me, Json.integer(v, "user_id", -1), "v" + rowId(store, v), 11, time(v, "add_time"));
            if (o != null) {
                o.addProperty("thumb_url", Json.str(me.extra, "bg_cover", ""));
                o.addProperty("text", "");
                out.add(o);
            }
        }
        flowerNotices(store, me, FlowerApi.LIKES, "fl", 9, out);
        flowerNotices(store, me, FlowerApi.COVER_LIKES, "fc", 10, out);
    }

    /**
     * Forwards of my posts (8), my comments picked as best answer (17), my posts (18) and flowers
     * (13) kept as favourites, my flowers (14) and my page (16) shared.
     */
    private static void notifications(Store store, Store.User me, List<JsonObject> out) {
        for (JsonObject post : store.table(FeedApi.STATUSES)) {
            if (Json.integer(post, "type", 0) == StatusApi.FORWARDING) {
                JsonObject og = StatusApi.status(store, Json.str(post, "og_id", null));
                if (og != null && Json.integer(og, "user_id", -1) == me.id) {
                    JsonObject o = notice(store, me, Json.integer(post, "user_id", -1), "w" + Json.str(post, "id", ""), 8, time(post, "timestamp"));
                    if (o != null) {
                        o.addProperty("feed_id", Json.str(post, "id", ""));
                        o.addProperty("feed_type", String.valueOf(StatusApi.FORWARDING));
                        o.addProperty("opt_id", Json.str(og, "id", ""));
                        o.addProperty("thumb_url", thumb(og));
                        o.addProperty("text", plain(Json.str(post, "content", "")));
                        out.add(o);
                    }
                }
            }
            JsonObject best = store.first(StatusApi.COMMENTS, "id", Json.str(post, "best_cmt_id", ""));
            if (best != null && Json.integer(best, "user_id", -1) == me.id) {
                JsonObject o = notice(store, me, Json.integer(post, "user_id", -1), "b" + Json.str(best, "id", ""), 17, time(best, "best_time"));
                if (o != null) {
                    about(o, post);
                    o.addProperty("text", plain(Json.str(best, "content", "")));
                    out.add(o);
                }
            }
        }
        for (JsonObject f : store.table(FeedApi.FAVORITES)) {
            JsonObject post = StatusApi.status(store, Json.str(f, "status_id", null));
            if (post != null && Json.integer(post, "user_id", -1) == me.id) {
                JsonObject o = notice(store, me, Json.integer(f, "user_id", -1), "s" + rowId(store, f), 18, time(f, "add_time"));
                if (o != null) {
                    about(o, post);
                    o.addProperty("text", plain(Json.str(post, "content", "")));
                    out.add(o);
                }
            }
        }
        flowerNotices(store, me, FlowerApi.FAVORS, "ff", 13, out);
        flowerNotices(store, me, FlowerApi.SHARES, "fs", 14, out);
        for (JsonObject s : store.find(StatusApi.USER_SHARES, "uid", String.valueOf(me.id))) {
            JsonObject o = notice(store, me, Json.integer(s, "user_id", -1), "u" + rowId(store, s), 16, time(s, null));
            if (o != null) {
                o.addProperty("text", "");
                out.add(o);
            }
        }
    }

    /** Notices of the rows (fid, user_id, add_time) of a flower table about my flowers. */
    private static void flowerNotices(Store store, Store.User me, String table, String prefix, int type, List<JsonObject> out) {
        for (JsonObject r : store.table(table)) {
            JsonObject flower = FlowerApi.flower(store, Json.str(r, "fid", null));
            if (flower != null && Json.integer(flower, "user_id", -1) == me.id) {
                JsonObject o = notice(store, me, Json.integer(r, "user_id", -1), prefix + rowId(store, r), type, time(r, "add_time"));
                if (o != null) {
                    o.addProperty("opt_id", Json.str(flower, "id", ""));
                    o.addProperty("thumb_url", Json.str(flower, "cover", ""));
                    o.addProperty("text", Json.str(flower, "name", ""));
                    out.add(o);
                }
            }
        }
    }

    /**
     * A notice of what user actor did, or null when it is my own doing, the actor is gone or I
     * blocked them.
     */
    private static JsonObject notice(Store store, Store.User me, int actor, String id, int type, long time) {
        Store.User u = store.userById(actor);
        if (u == null || u.id == me.id || PeopleApi.blocks(store, me.id, u.id)) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", String.valueOf(type));
        o.addProperty("time", time);
        o.addProperty("opt_user_id", String.valueOf(u.id));
        o.addProperty("user_name", u.user_name);
        o.addProperty("head_pic", u.head_pic);
        o.addProperty("pic_time", u.pic_time);
        o.addProperty("is_vip", u.is_vip);
        return o;
    }

    /** The post the notice is about: feed_id (the original of a forward), feed_type, opt_id, thumb_url. */
    private static void about(JsonObject o, JsonObject post) {
        int type = Json.integer(post, "type", 0);
        String id = Json.str(post, "id", "");
        o.addProperty("feed_id", type == StatusApi.FORWARDING ? Json.str(post, "og_id", id) : id);
        o.addProperty("feed_type", type);
        o.addProperty("opt_id", id);
        o.addProperty("thumb_url", thumb(post));
    }

    private static String thumb(JsonObject post) {
        JsonElement files = post.get("file_list");
        if (files != null && files.isJsonArray() && files.getAsJsonArray().size() > 0) {
            return Json.str(files.getAsJsonArray().get(0).getAsJsonObject(), "thumb_url", "");
        }
        return "";
    }

    /** Text without the links mentions and topics are written as. */
    private static String plain(String html) {
        return html.replaceAll("<[^>]+>", "").trim();
    }

    /** The row's id, given to it the first time a notice is made of it when it has none. */
    private static String rowId(Store store, JsonObject row) {
        if (!row.has("notice_id")) {
            row.addProperty("notice_id", String.valueOf(store.nextId()));
        }
        return Json.str(row, "notice_id", "");
    }

    /** The row's time (unix seconds) from field, else the time a notice was first made of it. */
    private static long time(JsonObject row, String field) {
        if (field != null && row.has(field)) {
            return Json.integer(row, field, 0);
        }
        if (!row.has("notice_time")) {
            row.addProperty("notice_time", FlowerApi.now());
        }
        return Json.integer(row, "notice_time", 0);
    }
}
