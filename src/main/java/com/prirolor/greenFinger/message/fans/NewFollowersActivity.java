/*
 * Screen that lists users who newly followed the current user, page by page, and lets the viewer
 * follow or unfollow each of them. It creates its presenter, which registers itself back through
 * setPresenter, and then asks it for pages. Results come back through the resultOf callbacks,
 * which switch to the UI thread, change the one NewFollowersResponseEntity shared with the
 * adapter, and call notifyDataSetChanged. Row, relation and footer clicks arrive from the adapter
 * through the listener interface. An EventBus subscription updates the last opened row once its
 * profile screen reports a changed relation.
 */
package com.prirolor.greenFinger.message.fans;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.prirolor.greenFinger.entity.FollowResponseEntity;
import com.prirolor.greenFinger.entity.refresh.RefreshPersonalRelationEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.message.fans.entity.NewFollowersResponseEntity;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFollowersActivity extends BaseActivity
        implements NewFollowersTaskContract.ViewInterface,SwipeRefreshLayout.OnRefreshListener,
        CommonListener.onNewFollowersClickListener
{
    /**
     * Set by the presenter's constructor through setPresenter, so it is non-null only after
     * initialization has created the presenter.
     */
    private NewFollowersTaskContract.PresenterInterface presenterInterface;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private NewFollowersRecyclerViewAdapter adapter;
    /**
     * The same instance is handed to the adapter, so changing its list here is what the adapter
     * shows after notifyDataSetChanged. Its list stays null until the first successful page
     * arrives.
     */
    private NewFollowersResponseEntity newFollowersResponseEntity = new NewFollowersResponseEntity();
    /**
     * Row index recorded at relation-click time; the follow and unfollow results apply the
     * server's new is_following to this row.
     */
    private int doFollowPosition;
    /**
     * Tells resultOfGetNewFollowers whether to clear the list (refresh) or append to it (load
     * more).
     */
    private boolean isRefresh = true;
    /**
     * Index of the row whose profile was opened; -1 means none yet, and onMessageEvent ignores
     * events until it is set.
     */
    private int selectedItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_followers);
        // Registered before initialization so relation events posted while this screen lives are
        // received; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        initialization();
    }


    @Override
    protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initialization()
    {
        // The presenter constructor calls setPresenter(this), so this must run before refresh()
        // uses presenterInterface.
        new NewFollowersTaskPresenter(this);
        //初始化ToolBar。
        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolbar);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.new_followers_title);

        //初始化SwipeRefreshLayout。
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Four ARGB colors that the refresh spinner cycles through.
        swipeRefreshLayout.setColorSchemeColors(0xFFFF0000, 0xFFFFFF00, 0xFF0000FF, 0xFF00FF00);
        swipeRefreshLayout.setOnRefreshListener(this);

        //初始化RecyclerView。
        recyclerView = (RecyclerView) findViewById(R.id.new_fans_recycler_view);
        // 设置 RecyclerView 一行只有一个 item。
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        //初始化Adapter
        adapter = new NewFollowersRecyclerViewAdapter(this, newFollowersResponseEntity, this);
        recyclerView.setAdapter(adapter);
        //刷新列表
        refresh();
    }

    /**
     * Loads the first page again: a null pre_id means no cursor, and "20" is the page size sent to
     * the server.
     */
    private void refresh()
    {
        swipeRefreshLayout.setRefreshing(true);
        isRefresh = true;
        presenterInterface.getNewFollowers(null, "20");
    }

    /**
     * Loads the next page, using the id of the last loaded row as the pre_id cursor. The list must
     * be non-empty here; the adapter only shows the load-more footer when it has at least one row,
     * so a click can only come with rows present.
     */
    private void upload()
    {
        swipeRefreshLayout.setRefreshing(true);
        isRefresh = false;
        presenterInterface.getNewFollowers(newFollowersResponseEntity.getList().get(newFollowersResponseEntity.getList().size() - 1).getId(), "20");
    }

    @Override
    public void resultOfGetNewFollowers(final NewFollowersResponseEntity responseEntity, final String error_message)
    {
        // Views may only be touched on the main thread, so the whole update is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // On refresh the old rows are dropped even if the request then fails; with an
                // empty list the adapter shows its no-data row.
                if (isRefresh && newFollowersResponseEntity.getList() != null)
                {
                    newFollowersResponseEntity.getList().clear();
                }
                if (responseEntity != null && responseEntity.getError_code().equals("success"))
                {
                    // An empty page marks the end of the data, which makes the footer show its end
                    // image and disables it. For example, after 20 rows a load-more that returns 0
                    // rows leaves 20 rows and a disabled footer.
                    if (responseEntity.getList().size() == 0)
                    {
                        adapter.setNoMoreDate(true);
                    }
                    else
                    {
                        adapter.setNoMoreDate(false);
                    }
                    // The first successful page adopts the response's list object itself; later
                    // pages are appended to it.
                    if (newFollowersResponseEntity.getList() == null)
                    {
                        newFollowersResponseEntity.setList(responseEntity.getList());
                    }
                    else
                    {
                        newFollowersResponseEntity.getList().addAll(responseEntity.getList());
                    }
                }
                // Runs on failure as well, so the spinner stop and any clearing done above are
                // shown.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void resultOfFollow(final FollowResponseEntity entity, final String error_message)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (entity == null)
                {
                    Toast.makeText(NewFollowersActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
                }
                else if (entity.getError_code().equals("success"))
                {
                    Toast.makeText(NewFollowersActivity.this, R.string.home_follow_success, Toast.LENGTH_SHORT).show();
                    // Only the clicked row's relation is updated, from the server's reply, rather
                    // than reloading the page.
                    newFollowersResponseEntity.getList().get(doFollowPosition).setIs_following(entity.getIs_following());
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    Toast.makeText(NewFollowersActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void resultOfUnFollow(final FollowResponseEntity entity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (entity == null)
                {
                    Toast.makeText(NewFollowersActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The constant-first equals also treats a null error code as a failure.
                if (!"success".equals(entity.getError_code()))
                {
                    Toast.makeText(NewFollowersActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                newFollowersResponseEntity.getList().get(doFollowPosition).setIs_following(entity.getIs_following());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setPresenter(NewFollowersTaskContract.PresenterInterface presenter)
    {
        presenterInterface = presenter;
    }

    @Override
    public void onRefresh()
    {
        refresh();
    }

    @Override
    public void onItemClickListener(int position, String userId)
    {
        // Remembered so the relation change reported back by the profile screen can be applied to
        // this row.
        selectedItem = position;
        Intent intent = new Intent(this, PersonalActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }
    /**
     * Delivered on the main thread, so the list and adapter can be changed directly. The string
     * is_following is parsed as an integer; a value that is not a number would throw
     * NumberFormatException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshPersonalRelationEntity refreshPersonalRelationEntity)
    {
        if (selectedItem != -1 && refreshPersonalRelationEntity.getIs_following() != null)
        {
            newFollowersResponseEntity.getList().get(selectedItem).setIs_following(Integer.valueOf(refreshPersonalRelationEntity.getIs_following()));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRelationClickListener(int type, final String uid, int position)
    {
        doFollowPosition = position;
        // type is the row's current is_following. If there is no relation, or only the other user
        // follows, the follow request is sent at once; if the viewer already follows them, a
        // confirmation dialog comes first and only OK sends the unfollow.
        if (type == Constants.FOLLOW_NULL || type == Constants.YFOLLOWM) {
            presenterInterface.follow(uid);
        } else if (type == Constants.IFOLLOWY  || type == Constants.FOLLOW_BOTH) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.personal_un_follow_message)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    presenterInterface.unFollow(uid);
                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                // Cancel does nothing more than let the dialog close.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                    .create();
            dialog.show();
        }
    }

    @Override
    public void onLoadMoreClickListener()
    {
        upload();
    }
}
