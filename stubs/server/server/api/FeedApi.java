// Working stand-in for the app's backend (stubs/server): the feed — timelines, likes, favourites,
// deleting and sharing posts, following, recommended users and the discovery page.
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
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Posts live in {@link LaunchApi#STATUSES} as PublishListItem reads them (id, user_id, type,
 * content, file_list, add_time...). What depends on other users' actions is counted when a post is
 * answered, from these tables:
 * <ul>
 * <li>{@link #STATUS_LIKES} "status_likes": status_id, user_id — like_num, liked;</li>
 * <li>{@link #FAVORITES} "favorites": status_id, user_id — favor_num, is_favored;</li>
 * <li>{@link #FOLLOWS} "follows": user_id (who follows), uid (who is followed);</li>
 * <li>{@link #ELITE_BLOCKS} "elite_blocks": user_id, uid — recommended users someone hid.</li>
 * </ul>
 * A post's shares are counted in its own row (shared_num).
 */
public final class FeedApi {
    public static final String STATUSES = LaunchApi.STATUSES;
    public static final String STATUS_LIKES = "status_likes";
    public static final String FAVORITES = "favorites";
    public static final String FOLLOWS = "follows";
    public static final String ELITE_BLOCKS = "elite_blocks";
    /** Table of the knowledge categories (rows: id, name, cover), filled by the knowledge area. */
    public static final String KNOWLEDGE_CATEGORIES = "knowledge_categories";

    /** No post with this id. */
    public static final String NO_STATUS = "070";
    /** The post is someone else's. */
    public static final String NOT_OWNER = "071";
    /** No user with this id, or following oneself. */
    public static final String NO_USER = "072";

    /** Sections of elite/discovery (DiscoveryResponseEntity list[].type). */
    static final int DISCOVERY_ACTIVITY = 1;
    static final int DISCOVERY_KNOWLEDGE_TYPE = 2;
    static final int DISCOVERY_DIARY = 3;

    private FeedApi() {
    }

    public static void register(BackendServer s) {
        // Discover's posts grid shows plain posts; articles have their own timeline.
        s.route("statuses/public_timeline/", req -> timeline(req, row -> Json.integer(row, "type", -1) != StatusApi.KNOWLEDGE));
        s.route("statuses/friends_timeline/", FeedApi::friendsTimeline);
        s.route("statuses/exp_timeline/", req -> timeline(req, row -> Json.integer(row, "type", -1) == StatusApi.KNOWLEDGE));
        s.route("statuses/help_timeline/", FeedApi::helpTimeline);
        s.route("statuses/destroy/", FeedApi::destroy);
        s.route("statuses/shared/", FeedApi::shared);
        s.route("status_like/create/", req -> mark(req, STATUS_LIKES, true));
        s.route("status_like/destroy/", req -> mark(req, STATUS_LIKES, false));
        s.route("favorites/create/", req -> mark(req, FAVORITES, true));
        s.route("favorites/destroy/", req -> mark(req, FAVORITES, false));
        s.route("friendships/create/", FeedApi::follow);
        s.route("elite/random_user/", FeedApi::randomUser);
        s.route("block/elite_user/", FeedApi::blockEliteUser);
        s.route("elite/discovery/", FeedApi::discovery);
    }

    // ---- posts as the app reads them ----

    /** The post row with the counts and the viewer's marks (viewer may be null) filled in. */
    public static JsonObject statusItem(Store store, JsonObject row, Store.User viewer) {
        synchronized (store) {
            JsonObject o = row.deepCopy();
            String id = Json.str(row, "id", "");
            List<JsonObject> likes = store.find(STATUS_LIKES, "status_id", id);
            List<JsonObject> favors = store.find(FAVORITES, "status_id", id);
            o.addProperty("like_num", String.valueOf(likes.size()));
            o.addProperty("favor_num", String.valueOf(favors.size()));
            o.addProperty("liked", viewer != null && hasUser(likes, viewer.id));
            o.addProperty("is_favored", viewer != null && hasUser(favors, viewer.id));
            Store.User owner = store.userById(Json.integer(row, "user_id", -1));
            if (owner != null) {
                JsonObject user = owner.toJson();
                user.addProperty("is_following", viewer == null ? "0" : String.valueOf(relation(store, viewer.id, owner.id)));
                o.add("user", user);
            }
            StatusApi.decorate(store, o, row);
            return o;
        }
    }

    private static boolean hasUser(List<JsonObject> rows, int userId) {
        for (JsonObject r : rows) {
            if (Json.integer(r, "user_id", -1) == userId) {
                return true;
            }
        }
        return false;
    }

    /** Whether the table has a row of user userId about user uid (a follow, a hidden suggestion, a block). */
    static boolean linked(Store store, String table, int userId, int uid) {
        for (JsonObject r : store.find(table, "user_id", String.valueOf(userId))) {
            if (Json.integer(r, "uid", -1) == uid) {
                return true;
            }
        }
        return false;
    }

    static boolean follows(Store store, int userId, int uid) {
        return linked(store, FOLLOWS, userId, uid);
    }

    /** 0 none, 1 I follow you, 2 you follow me, 3 both (Constants.FOLLOW_*). */
    static int relation(Store store, int me, int other) {
        return (follows(store, me, other) ? 1 : 0) + (follows(store, other, me) ? 2 : 0);
    }

    /**
     * The posts that pass the filter, newest first: before pre_id when given (the next page),
     * else after last_id when given (newer ones), at most page_size (20 when not sent).
     */
    private static Object timeline(Request req, Predicate<JsonObject> filter) {
        Store store = req.store();
        Store.User viewer = req.user();
        int pageSize = req.integer("page_size", 20);
        long preId = parseId(req.str("pre_id"));
        long lastId = parseId(req.str("last_id"));
        JsonObject answer = Json.ok();
        JsonArray list = new JsonArray();
        synchronized (store) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : store.table(STATUSES)) {
                if (filter.test(row)) {
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject r) -> parseId(Json.str(r, "id", "0"))).reversed());
            for (JsonObject row : rows) {
                long id = parseId(Json.str(row, "id", "0"));
                if ((preId > 0 && id >= preId) || (preId <= 0 && lastId > 0 && id <= lastId)) {
                    continue;
                }
                if (list.size() >= pageSize) {
                    break;
                }
                list.add(statusItem(store, row, viewer));
            }
            answer.addProperty("all_num", String.valueOf(rows.size()));
        }
        answer.add("list", list);
        return answer;
    }

    /** The viewer's own posts and those of the users they follow. */
    private static Object friendsTimeline(Request req) {
        Store.User viewer = req.user();
        if (viewer == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        return timeline(req, row -> {
            int author = Json.integer(row, "user_id", -1);
            return author == viewer.id || follows(store, viewer.id, author);
        });
    }

    /** Help posts; type 1 only the solved ones (a best answer picked), type 2 only the open ones. */
    private static Object helpTimeline(Request req) {
        int type = req.integer("type", 0);
        return timeline(req, row -> {
            if (Json.integer(row, "type", -1) != StatusApi.HELP) {
                return false;
            }
            boolean solved = !Json.str(row, "best_cmt_id", "").isEmpty() && !"0".equals(Json.str(row, "best_cmt_id", ""));
            return type == 1 ? solved : type != 2 || !solved;
        });
    }

    private static Object destroy(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        synchronized (store) {
            JsonObject row = store.first(STATUSES, "id", req.str("id"));
            if (row == null) {
                return StatusApi.noStatus();
            }
            if (Json.integer(row, "user_id", -1) != user.id) {
                return Json.error(NOT_OWNER, "You can only delete your own posts");
            }
            store.table(STATUSES).remove(row);
            String id = Json.str(row, "id", "");
            store.table(STATUS_LIKES).removeIf(r -> id.equals(Json.str(r, "status_id", null)));
            store.table(FAVORITES).removeIf(r -> id.equals(Json.str(r, "status_id", null)));
        }
        return Json.ok();
    }

    /** Counts one share of the post. */
    private static Object shared(Request req) {
        Store store = req.store();
        synchronized (store) {
            JsonObject row = store.first(STATUSES, "id", req.str("id"));
            if (row == null) {
                return StatusApi.noStatus();
            }
            row.addProperty("shared_num", Json.integer(row, "shared_num", 0) + 1);
        }
        return Json.ok();
    }

    /** Adds (on) or removes (off) the user's like or favourite of the post "id". */
    private static Object mark(Request req, String table, boolean on) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        String id = req.str("id");
        synchronized (store) {
            if (store.first(STATUSES, "id", id) == null) {
                return StatusApi.noStatus();
            }
            List<JsonObject> rows = store.table(table);
            rows.removeIf(r -> id.equals(Json.str(r, "status_id", null)) && Json.integer(r, "user_id", -1) == user.id);
            if (on) {
                JsonObject row = new JsonObject();
                row.addProperty("status_id", id);
                row.addProperty("user_id", String.valueOf(user.id));
                row.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                rows.add(row);
            }
        }
        return Json.ok();
    }

    /** Follows the user "uid"; answers the relation afterwards (FollowResponseEntity.is_following). */
    private static Object follow(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        JsonObject answer = Json.ok();
        synchronized (store) {
            Store.User other = store.userById(req.integer("uid", -1));
            if (other == null || other.id == user.id) {
                return Json.error(NO_USER, "No such user");
            }
            if (!follows(store, user.id, other.id)) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", String.valueOf(user.id));
                row.addProperty("uid", String.valueOf(other.id));
                row.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                store.insert(FOLLOWS, row);
            }
            answer.addProperty("is_following", relation(store, user.id, other.id));
        }
        return answer;
    }

    /**
     * Users the viewer may like to follow: everyone else they don't follow and haven't hidden, the
     * most followed first, a page (page, page_size) at a time.
     */
    private static Object randomUser(Request req) {
        Store.User viewer = req.user();
        if (viewer == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        int page = Math.max(1, req.integer("page", 1));
        int pageSize = req.integer("page_size", 20);
        JsonArray users = new JsonArray();
        synchronized (store) {
            List<Store.User> candidates = new ArrayList<>();
            for (Store.User u : store.users()) {
                if (u.id != viewer.id && !follows(store, viewer.id, u.id) && !hidden(store, viewer.id, u.id)) {
                    candidates.add(u);
                }
            }
            candidates.sort(Comparator.comparingInt((Store.User u) -> store.find(FOLLOWS, "uid", String.valueOf(u.id)).size())
                    .reversed().thenComparing(Comparator.comparingInt((Store.User u) -> u.id).reversed()));
            for (int i = (page - 1) * pageSize; i < candidates.size() && i < page * pageSize; i++) {
                Store.User u = candidates.get(i);
                JsonObject o = u.toJson();
                o.addProperty("elite_type", "hot");
                o.addProperty("flower_num", String.valueOf(store.find(LaunchApi.FLOWERS, "user_id", String.valueOf(u.id)).size()));
                o.addProperty("follower", String.valueOf(store.find(FOLLOWS, "uid", String.valueOf(u.id)).size()));
                o.addProperty("is_following", "0");
                users.add(o);
            }
        }
        JsonObject list = new JsonObject();
        list.addProperty("title", "People you may like");
        list.addProperty("elite_type", "hot");
        list.add("list", users);
        JsonObject answer = Json.ok();
        answer.add("list", list);
        return answer;
    }

    private static boolean hidden(Store store, int userId, int uid) {
        return linked(store, ELITE_BLOCKS, userId, uid);
    }

    /** Hides the recommended user "uid" from the viewer's suggestions. */
    private static Object blockEliteUser(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        synchronized (store) {
            Store.User other = store.userById(req.integer("uid", -1));
            if (other == null) {
                return Json.error(NO_USER, "No such user");
            }
            if (!hidden(store, user.id, other.id)) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", String.valueOf(user.id));
                row.addProperty("uid", String.valueOf(other.id));
                store.insert(ELITE_BLOCKS, row);
            }
        }
        return Json.ok();
    }

    /**
     * The discovery page: the events' banner ({@link EventApi#EVENTS}), the knowledge categories (the "knowledge_categories" table of the
     * knowledge area) and the flowers with the newest growth diaries, each section left out while
     * it has nothing to show.
     */
    private static Object discovery(Request req) {
        Store store = req.store();
        int pageSize = req.integer("page_size", 20);
        JsonObject answer = Json.ok();
        answer.addProperty("version", "1.0");
        JsonArray sections = new JsonArray();
        synchronized (store) {
            if (!store.table(EventApi.EVENTS).isEmpty()) {
                sections.add(section(DISCOVERY_ACTIVITY, "Events", Json.array(store.table(EventApi.EVENTS))));
            }
            JsonArray types = new JsonArray();
            for (JsonObject c : store.table(KNOWLEDGE_CATEGORIES)) {
                if (types.size() >= pageSize) {
                    break;
                }
                JsonObject t = new JsonObject();
                t.addProperty("id", Json.str(c, "id", ""));
                t.addProperty("name", Json.str(c, "name", ""));
                t.addProperty("cover", Json.str(c, "cover", ""));
                types.add(t);
            }
            if (types.size() > 0) {
                sections.add(section(DISCOVERY_KNOWLEDGE_TYPE, "Plant care classes", types));
            }
            JsonArray diaries = diaryFlowers(store, pageSize);
            if (diaries.size() > 0) {
                sections.add(section(DISCOVERY_DIARY, "Growth diaries", diaries));
            }
        }
        answer.add("list", sections);
        return answer;
    }

    private static JsonObject section(int type, String title, JsonArray items) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("all_num", items.size());
        o.add("list", items);
        return o;
    }

    /** Flowers with diaries, the most recently written first, with their newest diaries. */
    private static JsonArray diaryFlowers(Store store, int max) {
        List<JsonObject> diaries = new ArrayList<>(store.table(GrowingApi.GROWINGS));
        diaries.sort(Comparator.comparingLong((JsonObject d) -> parseId(Json.str(d, "add_time", "0"))).reversed());
        List<String> flowerIds = new ArrayList<>();
        JsonArray out = new JsonArray();
        for (JsonObject d : diaries) {
            String fid = Json.str(d, "fid", "");
            if (flowerIds.contains(fid) || out.size() >= max) {
                continue;
            }
            JsonObject flower = store.first(LaunchApi.FLOWERS, "id", fid);
            Store.User owner = store.userById(Json.integer(d, "user_id", -1));
            if (flower == null || owner == null || "1".equals(Json.str(flower, "deleted", "0"))) {
                continue;
            }
            flowerIds.add(fid);
            JsonArray growing = new JsonArray();
            int count = 0;
            for (JsonObject g : diaries) {
                if (fid.equals(Json.str(g, "fid", null))) {
                    count++;
                    if (growing.size() < 3) {
                        JsonObject item = new JsonObject();
                        JsonElement files = g.get("file_list");
                        item.add("file_list", files == null ? new JsonArray() : files.deepCopy());
                        growing.add(item);
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("flower_id", fid);
            o.addProperty("flower_name", Json.str(flower, "name", ""));
            o.addProperty("growing_num", String.valueOf(count));
            o.add("growing_list", growing);
            o.addProperty("user_id", String.valueOf(owner.id));
            o.addProperty("user_name", owner.user_name);
            o.addProperty("head_pic", owner.head_pic);
            o.addProperty("pic_time", owner.pic_time);
            o.addProperty("is_vip", owner.is_vip);
            o.addProperty("watermark_type", Json.str(store.settings(owner), "watermark_type", "1"));
            out.add(o);
        }
        return out;
    }

    /**
     * Where a page starts: just after the row whose paging cursor (id(row)) is preId; 0 without
     * preId, the end when no row has it.
     */
    static int after(List<JsonObject> rows, String preId, Function<JsonObject, String> id) {
        int start = 0;
        if (preId != null && !preId.isEmpty()) {
            start = rows.size();
            for (int i = 0; i < rows.size(); i++) {
                if (preId.equals(id.apply(rows.get(i)))) {
                    start = i + 1;
                }
            }
        }
        return start;
    }

    /** The whole number in s (an id, unix seconds), or 0 when there is none. */
    static long parseId(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
