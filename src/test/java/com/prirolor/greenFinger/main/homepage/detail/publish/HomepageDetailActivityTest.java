/*
 * Exercises HomepageDetailActivity and HomepageDetailPresenter against a local BackendServer with
 * two users, an author and a reader. ContentFixture.login picks which of them the requests are
 * sent as. open starts the page with an index extra of 3, which comes back in the result intent.
 * It waits until either comments are shown or the empty view is visible. The best-answer check
 * goes through the presenter with RecordingView, then the activity deletes the post. The last test
 * covers a missing post, a blank comment and a stopped server.
 */
package com.prirolor.greenFinger.main.homepage.detail.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.InterestEntity;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.main.homepage.detail.like.LikeActivity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseFriendsEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponsePublishEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseReplyListEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseSendReplyEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseStatusLikeEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.ContentFixture;
import server.Store;

/**
 * A post's page against the stand-in: another user comments, likes and favourites it, sees
 * themself among the likers, and the list hears the change; the author of a help post picks a best answer (nobody else may) and deletes the
 * post; a deleted post shows the empty view, an empty comment is not sent and a server that does
 * not answer is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class HomepageDetailActivityTest {
    private BackendServer server;
    private Store.User author;
    private Store.User reader;

    @Before
    public void setUp() {
        server = TestBackend.start();
        author = TestBackend.user(server, "rosa");
        reader = TestBackend.user(server, "ivy");
        // Something beneath the page, so closing it answers the list instead of opening the main screen.
        Robolectric.buildActivity(Activity.class).create();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The wait ends on either condition, so open also works for a post that does not exist.
     */
    private HomepageDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomepageDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("index", 3);
        HomepageDetailActivity activity = Robolectric.buildActivity(HomepageDetailActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> ((LinearLayout) activity.findViewById(R.id.reply_list)).getChildCount() > 0
                || activity.findViewById(R.id.no_data_root).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void readerCommentsLikesAndFavouritesAndTheListHearsIt() throws Exception {
        JsonObject post = ContentFixture.post(server, author, 0, "My basil came up", ContentFixture.picture(server));
        String id = post.get("id").getAsString();
        ContentFixture.login(reader);
        HomepageDetailActivity activity = open(id);
        assertEquals("My basil came up", ((TextView) activity.findViewById(R.id.content)).getText().toString());

        activity.findViewById(R.id.reply).performClick();
        ((EditText) activity.findViewById(R.id.reply_content)).setText("Lovely!");
        activity.findViewById(R.id.send).performClick();
        // Waits for exactly one comment stored and one bound reply row, and then checks the
        // comment points at this post.
        TestBackend.waitFor(() -> server.store().table("comments").size() == 1 && ((LinearLayout) activity.findViewById(R.id.reply_list)).getChildCount() == 1
                && ((LinearLayout) activity.findViewById(R.id.reply_list)).getChildAt(0).findViewById(R.id.content) != null);
        assertEquals(id, server.store().table("comments").get(0).get("status_id").getAsString());

        activity.findViewById(R.id.like).performClick();
        activity.findViewById(R.id.collect).performClick();
        // The header_image row holding one avatar shows the like has reached the screen as well as
        // the store.
        TestBackend.waitFor(() -> server.store().find("status_likes", "status_id", id).size() == 1 && server.store().find("favorites", "status_id", id).size() == 1
                && ((LinearLayout) activity.findViewById(R.id.like_header_image)).getChildCount() == 1);
        // Who liked it: the likers' page lists the reader.
        activity.findViewById(R.id.like_root).performClick();
        LikeActivity likes = Robolectric.buildActivity(LikeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView likers = likes.findViewById(R.id.recyclerView);
        // Measure and layout make the RecyclerView bind its rows so getChildAt(0) exists.
        likers.measure(0, 0);
        likers.layout(0, 0, 480, 800);
        assertEquals("ivy", ((TextView) likers.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // Pressing back returns RESULT_OK with the same index and the post's updated counts, so
        // the list can refresh that one item.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(3, result.getIntExtra("index", -1));
        PublishListItem changed = (PublishListItem) result.getSerializableExtra("data");
        assertTrue(changed.isLiked() && changed.is_favored());
        assertEquals("1", changed.getLike_num());
        assertEquals("1", changed.getCmt_num());
    }

    /** Records the presenter's answers. */
    private static class RecordingView implements HomepageDetailContract.ViewInterface {
        HomepageDetailContract.PresenterInterface presenter;
        BaseResponseEntity best;
        ResponsePublishEntity publish;

        public void setPresenter(HomepageDetailContract.PresenterInterface p) {
            presenter = p;
        }

        public void resultOfGetPublish(ResponsePublishEntity e, String reason) {
            publish = e;
        }

        public void resultOfBestAnswer(BaseResponseEntity e, String reason) {
            best = e;
        }

        public void resultOfCommentsDestroy(BaseResponseEntity e, String reason) {
        }

        public void resultOfCommentLike(BaseResponseEntity e, String reason) {
        }

        public void resultOfStatusesShared(BaseResponseEntity e, String reason) {
        }

        public void resultOfFavoritesCreate(BaseResponseEntity e, String reason) {
        }

        public void resultOfFavoritesDestroy(BaseResponseEntity e, String reason) {
        }

        public void resultOfLike(BaseResponseEntity e, String reason) {
        }

        public void resultOfStatusLikeShow(ResponseStatusLikeEntity e, String reason) {
        }

        public void resultOfRequestReply(ResponseReplyListEntity e, String reason) {
        }

        public void resultOfCommentsCreate(ResponseSendReplyEntity e, String reason) {
        }

        public void resultOfRequestFriends(ResponseFriendsEntity e, String reason) {
        }

        public void resultOfDelete(BaseResponseEntity e, String reason) {
        }

        public void resultOfGetInterest(InterestEntity e, String reason) {
        }
    }

    @Test
    public void onlyTheAuthorPicksTheBestAnswerAndDeletesThePost() throws Exception {
        JsonObject post = ContentFixture.post(server, author, 2, "Yellow leaves, why?");
        String id = post.get("id").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("id", "777");
        answer.addProperty("status_id", id);
        answer.addProperty("user_id", String.valueOf(reader.id));
        answer.addProperty("content", "Too much water");
        server.store().insert("comments", answer);

        RecordingView view = new RecordingView();
        // The presenter hands itself to the view through setPresenter, which is why view.presenter
        // is usable right away.
        new HomepageDetailPresenter(view);
        ContentFixture.login(reader);
        // The reader is logged in, and the result must carry a code other than "success" for the
        // reader's attempt.
        view.presenter.bestAnswer(id, "777");
        TestBackend.waitFor(() -> view.best != null);
        assertEquals("075", view.best.getError_code());

        ContentFixture.login(author);
        // Cleared so the wait below sees the author's answer and not the reader's earlier one.
        view.best = null;
        view.presenter.bestAnswer(id, "777");
        TestBackend.waitFor(() -> view.best != null);
        assertEquals("success", view.best.getError_code());
        view.presenter.getPublish(id);
        TestBackend.waitFor(() -> view.publish != null);
        assertEquals("Too much water", view.publish.getInfo().getBest_cmt().getContent());

        HomepageDetailActivity activity = open(id);
        // With a best answer chosen, the page shows the answer section.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.answer_layout).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete finishes the page once the server has removed the post, and the
        // result carries delete=true.
        TestBackend.waitFor(activity::isFinishing);
        assertNull(server.store().first("statuses", "id", id));
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("delete", false));
    }

    @Test
    public void aDeletedPostAnEmptyCommentAndADownServer() throws Exception {
        ContentFixture.login(reader);
        // An id the store does not hold leads to the empty view.
        HomepageDetailActivity gone = open("424242");
        assertEquals(View.VISIBLE, gone.findViewById(R.id.no_data_root).getVisibility());

        HomepageDetailActivity activity = open(ContentFixture.post(server, author, 0, "Hi").get("id").getAsString());
        activity.findViewById(R.id.reply).performClick();
        ((EditText) activity.findViewById(R.id.reply_content)).setText("   ");
        activity.findViewById(R.id.send).performClick();
        assertEquals(activity.getString(R.string.homepage_detail_no_content), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().table("comments").isEmpty());

        // Stopping the server and reopening the missing post's intent must give the server_error
        // toast.
        server.stop();
        // Reset so the wait does not match the blank-comment toast from before.
        ShadowToast.reset();
        Robolectric.buildActivity(HomepageDetailActivity.class, gone.getIntent()).setup();
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
    }
}
