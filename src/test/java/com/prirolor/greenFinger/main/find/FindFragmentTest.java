/*
 * Opens the find tab of MainActivity against a fresh backend. The data is a post, an article, a
 * question and one knowledge category. rows locates each list fragment among the find fragment's
 * children, and the test polls until the category text and all three counts match. It then checks
 * which fragment and title sit on pages 1 and 2 of the ViewPager.
 */
package com.prirolor.greenFinger.main.find;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.main.MainActivity;
import com.prirolor.greenFinger.main.find.tab.FindTabFragmentAdapter;
import com.prirolor.greenFinger.main.find.tab.help.FindHelpFragment;
import com.prirolor.greenFinger.main.find.tab.knowledge.FindKnowledgeFragment;
import com.prirolor.greenFinger.main.find.tab.publish.FindPublishFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.Store;
import server.api.FeedApi;

/** The find tab: the knowledge categories and its public, experience and help lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FindFragmentTest {
    /**
     * Assigned in the test; tearDown assumes both exist.
     */
    private BackendServer server;
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /**
     * Returns the item count of the first child fragment of the given class that has a view, or -1
     * while none has, so the polling keeps going instead of failing.
     */
    private int rows(FindFragment find, Class<? extends Fragment> tab) {
        for (Fragment f : find.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                return list.getAdapter().getItemCount();
            }
        }
        return -1;
    }

    @Test
    public void findShowsCategoriesAndTheThreeLists() {
        server = TestBackend.start();
        Store.User ash = TestBackend.signIn(server, "ash");
        // Types 0, 3 and 2 give a post, an article and a question, one for each list's expected
        // count.
        TestBackend.post(server, ash, 0, "a sunny window");
        TestBackend.post(server, ash, 3, "how to repot an orchid");
        TestBackend.post(server, ash, 2, "why are the leaves yellow");
        JsonObject category = new JsonObject();
        category.addProperty("id", "7");
        category.addProperty("name", "Succulents");
        // The cover is a server file URL, so loading the image also goes to this backend.
        category.addProperty("cover", server.baseUrl() + "files/none.png");
        server.store().insert(FeedApi.KNOWLEDGE_CATEGORIES, category);

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_find).performClick();
        FindFragment find = (FindFragment) controller.get().getSupportFragmentManager().findFragmentByTag("find");
        // The decor view is searched so the category text is found wherever in the window it
        // appears.
        View root = controller.get().getWindow().getDecorView();
        // Layout is redone on every poll because the lists and categories fill in after the
        // replies, and the checks read views that only exist once laid out.
        TestBackend.waitFor(() -> {
            TestBackend.layout(root);
            return TestBackend.showsText(root, "Succulents") && rows(find, FindPublishFragment.class) == 2
                    && rows(find, FindKnowledgeFragment.class) == 1 && rows(find, FindHelpFragment.class) == 1;
        });
        // The posts grid holds the post and the question; the article is in its own list.
        assertEquals(2, rows(find, FindPublishFragment.class));
        // Each page's title names its list.
        FindTabFragmentAdapter pages = (FindTabFragmentAdapter) ((ViewPager) find.getView().findViewById(R.id.view_pager)).getAdapter();
        // Page 1 is knowledge and page 2 is help, so page 0 is left for the posts list.
        assertEquals(FindKnowledgeFragment.class, pages.getItem(1).getClass());
        assertEquals("Knowledge", pages.getPageTitle(1));
        assertEquals(FindHelpFragment.class, pages.getItem(2).getClass());
        assertEquals("Help", pages.getPageTitle(2));
    }
}
