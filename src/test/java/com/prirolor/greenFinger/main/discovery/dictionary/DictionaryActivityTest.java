/*
 * Fills the flowers table directly and opens DictionaryActivity with PLANT_MULTIPLE. It checks the
 * featured list, then filtering by a slider-menu category, then a toolbar search. Each step
 * changes the plant list later, so the test polls the adapter count after every action.
 */
package com.prirolor.greenFinger.main.discovery.dictionary;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.Store;

/**
 * The plant dictionary over the stand-in's flowers: the featured plants, a category picked in the
 * slider menu (indoor plants only), and a search by name.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryActivityTest {
    /**
     * Started when the class is instantiated; JUnit makes a new instance per test, so each test
     * has its own server, stopped in tearDown.
     */
    private final BackendServer server = TestBackend.start();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Inserts a flower row with a fresh id, not deleted and with planting_type "1"; envType
     * selects its environment category.
     */
    private void flower(Store.User owner, String name, String envType) {
        JsonObject f = new JsonObject();
        f.addProperty("id", String.valueOf(server.store().nextId()));
        f.addProperty("user_id", String.valueOf(owner.id));
        f.addProperty("name", name);
        f.addProperty("env_type", envType);
        f.addProperty("planting_type", "1");
        f.addProperty("deleted", "0");
        server.store().insert("flowers", f);
    }

    @Test
    public void featuredPlantsThenACategoryThenASearch() throws Exception {
        Store.User owner = TestBackend.user(server, "rosa");
        // One indoor plant (env_type 1) and two of env_type 4, so the indoor filter should leave a
        // single plant.
        flower(owner, "Boston fern", "1");
        flower(owner, "Climbing rose", "4");
        flower(owner, "Rose 'Iceberg'", "4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DictionaryActivity.class).putExtra("type", Constants.PLANT_MULTIPLE);
        DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class, intent).setup().get();
        RecyclerView plants = activity.findViewById(R.id.recyclerView);
        ExpandableListView menu = activity.findViewById(R.id.slider_menu);
        // Three featured plants and two menu groups must both be present before the menu is used.
        TestBackend.waitFor(() -> plants.getAdapter().getItemCount() == 3 && menu.getExpandableListAdapter().getGroupCount() == 2);

        // Environment group first; its first choice is "Indoor" (env_type 1).
        menu.expandGroup(0);
        // In the expanded list, position 0 is group 0's header and position 1 is its first child,
        // here "Indoor".
        menu.performItemClick(menu, 1, 0);
        // The one indoor plant plus the load-more row gives 2.
        TestBackend.waitFor(() -> plants.getAdapter().getItemCount() == 2);
        assertEquals(2, plants.getAdapter().getItemCount());

        Toolbar toolbar = activity.findViewById(R.id.custom_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        // Submit is false, so the search runs from the text change alone; "rose" must match both
        // "Climbing rose" and "Rose 'Iceberg'", so the match ignores case.
        search.setQuery("rose", false);
        // Two roses and the load-more row.
        TestBackend.waitFor(() -> plants.getAdapter().getItemCount() == 3);
        assertEquals(3, plants.getAdapter().getItemCount());
    }
}
