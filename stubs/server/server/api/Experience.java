// Working stand-in for the app's backend (stubs/server): a flower's experience entries (care data).
package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.Json;
import server.Store;

/**
 * The experience entries every flower has (flower/experience_list/), as ResponseFlowerExperience
 * reads them: light, water, fertiliser, suitable temperature (min and max), soil — or, for a
 * hydroponic flower (planting type "3"), the water change — flowering time (start and end) and a
 * free note. exp_id is the entry type. What the owner chose is kept in {@link FlowerApi#EXPS};
 * temperatures are kept with their unit and shown in the viewer's unit (user setting
 * temperature_type, "c" or "f").
 */
final class Experience {
    static final String CELSIUS = "c";
    static final String FAHRENHEIT = "f";

    private static final String[][] ILLUMINATION = {{"1", "Shade"}, {"2", "Diffused light"}, {"3", "Half sun"}, {"4", "Full sun"}};
    private static final String[][] WATER = {{"1", "Every day"}, {"3", "Every 3 days"}, {"7", "Every week"}, {"15", "Every 15 days"}, {"30", "Every month"}};
    private static final String[][] FERTILIZE = {{"1", "Organic"}, {"2", "Slow-release"}, {"3", "Liquid"}};
    private static final String[][] SOIL = {{"1", "Loam"}, {"2", "Sandy"}, {"3", "Acidic"}, {"4", "Peat"}, {"5", "Succulent mix"}};
    private static final String[][] REPLACE_WATER = {{"1", "Every 3 days"}, {"2", "Every week"}, {"3", "Every 2 weeks"}, {"4", "Every month"}};
    private static final String[][] MONTHS = {{"1", "Jan"}, {"2", "Feb"}, {"3", "Mar"}, {"4", "Apr"}, {"5", "May"}, {"6", "Jun"},
            {"7", "Jul"}, {"8", "Aug"}, {"9", "Sep"}, {"10", "Oct"}, {"11", "Nov"}, {"12", "Dec"}};
    /** Choosable temperatures and the suggested range, in °C. */
    private static final int TEMP_LOW = -10;
    private static final int TEMP_HIGH = 45;
    private static final int TEMP_DEF_MIN = 10;
    private static final int TEMP_DEF_MAX = 30;

    private Experience() {
    }

    /** The viewer's temperature unit: their setting, Celsius when not logged in or unset. */
    static String unit(Store store, Store.User viewer) {
        if (viewer == null) {
            return CELSIUS;
        }
        synchronized (store) {
            return FAHRENHEIT.equals(Json.str(store.settings(viewer), "temperature_type", CELSIUS)) ? FAHRENHEIT : CELSIUS;
        }
    }

    /** A temperature given in unit {@code from} expressed in unit {@code to}, rounded to a degree. */
    static long convert(double value, String from, String to) {
        if (from.equals(to)) {
            return Math.round(value);
        }
        return FAHRENHEIT.equals(to) ? Math.round(value * 9 / 5 + 32) : Math.round((value - 32) * 5 / 9);
    }

    static JsonArray list(Store store, JsonObject flower, String unit) {
        synchronized (store) {
            boolean hydroponic = "3".equals(Json.str(flower, "planting_type", ""));
            JsonArray list = new JsonArray();
            list.add(choice(store, flower, "illumination", "Light", ILLUMINATION));
            list.add(choice(store, flower, "water", "Watering", WATER));
            list.add(choice(store, flower, "fertilize", "Fertiliser", FERTILIZE));
            list.add(temperature(store, flower, "suitable_temperature", "Suitable temperature", unit));
            list.add(temperature(store, flower, "suitable_temperature_max", "Highest temperature", unit));
            if (hydroponic) {
                list.add(choice(store, flower, "replace_water", "Water change", REPLACE_WATER));
            } else {
                list.add(choice(store, flower, "suitable_soil", "Soil", SOIL));
            }
            list.add(choice(store, flower, "flowering_time", "Flowering time", MONTHS));
            list.add(choice(store, flower, "flowering_time_max", "Flowering ends", MONTHS));
            JsonObject notice = entry(store, flower, "notice", "Note");
            notice.addProperty("intro", "");
            notice.add("intro_arr", new JsonArray());
            list.add(notice);
            return list;
        }
    }

    /** Sets the entry exp_id of the flower; a choice must be one of its codes, a temperature a number. */
    static void set(Store store, JsonObject flower, String expId, String content, String unit) {
        synchronized (store) {
            String fid = Json.str(flower, "id", "");
            JsonObject row = stored(store, fid, expId);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("fid", fid);
                row.addProperty("type", expId);
                store.insert(FlowerApi.EXPS, row);
            }
            if (expId.startsWith("suitable_temperature")) {
                try {
                    Double.parseDouble(content);
                } catch (RuntimeException e) {
                    throw new IllegalArgumentException("temperature must be a number: " + content);
                }
                row.addProperty("unit", unit);
            } else if (!"notice".equals(expId) && !codes(expId).contains("|" + content + "|")) {
                throw new IllegalArgumentException("no choice " + content + " for " + expId);
            }
            row.addProperty("content", content);
        }
    }

    private static String codes(String type) {
        String[][] choices;
        switch (type) {
            case "illumination":
                choices = ILLUMINATION;
                break;
            case "water":
                choices = WATER;
                break;
            case "fertilize":
                choices = FERTILIZE;
                break;
            case "suitable_soil":
                choices = SOIL;
                break;
            case "replace_water":
                choices = REPLACE_WATER;
                break;
            case "flowering_time":
            case "flowering_time_max":
                choices = MONTHS;
                break;
            default:
                throw new IllegalArgumentException("no experience entry " + type);
        }
        StringBuilder sb = new StringBuilder("|");
        for (String[] c : choices) {
            sb.append(c[0]).append('|');
        }
        return sb.toString();
    }

    private static JsonObject stored(Store store, String fid, String type) {
        for (JsonObject row : store.find(FlowerApi.EXPS, "fid", fid)) {
            if (type.equals(Json.str(row, "type", null))) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject entry(Store store, JsonObject flower, String type, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("exp_id", type);
        o.addProperty("type", type);
        o.addProperty("title", title);
        JsonObject row = stored(store, Json.str(flower, "id", ""), type);
        o.addProperty("content", row == null ? null : Json.str(row, "content", null));
        return o;
    }

    private static JsonObject choice(Store store, JsonObject flower, String type, String title, String[][] choices) {
        JsonObject o = entry(store, flower, type, title);
        JsonArray arr = new JsonArray();
        StringBuilder intro = new StringBuilder();
        for (String[] c : choices) {
            JsonObject item = new JsonObject();
            item.addProperty("code", c[0]);
            item.addProperty("title", c[1]);
            arr.add(item);
            if (intro.length() > 0) {
                intro.append('|');
            }
            intro.append(c[1]);
        }
        o.addProperty("intro", intro.toString());
        o.add("intro_arr", arr);
        return o;
    }

    /** intro_arr holds the lowest and highest choosable degree, content and def_* are in the viewer's unit. */
    private static JsonObject temperature(Store store, JsonObject flower, String type, String title, String unit) {
        JsonObject o = entry(store, flower, type, title);
        JsonObject row = stored(store, Json.str(flower, "id", ""), type);
        if (row != null && Json.str(row, "content", null) != null) {
            double v = Double.parseDouble(Json.str(row, "content", "0"));
            o.addProperty("content", String.valueOf(convert(v, Json.str(row, "unit", CELSIUS), unit)));
        }
        long low = convert(TEMP_LOW, CELSIUS, unit);
        long high = convert(TEMP_HIGH, CELSIUS, unit);
        JsonArray arr = new JsonArray();
        JsonObject min = new JsonObject();
        min.addProperty("code", "min");
        min.addProperty("title", String.valueOf(low));
        arr.add(min);
        JsonObject max = new JsonObject();
        max.addProperty("code", "max");
        max.addProperty("title", String.valueOf(high));
        arr.add(max);
        o.addProperty("intro", low + "|" + high);
        o.add("intro_arr", arr);
        o.addProperty("def_min", convert(TEMP_DEF_MIN, CELSIUS, unit));
        o.addProperty("def_max", convert(TEMP_DEF_MAX, CELSIUS, unit));
        return o;
    }
}
