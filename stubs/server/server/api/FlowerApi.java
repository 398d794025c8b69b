// Working stand-in for the app's backend (stubs/server): the garden's flowers — adding one with its
// cover, the flower page (show, like, favourite, share, cover like, cover change), its album, its
// experience entries, name / environment / planting / city, the recycle bin and the user's flower list.
package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.BackendServer;
import server.Json;
import server.Request;
import server.Store;
import server.Upload;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Tables (rows are JsonObjects, ids are numeric text from {@link Store#nextId()}):
 * <ul>
 * <li>{@link LaunchApi#FLOWERS} "flowers": id, user_id, name, cover, bg_cover, pic_time, env_type,
 * planting_type, country, city, lc_lat, lc_long, add_time, last_time, deleted ("0"/"1"),
 * latest_growing_time (the newest diary's time, unix seconds), url, qr_url.</li>
 * <li>"flower_pics": an album picture — id, fid, user_id, url, thumb_url, middle_url, og_url, have_og,
 * width, height, add_time.</li>
 * <li>"flower_likes", "flower_favors", "flower_shares", "flower_cover_likes": fid, user_id, add_time.</li>
 * <li>"flower_exps": a set experience entry — fid, type, content (and unit for temperatures).</li>
 * </ul>
 * {@link #flowerInfo} gives a flower as FlowerInfoEntity reads it, as seen by a viewer.
 */
public final class FlowerApi {
    public static final String FLOWERS = LaunchApi.FLOWERS;
    public static final String PICS = "flower_pics";
    public static final String LIKES = "flower_likes";
    public static final String FAVORS = "flower_favors";
    public static final String SHARES = "flower_shares";
    public static final String COVER_LIKES = "flower_cover_likes";
    public static final String EXPS = "flower_exps";

    /** Not this user's flower, or no such flower. */
    public static final String NO_FLOWER = "030";
    /** The flower name is empty. */
    public static final String NAME_EMPTY = "031";
    /** A new flower without its picture. */
    public static final String NO_COVER = "034";

    private FlowerApi() {
    }

    public static void register(BackendServer s) {
        s.route("flower/upload_cover/", FlowerApi::uploadCover);
        s.route("flower/show/", FlowerApi::show);
        s.route("flower/user_flowers/", FlowerApi::userFlowers);
        s.route("flower/destroy/", FlowerApi::destroy);
        s.route("flower/deleted_list/", FlowerApi::deletedList);
        s.route("flower/relive/", FlowerApi::relive);
        s.route("flower/destroy_complete/", FlowerApi::destroyComplete);
        s.route("flower/pic_list/", FlowerApi::picList);
        s.route("flower/upload_pic/", FlowerApi::uploadPic);
        s.route("flower/destroy_pic_bulk/", FlowerApi::destroyPicBulk);
        s.route("flower/modify_cover/", FlowerApi::modifyCover);
        s.route("flower/modify_county_city/", FlowerApi::modifyCountyCity);
        s.route("flower/update_name/", FlowerApi::updateName);
        s.route("flower/update_env_planting/", FlowerApi::updateEnvPlanting);
        s.route("flower/update_experience/", FlowerApi::updateExperience);
        s.route("flower/experience_list/", FlowerApi::experienceList);
        s.route("flower_like/create/", req -> mark(req, LIKES, true));
        s.route("flower_like/destroy/", req -> mark(req, LIKES, false));
        s.route("flower_favor/create/", req -> mark(req, FAVORS, true));
        s.route("flower_favor/destroy/", req -> mark(req, FAVORS, false));
        s.route("flower_cover_like/create/", req -> mark(req, COVER_LIKES, true));
        s.route("flower_share/create/", FlowerApi::share);
    }

    // ---- helpers other areas may use ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The flower row with this id (deleted or not), or null. */
    public static JsonObject flower(Store store, String fid) {
        return fid == null ? null : store.first(FLOWERS, "id", fid);
    }

    /** The flower row when it is this user's, else null. */
    static JsonObject ownFlower(Store store, Store.User user, String fid) {
        return store.owned(FLOWERS, fid, user);
    }

    /** What a handler does with the user's own flower fid, under the store's lock. */
    interface OwnFlowerAction {
        Object apply(Store store, Store.User user, JsonObject flower);
    }

    /**
     * Runs action on the requesting user's flower fid (deleted or not); answers not logged in, or
     * that the flower is not in the user's garden, instead.
     */
    static Object onOwnFlower(Request req, OwnFlowerAction action) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        synchronized (store) {
            JsonObject f = ownFlower(store, user, req.str("fid"));
            if (f == null) {
                return Json.error(NO_FLOWER, "This flower is not in your garden");
            }
            return action.apply(store, user, f);
        }
    }

    static boolean marked(Store store, String table, String fid, Store.User viewer) {
        if (viewer == null) {
            return false;
        }
        for (JsonObject row : store.find(table, "fid", fid)) {
            if (String.valueOf(viewer.id).equals(Json.str(row, "user_id", null))) {
                return true;
            }
        }
        return false;
    }

    /** The flower as FlowerInfoEntity reads it, with the counts and the viewer's marks. */
    public static JsonObject flowerInfo(Store store, JsonObject row, Store.User viewer) {
        synchronized (store) {
            JsonObject o = row.deepCopy();
            String fid = Json.str(row, "id", "");
            o.addProperty("env_type_desc", desc(store, "flower_env_type", Json.str(row, "env_type", "")));
            o.addProperty("planting_type_desc", desc(store, "flower_planting_type", Json.str(row, "planting_type", "")));
            o.addProperty("like_num", String.valueOf(store.find(LIKES, "fid", fid).size()));
            o.addProperty("favor_num", String.valueOf(store.find(FAVORS, "fid", fid).size()));
            o.addProperty("share_num", String.valueOf(store.find(SHARES, "fid", fid).size()));
            o.addProperty("is_liked", marked(store, LIKES, fid, viewer));
            o.addProperty("is_favored", marked(store, FAVORS, fid, viewer));
            o.addProperty("is_shared", marked(store, SHARES, fid, viewer));
            o.addProperty("cover_liked", marked(store, COVER_LIKES, fid, viewer));
            o.addProperty("growing_num", store.find(GrowingApi.GROWINGS, "fid", fid).size());
            o.addProperty("num", store.find(PICS, "fid", fid).size());
            o.addProperty("status", "1");
            Store.User owner = store.userById(Json.integer(row, "user_id", -1));
            if (owner != null) {
                o.add("user", owner.toJson());
            }
            String name = Json.str(row, "name", "");
            o.addProperty("share_title", name);
            o.addProperty("share_intro", owner == null ? name : name + " · " + owner.user_name);
            return o;
        }
    }

    /** The text of an environment / planting id from the public config's maps ("" when unknown). */
    static String desc(Store store, String map, String id) {
        JsonElement m = store.config().get(map);
        if (m == null || !m.isJsonObject() || id == null) {
            return "";
        }
        return Json.str(m.getAsJsonObject(), id, "");
    }

    /** The user's flowers (not deleted / deleted), newest first, as seen by the viewer. */
    static JsonArray flowersOf(Store store, String uid, boolean deleted, Store.User viewer) {
        JsonArray list = new JsonArray();
        synchronized (store) {
            List<JsonObject> rows = store.find(FLOWERS, "user_id", uid);
            rows.sort(Comparator.comparingLong((JsonObject r) -> Json.integer(r, "add_time", 0)).reversed()
                    .thenComparing(r -> -Json.integer(r, "id", 0)));
            for (JsonObject row : rows) {
                if ("1".equals(Json.str(row, "deleted", "0")) == deleted) {
                    list.add(flowerInfo(store, row, viewer));
                }
            }
        }
        return list;
    }

    /** Keeps an uploaded picture and returns it as an album / diary file: urls, size, original flag. */
    static JsonObject savePicture(Store store, Upload upload, boolean original) {
        JsonObject p = new JsonObject();
        String url = store.saveFile(upload);
        p.addProperty("url", url);
        p.addProperty("thumb_url", url);
        p.addProperty("middle_url", url);
        p.addProperty("og_url", original ? url : "");
        p.addProperty("have_og", original ? "1" : "0");
        int w = 0;
        int h = 0;
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(upload.bytes));
            if (image != null) {
                w = image.getWidth();
                h = image.getHeight();
            }
        } catch (Exception e) {
            // not an image the JDK reads: size unknown
        }
        p.addProperty("width", String.valueOf(w));
        p.addProperty("height", String.valueOf(h));
        return p;
    }

    // ---- add a flower, show it, list them ----

    /** A new flower of the user (in the garden, not deleted) with its share link and QR code. */
    public static JsonObject addFlower(Store store, Store.User user, String name, String cover, String envType,
                                       String plantingType, String country, String city, String lat, String lon) {
        JsonObject row = new JsonObject();
        synchronized (store) {
            String fid = String.valueOf(store.nextId());
            String uid = String.valueOf(user.id);
            row.addProperty("id", fid);
            row.addProperty("user_id", uid);
            row.addProperty("name", name);
            row.addProperty("cover", cover == null ? "" : cover);
            row.addProperty("bg_cover", cover == null ? "" : cover);
            row.addProperty("pic_time", String.valueOf(now()));
            row.addProperty("env_type", envType == null ? "" : envType);
            row.addProperty("planting_type", plantingType == null ? "" : plantingType);
            row.addProperty("country", country == null ? "" : country);
            row.addProperty("city", city == null ? "" : city);
            row.addProperty("lc_lat", lat == null ? "" : lat);
            row.addProperty("lc_long", lon == null ? "" : lon);
            row.addProperty("add_time", String.valueOf(now()));
            row.addProperty("last_time", String.valueOf(now()));
            row.addProperty("deleted", "0");
            row.addProperty("latest_growing_time", 0);
            String url = store.baseUrl() + "share/plant/uid-" + uid + "-fid-" + fid + ".html";
            row.addProperty("url", url);
            row.addProperty("qr_url", QrCode.saveQr(store, url));
            store.insert(FLOWERS, row);
        }
        return row;
    }

    /** A new flower with its cover: name, env_type, planting_type, country, city, lc_lat, lc_long, flower_cover. */
    private static Object uploadCover(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        String name = req.str("name") == null ? "" : req.str("name").trim();
        if (name.isEmpty()) {
            return Json.error(NAME_EMPTY, "Please enter the flower's name");
        }
        Store store = req.store();
        String cover = "";
        synchronized (store) {
            for (Upload u : req.files()) {
                if ("flower_cover".equals(u.field)) {
                    cover = store.saveFile(u);
                }
            }
        }
        if (cover.isEmpty()) {
            return Json.error(NO_COVER, "Please add a picture of the flower");
        }
        JsonObject row = addFlower(store, user, name, cover, req.str("env_type"), req.str("planting_type"),
                req.str("country"), req.str("city"), req.str("lc_lat"), req.str("lc_long"));
        JsonObject answer = Json.ok();
        answer.add("info", flowerInfo(store, row, user));
        return answer;
    }

    /** One flower as its page shows it (any viewer, logged in or not). */
    private static Object show(Request req) {
        JsonObject f = flower(req.store(), req.str("fid"));
        if (f == null) {
            return Json.error(NO_FLOWER, "This flower does not exist");
        }
        JsonObject answer = Json.ok();
        answer.add("info", flowerInfo(req.store(), f, req.user()));
        return answer;
    }

    /** The flowers of user uid (not deleted), newest first; page_size caps the list. */
    private static Object userFlowers(Request req) {
        String uid = req.str("uid");
        if (uid == null || uid.isEmpty()) {
            Store.User user = req.user();
            if (user == null) {
                return AccountApi.notLoggedIn();
            }
            uid = String.valueOf(user.id);
        }
        JsonArray all = flowersOf(req.store(), uid, false, req.user());
        int size = req.integer("page_size", 20);
        JsonArray list = new JsonArray();
        for (int i = 0; i < all.size() && i < size; i++) {
            list.add(all.get(i));
        }
        JsonObject answer = Json.ok();
        answer.addProperty("all_num", String.valueOf(all.size()));
        answer.add("list", list);
        return answer;
    }

    // ---- the recycle bin ----

    /** Moves the flower fid to the recycle bin; its reminders go with it. */
    private static Object destroy(Request req) {
        return onOwnFlower(req, (store, user, f) -> {
            f.addProperty("deleted", "1");
            f.addProperty("last_time", String.valueOf(now()));
            store.table(LaunchApi.CLOCKS).removeIf(c -> Json.str(f, "id", "").equals(Json.str(c, "flower_id", null)));
            return Json.ok();
        });
    }

    private static Object deletedList(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        JsonObject answer = Json.ok();
        answer.add("list", flowersOf(req.store(), String.valueOf(user.id), true, user));
        return answer;
    }

    /** Takes the flowers fid[0], fid[1]... out of the recycle bin. */
    private static Object relive(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        synchronized (store) {
            for (String fid : req.list("fid")) {
                JsonObject f = ownFlower(store, user, fid);
                if (f != null) {
                    f.addProperty("deleted", "0");
                    f.addProperty("last_time", String.valueOf(now()));
                }
            }
        }
        return Json.ok();
    }

    /** Deletes the flowers fid[0], fid[1]... of the recycle bin for good, with everything they have. */
    private static Object destroyComplete(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        synchronized (store) {
            for (String fid : req.list("fid")) {
                JsonObject f = ownFlower(store, user, fid);
                if (f == null || !"1".equals(Json.str(f, "deleted", "0"))) {
                    continue;
                }
                store.table(FLOWERS).remove(f);
                for (String t : new String[]{PICS, LIKES, FAVORS, SHARES, COVER_LIKES, EXPS, GrowingApi.GROWINGS}) {
                    store.table(t).removeIf(r -> fid.equals(Json.str(r, "fid", null)));
                }
                store.table(LaunchApi.CLOCKS).removeIf(c -> fid.equals(Json.str(c, "flower_id", null)));
            }
        }
        return Json.ok();
    }

    // ---- the album ----

    /** A page of the album of fid, newest first, after the picture pre_id (or last_id). */
    private static Object picList(Request req) {
        Store store = req.store();
        if (flower(store, req.str("fid")) == null) {
            return Json.error(NO_FLOWER, "This flower does not exist");
        }
        String after = req.str("pre_id") != null ? req.str("pre_id") : req.str("last_id");
        int size = req.integer("page_size", 20);
        JsonArray list = new JsonArray();
        synchronized (store) {
            List<JsonObject> pics = store.find(PICS, "fid", req.str("fid"));
            pics.sort(Comparator.comparingInt((JsonObject p) -> Json.integer(p, "id", 0)).reversed());
            int afterId = Integer.MAX_VALUE;
            if (after != null && after.matches("\\d+")) {
                afterId = Integer.parseInt(after);
            }
            for (JsonObject p : pics) {
                if (Json.integer(p, "id", 0) < afterId && list.size() < size) {
                    list.add(p.deepCopy());
                }
            }
        }
        JsonObject answer = Json.ok();
        answer.add("list", list);
        return answer;
    }

    /** Adds the pictures flower_pic[0], flower_pic[1]... to the album of fid. */
    private static Object uploadPic(Request req) {
        return onOwnFlower(req, (store, user, f) -> {
            boolean original = "1".equals(req.str("original"));
            for (Upload u : req.files()) {
                addToAlbum(store, f, user, savePicture(store, u, original));
            }
            return Json.ok();
        });
    }

    /** Puts a saved picture (url, thumb_url...) into the album of the flower. */
    static JsonObject addToAlbum(Store store, JsonObject flower, Store.User user, JsonObject picture) {
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(store.nextId()));
        p.addProperty("fid", Json.str(flower, "id", ""));
        p.addProperty("user_id", String.valueOf(user.id));
        for (String k : new String[]{"url", "thumb_url", "middle_url", "og_url", "have_og", "width", "height"}) {
            p.addProperty(k, Json.str(picture, k, ""));
        }
        p.addProperty("add_time", String.valueOf(now()));
        return store.insert(PICS, p);
    }

    /** Deletes the album pictures id_arr of fid. */
    private static Object destroyPicBulk(Request req) {
        return onOwnFlower(req, (store, user, f) -> {
            List<String> ids = new ArrayList<>();
            JsonElement arr = req.json().get("id_arr");
            if (arr != null && arr.isJsonArray()) {
                for (JsonElement e : arr.getAsJsonArray()) {
                    ids.add(e.getAsString());
                }
            }
            String fid = Json.str(f, "id", "");
            store.table(PICS).removeIf(p -> fid.equals(Json.str(p, "fid", null)) && ids.contains(Json.str(p, "id", null)));
            return Json.ok();
        });
    }

    // ---- the flower's data ----

    /** A new cover (flower_cover) for fid: the flower's picture and its page's header. */
    private static Object modifyCover(Request req) {
        return onOwnFlower(req, (store, user, f) -> {
            for (Upload u : req.files()) {
                if ("flower_cover".equals(u.field)) {
                    String url = store.saveFile(u);
                    f.addProperty("cover", url);
                    f.addProperty("bg_cover", url);
                    f.addProperty("pic_time", String.valueOf(now()));
                    store.table(COVER_LIKES).removeIf(r -> Json.str(f, "id", "").equals(Json.str(r, "fid", null)));
                }
            }
            return Json.ok();
        });
    }

    private static Object modifyCountyCity(Request req) {
        return update(req, "country", "city", "lc_lat", "lc_long");
    }

    private static Object updateName(Request req) {
        String name = req.str("name");
        if (name == null || name.trim().isEmpty()) {
            return Json.error(NAME_EMPTY, "Please enter the flower's name");
        }
        return update(req, "name");
    }

    /** env_type or planting_type of fid (the one sent). */
    private static Object updateEnvPlanting(Request req) {
        return update(req, "env_type", "planting_type");
    }

    /** Copies the named fields that the request carries onto the user's flower fid. */
    private static Object update(Request req, String... fields) {
        return onOwnFlower(req, (store, user, f) -> {
            for (String k : fields) {
                if (req.str(k) != null) {
                    f.addProperty(k, req.str(k).trim());
                }
            }
            f.addProperty("last_time", String.valueOf(now()));
            return Json.ok();
        });
    }

    private static Object mark(Request req, String table, boolean on) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        synchronized (store) {
            JsonObject f = flower(store, req.str("fid"));
            if (f == null) {
                return Json.error(NO_FLOWER, "This flower does not exist");
            }
            String fid = Json.str(f, "id", "");
            String uid = String.valueOf(user.id);
            store.table(table).removeIf(r -> fid.equals(Json.str(r, "fid", null)) && uid.equals(Json.str(r, "user_id", null)));
            if (on) {
                JsonObject r = new JsonObject();
                r.addProperty("fid", fid);
                r.addProperty("user_id", uid);
                r.addProperty("add_time", String.valueOf(now()));
                store.insert(table, r);
            }
        }
        return Json.ok();
    }

    /** Counts one share of fid (a user's shares count once). */
    private static Object share(Request req) {
        return mark(req, SHARES, true);
    }

    // ---- experience ----

    private static Object experienceList(Request req) {
        Store store = req.store();
        JsonObject f = flower(store, req.str("fid"));
        if (f == null) {
            return Json.error(NO_FLOWER, "This flower does not exist");
        }
        JsonObject answer = Json.ok();
        answer.add("list", Experience.list(store, f, Experience.unit(store, req.user())));
        return answer;
    }

    /** Sets the entries exp_id_arr[i] of fid to content_arr[i]. */
    private static Object updateExperience(Request req) {
        return onOwnFlower(req, (store, user, f) -> {
            JsonElement ids = req.json().get("exp_id_arr");
            JsonElement contents = req.json().get("content_arr");
            if (ids == null || contents == null || !ids.isJsonArray() || !contents.isJsonArray()
                    || ids.getAsJsonArray().size() != contents.getAsJsonArray().size()) {
                return Json.error(AccountApi.MISSING, "exp_id_arr and content_arr must be of the same length");
            }
            String unit = Experience.unit(store, user);
            try {
                for (int i = 0; i < ids.getAsJsonArray().size(); i++) {
                    JsonElement c = contents.getAsJsonArray().get(i);
                    Experience.set(store, f, ids.getAsJsonArray().get(i).getAsString(), c.isJsonNull() ? null : c.getAsString(), unit);
                }
            } catch (IllegalArgumentException e) {
                return Json.error(AccountApi.MISSING, e.getMessage());
            }
            return Json.ok();
        });
    }
}
