/*
 * Shows the signed-in user's blacklist as a paged list with pull-to-refresh and scroll-triggered
 * loading of further pages, and an edit mode in which users are selected and removed through the
 * presenter. Every load goes through requestBlacklist; results come back in resultOfBlacklist,
 * where isRefresh decides whether the page replaces the list or is appended. isLoading lets only
 * one load run at a time. The shared objects list holds blocked entries followed by one footer
 * marker. A removal, or a profile screen that returns OK, reloads the list from page 1.
 */
package com.prirolor.greenFinger.blacklist;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.EntityLoadMore;
import com.prirolor.greenFinger.entity.EntityNoData;
import com.prirolor.greenFinger.entity.EntityNoMore;
import com.prirolor.greenFinger.personal.PersonalActivity;

import java.util.ArrayList;

public class BlackListActivity extends BaseActivity implements BlacklistTaskContract.ViewInterface, AdapterBlacklist.OnUserClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private BlacklistTaskContract.PresenterInterface presenterInterface;
    private RecyclerView blacklist_view;
    private AdapterBlacklist adapterBlacklist;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared with the adapter, which reads it directly: blocked entries in server order, and after
     * each successful load one trailing marker (EntityNoData, EntityNoMore or EntityLoadMore).
     */
    private ArrayList<Object> objects = new ArrayList<>();
    /**
     * User ids picked in edit mode, shared with the adapter so it can mark rows; clicks toggle
     * entries, so an id appears at most once.
     */
    private ArrayList<String> selectedUsers = new ArrayList<>();
    private boolean isEdit = false;
    private LinearLayout bottom_bar;
    private ProgressDialog progressDialog;
    /**
     * Tags the profile screen launch so onActivityResult reloads only when that screen returns.
     */
    private final int REQUEST_CODE = 999;
    //控制刷新和加载刷新
    private boolean isRefresh = true, isLoading = false;
    /**
     * page is the next page to request, starting at 1; it advances only when a full page arrives.
     */
    private int page = 1, page_size = 20;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        initialization();
    }

    @Override
    protected void initialization() {
        // The presenter's constructor calls setPresenter on this activity, so presenterInterface
        // is assigned here; this must happen before initData at the end of this method.
        new BlacklistTaskPresenter(this);
        setSupportActionBar(findViewById(R.id.custom_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.settings_blacklist);
        }
        //对刷新控件进行初始化
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(
                Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);
        swipeRefreshLayout.setOnRefreshListener(this);

        blacklist_view = findViewById(R.id.blacklist_view);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        blacklist_view.setLayoutManager(linearLayoutManager);
        adapterBlacklist = new AdapterBlacklist(objects, selectedUsers, this);
        blacklist_view.setAdapter(adapterBlacklist);
        blacklist_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only once scrolling stops, the list ends with a load-more
                // footer and the last row is visible; e.g. with 20 users plus footer (21 rows),
                // the last visible position must be at least 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && objects.size() > 0 && objects.get(objects.size() - 1) instanceof EntityLoadMore && linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1) {
                    loadMore();
                }
            }
        });

        bottom_bar = findViewById(R.id.bottom_bar);
        findViewById(R.id.delete).setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));

        // Runs last because it uses the refresh layout and the presenter set up above.
        initData();
    }

    private void initData() {
        //通过加载状态来判断是否要进行初始化加载，避免重复请求
        if (!isLoading) {
            isLoading = isRefresh = true;
            // A refresh always restarts at page 1 so the response can replace the whole list.
            page = 1;
            swipeRefreshLayout.setRefreshing(true);
            presenterInterface.requestBlacklist(page, page_size);
        }
    }

    private void loadMore() {
        //在执行加载更多的情况下，我们需要注意，刷新与刷新状态和加载更多状态一定要错误开来
        if (!isLoading) {
            isLoading = true;
            // isRefresh false makes the response append, using the page number advanced after the
            // last full page.
            isRefresh = false;
            swipeRefreshLayout.setRefreshing(true);
            presenterInterface.requestBlacklist(page, page_size);
        }
    }

    @Override
    public void setPresenter(BlacklistTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    public void resultOfBlacklist(final EntityBlacklist entityBlacklist, String error_message) {
        // The result is posted to the UI thread before the views and the shared list are touched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared first so the retry Snackbar or the next scroll can start a new request,
                // even after a failure.
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                // A null entity comes from the presenter's failure path; the indefinite Snackbar
                // stays until OK is tapped, which reloads from page 1.
                if (entityBlacklist == null) {
                    Snackbar.make(blacklist_view, getString(R.string.fail), Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                        }
                    }).show();
                    return;
                }
                // Only the error code "success" counts; any other code shows the same retry
                // Snackbar and leaves the list unchanged.
                if ("success".equals(entityBlacklist.getError_code())) {
                    if (isRefresh) {
                        objects.clear();
                        adapterBlacklist.notifyDataSetChanged();
                    } else {
                        // Load-more starts only while the last item is the EntityLoadMore footer,
                        // so removing the last item drops that footer before the new page is
                        // appended.
                        objects.remove(objects.size() - 1);
                        adapterBlacklist.notifyDataSetChanged();
                    }
                    objects.addAll(entityBlacklist.getList());
                    // With page_size 20: 20 entries returned adds a load-more footer and moves
                    // page to 2; 7 returned adds a no-more footer; an empty list overall shows the
                    // no-data marker.
                    if (objects.size() == 0) {
                        objects.add(new EntityNoData());
                    } else {
                        if (entityBlacklist.getList().size() < page_size) {
                            objects.add(new EntityNoMore());
                        } else {
                            objects.add(new EntityLoadMore());
                            page++;
                        }
                    }
                    adapterBlacklist.notifyDataSetChanged();
                } else {
                    Snackbar.make(blacklist_view, getString(R.string.fail), Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                        }
                    }).show();
                }
            }
        });

    }

    @Override
    public void resultOfRemove(BaseResponseEntity baseResponseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                initData();
            }
        });
    }

    @Override
    public void onUserClickListener(BaseUserInfoEntity userInfoEntity) {
        // In edit mode a tap toggles the user's id in the selection instead of opening the
        // profile.
        if (isEdit) {
            if (selectedUsers.contains(userInfoEntity.getUser_id())) {
                selectedUsers.remove(userInfoEntity.getUser_id());
            } else {
                selectedUsers.add(userInfoEntity.getUser_id());
            }
            adapterBlacklist.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(this, PersonalActivity.class);
            intent.putExtra("userId", userInfoEntity.getUser_id());
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete) {
            // Nothing selected means no dialog and no request.
            if (selectedUsers.size() == 0) {
                return;
            }
            new AlertDialog.Builder(this).setMessage(R.string.activity_plant_recycle_alert_msg_2).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The ids are copied before the shared selection is cleared, so the request
                    // keeps them while the adapter sees an empty selection; controlEdit then
                    // toggles edit mode.
                    ArrayList<String> toRemove = new ArrayList<>(selectedUsers);
                    selectedUsers.clear();
                    controlEdit();
                    progressDialog.show();
                    presenterInterface.remove(toRemove);
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create().show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_plant_recycle, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // Home closes the screen and menu_edit toggles edit mode; every item still goes on to the
        // superclass.
        switch (itemId) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_edit:
                controlEdit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            initData();
        }
    }

    private void controlEdit() {
        // The bottom bar is visible only in edit mode, and the adapter is told so its rows redraw
        // for the new mode.
        isEdit = !isEdit;
        if (isEdit) {
            bottom_bar.setVisibility(View.VISIBLE);
        } else {
            bottom_bar.setVisibility(View.GONE);
        }
        adapterBlacklist.setEdit(isEdit);
        adapterBlacklist.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Detaches the view from the presenter so network results that arrive later are not
        // delivered to this activity.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }
}
