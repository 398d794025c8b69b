/*
 * Shows the users followed by the account whose id arrives in the "uId" intent extra, loading them
 * in pages of 20. initialization connects the presenter, toolbar, swipe refresh and adapter, then
 * calls refresh for the first page. Presenter callbacks merge each reply, on the main thread, into
 * followingListResponseEntity, which the adapter reads. isRefresh decides whether a reply replaces
 * rows or adds to them, and doFollowPosition and selectedItemPosition remember which row a follow
 * action or an opened profile refers to. An EventBus subscription removes a row when a profile
 * opened from this list reports that the user is no longer followed.
 */
package com.prirolor.greenFinger.following;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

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
import com.prirolor.greenFinger.following.entity.FollowingList;
import com.prirolor.greenFinger.following.entity.FollowingListResponseEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowingListActivity extends BaseActivity implements FollowingListTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, CommonListener.onFollowingListClickListener {
    private FollowingListTaskContract.PresenterInterface presenterInterface;
    private FollowingListRecyclerViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The adapter holds this same object; its FollowingList starts null, is set by the first
     * successful reply, and later pages are added into that same object.
     */
    private FollowingListResponseEntity followingListResponseEntity = new FollowingListResponseEntity();
    /**
     * True while the pending request is a refresh, so its reply clears the existing rows first;
     * false for load more, so rows are appended.
     */
    private boolean isRefresh = true;

    private String uId;
    /**
     * Index of the row whose profile was opened, or -1 when none; reset after the EventBus handler
     * removes that row.
     */
    private int selectedItemPosition = -1;
    /**
     * Row targeted by the last follow or unfollow tap; both result callbacks update or remove this
     * index.
     */
    private int doFollowPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach this screen only while it
        // exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_following_list);
        initialization();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenterInterface != null) {
            // Lets the presenter drop its view reference, so late network replies do not touch
            // this destroyed activity.
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    public void refresh() {
        swipeRefreshLayout.setRefreshing(true);
        isRefresh = true;
        // A null second argument means no cursor, which requests the first page.
        presenterInterface.getFollowingList(uId, null, "20");
    }

    @Override
    protected void initialization() {
        // The presenter's constructor calls setPresenter on this activity, so presenterInterface
        // is set before refresh below uses it.
        new FollowingListTaskPresenter(this);

        // Read before refresh, because the request and the own-list checks in the callbacks both
        // use it.
        uId = getIntent().getStringExtra("uId");

        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.following_title));
        }

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Passing the shared entity means changes made in the callbacks appear after
        // notifyDataSetChanged, with no new data handed to the adapter.
        adapter = new FollowingListRecyclerViewAdapter(this, followingListResponseEntity, this);
        recyclerView.setAdapter(adapter);

        refresh();
    }

    @Override
    public void resultOfGetFollowingList(final FollowingList responseEntity, final String error_message) {
        // Results are applied through runOnUiThread, so view updates run on the main thread
        // whatever thread the callback comes in on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // Rows are cleared only when the reply arrives, so the old rows stay visible while
                // a refresh is running.
                if (isRefresh) {
                    if (followingListResponseEntity.getFollowingList() != null) {
                        followingListResponseEntity.getFollowingList().getList().clear();
                    }
                }
                if (responseEntity == null || !responseEntity.getError_code().equals("success")) {
                } else {
                    // Compares the page length with the requested size: a page of 12 rows is under
                    // 20, so the adapter marks no more data; a full page of 20 keeps load more
                    // available.
                    if (responseEntity.getList().size() < Integer.valueOf("20")) {
                        adapter.setNoMoreDate(true);
                    } else {
                        adapter.setNoMoreDate(false);
                    }
                    // The first successful reply is adopted as the list itself; later replies copy
                    // the total and append rows, so the list object the adapter reads never
                    // changes.
                    if (followingListResponseEntity.getFollowingList() == null) {
                        followingListResponseEntity.setFollowingList(responseEntity);
                    } else {
                        followingListResponseEntity.getFollowingList().setAll_num(responseEntity.getAll_num());
                        followingListResponseEntity.getFollowingList().getList().addAll(responseEntity.getList());
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void resultOfFollow(final FollowResponseEntity responseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uId.equals(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {

                } else if (responseEntity != null && "success".equals(responseEntity.getError_code())) {
                    // Stores the returned relation in string form on the tapped row, so that row
                    // redraws with it.
                    followingListResponseEntity.getFollowingList().getList().get(doFollowPosition).setIs_following(String.valueOf(responseEntity.getIs_following()));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void resultOfUnFollow(final FollowResponseEntity responseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String user_id = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
                // An empty stored id is replaced with the no-logged-user text, so an empty uId is
                // not taken for the signed-in user's own list.
                if (TextUtils.isEmpty(user_id)) {
                    user_id = getString(R.string.no_logged_user);
                }
                boolean ok = responseEntity != null && "success".equals(responseEntity.getError_code());
                // On the signed-in user's own list a successful unfollow removes the row, since
                // that list holds only followed users; on another user's list the row stays and
                // only its relation value is updated.
                if (uId.equals(user_id) && ok) {
                    followingListResponseEntity.getFollowingList().getList().remove(doFollowPosition);
                } else if (ok) {
                    followingListResponseEntity.getFollowingList().getList().get(doFollowPosition).setIs_following(String.valueOf(responseEntity.getIs_following()));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setPresenter(FollowingListTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onItemClickListener(String uId, int position) {
        // Remembered so that a later RefreshPersonalRelationEntity can remove this row.
        selectedItemPosition = position;
        Intent intent = new Intent(FollowingListActivity.this, PersonalActivity.class);
        // The profile screen reads the key "userId", not the "uId" key this activity reads.
        intent.putExtra("userId", uId);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread; acts only when a row was opened from this list, that is when
     * selectedItemPosition is 0 or more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshPersonalRelationEntity event) {

        // If the opened profile now shows "they follow me" or no relation, this user is no longer
        // followed, so the opened row is removed from the signed-in user's own list.
        if (selectedItemPosition >= 0 && uId.equals(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))
                && (String.valueOf(Constants.YFOLLOWM).equals(event.getIs_following()) || String.valueOf(Constants.FOLLOW_NULL).equals(event.getIs_following()))) {
            followingListResponseEntity.getFollowingList().getList().remove(selectedItemPosition);
            selectedItemPosition = -1;
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onRelationClickListener(String is_following, final String uId, int position) {
        // Saved before the request, so the result callbacks know which row to update.
        doFollowPosition = position;
        // FOLLOW_NULL and YFOLLOWM mean the row's user is not followed, so a follow is sent at
        // once; IFOLLOWY and FOLLOW_BOTH mean they are followed, so an unfollow waits for
        // confirmation. Any other value does nothing.
        if (is_following.equals(String.valueOf(Constants.FOLLOW_NULL)) || is_following.equals(String.valueOf(Constants.YFOLLOWM))) {
            presenterInterface.follow(uId);
        } else if (is_following.equals(String.valueOf(Constants.IFOLLOWY)) || is_following.equals(String.valueOf(Constants.FOLLOW_BOTH))) {
            // Unfollow is sent only from the positive button; the negative button just closes the
            // dialog.
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.following_un_follow_message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenterInterface.unFollow(uId);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
            alertDialog.show();
        }
    }

    @Override
    public void onLoadMoreClickListener() {
        swipeRefreshLayout.setRefreshing(true);
        // False, so the reply is appended rather than replacing the rows.
        isRefresh = false;
        // The cursor is the id of the last loaded row; with 40 rows loaded it is the id at index
        // 39.
        presenterInterface.getFollowingList(uId,
                followingListResponseEntity.getFollowingList().getList().get(followingListResponseEntity.getFollowingList().getList().size() - 1).getId(), "20");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes this screen; super is still called.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
