// Working stand-in for the app's backend (stubs/server): knowledge — the article categories
// (article/category/, article/sub_level), the articles of a category (article/show) and the plant
// dictionary over the stored flowers (knowledge/category_list/, knowledge/flower/, knowledge/elite/).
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
import java.util.Locale;
import java.util.Map;

/**
 * Reference data, filled once at start like the public config: {@link FeedApi#KNOWLEDGE_CATEGORIES}
 * "knowledge_categories" (top-level article categories: id, name, cover) and {@link #SUB_CATEGORIES}
 * "knowledge_sub_categories" (id, name, parent_id). An article is a post of type 3 whose row names
 * its category_id.
 * <p>
 * The plant dictionary filters the rows of {@link LaunchApi#FLOWERS}. Its menus (by dictionary type:
 * 1 plants / 2 plant kinds, 3 succulents / 4 succulent kinds) have numeric ids whose hundreds tell
 * what they match: 1xx / 5xx the flower's env_type xx, 2xx / 6xx its planting_type xx, 3xx / 4xx a
 * kind its name or alias contains. 4xx, 5xx and 6xx only match succulents (a name or alias holding
 * one of the succulent kinds).
 */
public final class KnowledgeApi {
    public static final String SUB_CATEGORIES = "knowledge_sub_categories";

    /** No category with this id. */
    public static final String NO_CATEGORY = "078";

    private static final String[] PLANT_KINDS = {"Rose", "Orchid", "Lily", "Tulip", "Fern", "Ivy", "Monstera", "Basil"};
    private static final String[] SUCCULENT_KINDS = {"Echeveria", "Aloe", "Cactus", "Haworthia", "Sedum", "Crassula"};

    private KnowledgeApi() {
    }

    public static void register(BackendServer s) {
        fillCategories(s.store());
        s.route("article/category/", KnowledgeApi::categories);
        s.route("article/sub_level", KnowledgeApi::subLevel);
        s.route("article/show", KnowledgeApi::show);
        s.route("knowledge/category_list/", KnowledgeApi::menu);
        s.route("knowledge/flower/", KnowledgeApi::flowers);
        s.route("knowledge/elite/", KnowledgeApi::elite);
    }

    private static void fillCategories(Store store) {
        synchronized (store) {
            if (!store.table(FeedApi.KNOWLEDGE_CATEGORIES).isEmpty()) {
                return;
            }
            category(store, "Houseplants", "Foliage plants", "Flowering plants");
            category(store, "Succulents", "Cacti", "Echeveria");
            category(store, "Plant care", "Watering", "Soil and potting", "Pests and diseases");
            category(store, "Vegetables and herbs");
        }
    }

    private static void category(Store store, String name, String... subs) {
        JsonObject c = new JsonObject();
        String id = String.valueOf(store.nextId());
        c.addProperty("id", id);
        c.addProperty("name", name);
        c.addProperty("cover", "");
        store.insert(FeedApi.KNOWLEDGE_CATEGORIES, c);
        for (String sub : subs) {
            JsonObject s = new JsonObject();
            s.addProperty("id", String.valueOf(store.nextId()));
            s.addProperty("name", sub);
            s.addProperty("parent_id", id);
            store.insert(SUB_CATEGORIES, s);
        }
    }

    /** {id, name} of a category row. */
    private static JsonObject idName(JsonObject row) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Json.str(row, "id", ""));
        o.addProperty("name", Json.str(row, "name", ""));
        return o;
    }

    /**
     * Adds where the article row belongs to o: parent_cate (the top-level category) and cate (the
     * sub-category, when the article is filed under one).
     */
    static void attribution(Store store, JsonObject o, JsonObject row) {
        String cid = Json.str(row, "category_id", "");
        if (cid.isEmpty()) {
            return;
        }
        JsonArray cate = new JsonArray();
        JsonObject top = store.first(FeedApi.KNOWLEDGE_CATEGORIES, "id", cid);
        JsonObject sub = store.first(SUB_CATEGORIES, "id", cid);
        if (sub != null) {
            top = store.first(FeedApi.KNOWLEDGE_CATEGORIES, "id", Json.str(sub, "parent_id", ""));
            cate.add(idName(sub));
        }
        if (top != null) {
            o.add("parent_cate", idName(top));
            o.add("cate", cate);
        }
    }

    /** The category tree (EntityResArticleCategory): each top-level category with its subs. */
    private static Object categories(Request req) {
        Store store = req.store();
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonObject c : store.table(FeedApi.KNOWLEDGE_CATEGORIES)) {
                JsonObject o = idName(c);
                JsonArray subs = new JsonArray();
                for (JsonObject s : store.find(SUB_CATEGORIES, "parent_id", Json.str(c, "id", ""))) {
                    JsonObject sub = idName(s);
                    sub.add("sub", new JsonArray());
                    subs.add(sub);
                }
                o.add("sub", subs);
                list.add(o);
            }
        }
        JsonObject answer = Json.ok();
        answer.add("list", list);
        return answer;
    }

    /** The sub-categories of category id (KnowledgeSubLevelResponseEntity). */
    private static Object subLevel(Request req) {
        Store store = req.store();
        JsonArray list = new JsonArray();
        synchronized (store) {
            String id = req.str("id");
            if (store.first(FeedApi.KNOWLEDGE_CATEGORIES, "id", id) == null && store.first(SUB_CATEGORIES, "id", id) == null) {
                return Json.error(NO_CATEGORY, "No such category");
            }
            for (JsonObject s : store.find(SUB_CATEGORIES, "parent_id", id)) {
                list.add(idName(s));
            }
        }
        JsonObject answer = Json.ok();
        answer.add("list", list);
        return answer;
    }

    /**
     * The articles of category_id and its sub-categories, newest first, page_size after the article
     * last_id (KnowledgeShowResponseEntity).
     */
    private static Object show(Request req) {
        Store store = req.store();
        Store.User viewer = req.user();
        int pageSize = Math.max(1, req.integer("page_size", 20));
        long lastId = FeedApi.parseId(req.str("last_id"));
        JsonArray list = new JsonArray();
        int all = 0;
        synchronized (store) {
            String cid = req.str("category_id");
            if (store.first(FeedApi.KNOWLEDGE_CATEGORIES, "id", cid) == null && store.first(SUB_CATEGORIES, "id", cid) == null) {
                return Json.error(NO_CATEGORY, "No such category");
            }
            List<String> ids = new ArrayList<>();
            ids.add(cid);
            for (JsonObject s : store.find(SUB_CATEGORIES, "parent_id", cid)) {
                ids.add(Json.str(s, "id", ""));
            }
            List<JsonObject> articles = new ArrayList<>();
            for (JsonObject row : store.table(FeedApi.STATUSES)) {
                if (Json.integer(row, "type", 0) == StatusApi.KNOWLEDGE && ids.contains(Json.str(row, "category_id", ""))) {
                    articles.add(row);
                }
            }
            articles.sort(Comparator.comparingLong((JsonObject r) -> FeedApi.parseId(Json.str(r, "id", "0"))).reversed());
            all = articles.size();
            for (JsonObject row : articles) {
                if (lastId > 0 && FeedApi.parseId(Json.str(row, "id", "0")) >= lastId) {
                    continue;
                }
                if (list.size() >= pageSize) {
                    break;
                }
                JsonObject o = new JsonObject();
                o.addProperty("category_id", Json.str(row, "category_id", ""));
                o.addProperty("feed_id", Json.str(row, "id", ""));
                o.addProperty("add_time", Json.str(row, "add_time", ""));
                o.add("info", StatusApi.item(store, row, viewer));
                list.add(o);
            }
        }
        JsonObject answer = Json.ok();
        answer.addProperty("all_num", String.valueOf(all));
        answer.add("list", list);
        return answer;
    }

    // ---- the plant dictionary ----

    /** The category menu of dictionary type 1-4 (SliderMenuDataResponseEntity). */
    private static Object menu(Request req) {
        Store store = req.store();
        int type = req.integer("type", 1);
        JsonArray list = new JsonArray();
        synchronized (store) {
            JsonObject config = store.config();
            switch (type) {
                case 1:
                case 3:
                    int base = type == 1 ? 1 : 5;
                    list.add(group(base, "Environment", config.getAsJsonObject("flower_env_type")));
                    list.add(group(base + 1, "Planting", config.getAsJsonObject("flower_planting_type")));
                    break;
                default:
                    int hundreds = type == 2 ? 3 : 4;
                    String[] kinds = type == 2 ? PLANT_KINDS : SUCCULENT_KINDS;
                    JsonObject names = new JsonObject();
                    for (int i = 0; i < kinds.length; i++) {
                        names.addProperty(String.valueOf(i + 1), kinds[i]);
                    }
                    list.add(group(hundreds, "Kind", names));
                    break;
            }
        }
        JsonObject answer = Json.ok();
        answer.add("list", list);
        return answer;
    }

    private static JsonObject group(int hundreds, String name, JsonObject values) {
        JsonObject g = new JsonObject();
        g.addProperty("id", String.valueOf(hundreds));
        g.addProperty("name", name);
        JsonArray sub = new JsonArray();
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            JsonObject s = new JsonObject();
            s.addProperty("id", String.valueOf(hundreds * 100 + Integer.parseInt(e.getKey())));
            s.addProperty("name", e.getValue().getAsString());
            sub.add(s);
        }
        g.add("sub", sub);
        return g;
    }

    private static boolean nameHas(JsonObject flower, String kind) {
        String k = kind.toLowerCase(Locale.ROOT);
        return Json.str(flower, "name", "").toLowerCase(Locale.ROOT).contains(k)
                || Json.str(flower, "alias", "").toLowerCase(Locale.ROOT).contains(k);
    }

    static boolean succulent(JsonObject flower) {
        if (nameHas(flower, "succulent")) {
            return true;
        }
        for (String kind : SUCCULENT_KINDS) {
            if (nameHas(flower, kind)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the flower row is in the dictionary category cid (see the class comment). */
    private static boolean matches(JsonObject flower, int cid) {
        int hundreds = cid / 100;
        int value = cid % 100;
        if (hundreds >= 4 && !succulent(flower)) {
            return false;
        }
        switch (hundreds) {
            case 1:
            case 5:
                return Json.integer(flower, "env_type", -1) == value;
            case 2:
            case 6:
                return Json.integer(flower, "planting_type", -1) == value;
            case 3:
                return value >= 1 && value <= PLANT_KINDS.length && nameHas(flower, PLANT_KINDS[value - 1]);
            case 4:
                return value >= 1 && value <= SUCCULENT_KINDS.length && nameHas(flower, SUCCULENT_KINDS[value - 1]);
            default:
                return false;
        }
    }

    /** The living flowers, the most liked first, then the newest. */
    static List<JsonObject> livingFlowers(Store store) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : store.table(LaunchApi.FLOWERS)) {
            if (!"1".equals(Json.str(f, "deleted", "0"))) {
                rows.add(f);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject f) -> store.find(FlowerApi.LIKES, "fid", Json.str(f, "id", "")).size())
                .thenComparingLong(f -> FeedApi.parseId(Json.str(f, "id", "0"))).reversed());
        return rows;
    }

    private static JsonObject row(Store store, JsonObject flower, Store.User viewer) {
        JsonObject o = new JsonObject();
        o.add("flower", FlowerApi.flowerInfo(store, flower, viewer));
        return o;
    }

    /** A page of the flowers in every category of cid_arr (KnowledgeFlowerResponseEntity). */
    private static Object flowers(Request req) {
        Store store = req.store();
        Store.User viewer = req.user();
        int page = Math.max(1, req.integer("page", 1));
        int size = Math.max(1, req.integer("page_size", 20));
        List<Integer> cids = new ArrayList<>();
        JsonElement arr = req.json().get("cid_arr");
        if (arr != null && arr.isJsonArray()) {
            for (JsonElement e : arr.getAsJsonArray()) {
                cids.add((int) FeedApi.parseId(e.getAsString()));
            }
        }
        JsonArray list = new JsonArray();
        synchronized (store) {
            int skip = (page - 1) * size;
            for (JsonObject f : livingFlowers(store)) {
                boolean all = true;
                for (int cid : cids) {
                    all &= matches(f, cid);
                }
                if (all && skip-- <= 0 && list.size() < size) {
                    list.add(row(store, f, viewer));
                }
            }
        }
        JsonObject answer = Json.ok();
        answer.add("list", list);
        return answer;
    }

    /** The most liked num flowers of dictionary type (3 and 4: succulents only). */
    private static Object elite(Request req) {
        Store store = req.store();
        Store.User viewer = req.user();
        int type = req.integer("type", 1);
        int num = Math.max(1, req.integer("num", 20));
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonObject f : livingFlowers(store)) {
                if (list.size() < num && (type < 3 || succulent(f))) {
                    list.add(row(store, f, viewer));
                }
            }
        }
        JsonObject answer = Json.ok();
        answer.add("list", list);
        return answer;
    }
}
