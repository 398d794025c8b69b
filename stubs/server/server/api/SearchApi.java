// Working stand-in for the app's backend (stubs/server): searching the stored users, posts, flowers
// and topics (search/multi/, search/feed/, search/flower/, search/topics/; search/users/ is
// PeopleApi's), the topics list (elite/topic/) and a topic's posts (statuses/topic_timeline/).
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

/**
 * Matches are case-insensitive substrings of the keyword: a user's name, a post's text (its links
 * and picture tags left out) or title, a flower's name or alias, a topic's title. Topics are the
 * rows of {@link StatusApi#TOPICS}; a post names its topics in topic_ids, which gives a topic its
 * use count and its cover (the newest such post's first picture).
 */
public final class SearchApi {
    /** Results of each kind that search/multi/ answers. */
    static final int MULTI_SIZE = 3;

    private SearchApi() {
    }

    public static void register(BackendServer s) {
        s.route("search/multi/", SearchApi::multi);
        s.route("search/feed/", req -> page(req, posts(req.store(), req.str("keyword"), req.user()), false));
        s.route("search/flower/", req -> page(req, flowers(req.store(), req.str("keyword"), req.user()), true));
        s.route("search/topics/", req -> page(req, topics(req.store(), req.str("keyword")), true));
        s.route("elite/topic/", req -> page(req, topics(req.store(), null), true));
        s.route("statuses/topic_timeline/", SearchApi::topicTimeline);
    }

    private static boolean has(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private static String plain(String content) {
        return content == null ? "" : content.replaceAll("<[^>]*>", "");
    }

    static List<JsonObject> users(Store store, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) {
            return out;
        }
        synchronized (store) {
            for (Store.User u : store.users()) {
                if (has(u.user_name, keyword)) {
                    JsonObject o = u.toJson();
                    o.addProperty("flower_num", String.valueOf(store.find(LaunchApi.FLOWERS, "user_id", String.valueOf(u.id)).size()));
                    out.add(o);
                }
            }
        }
        return out;
    }

    static List<JsonObject> posts(Store store, String keyword, Store.User viewer) {
        List<JsonObject> out = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) {
            return out;
        }
        synchronized (store) {
            List<JsonObject> rows = new ArrayList<>(store.table(FeedApi.STATUSES));
            rows.sort(Comparator.comparingLong((JsonObject r) -> FeedApi.parseId(Json.str(r, "id", "0"))).reversed());
            for (JsonObject row : rows) {
                if (has(plain(Json.str(row, "content", "")), keyword) || has(Json.str(row, "title", ""), keyword)) {
                    out.add(StatusApi.item(store, row, viewer));
                }
            }
        }
        return out;
    }

    static List<JsonObject> flowers(Store store, String keyword, Store.User viewer) {
        List<JsonObject> out = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) {
            return out;
        }
        synchronized (store) {
            for (JsonObject f : KnowledgeApi.livingFlowers(store)) {
                if (has(Json.str(f, "name", ""), keyword) || has(Json.str(f, "alias", ""), keyword)) {
                    out.add(FlowerApi.flowerInfo(store, f, viewer));
                }
            }
        }
        return out;
    }

    /** The topics whose title has keyword (all of them for null), the most used first. */
    static List<JsonObject> topics(Store store, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store) {
            for (JsonObject t : store.table(StatusApi.TOPICS)) {
                if (keyword == null || has(Json.str(t, "title", ""), keyword)) {
                    out.add(topic(store, t));
                }
            }
        }
        out.sort(Comparator.comparingInt((JsonObject t) -> Json.integer(t, "use_num", 0)).reversed());
        return out;
    }

    /** A topic as TopicEntity / TopicBean read it: id, title, cover, use_num. */
    private static JsonObject topic(Store store, JsonObject t) {
        JsonObject o = new JsonObject();
        String id = Json.str(t, "id", "");
        o.addProperty("id", id);
        o.addProperty("title", Json.str(t, "title", ""));
        List<JsonObject> rows = topicPosts(store, id);
        String cover = "";
        for (JsonObject row : rows) {
            JsonArray files = row.has("file_list") ? row.getAsJsonArray("file_list") : new JsonArray();
            if (cover.isEmpty() && files.size() > 0) {
                cover = Json.str(files.get(0).getAsJsonObject(), "thumb_url", "");
            }
        }
        o.addProperty("cover", cover);
        o.addProperty("use_num", String.valueOf(rows.size()));
        return o;
    }

    /** The posts naming topic id, newest first. */
    private static List<JsonObject> topicPosts(Store store, String id) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table(FeedApi.STATUSES)) {
            if (row.has("topic_ids")) {
                for (JsonElement e : row.getAsJsonArray("topic_ids")) {
                    if (e.getAsString().equals(id)) {
                        rows.add(row);
                        break;
                    }
                }
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> FeedApi.parseId(Json.str(r, "id", "0"))).reversed());
        return rows;
    }

    /** One page (page from 1, page_size) of the matches with all_num; numeric all_num or text. */
    private static Object page(Request req, List<JsonObject> matches, boolean numericCount) {
        int page = Math.max(1, req.integer("page", 1));
        int size = Math.max(1, req.integer("page_size", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < matches.size() && i < page * size; i++) {
            list.add(matches.get(i));
        }
        JsonObject answer = Json.ok();
        if (numericCount) {
            answer.addProperty("all_num", matches.size());
        } else {
            answer.addProperty("all_num", String.valueOf(matches.size()));
        }
        answer.add("list", list);
        return answer;
    }

    /** The first few matches of each kind with their totals (SearchAllResponseEntity). */
    private static Object multi(Request req) {
        Store store = req.store();
        String keyword = req.str("keyword");
        JsonObject answer = Json.ok();
        add(answer, "feed", posts(store, keyword, req.user()));
        add(answer, "user", users(store, keyword));
        add(answer, "flower", flowers(store, keyword, req.user()));
        add(answer, "topic", keyword == null || keyword.isEmpty() ? new ArrayList<>() : topics(store, keyword));
        return answer;
    }

    private static void add(JsonObject answer, String kind, List<JsonObject> matches) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < matches.size() && i < MULTI_SIZE; i++) {
            list.add(matches.get(i));
        }
        answer.add(kind + "_list", list);
        answer.addProperty(kind + "_all_num", matches.size());
    }

    /**
     * The posts of topic tid, newest first, page_size after pre_id (HomepageEntity); on the first
     * page the post def_id, when it has the topic, comes first.
     */
    private static Object topicTimeline(Request req) {
        Store store = req.store();
        Store.User viewer = req.user();
        int pageSize = Math.max(1, req.integer("page_size", 20));
        long preId = FeedApi.parseId(req.str("pre_id"));
        JsonArray list = new JsonArray();
        int all;
        synchronized (store) {
            String tid = req.str("tid");
            if (tid == null || store.first(StatusApi.TOPICS, "id", tid) == null) {
                return Json.error(StatusApi.NO_TOPIC, "No such topic");
            }
            List<JsonObject> rows = topicPosts(store, tid);
            all = rows.size();
            String defId = req.str("def_id");
            if (preId <= 0 && defId != null) {
                for (JsonObject row : rows) {
                    if (defId.equals(Json.str(row, "id", null))) {
                        rows.remove(row);
                        rows.add(0, row);
                        break;
                    }
                }
            }
            for (JsonObject row : rows) {
                if (preId > 0 && FeedApi.parseId(Json.str(row, "id", "0")) >= preId) {
                    continue;
                }
                if (list.size() >= pageSize) {
                    break;
                }
                list.add(StatusApi.item(store, row, viewer));
            }
        }
        JsonObject answer = Json.ok();
        answer.addProperty("all_num", String.valueOf(all));
        answer.add("list", list);
        return answer;
    }
}
