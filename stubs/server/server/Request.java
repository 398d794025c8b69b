// Working stand-in for the app's backend (stubs/server): one incoming request.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A request as the handlers see it: the JSON body (or the text fields of a form / multipart body,
 * plus query parameters, as strings), the multipart file parts and the user it comes from.
 */
public class Request {
    private final BackendServer server;
    private final String method;
    private final String path;
    private final String contentType;
    private final byte[] body;
    private final JsonObject json = new JsonObject();
    private final List<Upload> files = new ArrayList<>();

    Request(BackendServer server, HttpExchange exchange, String path) throws IOException {
        this.server = server;
        this.method = exchange.getRequestMethod();
        this.path = path;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        this.contentType = type == null ? "" : type;
        this.body = readAll(exchange.getRequestBody());
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query);
        }
        parseBody();
    }

    public String method() {
        return method;
    }

    /** The path without leading and trailing slashes, e.g. "public/config". */
    public String path() {
        return path;
    }

    public BackendServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    /** The raw body. */
    public byte[] body() {
        return body;
    }

    /** The parsed JSON body, or the form / multipart text fields and query parameters as strings. */
    public JsonObject json() {
        return json;
    }

    /** A member of json() as text (numbers as their text), or null. */
    public String str(String name) {
        return Json.str(json, name, null);
    }

    public int integer(String name, int def) {
        return Json.integer(json, name, def);
    }

    /**
     * The values of indexed fields name[0], name[1], ... (as the presenters send id lists), or of
     * a JSON array under name.
     */
    public List<String> list(String name) {
        List<String> out = new ArrayList<>();
        if (json.has(name) && json.get(name).isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray(name)) {
                out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            }
            return out;
        }
        for (int i = 0; json.has(name + "[" + i + "]"); i++) {
            out.add(Json.str(json, name + "[" + i + "]", ""));
        }
        return out;
    }

    /** Multipart file parts in the order sent. */
    public List<Upload> files() {
        return Collections.unmodifiableList(files);
    }

    /** The user named by user_id whose token matches, or null. */
    public Store.User user() {
        int id = integer("user_id", -1);
        if (id < 0) {
            return null;
        }
        return server.store().userByToken(id, str("token"));
    }

    // ---- parsing ----

    private void parseBody() {
        if (body.length == 0) {
            return;
        }
        String lower = contentType.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            parseMultipart();
        } else if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonElement e = JsonParser.parseString(text);
                for (java.util.Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                    json.add(m.getKey(), m.getValue());
                }
            } else if (text.contains("=")) {
                parseForm(text);
            }
        }
    }

    private void parseForm(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            json.addProperty(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart() {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            throw new IllegalArgumentException("multipart body without boundary");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipLineEnd(start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            parsePart(start, end);
            pos = next;
        }
    }

    private void parsePart(int start, int end) {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int bodyStart;
        if (headerEnd >= 0 && headerEnd < end) {
            bodyStart = headerEnd + 4;
        } else {
            headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd >= end) {
                return;
            }
            bodyStart = headerEnd + 2;
        }
        String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String name = null;
        String fileName = null;
        String type = null;
        for (String line : headers.split("\r?\n")) {
            String l = line.toLowerCase(Locale.ROOT);
            if (l.startsWith("content-disposition:")) {
                name = param(line, "name");
                fileName = param(line, "filename");
            } else if (l.startsWith("content-type:")) {
                type = line.substring(13).trim();
            }
        }
        if (name == null) {
            return;
        }
        byte[] content = new byte[Math.max(0, end - bodyStart)];
        System.arraycopy(body, bodyStart, content, 0, content.length);
        if (fileName != null) {
            files.add(new Upload(name, fileName, type, content));
        } else {
            json.addProperty(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    /** The value of {@code key="..."} in a Content-Disposition line (not matching "filename" for "name"). */
    private static String param(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private int skipLineEnd(int i) {
        if (i < body.length && body[i] == '\r') {
            i++;
        }
        if (i < body.length && body[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
