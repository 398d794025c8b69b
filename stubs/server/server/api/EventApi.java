// Working stand-in for the app's backend (stubs/server): the events (活动) of the discovery page's
// banner, reference data filled once at start like the knowledge categories.
package server.api;

import com.google.gson.JsonObject;
import server.BackendServer;
import server.Store;

import java.nio.charset.StandardCharsets;

/**
 * {@link #EVENTS}: the running events, each a page the stand-in serves itself. elite/discovery
 * shows them as its banner section; a tap opens the page in the app's web view (its link's type
 * names none of the app's own screens).
 */
public final class EventApi {
    /** Table of events: id, cover, url (the event page, with type=event), gfinger_url (empty). */
    public static final String EVENTS = "events";

    private EventApi() {
    }

    public static void register(BackendServer s) {
        Store store = s.store();
        synchronized (store) {
            if (!store.table(EVENTS).isEmpty()) {
                return;
            }
            String page = "<html><body><h1>Spring planting week</h1><p>Post a picture of a seedling.</p></body></html>";
            JsonObject event = new JsonObject();
            event.addProperty("id", String.valueOf(store.nextId()));
            event.addProperty("cover", "");
            event.addProperty("url", store.saveFile("event.html", "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8)) + "?type=event");
            event.addProperty("gfinger_url", "");
            store.insert(EVENTS, event);
        }
    }
}
