// Working stand-in for the app's backend (stubs/server): one post and what hangs on it — showing,
// publishing (statuses/upload/, statuses/upload_pic/), forwarding, comments and their likes, best
// answers, the likers list, friends to mention, related posts (article/interest), shares of a
// user's page and reports (user_report/*).
package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Posts are the rows of {@link FeedApi#STATUSES}; {@link FeedApi#statusItem} fills in likes and
 * favourites and {@link #decorate} the comments, the best answer and a forwarded original. Rows this
 * class writes: id, user_id, type, title, content (mentions and topics already turned into the
 * links HandleTextSpan reads), file_list, add_time / og_time (text), timestamp (unix seconds),
 * flower_id, category_id, topic_ids, og_id (forwarded original), best_cmt_id, forward_num.
 * Tables:
 * <ul>
 * <li>{@link #COMMENTS} "comments": id, status_id, user_id, content, file_info, timestamp, og_time;</li>
 * <li>{@link #COMMENT_LIKES} "comment_likes": cmt_id, user_id;</li>
 * <li>{@link #STATUS_PICS} "status_pics": a picture uploaded for a post — tag_id, user_id, urls, size;</li>
 * <li>{@link #TOPICS} "topics": id, title, timestamp;</li>
 * <li>{@link #USER_SHARES} "user_shares": uid, user_id; {@link #REPORTS} "reports" and
 * {@link #REPORT_PICS} "report_pics".</li>
 * </ul>
 */
public final class StatusApi {
    public static final String COMMENTS = "comments";
    public static final String COMMENT_LIKES = "comment_likes";
    public static final String STATUS_PICS = "status_pics";
    public static final String TOPICS = "topics";
    public static final String USER_SHARES = "user_shares";
    public static final String REPORTS = "reports";
    public static final String REPORT_PICS = "report_pics";

    /** Post types (PublishListItem.type). */
    static final int GROWTH = 1;
    static final int HELP = 2;
    static final int KNOWLEDGE = 3;
    static final int FORWARDING = 4;

    /** The comment has neither text nor a picture. */
    public static final String COMMENT_EMPTY = "073";
    /** No comment with this id on the post. */
    public static final String NO_COMMENT = "074";
    /** The user may not do this to the post or comment. */
    public static final String NOT_ALLOWED = "075";
    /** A post without text and pictures, or an article without title or cover. */
    public static final String POST_EMPTY = "076";
    /** A report without a reason or a target. */
    public static final String REPORT_INCOMPLETE = "077";
    /** No topic with this id. */
    public static final String NO_TOPIC = "079";

    private static final Pattern MENTION = Pattern.compile("\\[(\\d+):([^\\]]*)\\]");
    private static final Pattern TOPIC = Pattern.compile("#([^#\\s<>\\[\\]\"]+)#?");

    private StatusApi() {
    }

    public static void register(BackendServer s) {
        s.route("statuses/show/", StatusApi::show);
        s.route("statuses/upload_pic/", req -> uploadPics(req, "feed_pic", STATUS_PICS));
        s.route("statuses/upload/", StatusApi::upload);
        s.route("statuses/forward/", StatusApi::forward);
        s.route("comments/show/", StatusApi::comments);
        s.route("comments/create/", StatusApi::createComment);
        s.route("comments/destroy/", StatusApi::destroyComment);
        s.route("comments/best_answer/", StatusApi::bestAnswer);
        s.route("comment_like/create/", req -> likeComment(req, true));
        s.route("comment_like/destroy/", req -> likeComment(req, false));
        s.route("status_like/show/", StatusApi::likers);
        s.route("friendships/friends/", StatusApi::friends);
        s.route("article/interest", StatusApi::interest);
        s.route("users/shared/", StatusApi::userShared);
        s.route("user_report/upload_pic/", req -> uploadPics(req, "report_pic", REPORT_PICS));
        s.route("user_report/create/", StatusApi::report);
    }

    // ---- posts as the app reads them ----

    /** The post row as PublishListItem reads it, seen by viewer (may be null). */
    public static JsonObject item(Store store, JsonObject row, Store.User viewer) {
        synchronized (store) {
            JsonObject o = FeedApi.statusItem(store, row, viewer);
            decorate(store, o, row);
            return o;
        }
    }

    /** Adds the comment count, the newest comments, the best answer and a forwarded original. */
    public static void decorate(Store store, JsonObject o, JsonObject row) {
        synchronized (store) {
            String id = Json.str(row, "id", "");
            List<JsonObject> comments = commentsOf(store, id);
            o.addProperty("cmt_num", String.valueOf(comments.size()));
            o.addProperty("cmt_num_desc", String.valueOf(comments.size()));
            JsonArray cmtList = new JsonArray();
            for (int i = 0; i < comments.size() && i < 3; i++) {
                cmtList.add(shortComment(store, comments.get(i)));
            }
            o.add("cmt_list", cmtList);
            JsonObject best = store.first(COMMENTS, "id", Json.str(row, "best_cmt_id", ""));
            if (best != null && id.equals(Json.str(best, "status_id", null))) {
                o.add("best_cmt", shortComment(store, best));
            } else {
                o.remove("best_cmt");
            }
            if (!o.has("file_list")) {
                o.add("file_list", new JsonArray());
            }
            JsonArray files = o.getAsJsonArray("file_list");
            o.addProperty("file_num", String.valueOf(files.size()));
            if (files.size() > 0) {
                o.addProperty("thumb_url", Json.str(files.get(0).getAsJsonObject(), "thumb_url", ""));
            }
            if (Json.integer(row, "type", 0) == FORWARDING) {
                JsonObject og = store.first(FeedApi.STATUSES, "id", Json.str(row, "og_id", ""));
                if (og != null) {
                    o.add("og_info", ogInfo(store, og));
                }
            }
            o.addProperty("forward_num", String.valueOf(Json.integer(row, "forward_num", 0)));
            KnowledgeApi.attribution(store, o, row);
        }
    }

    /** A forwarded original as OGInfoEntity reads it. */
    private static JsonObject ogInfo(Store store, JsonObject og) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Json.str(og, "id", ""));
        o.addProperty("type", String.valueOf(Json.integer(og, "type", 0)));
        o.addProperty("title", Json.str(og, "title", ""));
        o.addProperty("content", Json.str(og, "content", ""));
        Store.User u = store.userById(Json.integer(og, "user_id", -1));
        if (u != null) {
            o.add("user", u.toJson());
        }
        o.add("file_list", og.has("file_list") ? og.get("file_list").deepCopy() : new JsonArray());
        return o;
    }

    /** A comment as CmtEntity / BestCmtEntity reads it. */
    private static JsonObject shortComment(Store store, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("cmt_id", Json.str(c, "id", ""));
        o.addProperty("content", Json.str(c, "content", ""));
        Store.User u = store.userById(Json.integer(c, "user_id", -1));
        if (u != null) {
            o.add("user", u.toJson());
        }
        return o;
    }

    /** A comment as ReplyListItemEntity reads it, seen by viewer. */
    private static JsonObject reply(Store store, JsonObject c, Store.User viewer) {
        JsonObject o = shortComment(store, c);
        String cmtId = Json.str(c, "id", "");
        List<JsonObject> likes = store.find(COMMENT_LIKES, "cmt_id", cmtId);
        o.addProperty("like_num", String.valueOf(likes.size()));
        boolean liked = false;
        for (JsonObject l : likes) {
            liked |= viewer != null && Json.integer(l, "user_id", -1) == viewer.id;
        }
        o.addProperty("is_liked", liked);
        o.addProperty("og_time", Json.str(c, "og_time", ""));
        if (c.has("file_info")) {
            o.add("file_info", c.get("file_info").deepCopy());
        }
        return o;
    }

    /** The post's comments, newest first. */
    static List<JsonObject> commentsOf(Store store, String statusId) {
        List<JsonObject> list = new ArrayList<>(store.find(COMMENTS, "status_id", statusId));
        list.sort(Comparator.comparingLong((JsonObject c) -> FeedApi.parseId(Json.str(c, "id", "0"))).reversed());
        return list;
    }

    static JsonObject status(Store store, String id) {
        return id == null ? null : store.first(FeedApi.STATUSES, "id", id);
    }

    static String when(Request req) {
        return GrowingApi.format(FlowerApi.now(), "yyyy-MM-dd HH:mm", req.str("time_zone"));
    }

    static Object noStatus() {
        return Json.error(FeedApi.NO_STATUS, "This post no longer exists");
    }

    /** What a handler does with the post "id" for the signed-in user, under the store's lock. */
    private interface StatusAction {
        Object apply(Store store, Store.User user, JsonObject row);
    }

    /** Runs action on the post "id" for the requesting user; answers not logged in, or no such post, instead. */
    private static Object onStatus(Request req, StatusAction action) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        synchronized (store) {
            JsonObject row = status(store, req.str("id"));
            if (row == null) {
                return noStatus();
            }
            return action.apply(store, user, row);
        }
    }

    // ---- text: mentions and topics ----

    /**
     * Turns "[id:@name ]" mentions into user links and "#topic" words into topic links (creating
     * the topic on first use), as HandleTextSpan reads them; the topic ids go into topicIds.
     */
    static String link(Store store, String content, JsonArray topicIds) {
        if (content == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        Matcher t = TOPIC.matcher(content);
        while (t.find()) {
            JsonObject topic = topic(store, t.group(1));
            String id = Json.str(topic, "id", "");
            boolean seen = false;
            for (JsonElement e : topicIds) {
                seen |= e.getAsString().equals(id);
            }
            if (!seen) {
                topicIds.add(id);
            }
            t.appendReplacement(sb, Matcher.quoteReplacement("<a href=\"/topic/view/id-" + id + ".html\">" + t.group() + "</a>"));
        }
        t.appendTail(sb);
        String text = sb.toString();
        sb = new StringBuffer();
        Matcher m = MENTION.matcher(text);
        while (m.find()) {
            Store.User u = store.userById(Integer.parseInt(m.group(1)));
            String replacement = u == null ? m.group(2) : "<a href=\"/user/" + u.id + ".html\">" + m.group(2) + "</a>";
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The topic with this title (any case), created when new. */
    static JsonObject topic(Store store, String title) {
        for (JsonObject t : store.table(TOPICS)) {
            if (Json.str(t, "title", "").equalsIgnoreCase(title)) {
                return t;
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(store.nextId()));
        t.addProperty("title", title);
        t.addProperty("timestamp", FlowerApi.now());
        return store.insert(TOPICS, t);
    }

    // ---- endpoints: one post ----

    /** The post fid (ResponsePublishEntity.info); each showing counts as a view. */
    private static Object show(Request req) {
        Store store = req.store();
        JsonObject answer = Json.ok();
        synchronized (store) {
            JsonObject row = status(store, req.str("fid"));
            if (row == null) {
                return noStatus();
            }
            row.addProperty("views", String.valueOf(Json.integer(row, "views", 0) + 1));
            answer.add("info", item(store, row, req.user()));
        }
        return answer;
    }

    /** Keeps the pictures field[0], field[1]... and answers them with their tag_id (list). */
    static Object uploadPics(Request req, String field, String table) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        JsonArray list = new JsonArray();
        synchronized (store) {
            boolean original = "1".equals(req.str("original"));
            for (Upload u : req.files()) {
                if (!u.field.startsWith(field)) {
                    continue;
                }
                JsonObject p = FlowerApi.savePicture(store, u, original);
                p.addProperty("tag_id", String.valueOf(store.nextId()));
                p.addProperty("user_id", String.valueOf(user.id));
                store.insert(table, p);
                JsonObject file = p.deepCopy();
                file.remove("user_id");
                list.add(file);
            }
        }
        JsonObject answer = Json.ok();
        answer.add("list", list);
        return answer;
    }

    /** The user's uploaded pictures named by "tag||tag", in that order, as FileEntity reads them. */
    static JsonArray files(Store store, String table, Store.User user, String tags) {
        JsonArray files = new JsonArray();
        if (tags == null || tags.trim().isEmpty()) {
            return files;
        }
        for (String tag : tags.split("\\|\\|")) {
            JsonObject p = store.first(table, "tag_id", tag.trim());
            if (p != null && Json.integer(p, "user_id", -1) == user.id) {
                JsonObject file = p.deepCopy();
                file.remove("user_id");
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Publishes a post (PublishSaveContentRequestEntity): type, content, uids, files_list and for an
     * article (type 3) title and category_id, its first file being the cover; for a flower post fid
     * with to_growing (also a growth diary) and to_album (pictures into the flower's album).
     */
    private static Object upload(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        JsonObject answer = Json.ok();
        synchronized (store) {
            int type = req.integer("type", 0);
            String content = req.str("content") == null ? "" : req.str("content");
            String title = req.str("title") == null ? "" : req.str("title").trim();
            JsonArray files = files(store, STATUS_PICS, user, req.str("files_list"));
            if (type == KNOWLEDGE && (title.isEmpty() || files.size() == 0)) {
                return Json.error(POST_EMPTY, "An article needs a title and a cover");
            }
            if (content.trim().isEmpty() && files.size() == 0) {
                return Json.error(POST_EMPTY, "Write something or add a picture");
            }
            JsonObject flower = null;
            if (req.str("fid") != null && !req.str("fid").isEmpty()) {
                flower = FlowerApi.ownFlower(store, user, req.str("fid"));
                if (flower == null) {
                    return Json.error(FlowerApi.NO_FLOWER, "This flower is not in your garden");
                }
            }
            JsonObject row = newRow(store, req, user, type, content);
            row.addProperty("title", title);
            if (!title.isEmpty()) {
                row.addProperty("share_title", title);
            }
            row.add("file_list", files);
            if (type == KNOWLEDGE && req.str("category_id") != null) {
                row.addProperty("category_id", req.str("category_id"));
            }
            if (flower != null) {
                String fid = Json.str(flower, "id", "");
                row.addProperty("flower_id", fid);
                JsonObject f = new JsonObject();
                f.addProperty("id", fid);
                f.addProperty("name", Json.str(flower, "name", ""));
                row.add("flower", f);
                if ("1".equals(req.str("to_growing"))) {
                    GrowingApi.addDiary(store, user, fid, content, req.str("uids"), files.deepCopy());
                }
                if ("1".equals(req.str("to_album"))) {
                    for (JsonElement file : files) {
                        FlowerApi.addToAlbum(store, flower, user, file.getAsJsonObject());
                    }
                }
            }
            store.insert(FeedApi.STATUSES, row);
            answer.add("info", item(store, row, user));
        }
        return answer;
    }

    /** A new post row of the user: id, type, linked content, times, share fields. */
    private static JsonObject newRow(Store store, Request req, Store.User user, int type, String content) {
        JsonObject row = new JsonObject();
        String id = String.valueOf(store.nextId());
        row.addProperty("id", id);
        row.addProperty("user_id", String.valueOf(user.id));
        row.addProperty("type", type);
        JsonArray topics = new JsonArray();
        row.addProperty("content", link(store, content, topics));
        row.add("topic_ids", topics);
        row.addProperty("timestamp", FlowerApi.now());
        row.addProperty("add_time", when(req));
        row.addProperty("og_time", when(req));
        row.addProperty("time", when(req));
        row.addProperty("status", "1");
        row.addProperty("views", "0");
        row.addProperty("url", store.baseUrl() + "status/" + id + ".html");
        row.addProperty("share_title", user.user_name);
        row.addProperty("share_intro", content.length() > 60 ? content.substring(0, 60) : content);
        return row;
    }

    /** Forwards post id with the user's own words (content, uids); the original counts it. */
    private static Object forward(Request req) {
        return onStatus(req, (store, user, og) -> {
            if (Json.integer(og, "type", 0) == FORWARDING) {
                og = status(store, Json.str(og, "og_id", ""));
                if (og == null) {
                    return noStatus();
                }
            }
            og.addProperty("forward_num", Json.integer(og, "forward_num", 0) + 1);
            JsonObject row = newRow(store, req, user, FORWARDING, req.str("content") == null ? "" : req.str("content"));
            row.addProperty("og_id", Json.str(og, "id", ""));
            row.add("file_list", new JsonArray());
            store.insert(FeedApi.STATUSES, row);
            JsonObject answer = Json.ok();
            answer.add("info", item(store, row, user));
            return answer;
        });
    }

    // ---- comments ----

    /**
     * A page of the post's comments (ResponseReplyListEntity): sort "like" puts the most liked
     * first, anything else the newest; pre_id is the last comment already shown.
     */
    private static Object comments(Request req) {
        Store store = req.store();
        Store.User viewer = req.user();
        int pageSize = Math.max(1, req.integer("page_size", 20));
        JsonObject answer = Json.ok();
        JsonArray list = new JsonArray();
        synchronized (store) {
            JsonObject row = status(store, req.str("id"));
            if (row == null) {
                return noStatus();
            }
            List<JsonObject> all = commentsOf(store, Json.str(row, "id", ""));
            if ("like".equals(req.str("sort"))) {
                all.sort(Comparator.comparingInt((JsonObject c) -> store.find(COMMENT_LIKES, "cmt_id", Json.str(c, "id", "")).size())
                        .reversed());
            }
            String preId = req.str("pre_id");
            int start = FeedApi.after(all, preId, c -> Json.str(c, "id", null));
            for (int i = start; i < all.size() && list.size() < pageSize; i++) {
                list.add(reply(store, all.get(i), viewer));
            }
            answer.addProperty("all_num", String.valueOf(all.size()));
            answer.addProperty("all_num_desc", String.valueOf(all.size()));
        }
        answer.add("list", list);
        return answer;
    }

    /** A comment on post id (multipart): content with "[id:@name ]" mentions and a cmt_pic. */
    private static Object createComment(Request req) {
        return onStatus(req, (store, user, row) -> {
            String content = req.str("content") == null ? "" : req.str("content");
            Upload pic = null;
            for (Upload u : req.files()) {
                if ("cmt_pic".equals(u.field)) {
                    pic = u;
                }
            }
            if (content.trim().isEmpty() && pic == null) {
                return Json.error(COMMENT_EMPTY, "Write something first");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(store.nextId()));
            c.addProperty("status_id", Json.str(row, "id", ""));
            c.addProperty("user_id", String.valueOf(user.id));
            c.addProperty("content", link(store, content, new JsonArray()));
            c.addProperty("timestamp", FlowerApi.now());
            c.addProperty("og_time", when(req));
            if (pic != null) {
                c.add("file_info", FlowerApi.savePicture(store, pic, false));
            }
            store.insert(COMMENTS, c);
            JsonObject answer = Json.ok();
            answer.add("cmt_info", reply(store, c, user));
            answer.addProperty("content", Json.str(c, "content", ""));
            answer.addProperty("all_num_desc", String.valueOf(commentsOf(store, Json.str(row, "id", "")).size()));
            return answer;
        });
    }

    /** The comment cmt_id of post id, or null. */
    private static JsonObject comment(Store store, JsonObject row, String cmtId) {
        JsonObject c = cmtId == null ? null : store.first(COMMENTS, "id", cmtId);
        if (c == null || !Json.str(row, "id", "").equals(Json.str(c, "status_id", null))) {
            return null;
        }
        return c;
    }

    /** Deletes comment cmt_id of post id: its writer, the post's author or a VIP may. */
    private static Object destroyComment(Request req) {
        return onStatus(req, (store, user, row) -> {
            JsonObject c = comment(store, row, req.str("cmt_id"));
            if (c == null) {
                return Json.error(NO_COMMENT, "This comment no longer exists");
            }
            if (Json.integer(c, "user_id", -1) != user.id && Json.integer(row, "user_id", -1) != user.id && user.is_vip != 1) {
                return Json.error(NOT_ALLOWED, "You can't delete this comment");
            }
            store.table(COMMENTS).remove(c);
            String cmtId = Json.str(c, "id", "");
            store.table(COMMENT_LIKES).removeIf(l -> cmtId.equals(Json.str(l, "cmt_id", null)));
            if (cmtId.equals(Json.str(row, "best_cmt_id", null))) {
                row.remove("best_cmt_id");
            }
            return Json.ok();
        });
    }

    /** The author of help post id picks comment cmt_id as its best answer. */
    private static Object bestAnswer(Request req) {
        return onStatus(req, (store, user, row) -> {
            if (Json.integer(row, "user_id", -1) != user.id || Json.integer(row, "type", 0) != HELP) {
                return Json.error(NOT_ALLOWED, "Only the author of a help post picks its best answer");
            }
            JsonObject c = comment(store, row, req.str("cmt_id"));
            if (c == null) {
                return Json.error(NO_COMMENT, "This comment no longer exists");
            }
            row.addProperty("best_cmt_id", Json.str(c, "id", ""));
            return Json.ok();
        });
    }

    private static Object likeComment(Request req, boolean on) {
        return onStatus(req, (store, user, row) -> {
            JsonObject c = comment(store, row, req.str("cmt_id"));
            if (c == null) {
                return Json.error(NO_COMMENT, "This comment no longer exists");
            }
            String cmtId = Json.str(c, "id", "");
            store.table(COMMENT_LIKES).removeIf(l -> cmtId.equals(Json.str(l, "cmt_id", null)) && Json.integer(l, "user_id", -1) == user.id);
            if (on) {
                JsonObject l = new JsonObject();
                l.addProperty("cmt_id", cmtId);
                l.addProperty("user_id", String.valueOf(user.id));
                store.insert(COMMENT_LIKES, l);
            }
            return Json.ok();
        });
    }

    // ---- people ----

    /** Who liked post id, the latest first (ResponseStatusLikeEntity). */
    private static Object likers(Request req) {
        Store store = req.store();
        JsonObject answer = Json.ok();
        JsonArray list = new JsonArray();
        synchronized (store) {
            JsonObject row = status(store, req.str("id"));
            if (row == null) {
                return noStatus();
            }
            List<JsonObject> likes = new ArrayList<>(store.find(FeedApi.STATUS_LIKES, "status_id", Json.str(row, "id", "")));
            for (int i = likes.size() - 1; i >= 0; i--) {
                Store.User u = store.userById(Json.integer(likes.get(i), "user_id", -1));
                if (u != null) {
                    list.add(u.toJson());
                }
            }
        }
        answer.add("list", list);
        return answer;
    }

    /** The users uid follows, to mention (ResponseFriendsEntity). */
    private static Object friends(Request req) {
        // The following list of the people area (paged, with relations) answers this shape too.
        return PeopleApi.relations(req, "user_id", "uid");
    }

    /** Counts a share of user uid's page. */
    private static Object userShared(Request req) {
        Store store = req.store();
        synchronized (store) {
            Store.User u = store.userById(req.integer("uid", -1));
            if (u == null) {
                return Json.error(FeedApi.NO_USER, "No such user");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", String.valueOf(u.id));
            Store.User user = req.user();
            row.addProperty("user_id", user == null ? "" : String.valueOf(user.id));
            store.insert(USER_SHARES, row);
        }
        return Json.ok();
    }

    /**
     * Posts related to post id (InterestEntity): articles (exp_list, page_size) and help posts with
     * pictures (help_list, help_num), those sharing a topic, the flower or the category first.
     */
    private static Object interest(Request req) {
        Store store = req.store();
        Store.User viewer = req.user();
        int page = Math.max(1, req.integer("page", 1));
        int expSize = Math.max(0, req.integer("page_size", 6));
        int helpSize = Math.max(0, req.integer("help_num", 6));
        JsonObject answer = Json.ok();
        JsonArray exp = new JsonArray();
        JsonArray help = new JsonArray();
        synchronized (store) {
            JsonObject row = status(store, req.str("id"));
            if (row == null) {
                return noStatus();
            }
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject r : store.table(FeedApi.STATUSES)) {
                if (r != row && r.has("file_list") && r.getAsJsonArray("file_list").size() > 0) {
                    others.add(r);
                }
            }
            others.sort(Comparator.comparingInt((JsonObject r) -> closeness(row, r)).reversed()
                    .thenComparing(Comparator.comparingLong((JsonObject r) -> FeedApi.parseId(Json.str(r, "id", "0"))).reversed()));
            int expSkip = (page - 1) * expSize;
            int helpSkip = (page - 1) * helpSize;
            for (JsonObject r : others) {
                int type = Json.integer(r, "type", 0);
                if (type == KNOWLEDGE && expSkip-- <= 0 && exp.size() < expSize) {
                    exp.add(item(store, r, viewer));
                } else if (type == HELP && helpSkip-- <= 0 && help.size() < helpSize) {
                    help.add(item(store, r, viewer));
                }
            }
        }
        answer.addProperty("all_num", exp.size() + help.size());
        answer.add("exp_list", exp);
        answer.add("help_list", help);
        return answer;
    }

    /** How close r is to row: a shared topic, flower or category each counts one. */
    private static int closeness(JsonObject row, JsonObject r) {
        int n = 0;
        if (row.has("topic_ids") && r.has("topic_ids")) {
            for (JsonElement a : row.getAsJsonArray("topic_ids")) {
                n += r.getAsJsonArray("topic_ids").contains(a) ? 1 : 0;
            }
        }
        String flower = Json.str(row, "flower_id", "");
        n += !flower.isEmpty() && flower.equals(Json.str(r, "flower_id", "")) ? 1 : 0;
        String cate = Json.str(row, "category_id", "");
        n += !cate.isEmpty() && cate.equals(Json.str(r, "category_id", "")) ? 1 : 0;
        return n;
    }

    // ---- reports ----

    /**
     * A report (style publish / publish_pic / cmt / flower_pic, or suggest for feedback): the
     * reported post id (a flower id for flower_pic), cmt_id, img_url, the reason type, content and
     * the pictures file_list ("tag||tag").
     */
    private static Object report(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        synchronized (store) {
            String style = req.str("style") == null ? "" : req.str("style");
            String content = req.str("content") == null ? "" : req.str("content");
            JsonArray files = files(store, REPORT_PICS, user, req.str("file_list"));
            if ("suggest".equals(style)) {
                if (content.trim().isEmpty() && files.size() == 0) {
                    return Json.error(REPORT_INCOMPLETE, "Write something first");
                }
            } else {
                String type = req.str("type");
                if (type == null || !store.config().getAsJsonObject("report_type").has(type)) {
                    return Json.error(REPORT_INCOMPLETE, "Choose a reason");
                }
                if ("flower_pic".equals(style)) {
                    if (FlowerApi.flower(store, req.str("id")) == null) {
                        return Json.error(FlowerApi.NO_FLOWER, "This flower does not exist");
                    }
                } else {
                    JsonObject row = status(store, req.str("id"));
                    if (row == null) {
                        return noStatus();
                    }
                    if ("cmt".equals(style) && comment(store, row, req.str("cmt_id")) == null) {
                        return Json.error(NO_COMMENT, "This comment no longer exists");
                    }
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", String.valueOf(store.nextId()));
            r.addProperty("user_id", String.valueOf(user.id));
            r.addProperty("style", style.toLowerCase(Locale.ROOT));
            for (String k : new String[]{"id", "cmt_id", "type", "img_url"}) {
                if (req.str(k) != null) {
                    r.addProperty(k.equals("id") ? "target_id" : k, req.str(k));
                }
            }
            r.addProperty("content", content);
            r.add("file_list", files);
            r.addProperty("timestamp", FlowerApi.now());
            store.insert(REPORTS, r);
        }
        return Json.ok();
    }
}
