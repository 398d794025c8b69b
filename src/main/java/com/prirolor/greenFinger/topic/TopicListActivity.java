/*
 * Lists topics in pages of 20 so the user can pick one, which is returned to the calling screen
 * with its id and title. Two modes share one shown list. In browse mode, each loaded page is also
 * copied into a backup. In search mode, the shown list holds search pages instead. Clearing the
 * search text restores the backup without a new request. Pull-to-refresh and the adapter's
 * load-more footer both ask the presenter, and its answers return through the two result methods,
 * which change views and lists inside runOnUiThread.
 */
package com.prirolor.greenFinger.topic;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.base.DividerItemDecoration;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.topic.entity.TopicListResponseEntity;

import java.util.ArrayList;

public class TopicListActivity extends BaseActivity implements TopicTaskContract.ViewInterface, CommonListener.onTopicListClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private TopicRecyclerViewAdapter adapter;
    /**
     * The adapter reads this same entity, so it is changed in place and the adapter is then
     * notified.
     */
    private TopicListResponseEntity topicListResponseEntity = new TopicListResponseEntity();
    /**
     * Holds every browse page loaded since the last browse refresh, so leaving a search can show
     * them again.
     */
    private TopicListResponseEntity backupTopicListResponseEntity = new TopicListResponseEntity();
    private TopicTaskContract.PresenterInterface presenterInterface;

    /**
     * Next browse page to request; starts at 1 and grows by one for each successful page.
     */
    private int page = 1;
    /**
     * Next search page to request; reset to 1 for each new search or refresh.
     */
    private int search_page = 1;
    /**
     * True while the search text is non-empty; picks which request load more and refresh send, and
     * which result is applied.
     */
    private boolean isSearching = false;
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        initialization();
    }

    @Override
    protected void initialization() {
        // The new presenter is not stored here; presenterInterface is set only through
        // setPresenter, and refresh below needs it to be set.
        new TopicTaskPresenter(this);

        setSupportActionBar((Toolbar) findViewById(R.id.custom_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.topic_title));
        }

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        adapter = new TopicRecyclerViewAdapter(topicListResponseEntity, this);
        recyclerView.setAdapter(adapter);

        // The backup needs a list before the first page arrives, because resultOfGetTopicList adds
        // to it with no null check.
        backupTopicListResponseEntity.setList(new ArrayList<>());

        refresh();
    }

    /**
     * Restarts the current mode from page 1. It clears the shown list and asks for the first page,
     * either of the search or of all topics. Only browse mode clears the backup, so a refresh
     * during a search keeps it.
     */
    private void refresh() {
        swipeRefreshLayout.setRefreshing(true);
        if (topicListResponseEntity.getList() != null) {
            topicListResponseEntity.getList().clear();
        }
        if (isSearching) {
            search_page = 1;
            // Asks for page 1; the answer then moves search_page to 2.
            presenterInterface.getSearchTopicList(keyword, String.valueOf(1), "20");
        } else {
            page = 1;
            if (backupTopicListResponseEntity.getList() != null) {
                backupTopicListResponseEntity.getList().clear();
            }
            presenterInterface.getTopicList(String.valueOf(page), "20");
        }
    }

    @Override
    public void resultOfGetTopicList(TopicListResponseEntity responseJson, String errorMessage) {
        runOnUiThread(() -> {
            // A plain-list response that arrives during a search is dropped, and the next load
            // more requests the same page again.
            if (isSearching) {
                return;
            }
            swipeRefreshLayout.setRefreshing(false);
            if (responseJson == null) {
                Toast.makeText(TopicListActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            } else {
                if (responseJson.getError_code().equals("success")) {
                    // A page shorter than 20 is the last one. Example: 45 topics arrive as 20, 20
                    // and 5, and the page of 5 sets no more data. A total that is an exact
                    // multiple of 20 ends with one empty page.
                    if (responseJson.getList().size() < Integer.valueOf("20")) {
                        adapter.setNoMoreDate(true);
                    } else {
                        adapter.setNoMoreDate(false);
                    }
                    // Only a successful page moves the counter, so a failed load more asks for the
                    // same page again.
                    page = page + 1;

                    if (topicListResponseEntity.getList() == null) {
                        topicListResponseEntity.setList(responseJson.getList());
                    } else {
                        topicListResponseEntity.getList().addAll(responseJson.getList());
                    }
                    topicListResponseEntity.setAll_num(responseJson.getAll_num());
                    backupTopicListResponseEntity.setAll_num(responseJson.getAll_num());
                    // The backup gets the same rows as the shown list, mirroring all browse pages.
                    backupTopicListResponseEntity.getList().addAll(responseJson.getList());

                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(TopicListActivity.this, responseJson.getError_msg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void resultOfGetSearchTopicList(TopicListResponseEntity responseJson, String errorMessage) {
        runOnUiThread(() -> {
            // The spinner stops even when the answer is then dropped.
            swipeRefreshLayout.setRefreshing(false);
            // A search answer that arrives after the search text was cleared is dropped.
            if (!isSearching) {
                return;
            }
            if (responseJson == null) {
                Toast.makeText(TopicListActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            } else {
                if (responseJson.getError_code().equals("success")) {
                    if (responseJson.getList().size() < Integer.valueOf("20")) {
                        adapter.setNoMoreDate(true);
                    } else {
                        adapter.setNoMoreDate(false);
                    }
                    // Counted even for an empty page, so the next load more asks for the page
                    // after it.
                    search_page = search_page + 1;

                    // Nothing shown yet and an empty page: the keyword itself becomes one topic
                    // whose id is never set, so the user can still pick it. Example: searching a
                    // new word shows one row titled with that word. all_num is left unchanged in
                    // this case.
                    if ((topicListResponseEntity.getList() == null || topicListResponseEntity.getList().size() == 0) && responseJson.getList().size() == 0) {
                        /**
                         * add the keyword as a topic automatically when the search finds nothing
                         */
                        ArrayList<TopicListResponseEntity.TopicBean> topicBeanArrayList = new ArrayList<>();
                        TopicListResponseEntity.TopicBean topicBean = new TopicListResponseEntity.TopicBean();
                        topicBean.setTitle(keyword);
                        topicBeanArrayList.add(topicBean);
                        if (topicListResponseEntity.getList() == null) {
                            topicListResponseEntity.setList(topicBeanArrayList);
                        } else {
                            topicListResponseEntity.getList().addAll(topicBeanArrayList);
                        }
                    } else {
                        if (topicListResponseEntity.getList() == null) {
                            topicListResponseEntity.setList(responseJson.getList());
                        } else {
                            topicListResponseEntity.getList().addAll(responseJson.getList());
                        }
                        topicListResponseEntity.setAll_num(responseJson.getAll_num());
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(TopicListActivity.this, responseJson.getError_msg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void setPresenter(TopicTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void onItemClickListener(String values1, String values2) {
        // The calling screen reads topicId and topicContent; a topic made from the keyword carries
        // no id.
        Intent intent = new Intent();
        intent.putExtra("topicId", values1);
        intent.putExtra("topicContent", values2);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLoadMoreClickListener() {
        // Load more asks for the next page of whichever mode is active. The page counters are
        // moved only in the result methods.
        swipeRefreshLayout.setRefreshing(true);
        if (isSearching) {
            presenterInterface.getSearchTopicList(keyword, String.valueOf(search_page), "20");
        } else {
            presenterInterface.getTopicList(String.valueOf(page), "20");
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_topic_list, menu);
        // The search view is set up only when the search service is available.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setSubmitButtonEnabled(true);
            // Searches on every text change, and on submit only when the text differs from the
            // current keyword. Returning false leaves the default handling to the SearchView.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    if (!query.equals(keyword)) {
                        doSearch(query);
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    doSearch(newText);
                    return false;
                }
            });
        }

        return true;
    }

    /**
     * Every change first clears the shown list. Empty text leaves search mode and copies the
     * backup back, with the footer reset to load more. Any other text starts a fresh search at
     * page 1 and shows the spinner.
     */
    private void doSearch(String newText) {
        keyword = newText;
        if (topicListResponseEntity.getList() != null) {
            topicListResponseEntity.getList().clear();
        }
        if (newText.length() == 0) {
            isSearching = false;
            if (topicListResponseEntity.getList() == null) {
                // A copy is used, because sharing the backup's list would let the next clear of
                // the shown list empty the backup too.
                topicListResponseEntity.setList(new ArrayList<>(backupTopicListResponseEntity.getList()));
            } else {
                topicListResponseEntity.getList().addAll(backupTopicListResponseEntity.getList());
            }
            // Load more then goes on from the browse page counter, which was left untouched during
            // the search.
            adapter.setNoMoreDate(false);
            adapter.notifyDataSetChanged();
        } else {
            isSearching = true;
            search_page = 1;
            swipeRefreshLayout.setRefreshing(true);
            presenterInterface.getSearchTopicList(newText, String.valueOf(search_page), "20");
        }
    }
}
