// Working stand-in for the app's backend (stubs/server): people — a user's page (users/show/,
// statuses/user_timeline/, cover, shares), the account (head picture, name, gender, signature,
// phone number, city), following and followers, recommended users, user search and the blacklist.
package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.BackendServer;
import server.Json;
import server.Request;
import server.Store;
import server.Upload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Profile fields the app edits live on the user (user_name, gender, intro, phone_num, head_pic,
 * pic_time) or in its extra members, which every user answer carries: bg_cover, country, city,
 * lc_lat, lc_long. Tables:
 * <ul>
 * <li>{@link FeedApi#FOLLOWS} "follows" (user_id follows uid), shared with the feed;</li>
 * <li>{@link #COVER_LIKES} "cover_likes": uid (whose page), user_id (who liked), add_time;</li>
 * <li>{@link #BLOCKS} "blocks": id (block_id), user_id (who blocks), uid (who is blocked), add_time.</li>
 * </ul>
 */
public final class PeopleApi {
    public static final String COVER_LIKES = "cover_likes";
    public static final String BLOCKS = "blocks";

    /** The user blocked the one they try to reach, or was blocked by them. */
    public static final String BLOCKED = "090";
    /** A required upload (picture) is missing. */
    public static final String NO_FILE = "091";

    private PeopleApi() {
    }

    public static void register(BackendServer s) {
        s.route("users/show/", PeopleApi::show);
        s.route("statuses/user_timeline/", PeopleApi::userTimeline);
        s.route("users/add_cover_like/", PeopleApi::coverLike);
        s.route("users/upload_bg_cover/", PeopleApi::uploadBgCover);
        s.route("users/upload_head/", PeopleApi::uploadHead);
        s.route("users/update_name/", PeopleApi::updateName);
        s.route("users/update_gender/", req -> updateField(req, "gender"));
        s.route("users/update_intro", req -> updateField(req, "intro"));
        s.route("users/modify_phone_num/", req -> updateField(req, "phone_num"));
        s.route("users/modify_county_city/", PeopleApi::modifyCountyCity);
        s.route("flower/modify_county_city_all", PeopleApi::modifyAllFlowersCountyCity);
        s.route("friendships/destroy/", PeopleApi::unfollow);
        s.route("friendships/followers/", req -> relations(req, "uid", "user_id"));
        s.route("search/users/", PeopleApi::searchUsers);
        s.route("elite/interest/", req -> elite(req, null));
        s.route("elite/near_user/", req -> elite(req, "nearby"));
        s.route("elite/same_flower/", req -> elite(req, "plants"));
        s.route("block/create/", PeopleApi::block);
        s.route("block/remove/", PeopleApi::unblock);
        s.route("block/hate_list/", PeopleApi::hateList);
    }

    // ---- helpers others may use ----

    /** Whether user {@code blocker} blocked user {@code blocked}. */
    public static boolean blocks(Store store, int blocker, int blocked) {
        return FeedApi.linked(store, BLOCKS, blocker, blocked);
    }

    /**
     * The user as BaseUserInfoEntity reads it, seen by viewer (may be null): is_following (the
     * viewer's relation to them), blocked_me (they blocked the viewer) and blocked (the viewer
     * blocked them).
     */
    public static JsonObject userSeenBy(Store store, Store.User u, Store.User viewer) {
        synchronized (store) {
            JsonObject o = u.toJson();
            o.addProperty("is_following", viewer == null ? "0" : String.valueOf(FeedApi.relation(store, viewer.id, u.id)));
            o.addProperty("blocked_me", viewer != null && blocks(store, u.id, viewer.id));
            o.addProperty("blocked", viewer != null && blocks(store, viewer.id, u.id));
            return o;
        }
    }

    /** The user named by "uid", or the requesting user when uid is not sent. */
    private static Store.User target(Request req) {
        String uid = req.str("uid");
        if (uid == null || uid.isEmpty()) {
            return req.user();
        }
        return req.store().userById(req.integer("uid", -1));
    }

    private static String now() {
        return String.valueOf(FlowerApi.now());
    }

    // ---- a user's page ----

    /** PersonalUserInfoResponseEntity: info, the user with their counts, as the viewer sees them. */
    private static Object show(Request req) {
        Store store = req.store();
        JsonObject answer = Json.ok();
        synchronized (store) {
            Store.User u = target(req);
            if (u == null) {
                return Json.error(FeedApi.NO_USER, "No such user");
            }
            String id = String.valueOf(u.id);
            JsonObject info = userSeenBy(store, u, req.user());
            info.addProperty("post_num", String.valueOf(store.find(FeedApi.STATUSES, "user_id", id).size()));
            info.addProperty("following", String.valueOf(store.find(FeedApi.FOLLOWS, "user_id", id).size()));
            info.addProperty("follower", String.valueOf(store.find(FeedApi.FOLLOWS, "uid", id).size()));
            int flowers = 0;
            for (JsonObject f : store.find(LaunchApi.FLOWERS, "user_id", id)) {
                flowers += "1".equals(Json.str(f, "deleted", "0")) ? 0 : 1;
            }
            info.addProperty("flower_num", String.valueOf(flowers));
            info.addProperty("cover_like_num", String.valueOf(store.find(COVER_LIKES, "uid", id).size()));
            info.addProperty("watermark_type", Json.str(store.settings(u), "watermark_type", "1"));
            answer.add("info", info);
        }
        return answer;
    }

    /**
     * PersonalPublishResponseEntity: the posts of user uid, newest first, page_size (20) at a time
     * before pre_id; each with time_short [month, day] for the page's date column.
     */
    private static Object userTimeline(Request req) {
        Store store = req.store();
        Store.User viewer = req.user();
        int pageSize = Math.max(1, req.integer("page_size", 20));
        long preId = FeedApi.parseId(req.str("pre_id"));
        JsonObject answer = Json.ok();
        JsonArray list = new JsonArray();
        synchronized (store) {
            Store.User u = target(req);
            if (u == null) {
                return Json.error(FeedApi.NO_USER, "No such user");
            }
            List<JsonObject> rows = store.find(FeedApi.STATUSES, "user_id", String.valueOf(u.id));
            rows.sort(Comparator.comparingLong((JsonObject r) -> FeedApi.parseId(Json.str(r, "id", "0"))).reversed());
            for (JsonObject row : rows) {
                if (preId > 0 && FeedApi.parseId(Json.str(row, "id", "0")) >= preId) {
                    continue;
                }
                if (list.size() >= pageSize) {
                    break;
                }
                JsonObject o = StatusApi.item(store, row, viewer);
                long time = FeedApi.parseId(Json.str(row, "timestamp", "0"));
                JsonArray timeShort = new JsonArray();
                timeShort.add(GrowingApi.format(time, "MMM", req.str("time_zone")));
                timeShort.add(GrowingApi.format(time, "dd", req.str("time_zone")));
                o.add("time_short", timeShort);
                list.add(o);
            }
            answer.addProperty("all_num", String.valueOf(rows.size()));
        }
        answer.add("list", list);
        return answer;
    }

    /** The viewer likes the cover of user uid's page (once). */
    private static Object coverLike(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        JsonObject answer = Json.ok();
        synchronized (store) {
            Store.User u = store.userById(req.integer("uid", -1));
            if (u == null) {
                return Json.error(FeedApi.NO_USER, "No such user");
            }
            if (blocks(store, u.id, user.id)) {
                return Json.error(BLOCKED, "This user has blocked you");
            }
            boolean liked = false;
            for (JsonObject l : store.find(COVER_LIKES, "uid", String.valueOf(u.id))) {
                liked |= Json.integer(l, "user_id", -1) == user.id;
            }
            if (!liked) {
                JsonObject row = new JsonObject();
                row.addProperty("id", String.valueOf(store.nextId()));
                row.addProperty("uid", String.valueOf(u.id));
                row.addProperty("user_id", String.valueOf(user.id));
                row.addProperty("add_time", now());
                store.insert(COVER_LIKES, row);
            }
            answer.addProperty("is_following", FeedApi.relation(store, user.id, u.id));
        }
        return answer;
    }

    /** The picture of the part {@code field}, or null. */
    private static Upload upload(Request req, String field) {
        for (Upload u : req.files()) {
            if (field.equals(u.field)) {
                return u;
            }
        }
        return null;
    }

    /** The user's page cover from the part bg_cover. */
    private static Object uploadBgCover(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Upload pic = upload(req, "bg_cover");
        if (pic == null) {
            return Json.error(NO_FILE, "Choose a picture");
        }
        Store store = req.store();
        JsonObject answer = Json.ok();
        synchronized (store) {
            String url = store.saveFile(pic);
            user.extra.addProperty("bg_cover", url);
            answer.addProperty("bg_cover", url);
        }
        return answer;
    }

    /** AccountInfoUploadHeadPortraitResponseEntity: the head picture from the part head_pic. */
    private static Object uploadHead(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Upload pic = upload(req, "head_pic");
        if (pic == null) {
            return Json.error(NO_FILE, "Choose a picture");
        }
        Store store = req.store();
        JsonObject answer = Json.ok();
        synchronized (store) {
            user.head_pic = store.saveFile(pic);
            user.pic_time = now();
            answer.addProperty("pic_url", user.head_pic);
            answer.addProperty("pic_time", user.pic_time);
        }
        return answer;
    }

    // ---- the account ----

    /** A new user_name: not empty, of the configured length and not another user's. */
    private static Object updateName(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        String name = req.str("user_name") == null ? "" : req.str("user_name").trim();
        synchronized (store) {
            Object bad = AccountApi.userNameProblem(store, name, user);
            if (bad != null) {
                return bad;
            }
            user.user_name = name;
        }
        return Json.ok();
    }

    /** Sets the user's gender, intro or phone_num to the text sent (phone_num must not be empty). */
    private static Object updateField(Request req, String field) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        String value = req.str(field) == null ? "" : req.str(field).trim();
        synchronized (req.store()) {
            switch (field) {
                case "gender":
                    user.gender = value;
                    break;
                case "intro":
                    user.intro = value;
                    break;
                default:
                    if (value.isEmpty()) {
                        return Json.error(AccountApi.MISSING, "Phone number is required");
                    }
                    user.phone_num = value;
                    break;
            }
        }
        return Json.ok();
    }

    /** The user's country, city and its position (lc_lat, lc_long). */
    private static Object modifyCountyCity(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        synchronized (req.store()) {
            for (String k : new String[]{"country", "city", "lc_lat", "lc_long"}) {
                user.extra.addProperty(k, req.str(k) == null ? "" : req.str(k));
            }
        }
        return Json.ok();
    }

    /** The same country, city and position for every flower of the user's garden. */
    private static Object modifyAllFlowersCountyCity(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        synchronized (store) {
            for (JsonObject f : store.find(LaunchApi.FLOWERS, "user_id", String.valueOf(user.id))) {
                for (String k : new String[]{"country", "city", "lc_lat", "lc_long"}) {
                    f.addProperty(k, req.str(k) == null ? "" : req.str(k));
                }
            }
        }
        return Json.ok();
    }

    // ---- following ----

    /** Stops following user uid; answers the relation afterwards (FollowResponseEntity). */
    private static Object unfollow(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        JsonObject answer = Json.ok();
        synchronized (store) {
            Store.User other = store.userById(req.integer("uid", -1));
            if (other == null) {
                return Json.error(FeedApi.NO_USER, "No such user");
            }
            store.table(FeedApi.FOLLOWS).removeIf(f -> Json.integer(f, "user_id", -1) == user.id && Json.integer(f, "uid", -1) == other.id);
            answer.addProperty("is_following", FeedApi.relation(store, user.id, other.id));
        }
        return answer;
    }

    /**
     * The users user uid follows (friendships/friends/: who = "user_id", other = "uid") or who
     * follow uid (friendships/followers/: who = "uid", other = "user_id"), the latest first,
     * page_size at a time after pre_id; each with its follow row's id as id (the paging
     * cursor) and the viewer's relation to them as is_following.
     */
    public static Object relations(Request req, String who, String other) {
        Store store = req.store();
        Store.User viewer = req.user();
        // Without page_size (the mention lists of the detail screens) every user comes at once.
        int pageSize = req.str("page_size") == null ? Integer.MAX_VALUE : Math.max(1, req.integer("page_size", 20));
        String preId = req.str("pre_id");
        JsonObject answer = Json.ok();
        JsonArray list = new JsonArray();
        synchronized (store) {
            Store.User u = target(req);
            if (u == null) {
                return Json.error(FeedApi.NO_USER, "No such user");
            }
            List<JsonObject> rows = new ArrayList<>(store.find(FeedApi.FOLLOWS, who, String.valueOf(u.id)));
            // Follow rows are appended as they happen, so the latest is the last.
            java.util.Collections.reverse(rows);
            int start = FeedApi.after(rows, preId, f -> followId(store, f));
            for (int i = start; i < rows.size() && list.size() < pageSize; i++) {
                Store.User p = store.userById(Json.integer(rows.get(i), other, -1));
                if (p != null) {
                    JsonObject o = userSeenBy(store, p, viewer);
                    o.addProperty("id", followId(store, rows.get(i)));
                    list.add(o);
                }
            }
            answer.addProperty("all_num", String.valueOf(rows.size()));
        }
        answer.add("list", list);
        return answer;
    }

    /** The id of a follow row, given to it the first time it is listed. */
    private static String followId(Store store, JsonObject follow) {
        if (!follow.has("id")) {
            follow.addProperty("id", String.valueOf(store.nextId()));
        }
        return Json.str(follow, "id", "");
    }

    // ---- search and recommendations ----

    /** Users whose name holds keyword (any case) with their flower_num, page by page (page, page_size). */
    private static Object searchUsers(Request req) {
        Store store = req.store();
        Store.User viewer = req.user();
        String keyword = req.str("keyword") == null ? "" : req.str("keyword").trim().toLowerCase(Locale.ROOT);
        int page = Math.max(1, req.integer("page", 1));
        int pageSize = Math.max(1, req.integer("page_size", 20));
        JsonObject answer = Json.ok();
        JsonArray list = new JsonArray();
        synchronized (store) {
            List<Store.User> found = new ArrayList<>();
            if (!keyword.isEmpty()) {
                for (Store.User u : store.users()) {
                    if (u.user_name != null && u.user_name.toLowerCase(Locale.ROOT).contains(keyword)) {
                        found.add(u);
                    }
                }
            }
            for (int i = (page - 1) * pageSize; i < found.size() && i < page * pageSize; i++) {
                JsonObject o = userSeenBy(store, found.get(i), viewer);
                o.addProperty("flower_num", String.valueOf(flowerNames(store, found.get(i).id).size()));
                list.add(o);
            }
            answer.addProperty("all_num", found.size());
        }
        answer.add("list", list);
        return answer;
    }

    /**
     * Users the viewer may like to follow (EntityRandomUserResponse): those they don't follow yet,
     * haven't blocked and who haven't blocked them, each with why (elite_type): "nearby" (the same
     * city as the viewer: distance, country, city), "plants" (a flower of the same name: text) or
     * "hot" (flower_num, follower). elite/near_user/ and elite/same_flower/ give only their kind,
     * elite/interest/ all of them; page by page (page, page_size).
     */
    private static Object elite(Request req, String only) {
        Store.User viewer = req.user();
        if (viewer == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        int page = Math.max(1, req.integer("page", 1));
        int pageSize = Math.max(1, req.integer("page_size", 20));
        JsonArray list = new JsonArray();
        synchronized (store) {
            String myCity = Json.str(viewer.extra, "city", "");
            List<String> myFlowers = flowerNames(store, viewer.id);
            List<JsonObject> found = new ArrayList<>();
            List<Store.User> users = store.users();
            users.sort(Comparator.comparingInt((Store.User u) -> store.find(FeedApi.FOLLOWS, "uid", String.valueOf(u.id)).size())
                    .reversed().thenComparing(Comparator.comparingInt((Store.User u) -> u.id).reversed()));
            for (Store.User u : users) {
                if (u.id == viewer.id || FeedApi.follows(store, viewer.id, u.id) || blocks(store, viewer.id, u.id)
                        || blocks(store, u.id, viewer.id)) {
                    continue;
                }
                JsonObject o = userSeenBy(store, u, viewer);
                String city = Json.str(u.extra, "city", "");
                String shared = null;
                for (String name : flowerNames(store, u.id)) {
                    if (shared == null && myFlowers.contains(name)) {
                        shared = name;
                    }
                }
                if (!myCity.isEmpty() && myCity.equalsIgnoreCase(city) && (only == null || "nearby".equals(only))) {
                    o.addProperty("elite_type", "nearby");
                    o.addProperty("distance", distance(viewer, u));
                    o.addProperty("country", Json.str(u.extra, "country", ""));
                    o.addProperty("city", city);
                } else if (shared != null && (only == null || "plants".equals(only))) {
                    o.addProperty("elite_type", "plants");
                    o.addProperty("text", "Also grows " + shared);
                } else if (only == null) {
                    o.addProperty("elite_type", "hot");
                    o.addProperty("flower_num", String.valueOf(flowerNames(store, u.id).size()));
                    o.addProperty("follower", String.valueOf(store.find(FeedApi.FOLLOWS, "uid", String.valueOf(u.id)).size()));
                } else {
                    continue;
                }
                found.add(o);
            }
            for (int i = (page - 1) * pageSize; i < found.size() && i < page * pageSize; i++) {
                list.add(found.get(i));
            }
        }
        JsonObject answer = Json.ok();
        answer.add("list", list);
        return answer;
    }

    /** The distance between two users' positions (lc_lat, lc_long) as "12.3 km", or "" when unknown. */
    private static String distance(Store.User a, Store.User b) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(Json.str(a.extra, "lc_lat", "")));
            double lon1 = Math.toRadians(Double.parseDouble(Json.str(a.extra, "lc_long", "")));
            double lat2 = Math.toRadians(Double.parseDouble(Json.str(b.extra, "lc_lat", "")));
            double lon2 = Math.toRadians(Double.parseDouble(Json.str(b.extra, "lc_long", "")));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
            return String.format(Locale.ROOT, "%.1f km", 2 * 6371 * Math.asin(Math.sqrt(h)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** The names (lower case) of the user's flowers in the garden. */
    private static List<String> flowerNames(Store store, int userId) {
        List<String> names = new ArrayList<>();
        for (JsonObject f : store.find(LaunchApi.FLOWERS, "user_id", String.valueOf(userId))) {
            String name = Json.str(f, "name", "").trim().toLowerCase(Locale.ROOT);
            if (!name.isEmpty() && !"1".equals(Json.str(f, "deleted", "0"))) {
                names.add(name);
            }
        }
        return names;
    }

    // ---- the blacklist ----

    /** Blocks user uid: they stop following the user and are listed in block/hate_list/. */
    private static Object block(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        synchronized (store) {
            Store.User other = store.userById(req.integer("uid", -1));
            if (other == null || other.id == user.id) {
                return Json.error(FeedApi.NO_USER, "No such user");
            }
            if (!blocks(store, user.id, other.id)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", String.valueOf(store.nextId()));
                row.addProperty("user_id", String.valueOf(user.id));
                row.addProperty("uid", String.valueOf(other.id));
                row.addProperty("add_time", now());
                store.insert(BLOCKS, row);
            }
            store.table(FeedApi.FOLLOWS).removeIf(f -> Json.integer(f, "user_id", -1) == other.id && Json.integer(f, "uid", -1) == user.id);
        }
        return Json.ok();
    }

    /** Unblocks the users uid[0], uid[1]... (or uid). */
    private static Object unblock(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        List<String> ids = req.list("uid");
        if (ids.isEmpty() && req.str("uid") != null) {
            ids.add(req.str("uid"));
        }
        if (ids.isEmpty()) {
            return Json.error(AccountApi.MISSING, "Choose whom to unblock");
        }
        Store store = req.store();
        synchronized (store) {
            store.table(BLOCKS).removeIf(b -> Json.integer(b, "user_id", -1) == user.id && ids.contains(Json.str(b, "uid", "")));
        }
        return Json.ok();
    }

    /** EntityBlacklist: the users the user blocked, the latest first, a page (page, page_size) at a time. */
    private static Object hateList(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        int page = Math.max(1, req.integer("page", 1));
        int pageSize = Math.max(1, req.integer("page_size", 20));
        JsonArray list = new JsonArray();
        synchronized (store) {
            List<JsonObject> rows = new ArrayList<>(store.find(BLOCKS, "user_id", String.valueOf(user.id)));
            java.util.Collections.reverse(rows);
            for (int i = (page - 1) * pageSize; i < rows.size() && i < page * pageSize; i++) {
                Store.User u = store.userById(Json.integer(rows.get(i), "uid", -1));
                if (u != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("block_id", Json.str(rows.get(i), "id", ""));
                    o.add("user", userSeenBy(store, u, user));
                    list.add(o);
                }
            }
        }
        JsonObject answer = Json.ok();
        answer.add("list", list);
        return answer;
    }
}
