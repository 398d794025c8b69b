/*
 * Lists the user's flowers so one can be chosen for a daily setting; picking one opens
 * SetDailyActivity with its id and name. Data flows from refresh through the presenter's
 * getFlowers into resultOfGetFlowers, which fills the list held in flowersListResponseEntity. The
 * adapter holds that same entity and reads its list on every count and bind, so changes show after
 * notifyDataSetChanged. allList keeps the last full result for local search filtering. A
 * RefreshFlowersEntity event on the EventBus reloads the list.
 */
package com.prirolor.greenFinger.main.garden.daily.select;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.base.DividerItemDecoration;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.entity.refresh.RefreshFlowersEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.garden.add.AddFlowerActivity;
import com.prirolor.greenFinger.main.garden.daily.setting.SetDailyActivity;
import com.prirolor.greenFinger.personal.flower.entity.FlowersListResponseEntity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectFlowerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SelectFlowerTaskContract.ViewInterface, CommonListener.onSelectFlowerListClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared with the adapter. Its list starts null, which the adapter shows as zero rows; it is
     * set on the first successful load and afterwards changed in place.
     */
    private FlowersListResponseEntity flowersListResponseEntity = new FlowersListResponseEntity();
    private SelectFlowerTaskContract.PresenterInterface presenterInterface;
    private SelectFlowerAdapter adapter;

    /**
     * Copy of the last successful load, which doSearch filters from.
     */
    private ArrayList<FlowerInfoEntity> allList = new ArrayList<>();
    /**
     * Buffer for matches, cleared at the start of each search.
     */
    private ArrayList<FlowerInfoEntity> searchResult = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refresh events reach this screen for
        // its whole lifetime.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_select_flower);

        initialization();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initialization() {
        // The presenter's constructor calls setPresenter on this view, which assigns
        // presenterInterface; this has to happen before refresh below, which calls through that
        // field.
        new SelectFlowerTaskPresenter(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.select_flower_title);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The adapter receives the same entity object, which is how later changes to its list
        // reach the adapter.
        recyclerView.setAdapter(adapter = new SelectFlowerAdapter(this, flowersListResponseEntity, this));
        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_flower, menu);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (null != searchManager) {
            final MenuItem menuItem = menu.findItem(R.id.menu_search);
            final SearchView searchView = (SearchView) menuItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Each keystroke filters through doSearch; both callbacks return false, which leaves
            // the SearchView's default handling in place.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    doSearch(s);
                    return false;
                }
            });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            // The stored status defaults to 0 when unset. Values 0, 2 and 3 only show a message;
            // any other value, for example 1, opens AddFlowerActivity.
            final int status = MySharedPreferencesUtils.newInstance().getIntValue("key_identity_status", 0);

            switch (status) {
                default:
                    startActivity(new Intent(SelectFlowerActivity.this, AddFlowerActivity.class));
                    break;
                case 2:
                    Toast.makeText(SelectFlowerActivity.this, R.string.identity_authentication_commit_success, Toast.LENGTH_LONG).show();
                    break;
                case 0:
                    Toast.makeText(SelectFlowerActivity.this, R.string.identity_authentication_none, Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(SelectFlowerActivity.this, R.string.identity_authentication_fail, Toast.LENGTH_LONG).show();
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Filters allList by a case-sensitive substring match on the name; an empty query restores the
     * full list. The shown list is cleared and refilled in place; before the first successful
     * load it is null and there is nothing to filter.
     */
    private void doSearch(String queryStr) {
        if (flowersListResponseEntity.getList() == null) {
            return;
        }
        flowersListResponseEntity.getList().clear();
        searchResult.clear();
        // For example, with names Rose and rosemary in allList, the query ros keeps only rosemary,
        // and clearing the box brings both back.
        if (queryStr.length() == 0) {
            flowersListResponseEntity.getList().addAll(allList);
        } else {
            for (FlowerInfoEntity entity : allList) {
                if (entity.getName().contains(queryStr)) {
                    searchResult.add(entity);
                }
            }
            flowersListResponseEntity.getList().addAll(searchResult);
        }
        adapter.notifyDataSetChanged();
    }


    private void refresh() {
        // The spinner stays on until resultOfGetFlowers turns it off, which it does for success
        // and failure alike.
        swipeRefreshLayout.setRefreshing(true);
        String uId = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
        // The presenter receives the stored user_id and a fixed page size of 2000, passed as a
        // string.
        presenterInterface.getFlowers(uId, "2000");
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void resultOfGetFlowers(final FlowersListResponseEntity responseEntity, final String error_message) {
        // Posted to the UI thread because it touches the spinner and the adapter, and nothing here
        // fixes which thread the presenter calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // The shown list is emptied before the outcome is checked, so a failed or
                // non-success response leaves an empty list on screen while allList keeps the
                // previous result.
                if (flowersListResponseEntity.getList() != null) {
                    flowersListResponseEntity.getList().clear();
                }

                // Success needs a non-null response whose error_code equals "success". The first
                // successful load adopts the response's own list object; later ones copy into the
                // existing list.
                if (responseEntity != null && responseEntity.getError_code().equals("success")) {
                    if (flowersListResponseEntity.getList() == null) {
                        flowersListResponseEntity.setList(responseEntity.getList());
                    } else {
                        flowersListResponseEntity.getList().addAll(responseEntity.getList());
                    }
                    allList.clear();
                    // allList is replaced only on success, so search keeps working from the last
                    // good data.
                    allList.addAll(flowersListResponseEntity.getList());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setPresenter(SelectFlowerTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    /**
     * Opens SetDailyActivity with the chosen flower's id under "fid" and its name under
     * "flowerName".
     */
    @Override
    public void onItemClickListener(String id, String name) {
        Intent intent = new Intent(this, SetDailyActivity.class);
        intent.putExtra("fid", id);
        intent.putExtra("flowerName", name);
        startActivity(intent);
    }

    /**
     * Any RefreshFlowersEntity posted on the default bus reloads the list on the main thread while
     * this activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshFlowersEntity event) {
        refresh();
    }

}
