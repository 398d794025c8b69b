/*
 * Lists the user's collected posts and collected flowers in two tabbed lists, with
 * pull-to-refresh, load-more paging and long-press deletion. Requests go through a presenter that
 * registers itself through setPresenter during initialization. Results come back through the
 * resultOf callbacks, which post their work to the UI thread before touching views. Each list is
 * backed by a response entity created here and handed to its adapter once, and results clear,
 * adopt or append to that entity's list instead of replacing the entity. Per-list flags choose
 * between replacing and appending, and stored positions tie a confirmed delete to its later
 * result.
 */
package com.prirolor.greenFinger.collect;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.base.DividerItemDecoration;
import com.prirolor.greenFinger.collect.entity.CollectFlowersResponseEntity;
import com.prirolor.greenFinger.collect.entity.CollectPublishResponseEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.SpanInfo;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.discovery.publish.HotTopicPublishListActivity;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.KnowledgeDetailActivity;
import com.prirolor.greenFinger.main.homepage.detail.publish.HomepageDetailActivity;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.UIBus;

/**
 * Acts as the presenter's view and as the click listener of both adapters, so every row tap, long
 * press and load-more tap arrives back here.
 */
public class CollectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TabLayout.OnTabSelectedListener, CollectTaskContract.ViewInterface, CommonListener.onCollectClickListener {
    private RecyclerView publish_recyclerView;
    private RecyclerView flower_recyclerView;
    private CollectPublishRecyclerViewAdapter publishRecyclerViewAdapter;
    private CollectFlowersRecyclerViewAdapter flowersRecyclerViewAdapter;
    private CollectTaskContract.PresenterInterface presenterInterface;
    /**
     * Created eagerly so both adapters get a non-null holder at construction; the flower result
     * handler later fills or extends its list.
     */
    private CollectFlowersResponseEntity collectFlowersResponseEntity = new CollectFlowersResponseEntity();
    private CollectPublishResponseEntity collectPublishResponseEntity = new CollectPublishResponseEntity();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Both flags start true so the first results after dateInit replace rather than append;
     * refresh sets a flag back to true, and load-more sets it to false.
     */
    private boolean isRefresh = true;
    private boolean isFlowerRefresh = true;
    /**
     * Each position is recorded when a delete is confirmed and read when the matching result
     * arrives, so only the most recent confirmation per list is remembered.
     */
    private int deleteFlowerPosition;
    private int deletePublishPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initialization();
    }

    @Override
    protected void initialization() {
        // the presenter hands itself back through setPresenter
        new CollectTaskPresenter(this);
        setSupportActionBar((Toolbar) findViewById(R.id.custom_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.collect_title);
        }
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);
        swipeRefreshLayout.setOnRefreshListener(this);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(this);

        publish_recyclerView = findViewById(R.id.publish_recyclerView);
        publish_recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        publish_recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Passing this activity as the listener routes the adapter's row callbacks to the methods
        // below.
        publishRecyclerViewAdapter = new CollectPublishRecyclerViewAdapter(CollectActivity.this, collectPublishResponseEntity, this);
        publish_recyclerView.setAdapter(publishRecyclerViewAdapter);

        flower_recyclerView = findViewById(R.id.flower_recyclerView);
        flower_recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        flower_recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        flowersRecyclerViewAdapter = new CollectFlowersRecyclerViewAdapter(CollectActivity.this, collectFlowersResponseEntity, this);
        flower_recyclerView.setAdapter(flowersRecyclerViewAdapter);
        // dateInit needs presenterInterface, which is set only once the presenter constructor
        // above has called setPresenter, so it must stay after that call.
        dateInit();
    }

    private void dateInit() {
        // Both lists load at startup whichever tab is shown. The null in the cursor position means
        // the first page, because load-more passes the last item's id there, and "20" is the page
        // size the result handlers compare against.
        presenterInterface.getCollectPublish(MySharedPreferencesUtils.newInstance().getStringValue("user_id"), null, null, "20");
        presenterInterface.getCollectFollowers(MySharedPreferencesUtils.newInstance().getStringValue("user_id"), null, null, "20");
    }

    private void refresh() {
        //刷新
        swipeRefreshLayout.setRefreshing(true);
        // With the tab's refresh flag true, the next result clears the list before adding. Load-more sets it to
        // false so results are appended instead.
        // Visibility stands in for the selected tab, because onTabSelected keeps exactly one list
        // visible.
        if (publish_recyclerView.getVisibility() == View.VISIBLE) {
            isRefresh = true;
            presenterInterface.getCollectPublish(MySharedPreferencesUtils.newInstance().getStringValue("user_id"), null, null, "20");
        } else {
            isFlowerRefresh = true;
            presenterInterface.getCollectFollowers(MySharedPreferencesUtils.newInstance().getStringValue("user_id"), null, null, "20");
        }

    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only positions 0 and 1 change visibility; any other position leaves both lists as they
        // are.
        switch (tab.getPosition()) {
            case 0:
                publish_recyclerView.setVisibility(View.VISIBLE);
                flower_recyclerView.setVisibility(View.GONE);
                break;
            case 1:
                flower_recyclerView.setVisibility(View.VISIBLE);
                publish_recyclerView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void resultOfGetCollectFollowers(final CollectFlowersResponseEntity responseEntity, final String error_message) {
        // runOnUiThread moves the spinner and list updates onto the main thread, whatever thread
        // the presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // isFlowerRefresh is not reset here; it keeps the value set by the last refresh or
                // load-more call. On a refresh, the old items are cleared even when the response
                // is null, which leaves the list empty.
                if (isFlowerRefresh){
                    if (collectFlowersResponseEntity.getList()!=null){
                        collectFlowersResponseEntity.getList().clear();
                        flowersRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }
                // A null response or list changes nothing beyond the spinner and the refresh
                // clearing above.
                if (responseEntity != null && responseEntity.getList() != null) {
                    // A page shorter than 20 marks the end. With 13 items noMore becomes true,
                    // while exactly 20 sets it false, so a full last page is only detected when
                    // the next load-more returns fewer items.
                    if (responseEntity.getList().size() < Integer.valueOf("20")) {
                        //已经到底没有更多
                        flowersRecyclerViewAdapter.setNoMoreDate(true);
                    } else {
                        //更多
                        flowersRecyclerViewAdapter.setNoMoreDate(false);
                    }
                    // When the holder has no list yet, it adopts the response's list object
                    // itself, and later pages are appended to that same list.
                    if (collectFlowersResponseEntity.getList() == null) {
                        collectFlowersResponseEntity.setList(responseEntity.getList());
                    } else {
                        collectFlowersResponseEntity.getList().addAll(responseEntity.getList());
                    }
                    flowersRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void resultOfGetCollectPublish(final CollectPublishResponseEntity responseEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // The same replace-or-append logic as the flower handler applies here, driven by
                // isRefresh.
                if (isRefresh){
                    if (collectPublishResponseEntity.getList()!=null){
                        collectPublishResponseEntity.getList().clear();
                        publishRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }
                if (responseEntity != null && responseEntity.getList() != null) {
                    if (responseEntity.getList().size() < Integer.valueOf("20")) {
                        //已经到底没有更多
                        publishRecyclerViewAdapter.setNoMoreDate(true);
                    } else {
                        //更多
                        publishRecyclerViewAdapter.setNoMoreDate(false);
                    }
                    if (collectPublishResponseEntity.getList() == null) {
                        collectPublishResponseEntity.setList(responseEntity.getList());
                    } else {
                        collectPublishResponseEntity.getList().addAll(responseEntity.getList());
                    }
                    publishRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void resultOfDeletePublish(final BaseResponseEntity entity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only an error_code of "success" removes the row at the position saved when the
                // delete was confirmed; any other outcome leaves the list unchanged.
                if (entity != null && entity.getError_code().equals("success")) {
                    collectPublishResponseEntity.getList().remove(deletePublishPosition);
                    publishRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void resultOfDeleteFlower(final BaseResponseEntity entity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Mirrors resultOfDeletePublish, using deleteFlowerPosition and the flower list.
                if (entity != null && entity.getError_code().equals("success")) {
                    collectFlowersResponseEntity.getList().remove(deleteFlowerPosition);
                    flowersRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void setPresenter(CollectTaskContract.PresenterInterface presenter) {
        // Called from the presenter's constructor during initialization; every request in this
        // class goes through this field.
        presenterInterface = presenter;
    }

    @Override
    public void onFlowerClickListener(String flowerName, String flowerUseId, String flowerId) {
        // The flower owner id, flower id and name go to the flower screen as uid, fid and
        // flowerName.
        Intent intent = new Intent(this, FlowerCenterActivity.class);
        intent.putExtra("uid", flowerUseId);
        intent.putExtra("fid", flowerId);
        intent.putExtra("flowerName", flowerName);
        startActivity(intent);
    }

    @Override
    public void onFlowerLongClickListener(final String flowerUseId, final String flowerId, final int position) {
        // Without a stored user id, the login screen opens and no confirmation dialog is shown.
        String userId = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
        if (TextUtils.isEmpty(userId)) {
            UIBus.startLoggin(this);
            return;
        }
        AlertDialog deleteDialog = new AlertDialog.Builder(this).setTitle(R.string.alert_title).setMessage(R.string.alert_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is saved just before the request so that
                        // resultOfDeleteFlower knows which row to remove.
                        deleteFlowerPosition = position;
                        presenterInterface.deleteFlower(flowerUseId, flowerId);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        deleteDialog.show();
    }

    @Override
    public void onFlowerLoadMoreClickListener() {
        // The spinner is shown for load-more too, and the flower result handler hides it again.
        swipeRefreshLayout.setRefreshing(true);
        isFlowerRefresh = false;
        // The id of the last loaded flower is the paging cursor, so this needs at least one loaded
        // item, and isFlowerRefresh set to false makes the result append.
        presenterInterface.getCollectFollowers(MySharedPreferencesUtils.newInstance().getStringValue("user_id"), collectFlowersResponseEntity.getList().get(collectFlowersResponseEntity.getList().size() - 1).getId(), null, "20");

    }

    @Override
    public void onPublishClickListener(CollectPublishResponseEntity.ListBean listBean) {
        // Knowledge-type entries open the knowledge detail screen and every other type opens the
        // general detail screen, both keyed by feed id.
        if (listBean.getType().equals(String.valueOf(Constants.KNOWLEDGE))) {
            //跳转知识详情
            Intent intent = new Intent(this, KnowledgeDetailActivity.class);
            intent.putExtra("id", listBean.getFeed_id());
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(this, HomepageDetailActivity.class);
            intent.putExtra("id", listBean.getFeed_id());
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onPublishLongClickListener(final String id, final int position) {
        // Follows the same login check and confirm-then-delete flow as onFlowerLongClickListener,
        // recording deletePublishPosition instead.
        String userId = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
        if (TextUtils.isEmpty(userId)) {
            UIBus.startLoggin(this);
            return;
        }
        AlertDialog deleteDialog = new AlertDialog.Builder(this).setTitle(R.string.alert_title).setMessage(R.string.alert_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePublishPosition = position;
                        presenterInterface.deletePublish(id);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        deleteDialog.show();
    }

    @Override
    public void onPublishLoadMoreClickListener() {
        swipeRefreshLayout.setRefreshing(true);
        isRefresh = false;
        // As with flowers, the last post's id is the cursor, so the post list must not be empty
        // here.
        presenterInterface.getCollectPublish(MySharedPreferencesUtils.newInstance().getStringValue("user_id"), collectPublishResponseEntity.getList().get(collectPublishResponseEntity.getList().size() - 1).getId(), null, "20");
    }

    @Override
    public void onSpanClickListener(String spanId) {
        SpanInfo spanLinkInfo = DBUtils.newInstance().getSpanLinkInfo(spanId);
        // Span type 0 opens a person's page with the span id as the user id; any other type opens
        // the topic list using the span's stored text and id.
        if (spanLinkInfo.getType() == 0) {
            //跳转到人物
            Intent intent = new Intent(this, PersonalActivity.class);
            intent.putExtra("userId", spanId);
            startActivity(intent);
        } else {

            //跳转到话题
            Intent intent = new Intent(this, HotTopicPublishListActivity.class);
            intent.putExtra("type", Constants.TYPE_TOPIC);
            intent.putExtra("topic", spanLinkInfo.getString());
            intent.putExtra("tid", spanLinkInfo.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onUserClickListener(String userId, BaseUserInfoEntity userInfoEntity) {
        // The row's user entity is passed along with the id, so the profile screen receives both.
        Intent intent = new Intent(this, PersonalActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userInfoEntity", userInfoEntity);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the superclass finishes destruction, and the null check
        // covers a presenter that never reached setPresenter.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }
}
