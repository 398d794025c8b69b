package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

/**
 * Test data for the post, knowledge and discovery tests: a user signed in as the app stores it,
 * allowed to comment, and posts and pictures kept the way the status endpoints keep them.
 */
public final class ContentFixture {
    private ContentFixture() {
    }

    /** Signs the app in as u, allowed to comment. */
    public static void login(Store.User u) {
        MySharedPreferencesUtils.newInstance().putStringValue("user_id", String.valueOf(u.id));
        MySharedPreferencesUtils.newInstance().putStringValue("token", u.token);
        MySharedPreferencesUtils.newInstance().putIntValue("key_identity_status", 1);
    }

    /** A picture kept on the stand-in, as a file of a post's file_list (tag_id set). */
    public static JsonObject picture(BackendServer server) {
        String url = server.store().saveFile("p.png", "image/png", new byte[]{1, 2, 3});
        JsonObject file = new JsonObject();
        file.addProperty("tag_id", String.valueOf(server.store().nextId()));
        for (String k : new String[]{"url", "thumb_url", "middle_url"}) {
            file.addProperty(k, url);
        }
        file.addProperty("og_url", "");
        file.addProperty("have_og", "0");
        file.addProperty("width", "40");
        file.addProperty("height", "30");
        return file;
    }

    /** A post of u of the given type and text, with these pictures. */
    public static JsonObject post(BackendServer server, Store.User u, int type, String content, JsonObject... files) {
        Store store = server.store();
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(store.nextId()));
        row.addProperty("user_id", String.valueOf(u.id));
        row.addProperty("type", type);
        row.addProperty("title", "");
        row.addProperty("content", content);
        JsonArray list = new JsonArray();
        for (JsonObject f : files) {
            list.add(f);
        }
        row.add("file_list", list);
        row.add("topic_ids", new JsonArray());
        row.addProperty("add_time", "2024-05-01 10:00");
        row.addProperty("og_time", "2024-05-01 10:00");
        return store.insert("statuses", row);
    }

    /** Publishes through statuses/upload/ as u (text only), so its #topics and mentions are linked. */
    public static JsonObject publish(BackendServer server, Store.User u, int type, String content) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("user_id", String.valueOf(u.id));
        body.addProperty("token", u.token);
        body.addProperty("type", String.valueOf(type));
        body.addProperty("content", content);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "statuses/upload/").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.io.InputStream in = c.getInputStream()) {
            in.readAllBytes();
        }
        java.util.List<JsonObject> rows = server.store().table("statuses");
        return rows.get(rows.size() - 1);
    }
}
