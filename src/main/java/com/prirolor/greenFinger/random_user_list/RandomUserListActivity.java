/*
 * Shows a paged list of suggested users for the category passed in the intent as "type", with
 * "title" as the toolbar title. It creates the presenter, which registers itself through
 * setPresenter, and then asks for page 1. Results arrive in resultOfRandomUser, which runs on the
 * UI thread and adds users plus a marker to dataList, the list shared with the adapter. Scrolling
 * near the end requests the next page, and pull-to-refresh starts again from page 1. The fields
 * page and isRefresh decide whether each result replaces or extends the list.
 */
package com.prirolor.greenFinger.random_user_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.EntityLoadMore;
import com.prirolor.greenFinger.entity.EntityNoMore;
import com.prirolor.greenFinger.entity.FollowResponseEntity;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.utils.Constants;

import java.util.ArrayList;

public class RandomUserListActivity extends BaseActivity implements RandomUserListTaskContract.ViewInterface,
        AdapterRandomUserList.RandomListClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RandomUserListTaskContract.PresenterInterface presenterInterface;
    /**
     * The same instance is handed to the adapter, so every change here must be followed by a
     * notify call.
     */
    private ArrayList<Object> dataList = new ArrayList<>();
    private AdapterRandomUserList adapterRandomUserList;
    private LinearLayoutManager linearLayoutManager;
    private String title;
    /**
     * The next page to request. It moves forward only after a non-empty page arrives.
     */
    private int page = 1;
    private String type;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True when the next result should replace the list (first load and pull-to-refresh), false
     * when a load-more result should be appended.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_user_list);
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        initialization();
    }

    @Override
    protected void initialization() {
        // The presenter constructor calls setPresenter on this activity, so presenterInterface is
        // set before the getRandomUser calls below.
        new RandomUserListTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = findViewById(R.id.userList);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapterRandomUserList = new AdapterRandomUserList(dataList, this);
        recyclerView.setAdapter(adapterRandomUserList);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Checks only when scrolling stops, so one fling does not fire many requests.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires when the last visible row is one of the final two. For example, with
                    // 21 rows (20 users plus the marker), position 19 or 20 triggers a load.
                    if (position >= linearLayoutManager.getItemCount() - 2) {
                        // Loads only if the tail is the load-more marker and no request is
                        // running. A no-more tail means paging has ended, and the spinner shows
                        // that a request is in flight. Turning the spinner on here also blocks
                        // duplicate triggers.
                        if (dataList.get(dataList.size() - 1) instanceof EntityLoadMore && !swipeRefreshLayout.isRefreshing()) {
                            isRefresh = false;
                            swipeRefreshLayout.setRefreshing(true);
                            presenterInterface.getRandomUser(type, page, "20");
                        }
                    }
                }
            }
        });
        // The first load relies on the default isRefresh of true, so the result fills the empty
        // list.
        swipeRefreshLayout.setRefreshing(true);
        presenterInterface.getRandomUser(type, page, "20");
    }

    @Override
    public void resultOfRandomUser(final EntityRandomUserResponse entityRandomUserResponse, final String error_msg) {
        // runOnUiThread makes the view and adapter updates happen on the main thread, whatever
        // thread the network callback uses.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // A null response means the request failed, and error_msg carries the reason.
                if (entityRandomUserResponse == null) {
                    Toast.makeText(RandomUserListActivity.this, error_msg, Toast.LENGTH_SHORT).show();
                } else {
                    if ("success".equals(entityRandomUserResponse.getError_code())) {
                        // A refresh replaces everything. A load-more only strips the trailing
                        // load-more marker, so new users follow the old ones.
                        if (isRefresh) {
                            dataList.clear();
                            adapterRandomUserList.notifyDataSetChanged();
                        } else {
                            if (dataList.size() > 0 && dataList.get(dataList.size() - 1) instanceof EntityLoadMore) {
                                dataList.remove(dataList.size() - 1);
                                adapterRandomUserList.notifyDataSetChanged();
                            }
                        }
                        // A null or empty page ends paging with a no-more marker, which also stops
                        // the scroll listener from asking for more.
                        if (entityRandomUserResponse.getList() == null) {
                            dataList.add(new EntityNoMore());
                            adapterRandomUserList.notifyDataSetChanged();
                        } else {
                            if (entityRandomUserResponse.getList().size() == 0) {
                                dataList.add(new EntityNoMore());
                                adapterRandomUserList.notifyDataSetChanged();
                            } else {
                                // A full page adds the users plus a load-more marker at the tail,
                                // then advances page. For example, after page 1 arrives, the next
                                // scroll trigger asks for page 2.
                                dataList.addAll(entityRandomUserResponse.getList());
                                dataList.add(new EntityLoadMore());
                                adapterRandomUserList.notifyDataSetChanged();
                                page++;
                            }
                        }
                    } else {
                        // On a server error, the list and page stay as they were.
                        Toast.makeText(RandomUserListActivity.this, entityRandomUserResponse.getError_msg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void resultOfFollow(FollowResponseEntity entity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void setPresenter(RandomUserListTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void userClick(String user_id) {
        Intent intent = new Intent(this, PersonalActivity.class);
        intent.putExtra("userId", user_id);
        startActivity(intent);
    }

    @Override
    public void followClick(BaseUserInfoEntity entity) {
        // The row is marked followed and redrawn at once, without waiting for resultOfFollow.
        // indexOf finds the row because the adapter passed back the same instance stored in
        // dataList.
        presenterInterface.getFollow(entity.getUser_id());
        entity.setIs_following(String.valueOf(Constants.IFOLLOWY));
        adapterRandomUserList.notifyItemChanged(dataList.indexOf(entity));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes the presenter drop its view reference, so late network callbacks do not reach the
        // finished activity.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
    }

    @Override
    public void onRefresh() {
        // The SwipeRefreshLayout already shows its spinner when the user pulls, so none is started
        // here. Resetting page and isRefresh makes the result replace the list, after which page
        // becomes 2 on success.
        page = 1;
        isRefresh = true;
        presenterInterface.getRandomUser(type, 1, "20");
    }
}
