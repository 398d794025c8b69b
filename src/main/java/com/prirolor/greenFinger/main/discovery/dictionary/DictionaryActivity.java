/*
 * Shows a paged list of flower entries in a RecyclerView, with a right-side drawer of filter
 * categories and a search box in the toolbar. refresh() chooses one of three presenter requests: a
 * search by keyword, an "elite" list by type, or a knowledge list filtered by the drawer
 * selections from getCidArr(). The presenter answers through the resultOf callbacks, which post to
 * the UI thread and either replace or append to the single knowledgeFlowerResponseEntity list that
 * the recycler adapter also holds, depending on isRefresh. The drawer keeps a multiple and a
 * single category set, and the toolbar "change" item copies one of them into originalEntity, the
 * list the drawer adapter shows. presenterInterface is only assigned in setPresenter and refresh()
 * uses it, so a presenter must be attached before initialization reaches refresh().
 */
package com.prirolor.greenFinger.main.discovery.dictionary;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.base.DividerItemDecoration;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.discovery.dictionary.entity.KnowledgeFlowerResponseEntity;
import com.prirolor.greenFinger.main.discovery.dictionary.entity.SearchFlowerResponseEntity;
import com.prirolor.greenFinger.main.discovery.dictionary.entity.SliderMenuDataResponseEntity;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DictionaryActivity extends BaseActivity implements DictionaryTaskContract.ViewInterface, CommonListener.onDictionaryClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Launch extra "type", or -1 when absent; PLANT_MULTIPLE selects the plant title and plant
     * menu types, and any other value selects the fleshiness ones.
     */
    private int type;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * The recycler adapter holds this same object, so the result callbacks clear and fill its list
     * in place instead of replacing it.
     */
    private KnowledgeFlowerResponseEntity knowledgeFlowerResponseEntity = new KnowledgeFlowerResponseEntity();
    private DictionaryRecyclerViewAdapter recyclerViewAdapter;

    private DictionaryTaskContract.PresenterInterface presenterInterface;
    /**
     * Drawer adapter whose isSelected map (group id to child id) is the current category filter;
     * this activity changes that map directly.
     */
    private DictionaryDrawerAdapter adapter;

    private SearchView searchView;
    /**
     * 是否是多倍
     */
    private boolean isMultiple = true;
    /**
     * 滑动菜单
     */
    private DrawerLayout activity_dictionary_drawerLayout;
    /**
     * Expandable category list inside the drawer; its groups are expanded each time the drawer is
     * opened from this activity.
     */
    private ExpandableListView slider_menu;
    /**
     * Floating button that opens the drawer; it is hidden while the drawer is open and shown again
     * when it closes.
     */
    private ImageView open_menu;

    /**
     * The list the drawer adapter shows; it starts filled from the multiple set and is rebuilt
     * from multipleEntity or singleEntity on each mode switch.
     */
    private SliderMenuDataResponseEntity originalEntity = new SliderMenuDataResponseEntity();
    /**
     * Cache of the multiple-mode categories, kept so the drawer can switch back without a new
     * request.
     */
    private SliderMenuDataResponseEntity multipleEntity = new SliderMenuDataResponseEntity();
    /**
     * Cache of the single-mode categories, filled by the second request in requestSliderMenuData.
     */
    private SliderMenuDataResponseEntity singleEntity = new SliderMenuDataResponseEntity();

    /**
     * While true and the keyword is empty, refresh() asks for the elite list instead of the
     * filtered list; it is true when there is no keyword and no multiple-mode selection.
     */
    private boolean isFirstTime = true;
    /**
     * Next page for load-more; refresh() sets it to 1 on the search and filter paths, and each
     * successful flower or search result adds one, so after a first page it is 2.
     */
    private int page = 1;
    /**
     * True tells the result callbacks to clear the list before adding; load-more sets it false so
     * results are appended.
     */
    private boolean isRefresh = true;
    /**
     * Current search text; when non-empty, refresh and load-more go to the search request.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);
        initialization();
    }

    @Override
    protected void initialization() {
        // Built before refresh() below, which needs presenterInterface.
        new DictionaryTaskPresenter(this);

        // The lists must exist before the adapters are built on these entities and before any
        // callback calls addAll on them.
        knowledgeFlowerResponseEntity.setList(new LinkedList<KnowledgeFlowerResponseEntity.ListBean>());
        originalEntity.setList(new ArrayList<SliderMenuDataResponseEntity.ListBean>());
        multipleEntity.setList(new ArrayList<SliderMenuDataResponseEntity.ListBean>());
        singleEntity.setList(new ArrayList<SliderMenuDataResponseEntity.ListBean>());

        this.type = getIntent().getIntExtra("type", -1);
        final Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (this.type == Constants.PLANT_MULTIPLE) {
            actionBar.setTitle(R.string.dictionary_plant);
        } else {
            actionBar.setTitle(R.string.dictionary_fleshiness);
        }

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        recyclerViewAdapter = new DictionaryRecyclerViewAdapter(this, knowledgeFlowerResponseEntity, this);
        recyclerView.setAdapter(recyclerViewAdapter);

        // Here isFirstTime is true and keyword is empty, so refresh() takes the elite path, which
        // does not touch the drawer adapter that is only created further down.
        refresh();

        activity_dictionary_drawerLayout = findViewById(R.id.activity_dictionary_drawerLayout);
        // Hides the floating open button while the drawer is open and shows it again once closed.
        activity_dictionary_drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                open_menu.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                open_menu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        slider_menu = findViewById(R.id.slider_menu);
        adapter = new DictionaryDrawerAdapter(this, originalEntity, this);
        slider_menu.setAdapter(adapter);
        // Updates the selection map from a tapped category and reloads the list with the new
        // filter.
        slider_menu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                setFirstTime(false);
                // The group id is the map key and the tapped child's id is the value, so each
                // group holds at most one chosen child.
                String key = originalEntity.getList().get(groupPosition).getId();
                String value = originalEntity.getList().get(groupPosition).getSub().get(childPosition).getId();
                if (isMultiple()) {
                    if (adapter.getIsSelected().containsKey(key)) {//包含有这一组记录
                        // containsValue looks at the chosen child ids of every group; when the
                        // tapped child's id is found, this group's entry is removed, otherwise the
                        // group's choice becomes the tapped child.
                        if (adapter.getIsSelected().containsValue(value)) {
                            adapter.getIsSelected().remove(key);
                        } else {
                            adapter.getIsSelected().put(key, value);
                        }
                    } else {
                        adapter.getIsSelected().put(key, value);
                    }
                } else {
                    // Clearing first keeps at most one entry in the whole map in single mode.
                    adapter.getIsSelected().clear();
                    adapter.getIsSelected().put(key, value);
                }
                // An empty selection in multiple mode sends refresh() back to the elite list;
                // single mode always has one entry after a tap.
                if (isMultiple() && adapter.getIsSelected().size() == 0) {
                    setFirstTime(true);
                } else {
                    setFirstTime(false);
                }
                adapter.notifyDataSetChanged();
                refresh();

                // Returning true marks the click as handled.
                return true;
            }
        });

        // Requests both category sets; each answer arrives in resultOfGetSliderMenuData tagged
        // with its type.
        requestSliderMenuData();

        open_menu = findViewById(R.id.open_menu);
        open_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_menu.setVisibility(View.GONE);
                activity_dictionary_drawerLayout.openDrawer(Gravity.END, true);
                // Expands every group so the children are visible as soon as the drawer opens.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    slider_menu.expandGroup(i);
                }
            }
        });

        final ImageView cover_dictionary = findViewById(R.id.cover_dictionary);
        // The guide cover is shown until the user taps it once; the stored flag then hides it on
        // later launches.
        if (MySharedPreferencesUtils.newInstance().getBooleanValue(Constants.KEY_DICTIONARY_COVER)) {
            cover_dictionary.setVisibility(View.GONE);
        } else {
            cover_dictionary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cover_dictionary.setVisibility(View.GONE);
                    MySharedPreferencesUtils.newInstance().setBooleanValue(Constants.KEY_DICTIONARY_COVER, true);
                }
            });
        }
    }

    /**
     * Starts the spinner and reloads the first page, for example a keyword "rose" sends
     * getSearchFlower("rose", "1", "20"), while no keyword and no selection sends
     * getKnowledgeElite(type, "20").
     */
    private void refresh() {
        swipeRefreshLayout.setRefreshing(true);
        isRefresh = true;
        if (keyword.length() != 0) {
            page = 1;
            // Page 1 is requested explicitly; page was just set to 1, and a successful result
            // raises it to 2 for the next load-more.
            presenterInterface.getSearchFlower(keyword, String.valueOf(1), "20");
        } else {
            if (isFirstTime()) {
                // The elite request carries the type and a size but no page, and its callback does
                // not change page.
                presenterInterface.getKnowledgeElite(String.valueOf(type), "20");
            } else {
                page = 1;
                presenterInterface.getKnowledgeFlower(getCidArr(), String.valueOf(page), "20");
            }
        }
    }

    /**
     * Both category types for the current dictionary are requested, multiple first, then single.
     */
    private void requestSliderMenuData() {
        if (type == Constants.PLANT_MULTIPLE) {
            presenterInterface.getSliderMenuData(String.valueOf(Constants.PLANT_MULTIPLE));
            presenterInterface.getSliderMenuData(String.valueOf(Constants.PLANT_SINGLE));
        } else {
            presenterInterface.getSliderMenuData(String.valueOf(Constants.FLESHINESS_MULTIPLE));
            presenterInterface.getSliderMenuData(String.valueOf(Constants.FLESHINESS_SINGLE));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dictionary, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final MenuItem item = menu.findItem(R.id.menu_search);

        searchView = (SearchView) item.getActionView();

        // Ties the SearchView to the searchable configuration registered for this activity.
        SearchableInfo searchableInfo = searchManager.getSearchableInfo(getComponentName());
        searchView.setSearchableInfo(searchableInfo);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling; the list
                // is already reloaded on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The drawer is closed while typing so the list being filtered stays visible.
                if (activity_dictionary_drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    activity_dictionary_drawerLayout.closeDrawer(Gravity.RIGHT, true);
                }
                // Every change reloads the list; clearing the text returns to the elite list
                // because isFirstTime is set back to true.
                keyword = newText;
                if (keyword.length() == 0) {
                    setFirstTime(true);
                } else {
                    setFirstTime(false);
                }
                refresh();
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With the drawer open, the change item swaps between the multiple and single category
        // sets; with it closed, it only opens the drawer.
        if (item.getItemId() == R.id.change) {
            if (!searchView.isIconified()) {
                searchView.setIconified(true);
            }
            if (activity_dictionary_drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                // The old selection is dropped because its keys belong to the groups being
                // replaced.
                adapter.getIsSelected().clear();
                originalEntity.getList().clear();
                if (isMultiple) {
                    setMultiple(false);
                    // originalEntity is the adapter's own object, so its list is refilled in place
                    // rather than swapped.
                    originalEntity.getList().addAll(singleEntity.getList());
                } else {
                    setMultiple(true);
                    originalEntity.getList().addAll(multipleEntity.getList());
                }
                adapter.notifyDataSetChanged();
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    slider_menu.expandGroup(i);
                }
            } else {
                open_menu.setVisibility(View.GONE);
                activity_dictionary_drawerLayout.openDrawer(Gravity.RIGHT, true);
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    slider_menu.expandGroup(i);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On refresh the list is cleared first; it is filled only when error_code is "success", other
     * codes show a toast, and a null response leaves the cleared list.
     */
    @Override
    public void resultOfGetKnowledgeElite(final KnowledgeFlowerResponseEntity responseEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                if (isRefresh) {
                    knowledgeFlowerResponseEntity.getList().clear();
                }
                if (responseEntity != null) {
                    if (responseEntity.getError_code().equals("success")) {
                        knowledgeFlowerResponseEntity.getList().addAll(responseEntity.getList());
                    } else {
                        Toast.makeText(DictionaryActivity.this, responseEntity.getError_msg(), Toast.LENGTH_SHORT).show();
                    }
                }
                recyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void resultOfGetSliderMenuData(final SliderMenuDataResponseEntity responseEntity, final String error_message, final String type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (responseEntity != null) {
                    if (responseEntity.getError_code().equals("success")) {
                        if (Integer.valueOf(type) == Constants.PLANT_MULTIPLE) {
                            multipleEntity.getList().addAll(responseEntity.getList());
                            originalEntity.getList().addAll(responseEntity.getList());
                        } else if (Integer.valueOf(type) == Constants.PLANT_SINGLE) {
                            singleEntity.getList().addAll(responseEntity.getList());
                        } else if (Integer.valueOf(type) == Constants.FLESHINESS_MULTIPLE) {
                            multipleEntity.getList().addAll(responseEntity.getList());
                            originalEntity.getList().addAll(responseEntity.getList());
                        } else {
                            singleEntity.getList().addAll(responseEntity.getList());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Fills or extends the list from a filtered page and advances page only on success.
     */
    @Override
    public void resultOfGetKnowledgeFlower(final KnowledgeFlowerResponseEntity responseEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                if (isRefresh) {
                    knowledgeFlowerResponseEntity.getList().clear();
                }
                if (responseEntity != null) {
                    if (responseEntity.getError_code().equals("success")) {
                        // Fewer items than the page size marks the end, for example 12 items sets
                        // no-more-data while 20 keeps load-more available.
                        if (responseEntity.getList().size() < Integer.valueOf("20")) {
                            recyclerViewAdapter.setNoMoreDate(true);
                        } else {
                            recyclerViewAdapter.setNoMoreDate(false);
                        }
                        knowledgeFlowerResponseEntity.getList().addAll(responseEntity.getList());
                        page++;
                    } else {
                        Toast.makeText(DictionaryActivity.this, responseEntity.getError_msg(), Toast.LENGTH_SHORT).show();
                    }
                }
                recyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Search results hold bare flowers, so each one is wrapped in a ListBean to share the list and
     * adapter used by the knowledge results.
     */
    @Override
    public void resultOfGetSearchFlower(final SearchFlowerResponseEntity responseEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                if (isRefresh) {
                    knowledgeFlowerResponseEntity.getList().clear();
                }
                if (responseEntity != null) {
                    if (responseEntity.getError_code().equals("success")) {
                        if (responseEntity.getList().size() < Integer.valueOf("20")) {
                            recyclerViewAdapter.setNoMoreDate(true);
                        } else {
                            recyclerViewAdapter.setNoMoreDate(false);
                        }
                        for (int i = 0; i < responseEntity.getList().size(); i++) {
                            KnowledgeFlowerResponseEntity.ListBean listBean = new KnowledgeFlowerResponseEntity.ListBean();
                            listBean.setFlower(responseEntity.getList().get(i));
                            knowledgeFlowerResponseEntity.getList().add(listBean);
                        }
                        page++;
                    } else {
                        Toast.makeText(DictionaryActivity.this, responseEntity.getError_msg(), Toast.LENGTH_SHORT).show();
                    }
                }
                recyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setPresenter(DictionaryTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    /**
     * Opens the flower detail screen with the flower's owner id, flower id and name.
     */
    @Override
    public void onItemClickListener(FlowerInfoEntity entity) {
        Intent intent = new Intent(DictionaryActivity.this, FlowerCenterActivity.class);
        intent.putExtra("uid", entity.getUser_id());
        intent.putExtra("fid", entity.getId());
        intent.putExtra("flowerName", entity.getName());
        startActivity(intent);
    }

    /**
     * Appends the next page using the current page number without resetting it; with no keyword
     * this always uses the filtered request, even when the list was loaded from the elite path.
     */
    @Override
    public void onLoadMoreClickListener() {
        swipeRefreshLayout.setRefreshing(true);
        isRefresh = false;
        if (keyword.length() == 0) {
            presenterInterface.getKnowledgeFlower(getCidArr(), String.valueOf(page), "20");
        } else {
            presenterInterface.getSearchFlower(keyword, String.valueOf(page), "20");
        }
    }

    /**
     * Builds the category filter from the selected child ids, one per selected group, for example
     * {"3":"17","5":"22"} gives ["17","22"] in HashMap key order, which is unspecified.
     */
    private String[] getCidArr() {
        List<String> list = new ArrayList<>(adapter.getIsSelected().keySet());
        String[] arr = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            arr[i] = adapter.getIsSelected().get(list.get(i));
        }
        return arr;
    }

    /**
     * Pull-to-refresh reloads the first page through the same path as a filter or keyword change.
     */
    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Also read by the drawer adapter to decide whether children show checkboxes.
     */
    public boolean isMultiple() {
        return isMultiple;
    }

    public void setMultiple(boolean multiple) {
        isMultiple = multiple;
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    public void setFirstTime(boolean firstTime) {
        isFirstTime = firstTime;
    }
}
