/*
 * Shows a pull-to-refresh list of like entries fetched from the server and opens a different
 * screen for each entry. The presenter made in initialization registers itself through
 * setPresenter, so presenterInterface is set before getData runs at the end of that method.
 * getData and upload call the presenter, whose callback arrives in resultOfGetNewLikeList. That
 * method then merges the result into newLikeResponseEntity on the UI thread. The adapter holds
 * that same entity object, so changing its list and calling notifyDataSetChanged is the only way
 * new data reaches the screen. Clicks come back through the onNewLikeClickListener methods.
 */
package com.prirolor.greenFinger.message.like;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.base.DividerItemDecoration;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.KnowledgeDetailActivity;
import com.prirolor.greenFinger.main.homepage.detail.publish.HomepageDetailActivity;
import com.prirolor.greenFinger.message.like.entity.NewLikeResponseEntity;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

public class NewLikeListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CommonListener.onNewLikeClickListener, NewLikeTaskContract.ViewInterface {
    private NewLikeTaskContract.PresenterInterface presenterInterface;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private NewLikeRecyclerViewAdapter adapter;
    /**
     * The adapter is given this exact instance, so it must be changed in place and never
     * reassigned.
     */
    private NewLikeResponseEntity newLikeResponseEntity = new NewLikeResponseEntity();
    /**
     * Chooses how the next result is merged: true clears the current list first, false appends to
     * it.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_like_list);
        initialization();
    }

    @Override
    protected void initialization() {
        // The presenter constructor calls setPresenter(this) on this activity, which assigns
        // presenterInterface; getData below depends on that.
        new NewLikeTaskPresenter(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.new_like_title);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new NewLikeRecyclerViewAdapter(this, newLikeResponseEntity, this);
        recyclerView.setAdapter(adapter);
        getData();
    }

    /**
     * Loads the first page and marks the result to replace whatever is shown.
     */
    private void getData() {
        swipeRefreshLayout.setRefreshing(true);
        isRefresh = true;
        // With both arguments null, the request carries only the page size and the session fields.
        presenterInterface.getNewLikeList(null, null);
    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Requests the page after the last shown entry, and its result is appended. The list must be
     * non-null and non-empty, which holds because the adapter only shows the clickable footer when
     * entries exist.
     */
    private void upload() {
        swipeRefreshLayout.setRefreshing(true);
        isRefresh = false;
        // With 20 entries shown, the id of entry 19 is sent as the first argument, pre_id.
        presenterInterface.getNewLikeList(newLikeResponseEntity.getList().get(newLikeResponseEntity.getList().size() - 1).getId(), null);
    }

    @Override
    public void onItemClickListener(NewLikeResponseEntity.ListBean listBean) {
        Intent intent = null;
        // The type string is parsed as an int, so a non-numeric type throws NumberFormatException.
        // Types 2 and 4 share one branch by fall-through, as do 9 and 10, and any other type
        // leaves intent null.
        switch (Integer.valueOf(listBean.getType())) {
            case 2:
                //普通点赞
            case 4:
                //回复点赞
                if (String.valueOf(Constants.KNOWLEDGE).equals(listBean.getFeed_type())) {
                    // Entries whose feed_type equals Constants.KNOWLEDGE as a string open the
                    // knowledge detail screen, and all others open the homepage detail screen.
                    intent = new Intent(this, KnowledgeDetailActivity.class);
                    intent.putExtra("id", listBean.getFeed_id());
                } else {
                    intent = new Intent(this, HomepageDetailActivity.class);
                }
                // Both detail screens receive the entry's feed id under the key "id".
                intent.putExtra("id", listBean.getFeed_id());


                break;
            case 9:
                //扔花广场贴子点赞
            case 10:
                //扔花广场评论点赞
                intent = new Intent(this, FlowerCenterActivity.class);
                // Passes the signed-in user's stored id, not the entry's user, together with the
                // entry's opt_id as "fid".
                intent.putExtra("uid", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
                intent.putExtra("fid", listBean.getOpt_id());
                break;
            case 11:
                //关注
                intent = new Intent(this, PersonalActivity.class);
                // Opens the personal page of the stored signed-in user.
                intent.putExtra("userId", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
                break;
        }
        // Nothing starts for types the switch does not handle.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMoreClickListener() {
        upload();
    }

    /**
     * The adapter passes the entry's opt_user_id here when the avatar or the name is tapped.
     */
    @Override
    public void onUserClickListener(String userId) {
        Intent intent = new Intent(this, PersonalActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @Override
    public void resultOfGetNewLikeList(final NewLikeResponseEntity responseEntity, final String error_message) {
        // The presenter calls this from the network callback, so all view and list changes are
        // moved onto the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // Clearing happens before the success check, so a failed refresh leaves the list
                // empty and the adapter shows its no-data row.
                if (isRefresh && newLikeResponseEntity.getList() != null) {
                    newLikeResponseEntity.getList().clear();
                }
                if (responseEntity != null && responseEntity.getError_code().equals("success")) {
                    // Only an empty page turns the footer into the end marker. A short page, for
                    // example 7 of 20, still leaves load-more enabled.
                    if (responseEntity.getList().size() == 0) {
                        adapter.setNoMoreDate(true);
                    } else {
                        adapter.setNoMoreDate(false);
                    }
                    // The first successful load takes the response's list object itself, and later
                    // loads append into it.
                    if (newLikeResponseEntity.getList() == null) {
                        newLikeResponseEntity.setList(responseEntity.getList());
                    } else {
                        newLikeResponseEntity.getList().addAll(responseEntity.getList());
                    }
                }
                // Runs on failure too, so a cleared list is redrawn even when no data arrived.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setPresenter(NewLikeTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }
}
