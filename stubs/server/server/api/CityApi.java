// Working stand-in for the app's backend (stubs/server): cities and weather — weather/choose_city/
// (search over a small list of cities that ships here), weather/forecast/ (the stand-in's own
// weather for the place asked) and the user's cities, city_list/create/, destroy/, my_list/ and
// set_default/.
package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.BackendServer;
import server.Json;
import server.Request;
import server.Store;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * Table "cities": a user's city — id, user_id, country, city, lc_lat, lc_long, is_default ("1" for
 * the one default city, else "0").
 * <p>
 * The weather is made from each shipped city's climate (yearly mean and seasonal swing in °C):
 * the season of the day asked plus a day-to-day variation fixed by the city and the date, so the
 * same place and day always get the same forecast. A place is matched by its city name, else the
 * nearest shipped city to its coordinates.
 */
public final class CityApi {
    public static final String CITIES = "cities";
    /** The city is already in the user's list (AddCityActivity shows error_msg for this code). */
    public static final String CITY_EXISTS = "046";
    public static final String NO_CITY = "047";
    /** No weather for the place asked. */
    public static final String NO_WEATHER = "048";

    /** country, city, region, latitude, longitude, yearly mean °C, seasonal swing °C. */
    private static final Object[][] PLACES = {
            {"China", "Beijing", "Beijing", 39.904, 116.407, 12.9, 15.0},
            {"China", "Shanghai", "Shanghai", 31.230, 121.474, 17.1, 11.5},
            {"China", "Guangzhou", "Guangdong", 23.129, 113.264, 22.6, 7.5},
            {"China", "Shenzhen", "Guangdong", 22.543, 114.058, 23.0, 6.5},
            {"China", "Hangzhou", "Zhejiang", 30.274, 120.155, 17.5, 12.0},
            {"China", "Chengdu", "Sichuan", 30.572, 104.066, 16.5, 10.0},
            {"China", "Kunming", "Yunnan", 25.038, 102.718, 15.5, 5.5},
            {"China", "Harbin", "Heilongjiang", 45.803, 126.535, 5.0, 21.0},
            {"China", "Taipei", "Taiwan", 25.033, 121.565, 23.0, 6.0},
            {"China", "Hong Kong", "Hong Kong", 22.319, 114.169, 23.3, 6.0},
            {"Japan", "Tokyo", "Tokyo", 35.676, 139.650, 15.8, 10.5},
            {"South Korea", "Seoul", "Seoul", 37.566, 126.978, 12.8, 14.5},
            {"Singapore", "Singapore", "Singapore", 1.352, 103.820, 27.5, 1.0},
            {"India", "Mumbai", "Maharashtra", 19.076, 72.878, 27.2, 2.5},
            {"Australia", "Sydney", "New South Wales", -33.869, 151.209, 18.4, 5.0},
            {"New Zealand", "Auckland", "Auckland", -36.849, 174.763, 15.4, 4.0},
            {"United Kingdom", "London", "England", 51.507, -0.128, 11.3, 7.0},
            {"France", "Paris", "Ile-de-France", 48.857, 2.352, 12.3, 8.0},
            {"Germany", "Berlin", "Berlin", 52.520, 13.405, 10.0, 9.5},
            {"Netherlands", "Amsterdam", "North Holland", 52.370, 4.895, 10.5, 7.0},
            {"Spain", "Madrid", "Madrid", 40.417, -3.704, 15.0, 10.0},
            {"Italy", "Rome", "Lazio", 41.903, 12.496, 15.7, 8.5},
            {"Russia", "Moscow", "Moscow", 55.756, 37.617, 5.8, 14.0},
            {"Egypt", "Cairo", "Cairo", 30.044, 31.236, 22.0, 7.5},
            {"South Africa", "Cape Town", "Western Cape", -33.925, 18.424, 16.9, 4.5},
            {"United States", "New York", "New York", 40.713, -74.006, 13.0, 12.0},
            {"United States", "Los Angeles", "California", 34.052, -118.244, 18.6, 4.5},
            {"United States", "Chicago", "Illinois", 41.878, -87.630, 10.4, 14.5},
            {"Canada", "Toronto", "Ontario", 43.653, -79.383, 8.8, 13.5},
            {"Canada", "Vancouver", "British Columbia", 49.283, -123.121, 10.4, 7.0},
            {"Mexico", "Mexico City", "Mexico City", 19.433, -99.133, 16.5, 3.0},
            {"Brazil", "Sao Paulo", "Sao Paulo", -23.551, -46.633, 19.5, 3.5},
            {"Argentina", "Buenos Aires", "Buenos Aires", -34.604, -58.382, 18.0, 6.0},
    };
    private static final String[] WIND_DIRS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    private CityApi() {
    }

    public static void register(BackendServer s) {
        s.route("weather/choose_city/", CityApi::chooseCity);
        s.route("weather/forecast/", CityApi::forecast);
        s.route("city_list/create/", CityApi::create);
        s.route("city_list/destroy/", CityApi::destroy);
        s.route("city_list/my_list/", CityApi::myList);
        s.route("city_list/set_default/", CityApi::setDefault);
    }

    // ---- search ----

    /** The shipped cities whose name or region holds the keyword (any case). */
    private static Object chooseCity(Request req) {
        String keyword = req.str("keyword") == null ? "" : req.str("keyword").trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        if (!keyword.isEmpty()) {
            for (Object[] p : PLACES) {
                String qualified = p[1] + ", " + p[2] + ", " + p[0];
                if (((String) p[1]).toLowerCase(Locale.ROOT).contains(keyword)
                        || qualified.toLowerCase(Locale.ROOT).contains(keyword)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("country", (String) p[0]);
                    o.addProperty("city", (String) p[1]);
                    o.addProperty("lat", (Double) p[3]);
                    o.addProperty("lon", (Double) p[4]);
                    o.addProperty("qualifiedName", qualified);
                    list.add(o);
                }
            }
        }
        JsonObject answer = Json.ok();
        answer.add("list", list);
        return answer;
    }

    // ---- the user's cities ----

    private static Object create(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        String country = req.str("country") == null ? "" : req.str("country").trim();
        String city = req.str("city") == null ? "" : req.str("city").trim();
        if (city.isEmpty()) {
            return Json.error(AccountApi.MISSING, "Please choose a city");
        }
        Store store = req.store();
        JsonObject row = new JsonObject();
        synchronized (store) {
            for (JsonObject c : store.find(CITIES, "user_id", String.valueOf(user.id))) {
                if (city.equalsIgnoreCase(Json.str(c, "city", "")) && country.equalsIgnoreCase(Json.str(c, "country", ""))) {
                    return Json.error(CITY_EXISTS, city + " is already in your cities");
                }
            }
            row.addProperty("id", String.valueOf(store.nextId()));
            row.addProperty("user_id", String.valueOf(user.id));
            row.addProperty("country", country);
            row.addProperty("city", city);
            row.addProperty("lc_lat", req.str("lc_lat") == null ? "" : req.str("lc_lat"));
            row.addProperty("lc_long", req.str("lc_long") == null ? "" : req.str("lc_long"));
            row.addProperty("is_default", "0");
            store.insert(CITIES, row);
        }
        JsonObject answer = Json.ok();
        answer.addProperty("id", Json.str(row, "id", ""));
        return answer;
    }

    private static Object destroy(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        synchronized (store) {
            JsonObject c = store.owned(CITIES, req.str("id"), user);
            if (c == null) {
                return Json.error(NO_CITY, "This city is not in your list");
            }
            store.table(CITIES).remove(c);
        }
        return Json.ok();
    }

    private static Object myList(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        JsonObject answer = Json.ok();
        answer.add("list", Json.array(req.store().find(CITIES, "user_id", String.valueOf(user.id))));
        return answer;
    }

    private static Object setDefault(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        synchronized (store) {
            JsonObject chosen = store.owned(CITIES, req.str("id"), user);
            if (chosen == null) {
                return Json.error(NO_CITY, "This city is not in your list");
            }
            for (JsonObject c : store.find(CITIES, "user_id", String.valueOf(user.id))) {
                c.addProperty("is_default", c == chosen ? "1" : "0");
            }
        }
        return Json.ok();
    }

    // ---- weather ----

    /** The shipped place of this city name, else the nearest one to the coordinates, else null. */
    static Object[] place(String city, String lat, String lon) {
        if (city != null) {
            for (Object[] p : PLACES) {
                if (((String) p[1]).equalsIgnoreCase(city.trim())) {
                    return p;
                }
            }
        }
        try {
            double la = Double.parseDouble(lat);
            double lo = Double.parseDouble(lon);
            Object[] best = null;
            double bestDist = Double.MAX_VALUE;
            for (Object[] p : PLACES) {
                double d = Math.pow(la - (Double) p[3], 2) + Math.pow(lo - (Double) p[4], 2);
                if (d < bestDist) {
                    bestDist = d;
                    best = p;
                }
            }
            return best;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Ten days from today for the place: lc_lat, lc_long, country, city. */
    private static Object forecast(Request req) {
        Object[] p = place(req.str("city"), req.str("lc_lat"), req.str("lc_long"));
        if (p == null) {
            return Json.error(NO_WEATHER, "No weather for this place");
        }
        LocalDate today = LocalDate.now(ClockApi.zone(req));
        String icons = req.store().baseUrl() + "weather/icons/";
        JsonArray days = new JsonArray();
        JsonArray hourly = new JsonArray();
        int frostDays = 0;
        int hotDays = 0;
        int rainDays = 0;
        for (int i = 0; i < 10; i++) {
            LocalDate date = today.plusDays(i);
            Day d = day(p, date);
            JsonObject fd = new JsonObject();
            JsonObject dateObj = new JsonObject();
            dateObj.addProperty("day", date.getDayOfMonth());
            dateObj.addProperty("month", date.getMonthValue());
            dateObj.addProperty("weekday", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
            fd.add("date", dateObj);
            fd.add("high", temperature(d.high));
            fd.add("low", temperature(d.low));
            fd.addProperty("conditions", d.conditions);
            fd.addProperty("icon_url", icons + d.icon + ".gif");
            JsonObject wind = new JsonObject();
            wind.addProperty("kph", d.windKph);
            wind.addProperty("mph", Math.round(d.windKph * 0.621));
            wind.addProperty("dir", d.windDir);
            fd.add("avewind", wind);
            fd.addProperty("avehumidity", d.humidity);
            days.add(fd);
            if (i == 0) {
                JsonObject hour = new JsonObject();
                hour.addProperty("icon_url", icons + d.icon + ".gif");
                hour.addProperty("uvi", String.valueOf(d.uvi));
                JsonObject wspd = new JsonObject();
                wspd.addProperty("metric_level", beaufort(d.windKph));
                hour.add("wspd", wspd);
                hourly.add(hour);
            }
            if (i < 3) {
                frostDays += d.low <= 2 ? 1 : 0;
                hotDays += d.high >= 30 ? 1 : 0;
                rainDays += d.icon.equals("weather_rain") ? 1 : 0;
            }
        }
        JsonArray notice = new JsonArray();
        if (frostDays > 0) {
            notice.add("Frost is on the way: bring tender plants indoors and cover those outside.");
        }
        if (hotDays > 0) {
            notice.add("Hot days ahead: water early in the morning and shade plants from the midday sun.");
        }
        if (rainDays > 0) {
            notice.add("Rain is coming: outdoor plants can skip watering, check that pots drain well.");
        }
        if (notice.size() == 0) {
            notice.add("Mild weather: a good time to repot, prune and fertilise.");
        }
        JsonObject info = new JsonObject();
        info.add("hourly", hourly);
        JsonObject simple = new JsonObject();
        simple.add("forecastday", days);
        JsonObject tenDays = new JsonObject();
        tenDays.add("simpleforecast", simple);
        info.add("ten_days", tenDays);
        JsonObject answer = Json.ok();
        answer.add("info", info);
        answer.add("notice", notice);
        return answer;
    }

    private static JsonObject temperature(long celsius) {
        JsonObject o = new JsonObject();
        o.addProperty("celsius", String.valueOf(celsius));
        o.addProperty("fahrenheit", String.valueOf(Experience.convert(celsius, Experience.CELSIUS, Experience.FAHRENHEIT)));
        return o;
    }

    private static int beaufort(long kph) {
        int[] limits = {1, 5, 11, 19, 28, 38, 49, 61, 74, 88, 102, 117};
        for (int i = 0; i < limits.length; i++) {
            if (kph <= limits[i]) {
                return i;
            }
        }
        return 12;
    }

    /** One day's weather at a place. */
    private static final class Day {
        long high;
        long low;
        String conditions;
        String icon;
        long windKph;
        String windDir;
        int humidity;
        int uvi;
    }

    private static Day day(Object[] p, LocalDate date) {
        double lat = (Double) p[3];
        double mean = (Double) p[5];
        double swing = (Double) p[6];
        // Warmest around 20 July in the north and 20 January in the south.
        int peak = lat >= 0 ? 201 : 20;
        double season = mean + swing * Math.cos(2 * Math.PI * (date.getDayOfYear() - peak) / 365.0);
        int h = (p[1] + "|" + date).hashCode() & 0x7fffffff;
        double variation = (h % 7) - 3;
        Day d = new Day();
        d.high = Math.round(season + 4 + variation);
        d.low = Math.round(season - 4 + variation / 2);
        int sky = (h / 7) % 10;
        if (sky < 4) {
            d.icon = "weather_sunny";
            d.conditions = "Clear";
            d.uvi = 7;
        } else if (sky < 6) {
            d.icon = "weather_partlycloudy";
            d.conditions = "Partly cloudy";
            d.uvi = 5;
        } else if (sky < 8) {
            d.icon = "weather_cloudy";
            d.conditions = "Cloudy";
            d.uvi = 3;
        } else if (d.high <= 1) {
            d.icon = "weather_snow";
            d.conditions = "Snow";
            d.uvi = 1;
        } else {
            d.icon = "weather_rain";
            d.conditions = "Rain";
            d.uvi = 1;
        }
        d.windKph = 5 + (h / 70) % 26;
        d.windDir = WIND_DIRS[(h / 7) % WIND_DIRS.length];
        d.humidity = 40 + (h / 3) % 51;
        return d;
    }
}
