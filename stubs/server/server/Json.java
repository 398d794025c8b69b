// Working stand-in for the app's backend (stubs/server): the common answer shapes.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;

/** Answers that every response entity reads: error_code "success" or an error code with a message. */
public final class Json {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Json() {
    }

    /** {"error_code":"success","error_msg":"", "date_time":..., "exec_time":"0"} */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", "success");
        o.addProperty("error_msg", "");
        o.addProperty("date_time", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("exec_time", "0");
        return o;
    }

    /** ok() with {@code data} added under "data". */
    public static JsonObject ok(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    public static JsonObject error(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_msg", msg);
        o.addProperty("date_time", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("exec_time", "0");
        return o;
    }

    /** A copy of the given objects as a JsonArray (deep copies, so later changes don't leak). */
    public static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e.deepCopy());
        }
        return a;
    }

    /** Any object (POJO, Map, JsonElement) as a JsonElement. */
    public static JsonElement tree(Object o) {
        if (o instanceof JsonElement) {
            return (JsonElement) o;
        }
        return GSON.toJsonTree(o);
    }

    /** A string member of {@code o}, or def when missing/null. Numbers come back as their text. */
    public static String str(JsonObject o, String name, String def) {
        if (o == null || !o.has(name) || o.get(name).isJsonNull()) {
            return def;
        }
        JsonElement e = o.get(name);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** An int member of {@code o} (number or numeric text), or def. */
    public static int integer(JsonObject o, String name, int def) {
        String s = str(o, name, null);
        if (s == null || s.trim().isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
