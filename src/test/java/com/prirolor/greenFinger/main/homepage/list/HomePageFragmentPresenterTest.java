/*
 * Drives the feed presenter against a test backend that each test starts itself. The nested View
 * records every callback the presenter makes, and answer runs one request, then blocks until a new
 * callback has arrived. Results are checked two ways: through the entity handed to the view, and
 * through the rows the server's store holds afterwards. tearDown stops the server only when a test
 * has left it set.
 */
package com.prirolor.greenFinger.main.homepage.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.FollowResponseEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.HomepageEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.ResponseEliteInterest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.FeedApi;

/** The feed presenter's requests: favourites, sharing and deleting; signed out or with the server down, no feed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class HomePageFragmentPresenterTest {
    /**
     * Set by each test; the server-down test stops it and clears it to null itself, so tearDown
     * skips it.
     */
    private BackendServer server;

    /** Keeps the last answer the presenter gave. */
    private static class View implements HomePageFragmentContract.ViewInterface {
        /**
         * Counts callbacks of any kind, so answer can see that a new one came even when its entity
         * is null.
         */
        int answers;
        Object last;
        String message;

        /**
         * Every result method funnels here, so last and message always belong to the most recent
         * callback.
         */
        private void got(Object entity, String msg) {
            last = entity;
            message = msg;
            answers++;
        }

        @Override
        public void setPresenter(HomePageFragmentContract.PresenterInterface presenter) {
        }

        @Override
        public void resultOfGetData(HomepageEntity e, String m) {
            got(e, m);
        }

        @Override
        public void resultOfLike(BaseResponseEntity e, String m) {
            got(e, m);
        }

        @Override
        public void resultOfFavoritesCreate(BaseResponseEntity e, String m) {
            got(e, m);
        }

        @Override
        public void resultOfFavoritesDestroy(BaseResponseEntity e, String m) {
            got(e, m);
        }

        @Override
        public void resultOfDelete(BaseResponseEntity e, String m) {
            got(e, m);
        }

        @Override
        public void resultOfGetEliteInterest(ResponseEliteInterest e, String m) {
            got(e, m);
        }

        @Override
        public void resultOfFollow(FollowResponseEntity e, String m) {
            got(e, m);
        }

        @Override
        public void resultOfBlockEliteUser(BaseResponseEntity e, String m) {
            got(e, m);
        }

        @Override
        public void resultOfStatusesShared(BaseResponseEntity e, String m) {
            got(e, m);
        }

        /** Runs the request and waits for its answer. */
        @SuppressWarnings("unchecked")
        <T> T answer(Runnable request) {
            // Taken before the request runs, so an answer delivered during run itself is still
            // counted.
            int before = answers;
            request.run();
            TestBackend.waitFor(() -> answers > before);
            // Unchecked: the type the caller assigns to must match the callback that fired, or the
            // assignment throws ClassCastException.
            return (T) last;
        }
    }

    @After
    public void tearDown() {
        // Null after the server-down test, which has already stopped its server.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void favouritesSharesAndDeletingReachTheServer() {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        Store.User birch = server.store().addUser("birch", "birch@example.org", "pw");
        // post returns the new status id as a string, used below both as the request argument and
        // as the store key.
        String mine = TestBackend.post(server, ash, 0, "mine");
        String theirs = TestBackend.post(server, birch, 0, "theirs");
        View view = new View();
        HomePageFragmentPresenter presenter = new HomePageFragmentPresenter(view);

        // Each step is checked in the store right after its answer, so favouriting adds one row
        // for birch's post and unfavouriting removes it again.
        view.answer(() -> presenter.favoritesCreate(theirs));
        assertEquals(1, server.store().find(FeedApi.FAVORITES, "status_id", theirs).size());
        view.answer(() -> presenter.favoritesDestroy(theirs));
        assertEquals(0, server.store().find(FeedApi.FAVORITES, "status_id", theirs).size());
        view.answer(() -> presenter.statusesShared(theirs));
        // shared_num is read with a default of 0, so a missing field fails the assertion instead
        // of throwing.
        assertEquals(1, Json.integer(server.store().first(FeedApi.STATUSES, "id", theirs), "shared_num", 0));

        // Only ash's own post is deleted; the answer carries error code "success" and the status
        // row is gone.
        BaseResponseEntity deleted = view.answer(() -> presenter.delete(mine));
        assertEquals("success", deleted.getError_code());
        assertNull(server.store().first(FeedApi.STATUSES, "id", mine));
    }

    @Test
    public void signedOutOrServerDownTheViewGetsNoFeed() {
        server = TestBackend.start();
        View view = new View();
        HomePageFragmentPresenter presenter = new HomePageFragmentPresenter(view);
        // With no one signed in the server still answers, and the view gets an entity whose error
        // code is "002".
        HomepageEntity signedOut = view.answer(() -> presenter.getData(null, null));
        assertEquals("002", signedOut.getError_code());

        server.stop();
        server = null;
        // With the server stopped the callback still fires, with a null entity but a message;
        // waiting on the count rather than on last is what lets this null be observed.
        Object none = view.answer(() -> presenter.getData(null, null));
        assertNull(none);
        assertNotNull(view.message);
    }
}
