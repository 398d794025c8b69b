/*
 * Shows the public publish timeline in a two-column staggered grid, with pull-to-refresh and
 * load-more at the end of the list. init creates the presenter, which wires itself back through
 * setPresenter, builds the adapter over the shared list and requests the first 20 items. Results
 * arrive in resultOfGetPublish, which moves to the UI thread; it clears the list first when
 * isRefresh is set and then appends the page. Pull-to-refresh resets the cursor and sets
 * isRefresh, while load-more passes the last item's id and clears it. The refresh gesture starts
 * disabled and changes only through EventBusCanRefresh events.
 */
package com.prirolor.greenFinger.main.find.tab.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.KnowledgeDetailActivity;
import com.prirolor.greenFinger.main.homepage.detail.publish.HomepageDetailActivity;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.utils.Constants;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现界面
 */
public class FindPublishFragment extends Fragment implements FindPublishContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, CommonListener.onFindTabViewClickListener {

    /**
     * Assigned by FindPublishPresenter's constructor through setPresenter, which happens inside
     * init before the first getPublish call.
     */
    private FindPublishContract.PresenterInterface presenterInterface;

    private ArrayList<PublishListItem> list = new ArrayList<>();

    private FindPublishAdapter adapter;

    /**
     * Cached instance handed out by newInstance; onDestroy clears it so that the next call builds
     * a fresh fragment.
     */
    private static FindPublishFragment findPublishFragment = null;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Starts false, so swipe-to-refresh stays disabled until an EventBusCanRefresh event enables
     * it.
     */
    private boolean canRefresh = false;

    /**
     * Tells the next response whether to replace the list (refresh) or append to it (load-more).
     */
    private boolean isRefresh = true;

    public static FindPublishFragment newInstance() {
        if (findPublishFragment == null) {
            findPublishFragment = new FindPublishFragment();
        }
        return findPublishFragment;
    }

    /**
     * Empty cursor requests the first page; loadMore does not update this field and passes the
     * last item's id directly.
     */
    private String preId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_publish, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus rejects a second
        // registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered together with the view so that events no longer reach swipeRefreshLayout
        // once it is gone; onStart registers again if the view is recreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        findPublishFragment = null;
        super.onDestroy();
    }

    private void init(View view) {

        // No reference is kept here; the presenter hands itself to this fragment through
        // setPresenter.
        new FindPublishPresenter(this);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Applies the current canRefresh, which is false on first creation, so the gesture starts
        // disabled.
        toggleRefresh();

        // The adapter gets this same list object, so later additions show after
        // notifyDataSetChanged.
        adapter = new FindPublishAdapter(getActivity(), list,this);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener());

        isRefresh = true;
        presenterInterface.getPublish(preId,"20");
    }

    @Override
    public void setPresenter(FindPublishContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    private void toggleRefresh() {
        swipeRefreshLayout.setEnabled(canRefresh);
    }

    @Override
    public void resultOfGetPublish(final FindPublishResponseEntity entity, String errorMessage) {
        // The network callback can arrive after the fragment has detached; with no activity the
        // result is dropped.
        if (getActivity() == null) {
            return;
        }
        // Views and the adapter's list are touched only on the UI thread, whichever thread the
        // presenter calls back on.
        getActivity().runOnUiThread(() -> {
            // The spinner stops for success, error and failure alike, which also frees loadMore's
            // isRefreshing guard.
            swipeRefreshLayout.setRefreshing(false);
            if (entity == null) {
                Toast.makeText(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            } else {
                // Any error_code other than "success" shows the server's error_msg and leaves the
                // list unchanged.
                if (entity.getError_code().equals("success")) {
                    if (isRefresh){
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // New items are appended at the end, so the last element stays the cursor for
                    // the next loadMore.
                    list.addAll(entity.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), entity.getError_msg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor and setting isRefresh makes the response replace the whole list.
        preId = "";
        isRefresh = true;
        swipeRefreshLayout.setRefreshing(true);
        presenterInterface.getPublish(preId,"20");
    }

    /**
     * eventBus 通知是否可以刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCanRefresh event) {
        // Delivered on the main thread because of ThreadMode.MAIN, so the SwipeRefreshLayout can
        // be updated directly.
        canRefresh = event.isCanRefresh();
        toggleRefresh();
    }

    @Override
    public void onDetailClickListener(String type, String id) {
        // Type is compared as a string: a match with Constants.KNOWLEDGE opens knowledge detail,
        // and every other type opens the publish detail screen.
        if (String.valueOf(Constants.KNOWLEDGE).equals(type)) {
            Intent intent = new Intent(getActivity(), KnowledgeDetailActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), HomepageDetailActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }

    @Override
    public void onPersonalClickListener(String userId, BaseUserInfoEntity bean) {
        Intent intent = new Intent(getActivity(), PersonalActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userInfoEntity", bean);
        startActivity(intent);
    }


    /**
     * 加载更多
     */
    private void loadMore(){
        // Guards against a scroll callback arriving before init has found the layout.
        if (swipeRefreshLayout == null){
            return;
        }
        // Skipped while the list is empty or a request is running; isRefreshing doubles as the
        // in-flight flag. For example, with 20 loaded items this calls getPublish(id of item 19,
        // "20").
        if (list.size() > 0 && !swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(true);
            isRefresh = false;
            presenterInterface.getPublish(list.get(list.size()-1).getId(),"20");
        }
    }

    /**
     * 向下滚动到最后一个条目时加载更多
     */
    class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // The cast relies on the StaggeredGridLayoutManager set in init.
            StaggeredGridLayoutManager layoutManager =(StaggeredGridLayoutManager)recyclerView.getLayoutManager();
            int lastVisibleItem = 0;
            // Checks only when scrolling settles, so one fling triggers at most one load.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int [] lastVisiblePositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                lastVisibleItem = getMaxElem(lastVisiblePositions);
                // Each span reports its own last visible position and the maximum is the overall
                // last one; for example [18, 19] with 20 items gives 19 == 20 - 1, so more are
                // loaded.
                if (lastVisibleItem == (layoutManager.getItemCount() - 1))  {
                    if (isSlidingToLast){
                        loadMore();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Positive dy means the content moved toward the end; a zero or upward scroll blocks
            // load-more on the next idle state.
            if (dy > 0){
                isSlidingToLast = true;
            }else{
                isSlidingToLast = false;
            }
        }
    }
    /**
     * Last scroll direction, written by onScrolled and read when the scroll state becomes idle.
     */
    boolean isSlidingToLast = false;

    /**
     * 求瀑布流中的最大值
     *
     * @param arr
     * @return
     */
    private int getMaxElem(int[] arr) {
        int size = arr.length;
        // Starting at MIN_VALUE lets any position win; an empty array returns MIN_VALUE, which
        // never equals a valid last index.
        int maxVal = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            if (arr[i] > maxVal)
                maxVal = arr[i];
        }
        return maxVal;
    }
}
