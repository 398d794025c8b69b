// Working stand-in for the app's backend (stubs/server): beans/cost/, the green beans an action costs.
package server.api;

import com.google.gson.JsonElement;
import server.BackendServer;
import server.Json;
import server.Request;
import server.Store;

/**
 * beans/cost/ takes the beans that the action {@code type} costs (the public config's
 * beans_cost_type: flower, daily, images, compare, post, help) from the user's balance. VIP users
 * pay nothing; a balance too small is refused with {@link #NOT_ENOUGH}.
 */
public final class BeansCostApi {
    public static final String NOT_ENOUGH = "060";
    public static final String UNKNOWN_TYPE = "061";

    private BeansCostApi() {
    }

    public static void register(BackendServer s) {
        s.route("beans/cost/", BeansCostApi::cost);
    }

    private static Object cost(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        synchronized (store) {
            JsonElement costs = store.config().get("beans_cost_type");
            String type = req.str("type");
            if (costs == null || type == null || !costs.getAsJsonObject().has(type)) {
                return Json.error(UNKNOWN_TYPE, "Unknown action " + type);
            }
            int cost = Json.integer(costs.getAsJsonObject(), type, 0);
            if (user.is_vip != 1) {
                if (user.beans < cost) {
                    return Json.error(NOT_ENOUGH, "Not enough green beans");
                }
                user.beans -= cost;
            }
            return Json.ok();
        }
    }
}
