// Working stand-in for the app's backend (stubs/server): a flower's growth diaries —
// flower_growing/upload_pic/, create/, edit/, show/, destroy/ and update_time/.
package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.BackendServer;
import server.Json;
import server.Request;
import server.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Tables: "growings" (a diary: id, fid, user_id, content, uids, file_list — the pictures as
 * FileEntity reads them —, add_time in unix seconds) and "growing_pics" (pictures uploaded for a
 * diary not yet saved: tag_id, user_id and the picture's urls and size). A diary is answered as
 * PublishListItem reads it, of type 1 (growth); saving one with to_post "1" also puts it in
 * {@link LaunchApi#STATUSES}, with to_album "1" its pictures go into the flower's album.
 */
public final class GrowingApi {
    public static final String GROWINGS = "growings";
    public static final String GROWING_PICS = "growing_pics";
    /** No diary with this id on the flower. */
    public static final String NO_DIARY = "032";
    /** The diary has neither text nor a picture. */
    public static final String DIARY_EMPTY = "033";

    private GrowingApi() {
    }

    public static void register(BackendServer s) {
        s.route("flower_growing/upload_pic/", req -> StatusApi.uploadPics(req, "growing_pic", GROWING_PICS));
        s.route("flower_growing/create/", GrowingApi::create);
        s.route("flower_growing/edit/", GrowingApi::edit);
        s.route("flower_growing/show/", GrowingApi::show);
        s.route("flower_growing/destroy/", GrowingApi::destroy);
        s.route("flower_growing/update_time/", GrowingApi::updateTime);
    }

    /** A diary as PublishListItem reads it; times are formatted in the time zone asked for. */
    public static JsonObject diaryItem(Store store, JsonObject diary, String timeZone) {
        synchronized (store) {
            JsonObject o = new JsonObject();
            String id = Json.str(diary, "id", "");
            String fid = Json.str(diary, "fid", "");
            long time = Json.integer(diary, "add_time", 0);
            o.addProperty("id", id);
            o.addProperty("user_id", Json.str(diary, "user_id", ""));
            o.addProperty("flower_id", fid);
            o.addProperty("content", Json.str(diary, "content", ""));
            o.addProperty("type", StatusApi.GROWTH);
            JsonArray files = diary.has("file_list") ? diary.getAsJsonArray("file_list").deepCopy() : new JsonArray();
            o.add("file_list", files);
            o.addProperty("file_num", String.valueOf(files.size()));
            o.addProperty("add_time", String.valueOf(time));
            o.addProperty("last_time", Json.str(diary, "last_time", String.valueOf(time)));
            o.addProperty("time", format(time, "yyyy-MM-dd HH:mm", timeZone));
            JsonArray timeShort = new JsonArray();
            timeShort.add(format(time, "MMM", timeZone));
            timeShort.add(format(time, "dd", timeZone));
            o.add("time_short", timeShort);
            o.addProperty("like_num", "0");
            o.addProperty("cmt_num", "0");
            o.addProperty("forward_num", "0");
            o.addProperty("favor_num", "0");
            o.addProperty("views", "0");
            o.addProperty("status", "1");
            Store.User owner = store.userById(Json.integer(diary, "user_id", -1));
            if (owner != null) {
                o.add("user", owner.toJson());
            }
            JsonObject flower = FlowerApi.flower(store, fid);
            if (flower != null) {
                JsonObject f = new JsonObject();
                f.addProperty("id", fid);
                f.addProperty("name", Json.str(flower, "name", ""));
                f.addProperty("cover", Json.str(flower, "cover", ""));
                f.addProperty("user_id", Json.str(flower, "user_id", ""));
                o.add("flower", f);
                o.addProperty("share_title", Json.str(flower, "name", ""));
                o.addProperty("url", Json.str(flower, "url", ""));
            }
            o.addProperty("share_intro", Json.str(diary, "content", ""));
            return o;
        }
    }

    static String format(long seconds, String pattern, String timeZone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        if (timeZone != null && !timeZone.isEmpty()) {
            f.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        return f.format(new Date(seconds * 1000));
    }

    /** The newest diary time of the flower (0 without diaries) is kept on the flower. */
    static void touchFlower(Store store, String fid) {
        JsonObject flower = FlowerApi.flower(store, fid);
        if (flower == null) {
            return;
        }
        long latest = 0;
        for (JsonObject d : store.find(GROWINGS, "fid", fid)) {
            latest = Math.max(latest, Json.integer(d, "add_time", 0));
        }
        flower.addProperty("latest_growing_time", latest);
    }

    // ---- endpoints ----

    /** Saves a new diary of the flower fid (files as FileEntity reads them) and touches the flower. */
    static JsonObject addDiary(Store store, Store.User user, String fid, String content, String uids, JsonArray files) {
        JsonObject diary = new JsonObject();
        diary.addProperty("id", String.valueOf(store.nextId()));
        diary.addProperty("fid", fid);
        diary.addProperty("user_id", String.valueOf(user.id));
        diary.addProperty("content", content);
        diary.addProperty("uids", uids == null ? "" : uids);
        diary.add("file_list", files);
        diary.addProperty("add_time", String.valueOf(FlowerApi.now()));
        store.insert(GROWINGS, diary);
        touchFlower(store, fid);
        return diary;
    }

    /** A new diary of fid: content, files_list, uids, to_post, to_album. */
    private static Object create(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        JsonObject answer = Json.ok();
        synchronized (store) {
            JsonObject flower = FlowerApi.ownFlower(store, user, req.str("fid"));
            if (flower == null || "1".equals(Json.str(flower, "deleted", "0"))) {
                return Json.error(FlowerApi.NO_FLOWER, "This flower is not in your garden");
            }
            String content = req.str("content") == null ? "" : req.str("content");
            JsonArray files = StatusApi.files(store, GROWING_PICS, user, req.str("files_list"));
            if (content.trim().isEmpty() && files.size() == 0) {
                return Json.error(DIARY_EMPTY, "Write something or add a picture");
            }
            JsonObject diary = addDiary(store, user, Json.str(flower, "id", ""), content, req.str("uids"), files);
            if ("1".equals(req.str("to_album"))) {
                for (JsonElement file : files) {
                    FlowerApi.addToAlbum(store, flower, user, file.getAsJsonObject());
                }
            }
            JsonObject item = diaryItem(store, diary, req.str("time_zone"));
            answer.add("info", item);
            if ("1".equals(req.str("to_post"))) {
                JsonObject post = item.deepCopy();
                post.addProperty("id", String.valueOf(store.nextId()));
                post.addProperty("og_id", Json.str(diary, "id", ""));
                store.insert(LaunchApi.STATUSES, post);
                answer.add("feed_info", post.deepCopy());
            }
        }
        return answer;
    }

    /** New text and pictures (files_list) for the diary id. */
    private static Object edit(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        JsonObject answer = Json.ok();
        synchronized (store) {
            JsonObject diary = store.owned(GROWINGS, req.str("id"), user);
            if (diary == null) {
                return Json.error(NO_DIARY, "This diary does not exist");
            }
            String content = req.str("content") == null ? "" : req.str("content");
            JsonArray files = StatusApi.files(store, GROWING_PICS, user, req.str("files_list"));
            if (content.trim().isEmpty() && files.size() == 0) {
                return Json.error(DIARY_EMPTY, "Write something or add a picture");
            }
            diary.addProperty("content", content);
            diary.add("file_list", files);
            diary.addProperty("last_time", String.valueOf(FlowerApi.now()));
            answer.add("info", diaryItem(store, diary, req.str("time_zone")));
        }
        return answer;
    }

    /** The diaries of fid, newest first: page (from 1) of page_size. */
    private static Object show(Request req) {
        Store store = req.store();
        if (FlowerApi.flower(store, req.str("fid")) == null) {
            return Json.error(FlowerApi.NO_FLOWER, "This flower does not exist");
        }
        int page = Math.max(1, req.integer("page", 1));
        int size = Math.max(1, req.integer("page_size", 20));
        JsonArray list = new JsonArray();
        synchronized (store) {
            List<JsonObject> diaries = new ArrayList<>(store.find(GROWINGS, "fid", req.str("fid")));
            diaries.sort(Comparator.comparingLong((JsonObject d) -> Json.integer(d, "add_time", 0))
                    .thenComparingInt(d -> Json.integer(d, "id", 0)).reversed());
            for (int i = (page - 1) * size; i < diaries.size() && i < page * size; i++) {
                list.add(diaryItem(store, diaries.get(i), req.str("time_zone")));
            }
        }
        JsonObject answer = Json.ok();
        answer.add("list", list);
        return answer;
    }

    private static Object destroy(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        synchronized (store) {
            JsonObject diary = store.owned(GROWINGS, req.str("id"), user);
            if (diary == null) {
                return Json.error(NO_DIARY, "This diary does not exist");
            }
            store.table(GROWINGS).remove(diary);
            touchFlower(store, Json.str(diary, "fid", ""));
        }
        return Json.ok();
    }

    /** Moves the diary id of fid to add_time (unix seconds). */
    private static Object updateTime(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        String time = req.str("add_time");
        if (time == null || !time.trim().matches("\\d+")) {
            return Json.error(AccountApi.MISSING, "add_time is required");
        }
        Store store = req.store();
        synchronized (store) {
            JsonObject diary = store.owned(GROWINGS, req.str("id"), user);
            if (diary == null || !Json.str(diary, "fid", "").equals(req.str("fid"))) {
                return Json.error(NO_DIARY, "This diary does not exist");
            }
            diary.addProperty("add_time", time.trim());
            touchFlower(store, Json.str(diary, "fid", ""));
        }
        return Json.ok();
    }
}
