// Working stand-in for the app's backend (stubs/server): all data, kept in memory.
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's data: users with their tokens, one id counter, per-area tables of JSON rows and
 * uploaded files. Every method is synchronized on the store; callers that walk a table returned by
 * {@link #table(String)} hold {@code synchronized (store)} while they do.
 */
public class Store {

    /** A registered user. Area-specific attributes (city, counts...) go in {@link #extra}. */
    public static class User {
        public int id;
        public String user_name;
        public String email;
        /** As the app sent it at register (the app may MD5 it first); login compares the same text. */
        public String password;
        public String head_pic = "";
        public String pic_time = "";
        public String intro = "";
        public String gender = "0";
        public String phone_num = "";
        public String invite_code = "";
        public int beans;
        /** Billing stand-ins answer unpaid, so nobody becomes VIP through the app. */
        public int is_vip;
        public String token;
        public long created = System.currentTimeMillis() / 1000;
        public final JsonObject extra = new JsonObject();

        /**
         * The user's info as BaseUserInfoEntity reads it (user_id as text), with every extra member.
         * The token is only in {@link #toOwnJson()}.
         */
        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", String.valueOf(id));
            o.addProperty("user_name", user_name);
            o.addProperty("email", email);
            o.addProperty("head_pic", head_pic);
            o.addProperty("pic_time", pic_time);
            o.addProperty("intro", intro);
            o.addProperty("gender", gender);
            o.addProperty("is_vip", is_vip);
            o.addProperty("paid_type", "");
            o.addProperty("exp_time", "");
            for (Map.Entry<String, com.google.gson.JsonElement> e : extra.entrySet()) {
                o.add(e.getKey(), e.getValue().deepCopy());
            }
            return o;
        }

        /** toJson() plus what only the user sees of themself: token, beans, invite code, phone. */
        public JsonObject toOwnJson() {
            JsonObject o = toJson();
            o.addProperty("token", token);
            o.addProperty("beans", String.valueOf(beans));
            o.addProperty("invite_code", invite_code);
            o.addProperty("phone_num", phone_num);
            if (!o.has("verified")) {
                o.addProperty("verified", 0);
            }
            if (!o.has("type")) {
                // How the account signs in: a third-party link, else its own e-mail and password.
                o.addProperty("type", extra.has("wechat_open_id") ? "wechat" : extra.has("weibo_uid") ? "weibo" : "prirolor");
            }
            if (!o.has("email_checked")) {
                o.addProperty("email_checked", "0");
            }
            return o;
        }
    }

    /** A file uploaded to the stand-in, served back at files/&lt;name&gt;. */
    public static class StoredFile {
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, JsonObject> settings = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final JsonObject config = new JsonObject();
    private final SecureRandom random = new SecureRandom();
    /** Ids have at least four digits: the app names temporary files after picture ids (File.createTempFile wants 3+ characters). */
    private int nextId = 1000;
    private String baseUrl = "";

    synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public synchronized String baseUrl() {
        return baseUrl;
    }

    /** A new id, unique over every table and user. */
    public synchronized int nextId() {
        return nextId++;
    }

    // ---- users ----

    public synchronized User addUser(String userName, String email, String password) {
        User u = new User();
        u.id = nextId();
        u.user_name = userName;
        u.email = email;
        u.password = password;
        u.invite_code = "I" + u.id;
        u.pic_time = String.valueOf(u.created);
        users.put(u.id, u);
        return u;
    }

    public synchronized User userById(int id) {
        return users.get(id);
    }

    public synchronized User userByName(String userName) {
        if (userName == null) {
            return null;
        }
        for (User u : users.values()) {
            if (userName.equalsIgnoreCase(u.user_name)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (User u : users.values()) {
            if (email.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    /** The user whose user_name or email is {@code account}. */
    public synchronized User userByAccount(String account) {
        User u = userByName(account);
        return u != null ? u : userByEmail(account);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** Deletes the account: the user, their settings and every table row whose user_id is theirs. */
    public synchronized void removeUser(User u) {
        users.remove(u.id);
        settings.remove(String.valueOf(u.id));
        String id = String.valueOf(u.id);
        for (List<JsonObject> rows : tables.values()) {
            rows.removeIf(row -> id.equals(Json.str(row, "user_id", null)));
        }
    }

    /** Gives the user a new token (login) and returns it. */
    public synchronized String issueToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        u.token = sb.toString();
        return u.token;
    }

    /** The user with this id when the token is theirs, else null. */
    public synchronized User userByToken(int userId, String token) {
        User u = users.get(userId);
        if (u == null || u.token == null || token == null || !u.token.equals(token)) {
            return null;
        }
        return u;
    }

    // ---- per-area data ----

    /** The public config (public/config/ answers it; LaunchApi fills it at start). */
    public synchronized JsonObject config() {
        return config;
    }

    /** The named table (created empty on first use), e.g. "clocks", "statuses". */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row to the named table and returns it. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    /** Rows of the table whose member {@code field} has the text {@code value} (a snapshot). */
    public synchronized List<JsonObject> find(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(Json.str(row, field, null))) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row of the table whose member {@code field} has the text {@code value}, or null. */
    public synchronized JsonObject first(String table, String field, String value) {
        List<JsonObject> rows = find(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The row of the table with this id when its user_id is the user's, else null. */
    public synchronized JsonObject owned(String table, String id, User user) {
        JsonObject row = first(table, "id", id);
        if (row == null || user == null || !String.valueOf(user.id).equals(Json.str(row, "user_id", null))) {
            return null;
        }
        return row;
    }

    /** A user's settings object (one per user, created empty); user_setting/ fills in defaults. */
    public synchronized JsonObject settings(User u) {
        return settings.computeIfAbsent(String.valueOf(u.id), k -> new JsonObject());
    }

    // ---- files ----

    /** Keeps an upload and returns the URL it is served at (baseUrl + "files/" + name). */
    public synchronized String saveFile(Upload upload) {
        return saveFile(upload.fileName, upload.contentType, upload.bytes);
    }

    public synchronized String saveFile(String originalName, String contentType, byte[] bytes) {
        String ext = "";
        if (originalName != null) {
            int dot = originalName.lastIndexOf('.');
            if (dot >= 0 && dot > originalName.lastIndexOf('/')) {
                ext = originalName.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
            }
        }
        String type = contentType;
        if (type == null || type.isEmpty() || type.equals("application/octet-stream")) {
            type = guessType(ext);
        }
        String name = "f" + nextId() + ext;
        files.put(name, new StoredFile(name, type, bytes));
        return baseUrl + "files/" + name;
    }

    public synchronized StoredFile file(String name) {
        return files.get(name);
    }

    private static String guessType(String ext) {
        switch (ext.toLowerCase()) {
            case ".jpg":
            case ".jpeg":
                return "image/jpeg";
            case ".png":
                return "image/png";
            case ".gif":
                return "image/gif";
            case ".webp":
                return "image/webp";
            default:
                return "application/octet-stream";
        }
    }
}
