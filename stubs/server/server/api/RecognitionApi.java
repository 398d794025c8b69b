// Working stand-in for the app's backend (stubs/server): plant recognition — identify/pic/,
// identify/deal/ and identify/detail/.
package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.BackendServer;
import server.Json;
import server.Request;
import server.Store;
import server.Upload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * No served package recognises plants, so the stand-in recognises from its own data: a picture
 * whose bytes are those of a stored plant's cover or album picture shows that plant (by name);
 * any other picture is not recognised (an answer without list). identify/deal/ (the image-search
 * path, whose result page comes along as "content") answers the same way from the picture.
 * identify/detail/ gives, for a plant name, the users' plants of that name (diary cards) and the
 * knowledge articles that name it.
 */
public final class RecognitionApi {
    public static final String NOT_RECOGNISED = "080";

    private RecognitionApi() {
    }

    public static void register(BackendServer s) {
        s.route("identify/pic/", RecognitionApi::recognise);
        s.route("identify/deal/", RecognitionApi::recognise);
        s.route("identify/detail/", RecognitionApi::detail);
    }

    private static Object recognise(Request req) {
        Upload picture = null;
        for (Upload u : req.files()) {
            if ("upload".equals(u.field)) {
                picture = u;
            }
        }
        if (picture == null || picture.bytes.length == 0) {
            return Json.error(AccountApi.MISSING, "No picture was sent");
        }
        Store store = req.store();
        // name (lower case) -> the plant shown first under that name
        Map<String, JsonObject> found = new LinkedHashMap<>();
        synchronized (store) {
            for (JsonObject flower : store.table(LaunchApi.FLOWERS)) {
                if (found.containsKey(key(flower)) || "1".equals(Json.str(flower, "deleted", "0"))) {
                    continue;
                }
                boolean same = sameBytes(store, Json.str(flower, "cover", null), picture.bytes);
                for (JsonObject pic : store.find(FlowerApi.PICS, "fid", Json.str(flower, "id", ""))) {
                    same = same || sameBytes(store, Json.str(pic, "url", null), picture.bytes);
                }
                if (same) {
                    found.put(key(flower), flower);
                }
            }
            if (found.isEmpty()) {
                return Json.error(NOT_RECOGNISED, "This plant was not recognised");
            }
            JsonArray list = new JsonArray();
            for (JsonObject flower : found.values()) {
                String name = Json.str(flower, "name", "");
                int growers = plantsNamed(store, name).size();
                JsonObject info = new JsonObject();
                info.addProperty("name", name);
                info.addProperty("cover", Json.str(flower, "cover", ""));
                info.addProperty("intro", name + " is grown in " + growers + (growers == 1 ? " garden" : " gardens") + " here.");
                list.add(info);
            }
            JsonObject answer = Json.ok();
            answer.add("list", list);
            return answer;
        }
    }

    /** EntityResponseRecognitionResult: user_list (EntityDiary) and article_list (PublishListItem). */
    private static Object detail(Request req) {
        String name = req.str("name") == null ? "" : req.str("name").trim();
        if (name.isEmpty()) {
            return Json.error(AccountApi.MISSING, "The plant name is required");
        }
        int growingNum = req.integer("growing_num", 5);
        int articleNum = req.integer("article_num", 5);
        int picNum = req.integer("pic_num", 3);
        Store store = req.store();
        Store.User viewer = req.user();
        JsonObject answer = Json.ok();
        synchronized (store) {
            JsonArray users = new JsonArray();
            for (JsonObject flower : plantsNamed(store, name)) {
                if (users.size() >= growingNum) {
                    break;
                }
                Store.User owner = store.userById(Json.integer(flower, "user_id", -1));
                if (owner == null) {
                    continue;
                }
                String fid = Json.str(flower, "id", "");
                JsonObject diary = new JsonObject();
                diary.addProperty("user_id", String.valueOf(owner.id));
                diary.addProperty("user_name", owner.user_name);
                diary.addProperty("head_pic", owner.head_pic);
                diary.addProperty("pic_time", owner.pic_time);
                diary.addProperty("flower_id", fid);
                diary.addProperty("flower_name", Json.str(flower, "name", ""));
                diary.addProperty("growing_num", String.valueOf(store.find(GrowingApi.GROWINGS, "fid", fid).size()));
                diary.addProperty("watermark_type", Json.str(store.settings(owner), "watermark_type", "1"));
                JsonArray pics = new JsonArray();
                List<JsonObject> album = store.find(FlowerApi.PICS, "fid", fid);
                for (int i = album.size() - 1; i >= 0 && pics.size() < picNum; i--) {
                    JsonObject p = album.get(i).deepCopy();
                    p.remove("user_id");
                    pics.add(p);
                }
                diary.add("pic_list", pics);
                users.add(diary);
            }
            answer.add("user_list", users);

            JsonArray articles = new JsonArray();
            String lower = name.toLowerCase();
            List<JsonObject> statuses = new ArrayList<>(store.table(LaunchApi.STATUSES));
            for (int i = statuses.size() - 1; i >= 0 && articles.size() < articleNum; i--) {
                JsonObject row = statuses.get(i);
                if (Json.integer(row, "type", -1) != StatusApi.KNOWLEDGE) {
                    continue;
                }
                String text = (Json.str(row, "title", "") + " " + Json.str(row, "content", "")).toLowerCase();
                if (text.contains(lower)) {
                    articles.add(StatusApi.item(store, row, viewer));
                }
            }
            answer.add("article_list", articles);
        }
        return answer;
    }

    /** The plants (not deleted) whose name is this one, ignoring case, oldest first. */
    private static List<JsonObject> plantsNamed(Store store, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject flower : store.table(LaunchApi.FLOWERS)) {
            if (Json.str(flower, "name", "").trim().equalsIgnoreCase(name.trim()) && !"1".equals(Json.str(flower, "deleted", "0"))) {
                out.add(flower);
            }
        }
        return out;
    }

    private static String key(JsonObject flower) {
        return Json.str(flower, "name", "").trim().toLowerCase();
    }

    /** Whether url is a file the stand-in serves and its bytes are these. */
    private static boolean sameBytes(Store store, String url, byte[] bytes) {
        String prefix = store.baseUrl() + "files/";
        if (url == null || !url.startsWith(prefix)) {
            return false;
        }
        Store.StoredFile file = store.file(url.substring(prefix.length()));
        return file != null && Arrays.equals(file.bytes, bytes);
    }
}
