/*
 * Lists the followers of the user whose id arrives in the "uId" extra, loading them through a
 * presenter in pages of 20 and showing them with FollowerListRecyclerViewAdapter. Both loads set
 * isRefresh first: a refresh (on resume or on pull) asks for the first page, while the adapter's
 * footer asks for the page after the last shown row. resultOfGetFollowerList then uses the flag to
 * replace or append rows. A row's relation icon sends a follow or, after confirmation, an unfollow
 * request, and the reply updates that row. Presenter callbacks are posted through runOnUiThread
 * and EventBus events arrive on MAIN, so list changes happen on the UI thread.
 */
package com.prirolor.greenFinger.follower;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.base.DividerItemDecoration;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.FollowResponseEntity;
import com.prirolor.greenFinger.entity.refresh.RefreshPersonalRelationEntity;
import com.prirolor.greenFinger.follower.entity.FollowerList;
import com.prirolor.greenFinger.follower.entity.FollowerListResponseEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowerListActivity extends BaseActivity implements FollowerListTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, CommonListener.onFollowerListClickListener {
    /**
     * Assigned only in setPresenter; every request below goes through it.
     */
    private FollowerListTaskContract.PresenterInterface presenterInterface;

    private String uId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FollowerListRecyclerViewAdapter adapter;

    /**
     * Shared with the adapter by reference, so the adapter reads its rows from this holder and
     * shows changes after notifyDataSetChanged. A null FollowerList is treated as not yet loaded.
     */
    private FollowerListResponseEntity followerListResponseEntity = new FollowerListResponseEntity();

    // 区分上拉加载与下拉刷新
    private boolean isRefresh = true;

    /**
     * Row opened by the last item tap, -1 until then; onMessageEvent writes relation changes into
     * this row.
     */
    private int selectedItemPosition = -1;
    /**
     * Row whose relation icon was tapped last; resultOfFollow and resultOfUnFollow write the reply
     * into it.
     */
    private int doFollowPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole lifetime and unregistered in onDestroy, so onMessageEvent still
        // receives events while another screen is in front.
        EventBus.getDefault().register(this); // 注册EventBus
        setContentView(R.layout.activity_follower_list);
        initialization();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this); // 解绑EventBus
        super.onDestroy();
    }

    @Override
    protected void initialization() {
        // The presenter instance is not kept here; presenterInterface is set only through
        // setPresenter.
        new FollowerListTaskPresenter(FollowerListActivity.this);
        uId = getIntent().getStringExtra("uId");

        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.follower_title);
        }

        // SwipeRefreshLayout
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);
        swipeRefreshLayout.setOnRefreshListener(FollowerListActivity.this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(FollowerListActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(FollowerListActivity.this, 1));
        // The adapter gets the holder object and this activity as its click listener.
        adapter = new FollowerListRecyclerViewAdapter(FollowerListActivity.this, followerListResponseEntity, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, including the first one after onCreate, means that coming
        // back from another screen always restarts at page one.
        refresh();
    }

    @Override
    public void resultOfGetFollowerList(final FollowerList responseEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 停止刷新
                swipeRefreshLayout.setRefreshing(false);

                // A refresh empties the existing rows before the response is checked, so a failed
                // refresh leaves an empty list and the adapter shows its no-data row.
                if (isRefresh) { // 表示下拉刷新
                    if (followerListResponseEntity.getFollowerList() != null) {
                        followerListResponseEntity.getFollowerList().getList().clear();
                    }
                }
                if (responseEntity != null) {
                    // 请求成功
                    if (responseEntity.getError_code().equals("success")) {
                        // A short page means there is nothing further: 13 rows sets noMoreDate and
                        // the footer shows its end image, while a full 20 keeps the load-more
                        // footer, and the next page may then come back empty.
                        if (responseEntity.getList().size() < Integer.valueOf("20")) {
                            adapter.setNoMoreDate(true);
                        } else {
                            adapter.setNoMoreDate(false);
                        }
                        // The first successful response is stored as the list itself. Later ones
                        // keep that object, take the new all_num and append their rows, which
                        // after a refresh's clear amounts to replacing them.
                        if (followerListResponseEntity.getFollowerList() == null) { // 首次加载数据
                            followerListResponseEntity.setFollowerList(responseEntity);
                        } else {
                            followerListResponseEntity.getFollowerList().setAll_num(responseEntity.getAll_num());
                            followerListResponseEntity.getFollowerList().getList().addAll(responseEntity.getList());
                        }
                    }
                }
                // Runs whatever the outcome, so the cleared or extended list and the footer state
                // are redrawn.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void resultOfFollow(final FollowResponseEntity entity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (entity == null) {
                    Toast.makeText(FollowerListActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
                } else {
                    if ("success".equals(entity.getError_code())) {
                        Toast.makeText(FollowerListActivity.this, R.string.home_follow_success, Toast.LENGTH_SHORT).show();
                        // The reply's is_following is stored as a string, the form the adapter
                        // compares against the Constants values.
                        followerListResponseEntity.getFollowerList().getList().get(doFollowPosition).setIs_following(String.valueOf(entity.getIs_following()));
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(FollowerListActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void resultOfUnFollow(final FollowResponseEntity entity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null entity and a non-success code both end in a failure toast and leave the
                // row unchanged; unlike follow, success shows no toast and only redraws the
                // relation icon.
                if (entity == null) {
                    Toast.makeText(FollowerListActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!"success".equals(entity.getError_code())) {
                    Toast.makeText(FollowerListActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A successful response updates the row from its is_following.
                followerListResponseEntity.getFollowerList().getList().get(doFollowPosition).setIs_following(String.valueOf(entity.getIs_following()));
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setPresenter(FollowerListTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Shows the spinner for refreshes started in code too, such as from onResume;
        // resultOfGetFollowerList turns it off.
        swipeRefreshLayout.setRefreshing(true);
        // 区分上拉加载与下拉刷新
        isRefresh = true;
        // A null lastId requests the first page; the page size is sent as the string 20, the same
        // figure resultOfGetFollowerList compares against.
        presenterInterface.getFollowerList(uId, null, null, "20");
    }

    @Override
    public void onItemClickListener(String userId, int position) {
        // Remembered so that a RefreshPersonalRelationEntity event can be applied to this row.
        selectedItemPosition = position;
        Intent gotoPersonalIntent = new Intent(FollowerListActivity.this, PersonalActivity.class);
        gotoPersonalIntent.putExtra("userId", userId);
        startActivity(gotoPersonalIntent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshPersonalRelationEntity refreshPersonalRelationEntity) {
        // Applies only once a row has been opened and the event carries a value; the stored
        // position indexes the current list.
        if (selectedItemPosition >= 0 && refreshPersonalRelationEntity.getIs_following() != null) {

            followerListResponseEntity.getFollowerList().getList().get(selectedItemPosition).setIs_following(refreshPersonalRelationEntity.getIs_following());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRelationClickListener(String type, final String uid, int position) {
        doFollowPosition = position;
        // type is the row's current is_following value. FOLLOW_NULL or YFOLLOWM sends a follow at
        // once, IFOLLOWY or FOLLOW_BOTH asks for confirmation before unfollowing, and any other
        // value does nothing.
        if (type.equals(String.valueOf(Constants.FOLLOW_NULL)) || type.equals(String.valueOf(Constants.YFOLLOWM))) {
            presenterInterface.follow(uid);
        } else if (type.equals(String.valueOf(Constants.IFOLLOWY)) || type.equals(String.valueOf(Constants.FOLLOW_BOTH))) {
            new AlertDialog.Builder(FollowerListActivity.this)
                    .setMessage(R.string.follower_un_follow_message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenterInterface.unFollow(uid);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create()
                    .show();
        }
    }

    @Override
    public void onLoadMoreClickListener() {
        swipeRefreshLayout.setRefreshing(true);
        // 区分上拉加载与下拉刷新
        isRefresh = false;
        // The id of the last shown row is the cursor for the next page. The footer that triggers
        // this exists only when the list has at least one row, so the index is at least 0; with 20
        // rows it reads index 19.
        presenterInterface.getFollowerList(uId, followerListResponseEntity.getFollowerList().getList().get(followerListResponseEntity.getFollowerList().getList().size() - 1).getId(), null, "20");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, and the event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
