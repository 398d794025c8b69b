/*
 * Shows one knowledge category as a horizontal strip of sub-categories above a vertical,
 * swipe-refreshable list of entries. On start it reads the category id and name from the intent,
 * creates the presenter, which registers itself through setPresenter, and requests both the
 * sub-levels and the first page. Picking a sub-level or pulling to refresh sets isRefresh so the
 * next result replaces the list; reaching the last row calls loadMore, which clears isRefresh and
 * sends the last entry's id so the page is appended. Results are applied on the main thread, and
 * destroying the screen detaches the presenter.
 */
package com.prirolor.greenFinger.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.KnowledgeSubLevelEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.discovery.search.DiscoverySearchActivity;
import com.prirolor.greenFinger.utils.UIBus;

import java.util.ArrayList;

public class KnowledgeListActivity extends BaseActivity implements KnowledgeContract.ViewInterface,
        CommonListener.onKnowledgeSubLevelClickListener, SwipeRefreshLayout.OnRefreshListener, CommonListener.onKnowledgeShowClickListener {
    /**
     * Assigned when the presenter's constructor calls setPresenter, so it is non-null only after
     * initialization has created the presenter.
     */
    private KnowledgeContract.PresenterInterface presenter;

    /**
     * Category id from the intent; onSubLevelClick replaces it with the chosen sub-level's id, and
     * every entry request uses it.
     */
    private String id;
    private String name;

    private RecyclerView typeRecyclerView;
    private KnowledgeSubLevelAdapter typeAdapter;
    private ArrayList<KnowledgeSubLevelEntity> typeList;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView contentRecyclerView;
    FindKnowledgeShowRecyclerViewAdapter showAdapter;
    ArrayList<KnowledgeShowResponseEntity.KnowledgeList> showList;
    /**
     * An "all" entry carrying the parent category id, placed at index 0 of the sub-level strip.
     */
    KnowledgeSubLevelEntity first;
    LinearLayoutManager showManager;

    private Toolbar customToolbar;

    /**
     * Index of the last selected sub-level; 0 matches the "all" entry that the strip starts with.
     */
    int pre_position = 0;
    /**
     * Cursor sent when loading from the top of the list, unlike loadMore, which sends the id of
     * the last entry shown.
     */
    String lastId = "";
    /**
     * Tells resultOfGetKnowledgeShow whether to clear the list before adding the new page.
     */
    boolean isRefresh = false;
    /**
     * True while a load-more request is in flight.
     */
    boolean isLoadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_list);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        initialization();
    }

    @Override
    protected void initialization() {
        // The presenter's constructor calls setPresenter, so presenter is set before the requests
        // at the end of this method.
        new KnowledgeListPresenter(this);
        customToolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        typeRecyclerView = (RecyclerView) findViewById(R.id.type_recycler_view);
        contentRecyclerView = (RecyclerView) findViewById(R.id.content_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        initToolbar();
        initTypeView();
        initShowView();
        // The spinner shows during the first load and also keeps loadMore from firing until that
        // page arrives.
        swipeRefreshLayout.setRefreshing(true);
        presenter.getKnowledgeSubLevel(id);
        // Requests the first page of up to 20 entries for the category taken from the intent.
        presenter.getKnowledgeShow(id, lastId, "20");
    }

    private void initToolbar() {
        customToolbar.setTitle(name);
        setSupportActionBar(customToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initShowView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        showList = new ArrayList<>();
        showManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        showAdapter = new FindKnowledgeShowRecyclerViewAdapter(this, showList, this);
        contentRecyclerView.setLayoutManager(showManager);
        contentRecyclerView.setAdapter(showAdapter);
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With an empty list there is no last row to match, and loadMore would index
                    // an entry that does not exist.
                    if (showList.size() == 0) return;
                    // 找到当前完全可见的项
                    int lastCompletelyVisibleItemPosition = showManager.findLastCompletelyVisibleItemPosition();
                    // 到底了 等于最后一项
                    if (lastCompletelyVisibleItemPosition == showList.size() - 1) {
                        loadMore();
                    }
                }
            }
        });
    }

    private void initTypeView() {
        // Built here but added to typeList only when the sub-levels load successfully.
        first = new KnowledgeSubLevelEntity();
        first.setId(id);
        first.setName(getString(R.string.knowledge_sub_level_all));
        typeList = new ArrayList<>();
        typeAdapter = new KnowledgeSubLevelAdapter(this, typeList, this);

        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(manager);
        typeRecyclerView.setAdapter(typeAdapter);


    }

    @Override
    public void resultOfGetKnowledgeSubLevel(final KnowledgeSubLevelResponseEntity entity, String error_message) {
        KnowledgeListActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null entity means the request failed; a generic server error is shown instead
                // of the message.
                if (entity == null) {
                    Toast.makeText(KnowledgeListActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (entity.getError_code().equals("success")) {
                    // The "all" entry goes first so that position 0 selects the parent category.
                    typeList.add(first);
                    typeList.addAll(entity.getList());
                    // When the server returns no sub-levels, only "all" is present and the adapter
                    // is not notified.
                    if (1 == typeList.size()) return;
                    typeAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(KnowledgeListActivity.this, entity.getError_msg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void resultOfGetKnowledgeShow(final KnowledgeShowResponseEntity entity, String err_msg) {
        KnowledgeListActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared first, whatever the outcome, so a failed page does not block later
                // load-more attempts.
                isLoadingMore = false;
                // Stops the spinner after the initial, refresh and sub-level loads alike, which
                // lets loadMore run again.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (entity == null) {
                    Toast.makeText(KnowledgeListActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (entity.getError_code().equals("success")) {
                    // isRefresh stays true until loadMore clears it, so every refresh or sub-level
                    // result replaces the list.
                    if(isRefresh){
                        showList.clear();
                        showAdapter.notifyDataSetChanged();
                    }
                    // On a refresh this follows the clear; on load-more it extends the existing
                    // list.
                    showList.addAll(entity.getList());
                    showAdapter.notifyDataSetChanged();
                    return;
                }
                Toast.makeText(KnowledgeListActivity.this, entity.getError_msg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setPresenter(KnowledgeContract.PresenterInterface presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubLevelClick(String category_id, int position) {
        // Tapping the chip that is already selected does nothing more, since the adapter has
        // already styled it.
        if (pre_position == position) return;
        pre_position = position;
        // Rebinds every chip so that only the adapter's checkedPosition stays highlighted.
        typeAdapter.notifyDataSetChanged();
        id = category_id;
        // The spinner blocks loadMore until the new category's first page arrives.
        swipeRefreshLayout.setRefreshing(true);
        isRefresh = true;
        presenter.getKnowledgeShow(id, lastId, "20");
    }

    public void loadMore() {
        // A pending load-more or any refresh in progress stops a second request, so pages are not
        // fetched twice or mixed with a refresh.
        if (isLoadingMore || swipeRefreshLayout.isRefreshing()) return;
        isLoadingMore = true;
        isRefresh = false;
        // The info id of the last shown entry is sent as the pre_id cursor for the next page of
        // 20.
        presenter.getKnowledgeShow(id, showList.get(showList.size() -1 ).getInfo().getId(), "20");
    }

    @Override
    public void onRefresh() {
        // The layout already shows its spinner for a pull, so only the flag and the request are
        // set here.
        isRefresh = true;
        presenter.getKnowledgeShow(id, lastId, "20");
    }

    @Override
    public void onKnowledgeShowClick(String type,String id) {
        // Opens the detail screen for the tapped entry's id.
        UIBus.startKnowledgeDetail(this, id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in initToolbar, closes the screen.
        if (item.getItemId() == android.R.id.home) {
            KnowledgeListActivity.this.finish();
            return true;
        } else if (item.getItemId() == R.id.menu_search) {
            startActivity(new Intent(KnowledgeListActivity.this, DiscoverySearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Detaches the view from the presenter so that replies arriving later are not delivered to
        // a destroyed activity.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }


}
