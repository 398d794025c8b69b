// Working stand-in for the app's backend (stubs/server): the favourites lists — favorites/my_list/
// (posts) and flower_favor/my_list/ (flowers). Keeping and removing are favorites/create|destroy
// (FeedApi) and flower_favor/create|destroy (FlowerApi).
package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.BackendServer;
import server.Json;
import server.Request;
import server.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads {@link FeedApi#FAVORITES} (status_id, user_id, add_time) and {@link FlowerApi#FAVORS} (fid,
 * user_id, add_time). Rows are appended when kept, so the latest is the last; a user keeps a post
 * or flower once, so its id is the favourite's id and the paging cursor (pre_id).
 */
public final class CollectApi {

    private CollectApi() {
    }

    public static void register(BackendServer s) {
        s.route("favorites/my_list/", CollectApi::posts);
        s.route("flower_favor/my_list/", CollectApi::flowers);
    }

    /** The rows of user uid (the requesting user when not sent) in table, latest first, after pre_id. */
    private static List<JsonObject> page(Store store, String table, String key, String uid, String preId) {
        List<JsonObject> rows = new ArrayList<>(store.find(table, "user_id", uid));
        Collections.reverse(rows);
        return rows.subList(FeedApi.after(rows, preId, r -> Json.str(r, key, null)), rows.size());
    }

    private static String uid(Request req, Store.User user) {
        String uid = req.str("uid");
        return uid == null || uid.isEmpty() ? String.valueOf(user.id) : uid;
    }

    /** CollectPublishResponseEntity: the posts kept, page_size (20) at a time. */
    private static Object posts(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        int pageSize = Math.max(1, req.integer("page_size", 20));
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonObject fav : page(store, FeedApi.FAVORITES, "status_id", uid(req, user), req.str("pre_id"))) {
                if (list.size() >= pageSize) {
                    break;
                }
                JsonObject post = store.first(FeedApi.STATUSES, "id", Json.str(fav, "status_id", ""));
                if (post == null) {
                    continue;
                }
                JsonObject o = new JsonObject();
                String id = Json.str(post, "id", "");
                o.addProperty("id", id);
                o.addProperty("feed_id", id);
                o.addProperty("type", String.valueOf(Json.integer(post, "type", 0)));
                o.addProperty("title", Json.str(post, "title", ""));
                o.addProperty("content", Json.str(post, "content", ""));
                o.addProperty("add_time", Json.str(post, "add_time", ""));
                JsonElement files = post.get("file_list");
                String thumb = "";
                if (files != null && files.isJsonArray() && files.getAsJsonArray().size() > 0) {
                    thumb = Json.str(files.getAsJsonArray().get(0).getAsJsonObject(), "thumb_url", "");
                }
                o.addProperty("thumb_url", thumb);
                Store.User owner = store.userById(Json.integer(post, "user_id", -1));
                if (owner != null) {
                    o.add("user", owner.toJson());
                }
                list.add(o);
            }
        }
        JsonObject answer = Json.ok();
        answer.add("list", list);
        return answer;
    }

    /** CollectFlowersResponseEntity: the flowers kept (not in a recycle bin), page_size (20) at a time. */
    private static Object flowers(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        int pageSize = Math.max(1, req.integer("page_size", 20));
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonObject fav : page(store, FlowerApi.FAVORS, "fid", uid(req, user), req.str("pre_id"))) {
                if (list.size() >= pageSize) {
                    break;
                }
                JsonObject flower = FlowerApi.flower(store, Json.str(fav, "fid", ""));
                if (flower == null || "1".equals(Json.str(flower, "deleted", "0"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                String fid = Json.str(flower, "id", "");
                o.addProperty("id", fid);
                o.addProperty("flower_id", fid);
                o.addProperty("name", Json.str(flower, "name", ""));
                o.addProperty("cover", Json.str(flower, "cover", ""));
                o.addProperty("pic_time", Json.str(flower, "pic_time", ""));
                Store.User owner = store.userById(Json.integer(flower, "user_id", -1));
                o.addProperty("flower_user_id", Json.str(flower, "user_id", ""));
                o.addProperty("flower_user_name", owner == null ? "" : owner.user_name);
                o.addProperty("show_time", GrowingApi.format(Json.integer(fav, "add_time", 0), "yyyy-MM-dd", req.str("time_zone")));
                list.add(o);
            }
        }
        JsonObject answer = Json.ok();
        answer.add("list", list);
        return answer;
    }
}
