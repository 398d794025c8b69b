package com.prirolor.greenFinger.message;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.TestBackend;

import server.BackendServer;
import server.Store;
import server.api.FeedApi;
import server.api.StatusApi;

/**
 * What the message tests share: ash signed in with a post, which birch comments on and likes and
 * cedar keeps as favourite; cedar also follows ash and mentions ash in a post.
 */
public final class MessageScene {
    public final BackendServer server;
    public final Store.User ash;
    public final Store.User birch;
    public final Store.User cedar;
    public final String post;

    public MessageScene() {
        server = TestBackend.start();
        ash = TestBackend.signIn(server, "ash");
        birch = server.store().addUser("birch", "birch@example.org", "pw");
        cedar = server.store().addUser("cedar", "cedar@example.org", "pw");
        post = TestBackend.post(server, ash, 0, "my fern has a new leaf");
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        insert(StatusApi.COMMENTS, "id", String.valueOf(server.store().nextId()), "status_id", post,
                "user_id", String.valueOf(birch.id), "content", "lovely fronds", "timestamp", now);
        TestBackend.post(server, cedar, 0, "look, <a href=\"/user/" + ash.id + ".html\">@ash </a>");
        insert(FeedApi.STATUS_LIKES, "status_id", post, "user_id", String.valueOf(birch.id), "add_time", now);
        TestBackend.follow(server, cedar, ash);
        insert(FeedApi.FAVORITES, "status_id", post, "user_id", String.valueOf(cedar.id), "add_time", now);
    }

    private void insert(String table, String... pairs) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            row.addProperty(pairs[i], pairs[i + 1]);
        }
        server.store().insert(table, row);
    }

    /** Waits until the screen shows the text, and returns its list laid out. */
    public static RecyclerView shows(View root, int listId, String text) {
        TestBackend.waitForText(root, text);
        return root.findViewById(listId);
    }
}
