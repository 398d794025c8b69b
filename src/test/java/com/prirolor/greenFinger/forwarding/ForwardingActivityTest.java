/*
 * Forwards posts through ForwardingActivity against a running backend and inspects the statuses
 * table directly. forward turns a stored row into the PublishListItem the screen expects, types
 * the text, taps save and waits for the screen to finish. It then returns every type-4 row, so the
 * list grows with each call. The server field starts when the test instance is created and stops
 * after each test.
 */
package com.prirolor.greenFinger.forwarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.entity.PublishListItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import server.BackendServer;
import server.ContentFixture;
import server.Store;
import server.api.StatusApi;

/**
 * Forwarding against the stand-in: the forward is a new post (type 4) quoting the original, which
 * counts it; forwarding a forward quotes the first original.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardingActivityTest {
    private final BackendServer server = TestBackend.start();

    @After
    public void tearDown() {
        server.stop();
    }

    private List<JsonObject> forward(JsonObject row, String words) {
        // The row passes through the server's own item JSON before Gson parses it, so the extra
        // has the shape the client reads from a feed response.
        PublishListItem item = new Gson().fromJson(StatusApi.item(server.store(), row, null), PublishListItem.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardingActivity.class).putExtra("publishListItem", item);
        ForwardingActivity activity = Robolectric.buildActivity(ForwardingActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.forward_content)).setText(words);
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // Finishing is the signal that the save completed, and the statuses table is read only
        // after it.
        TestBackend.waitFor(activity::isFinishing);
        // The forwards come back in table order, so after the second call the earlier forward is
        // at index 0 and the new one at index 1.
        return server.store().table("statuses").stream().filter(r -> r.get("type").getAsInt() == 4).collect(Collectors.toList());
    }

    @Test
    public void aForwardQuotesTheOriginalAndAForwardOfItTheSame() throws Exception {
        Store.User author = TestBackend.user(server, "rosa");
        // The forwarding user is a second account, distinct from the author of the post.
        ContentFixture.login(TestBackend.user(server, "ivy"));
        JsonObject original = ContentFixture.post(server, author, 0, "First bloom", ContentFixture.picture(server));
        List<JsonObject> forwards = forward(original, "Look at this");
        assertEquals(1, forwards.size());
        assertEquals(original.get("id").getAsString(), forwards.get(0).get("og_id").getAsString());
        assertEquals("Look at this", forwards.get(0).get("content").getAsString());

        // This forwards the forward itself, yet its og_id must still be the first post's id rather
        // than the forward's id.
        forwards = forward(forwards.get(0), "Again");
        assertEquals(2, forwards.size());
        assertEquals(original.get("id").getAsString(), forwards.get(1).get("og_id").getAsString());
        // forward_num is read from the same object that ContentFixture.post inserted, so the value
        // 2 counts both forwards against the first original.
        assertEquals(2, original.get("forward_num").getAsInt());
    }
}
