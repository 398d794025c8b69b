/*
 * Shows paged search results of one kind (posts, flowers, users or topics), chosen by the "type"
 * intent extra, and opens the matching screen when an item is tapped. A query can come from the
 * launch extra, from each keystroke in the toolbar SearchView, or from swipe-to-refresh. All of
 * these go through doSearch, which resets paging and requests page 1, while
 * onLoadMoreClickListener requests the next page to append. resultOfSearch takes the presenter's
 * answer, copies its list into the entity the adapter was built on, and advances page. isLoading
 * and hasPendingSearch keep one request in flight and replay the newest query once it returns.
 */
package com.prirolor.greenFinger.main.discovery.search.detail;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.entity.SpanInfo;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.discovery.publish.HotTopicPublishListActivity;
import com.prirolor.greenFinger.main.discovery.search.detail.entity.FlowerListEntity;
import com.prirolor.greenFinger.main.discovery.search.detail.entity.PublishListEntity;
import com.prirolor.greenFinger.main.discovery.search.detail.entity.TopicListEntity;
import com.prirolor.greenFinger.main.discovery.search.detail.entity.UserListEntity;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.KnowledgeDetailActivity;
import com.prirolor.greenFinger.main.homepage.detail.publish.HomepageDetailActivity;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.ServerInterface;

import java.util.ArrayList;

public class SearchDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SearchDetailTaskContract.ViewInterface, CommonListener.onSearchDetailItemClickListener{

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private SearchDetailAdapter adapter;

    /**
     * Result kind from the launch intent, or -1 when the extra is absent; -1 falls into the topic
     * branch wherever type is compared.
     */
    private int type;
    private String queryText = "";
    /**
     * Each entity's list is created in initialization and afterwards only cleared or appended to,
     * never replaced, because the adapter keeps the entity it was built with.
     */
    private PublishListEntity publishListEntity = new PublishListEntity();
    private FlowerListEntity flowerListEntity = new FlowerListEntity();
    private UserListEntity userListEntity = new UserListEntity();
    private TopicListEntity topicListEntity = new TopicListEntity();

    private SearchDetailTaskContract.PresenterInterface presenterInterface;

    /**
     * Next page number to request. doSearch resets it to 1, and each non-null response increments
     * it. For example, the first search sends "1", and load more then sends "2".
     */
    private int page = 1;
    /**
     * True when the next response should replace the lists (set by doSearch), false when it should
     * be appended (set by load more).
     */
    private boolean isRefresh = true;
    /**
     * True while a search request is in flight. Only one request is sent at a time.
     */
    private boolean isLoading = false;
    /**
     * True when the query changed while a request was in flight, so the current query is sent
     * once that request responds.
     */
    private boolean hasPendingSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);

        initialization();

    }

    @Override
    protected void initialization() {
        // presenterInterface is assigned only in setPresenter, and doSearch at the end of this
        // method uses it, so it must be set by then.
        new SearchDetailTaskPresenter(this);

        // The lists exist before the adapter is built, so the adapter can read and count them
        // straight away.
        publishListEntity.setList(new ArrayList<>());
        flowerListEntity.setList(new ArrayList<>());
        userListEntity.setList(new ArrayList<>());
        topicListEntity.setList(new ArrayList<>());

        type = getIntent().getIntExtra("type",-1);
        queryText = getIntent().getStringExtra("queryText");

        Toolbar mToolBar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED,Color.YELLOW,Color.BLUE,Color.GREEN);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new MyItemDecoration());

        // The adapter is built on the entity for the chosen type; any other type, including -1,
        // uses the topic list.
        if(type == Constants.SEARCH_TYPE_PUBLISH) {
            adapter = new SearchDetailAdapter(this, publishListEntity, this, Constants.SEARCH_TYPE_PUBLISH);
        }else if (type == Constants.SEARCH_TYPE_FLOWER){
            adapter = new SearchDetailAdapter(this, flowerListEntity, this, Constants.SEARCH_TYPE_FLOWER);
        }else if (type == Constants.SEARCH_TYPE_USER){
            adapter = new SearchDetailAdapter(this, userListEntity, this, Constants.SEARCH_TYPE_USER);
        }else{
            adapter = new SearchDetailAdapter(this, topicListEntity, this, Constants.SEARCH_TYPE_TOPIC);
        }
        recyclerView.setAdapter(adapter);

        // An initial search runs only when the launch query is non-empty.
        if(queryText.length()>0) {
            doSearch(queryText);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_discovery_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        if (queryText.length() > 0){
            // The launch query is shown only as a hint, so the field starts empty and typing
            // starts a new query rather than editing the old one.
            searchView.setQueryHint(queryText);
        }
        searchView.setIconifiedByDefault(false);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Every text change searches at once, and clearing the field empties all lists; returning
        // false from both callbacks leaves the SearchView's default handling in place.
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
        return true;
    }

    /**
     * Resets the query, page and isRefresh before checking isLoading, so a deferred query is later
     * replayed with the latest text and page 1. An empty query sends nothing and clears every list
     * instead.
     */
    private void doSearch(String queryString){
        swipeRefreshLayout.setRefreshing(true);
        page = 1;
        queryText = queryString;
        isRefresh = true;

        if(queryString.length()>0) {
            // A request is already in flight, so this only records that a newer query is waiting;
            // resultOfSearch sends it when the current request responds.
            if (isLoading) {
                hasPendingSearch = true;
                return;
            }
            isLoading = true;
            // The endpoint depends on type; the page size is fixed at 20, and the page number is
            // sent as a string.
            if (type == Constants.SEARCH_TYPE_PUBLISH) {
                presenterInterface.search(Constants.SEARCH_TYPE_PUBLISH, ServerInterface.getSearchFeed(),
                        queryText, "" + page, "20");
            }else if (type == Constants.SEARCH_TYPE_FLOWER){
                presenterInterface.search(Constants.SEARCH_TYPE_FLOWER, ServerInterface.getSearchFlower(),
                        queryText, "" + page, "20");
            }else if (type == Constants.SEARCH_TYPE_USER){
                presenterInterface.search(Constants.SEARCH_TYPE_USER, ServerInterface.getSearchUsers(),
                        queryText, "" + page, "20");
            }else{
                presenterInterface.search(Constants.SEARCH_TYPE_TOPIC, ServerInterface.getSearchTopic(),
                        queryText, "" + page, "20");
            }
        }else {
            // This branch leaves isLoading untouched; if a request is still pending, its response
            // later sees the empty queryText and clears the lists again.
            swipeRefreshLayout.setRefreshing(false);

            publishListEntity.getList().clear();
            flowerListEntity.getList().clear();
            userListEntity.getList().clear();
            topicListEntity.getList().clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Re-runs the current query from page 1, so pulling to refresh replaces the results rather
        // than appending to them.
        doSearch(queryText);
    }

    @Override
    public void resultOfSearch(final Object responseEntity, final String failureMessage) {
        // The updates are posted with runOnUiThread because they touch views and the adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // isLoading is cleared before the replay so that doSearch can send the pending
                // query, and the response just received is dropped unapplied. For example, if "ro"
                // is typed while "r" is in flight, the "r" response sends one request for "ro" and
                // is ignored.
                isLoading = false;
                if (hasPendingSearch) {
                    hasPendingSearch = false;
                    doSearch(queryText);
                    return;
                }
                if (queryText.length() ==0) {
                    publishListEntity.getList().clear();
                    flowerListEntity.getList().clear();
                    userListEntity.getList().clear();
                    topicListEntity.getList().clear();

                    adapter.notifyDataSetChanged();
                }else {

                    // A refresh removes the old results before adding the new ones; load more
                    // keeps them and appends.
                    if (isRefresh) {
                        publishListEntity.getList().clear();
                        flowerListEntity.getList().clear();
                        userListEntity.getList().clear();
                        topicListEntity.getList().clear();
                    }

                    // A null entity, as on failure, leaves the lists and page as they are apart
                    // from the refresh clearing above.
                    if (responseEntity != null) {
                        // Only the branch matching the entity's class applies. A null or empty
                        // list marks that there is no more data, and a non-empty list allows load
                        // more again. An error_code other than "success" changes neither the lists
                        // nor that flag.
                        if (responseEntity instanceof PublishListEntity) {
                            if (((PublishListEntity) responseEntity).getError_code().equals("success")) {
                                if (((PublishListEntity) responseEntity).getList() == null) {
                                    adapter.setNoMoreDate(true);
                                } else if (((PublishListEntity) responseEntity).getList().size() == 0) {
                                    adapter.setNoMoreDate(true);
                                } else {
                                    adapter.setNoMoreDate(false);
                                }
                                if (((PublishListEntity) responseEntity).getList() != null) {
                                    publishListEntity.getList().addAll(((PublishListEntity) responseEntity).getList());
                                }
                            }
                        }
                        if (responseEntity instanceof FlowerListEntity) {
                            if (((FlowerListEntity) responseEntity).getError_code().equals("success")) {
                                if (((FlowerListEntity) responseEntity).getList() == null) {
                                    adapter.setNoMoreDate(true);
                                } else if (((FlowerListEntity) responseEntity).getList().size() == 0) {
                                    adapter.setNoMoreDate(true);
                                } else {
                                    adapter.setNoMoreDate(false);
                                }
                                if (((FlowerListEntity) responseEntity).getList() != null) {
                                    flowerListEntity.getList().addAll(((FlowerListEntity) responseEntity).getList());
                                }
                            }
                        }
                        if (responseEntity instanceof UserListEntity) {
                            if (((UserListEntity) responseEntity).getError_code().equals("success")) {
                                if (((UserListEntity) responseEntity).getList() == null) {
                                    adapter.setNoMoreDate(true);
                                } else if (((UserListEntity) responseEntity).getList().size() == 0) {
                                    adapter.setNoMoreDate(true);
                                } else {
                                    adapter.setNoMoreDate(false);
                                }
                                if (((UserListEntity) responseEntity).getList() != null) {
                                    userListEntity.getList().addAll(((UserListEntity) responseEntity).getList());
                                }
                            }
                        }
                        if (responseEntity instanceof TopicListEntity) {
                            if (((TopicListEntity) responseEntity).getError_code().equals("success")) {
                                if (((TopicListEntity) responseEntity).getList() == null) {
                                    adapter.setNoMoreDate(true);
                                } else if (((TopicListEntity) responseEntity).getList().size() == 0) {
                                    adapter.setNoMoreDate(true);
                                } else {
                                    adapter.setNoMoreDate(false);
                                }
                                if (((TopicListEntity) responseEntity).getList() != null) {
                                    topicListEntity.getList().addAll(((TopicListEntity) responseEntity).getList());
                                }
                            }
                        }

                        // page advances for any non-null response, whether or not its error_code
                        // was "success".
                        page++;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void setPresenter(SearchDetailTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }


    @Override
    public void onPublishItemClickListener(String publishId, PublishListItem data) {
        Intent intent;
        // Knowledge posts open the knowledge detail screen and every other post type opens the
        // general detail screen; both receive the id and the item.
        if(Constants.KNOWLEDGE == data.getType()){
            intent = new Intent(SearchDetailActivity.this, KnowledgeDetailActivity.class);
        } else {
            intent = new Intent(SearchDetailActivity.this, HomepageDetailActivity.class);
        }
        intent.putExtra("id", publishId);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    public void onFlowerItemClickListener(FlowerInfoEntity bean) {
        Intent intent = new Intent(SearchDetailActivity.this, FlowerCenterActivity.class);
        // The flower screen gets the owner's user id, the flower id and the flower name.
        intent.putExtra("uid",bean.getUser().getUser_id());
        intent.putExtra("fid",bean.getId());
        intent.putExtra("flowerName",bean.getName());
        startActivity(intent);
    }

    @Override
    public void onUserItemClickListener(String userId,BaseUserInfoEntity bean) {
        Intent intent = new Intent(SearchDetailActivity.this, PersonalActivity.class);
        // The user id is taken from the bean, not from the userId argument.
        intent.putExtra("userId",bean.getUser_id());
        intent.putExtra("userInfoEntity",bean);
        startActivity(intent);
    }

    @Override
    public void onTopicItemClickListener(String name, String id) {
        Intent intent = new Intent(SearchDetailActivity.this, HotTopicPublishListActivity.class);
        intent.putExtra("type", Constants.TYPE_TOPIC);
        intent.putExtra("topic", name);
        intent.putExtra("tid", id);
        startActivity(intent);
    }

    @Override
    public void onLoadMoreClickListener(int type) {
        // The type parameter, not the field, picks the endpoint. A tap while any request is
        // loading is dropped without setting hasPendingSearch. Otherwise the current page is
        // requested with isRefresh false, so the results are appended.
        if (isLoading) {
            return;
        }
        isLoading = true;
        isRefresh = false;
        swipeRefreshLayout.setRefreshing(true);
        if (type == Constants.SEARCH_TYPE_PUBLISH) {
            presenterInterface.search(Constants.SEARCH_TYPE_PUBLISH, ServerInterface.getSearchFeed(),
                    queryText,""+page,"20");
        }else if (type == Constants.SEARCH_TYPE_FLOWER){
            presenterInterface.search(Constants.SEARCH_TYPE_FLOWER, ServerInterface.getSearchFlower(),
                    queryText,""+page,"20");
        }else if (type == Constants.SEARCH_TYPE_USER){
            presenterInterface.search(Constants.SEARCH_TYPE_USER, ServerInterface.getSearchUsers(),
                    queryText,""+page,"20");
        }else{
            presenterInterface.search(Constants.SEARCH_TYPE_TOPIC, ServerInterface.getSearchTopic(),
                    queryText,""+page,"20");
        }
    }

    @Override
    public void onSpanClickListener(String spanId) {
        // Looks up the stored link for the span id. Type 0 opens a profile for that id, and any
        // other value opens the topic post list using the span's text and id.
        SpanInfo spanLinkInfo = DBUtils.newInstance().getSpanLinkInfo(spanId);
        if(spanLinkInfo.getType() == 0){
            Intent intent = new Intent(SearchDetailActivity.this, PersonalActivity.class);
            intent.putExtra("userId", spanLinkInfo.getId());
            startActivity(intent);
        }else {
            Intent intent = new Intent(SearchDetailActivity.this, HotTopicPublishListActivity.class);
            intent.putExtra("type", Constants.TYPE_TOPIC);
            intent.putExtra("topic", spanLinkInfo.getString());
            intent.putExtra("tid", spanLinkInfo.getId());
            startActivity(intent);
        }
    }

    // One-pixel gap below each list item
    class MyItemDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets are in raw pixels, so the gap does not scale with screen density.
            outRect.set(0, 0, 0, 1);
        }
    }

}
