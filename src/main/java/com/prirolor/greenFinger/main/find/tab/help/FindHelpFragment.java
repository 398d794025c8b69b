/*
 * Shows the help feed in a two-column staggered grid with pull-to-refresh and load-more paging. On
 * view creation it builds the presenter, which registers itself through setPresenter, and requests
 * the first page of 20 with an empty pre_id. A refresh repeats that request, and scrolling down to
 * the last item requests the next page with the last item's id as pre_id. The isRefresh flag, set
 * before each request, tells resultOfGetHelp whether to replace the list shared with the adapter
 * or append to it. The swipe spinner doubles as a busy flag, so loadMore does not start while it
 * is showing.
 */
package com.prirolor.greenFinger.main.find.tab.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.HelpListItem;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.utils.UIBus;

import java.util.ArrayList;

public class FindHelpFragment extends Fragment implements FindHelpContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, CommonListener.onFindTabViewClickListener {
    /**
     * Cached instance returned by newInstance, cleared in onDestroy.
     */
    private static FindHelpFragment findHelpFragment;
    private FindHelpContract.PresenterInterface findHelpPresenter;


    private SwipeRefreshLayout swipeRefreshLayout;
    private FindHelpAdapter adapter;
    private ArrayList<HelpListItem> list = new ArrayList<>();
    /**
     * Decides whether the swipe gesture is enabled, applied through toggleRefresh.
     */
    private boolean canRefresh = true;
    /**
     * True when the next result should replace the list, false when it should be appended.
     */
    private boolean isRefresh = true;
    /**
     * An empty pre_id asks for the first page, while later pages pass the last item's id directly
     * in loadMore.
     */
    private String preId = "";

    //recyclerview的监听
    class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Each span reports its own last visible position, and the largest is compared
                // with the last index. With 2 spans and 10 items, positions [8, 9] trigger
                // loadMore, but only if the last scroll moved down.
                int[] into = new int[layoutManager.getSpanCount()];
                int[] pos = layoutManager.findLastVisibleItemPositions(into);

                //最后一个item可见时，加载数据
                if (getMaxElem(pos) == layoutManager.getItemCount() - 1 && isSlidingToLast) {
                    loadMore();
                }
            }
        }

        //判断是否正在向下滑动
        private boolean isSlidingToLast = false;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                //大于0表示正在向下滑动
                isSlidingToLast = true;
            } else {
                //小于等于0表示停止或向上滑动
                isSlidingToLast = false;
            }
        }
    }




    public static FindHelpFragment newInstance() {
        if (findHelpFragment == null) {
            findHelpFragment = new FindHelpFragment();
        }
        return findHelpFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_help, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clearing the static reference makes the next newInstance call build a new fragment
        // instead of returning a destroyed one.
        findHelpFragment = null;
        super.onDestroy();
    }

    private void init(View view) {
        FindHelpContract.ViewInterface viewInterface = this;
        // The constructor calls setPresenter, which stores the presenter in the field used by
        // onRefresh and loadMore. This local only issues the first request.
        FindHelpPresenter findHelpPresenter = new FindHelpPresenter(viewInterface);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        // 下拉刷新
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Must run after swipeRefreshLayout is assigned, since it configures that view.
        toggleRefresh();
        // The adapter gets this same list instance, so editing the list and notifying the adapter
        // updates the grid.
        adapter = new FindHelpAdapter(getActivity(), list, this);
        // 设置精于网格类型的瀑布流
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //设置监听事件
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener());
        // 网络请求操作
        isRefresh = true;
        findHelpPresenter.getHelp(preId, "20");
    }

    private void toggleRefresh() {
        swipeRefreshLayout.setEnabled(canRefresh);
    }


    @Override
    public void resultOfGetHelp(FindHelpResponseEntity entity, String error_message) {
        // A result arriving after the fragment is detached has no activity to post to and is
        // dropped.
        if (getActivity() == null) {
            return;
        }
        // List and view changes are posted to the UI thread because the result may be delivered
        // from another thread.
        getActivity().runOnUiThread(() -> {
            // The spinner stops for every outcome, which also lets loadMore run again.
            swipeRefreshLayout.setRefreshing(false);
            if (entity == null) {
                Toast.makeText(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            } else {
                // Only the error code "success" changes the list. On a refresh the list is cleared
                // first so the new page replaces the old items, and otherwise the page is appended
                // after them.
                if (entity.getError_code().equals("success")) {
                    if (isRefresh) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    list.addAll(entity.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), entity.getError_msg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void setPresenter(FindHelpContract.PresenterInterface presenter) {
        this.findHelpPresenter = presenter;
    }

    @Override
    public void onRefresh() {
        preId = "";
        isRefresh = true;
        swipeRefreshLayout.setRefreshing(true);
        // This uses the presenter field set through setPresenter, not the local in init.
        findHelpPresenter.getHelp(preId, "20");
    }

    //点击帮一帮跳转详情页面

    @Override
    public void onDetailClickListener(String type, String id) {
        if(getActivity() != null) {
            UIBus.startHomePageDetail(getActivity(), id);
        }
    }

    @Override
    public void onPersonalClickListener(String userId, BaseUserInfoEntity bean) {
        //跳转至个人页面
        if(getActivity() != null) {
            UIBus.startPersonal(getActivity(), userId,bean);
        }
    }

    private void loadMore() {
        // Skips when the list is empty, since there is no last id, or while the spinner shows a
        // pending request. The spinner is turned on before the request, so a second idle scroll
        // cannot start another request.
        if(list.size() > 0 && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            isRefresh = false;
            findHelpPresenter.getHelp(list.get(list.size() - 1).getId(), "20");
        }
    }

    /**
     * Returns the largest element, or Integer.MIN_VALUE for an empty array, so [4, 7] gives 7.
     */
    private int getMaxElem(int[] arr) {
        int maxPos = Integer.MIN_VALUE;
        for (int pos : arr) {
            if (pos > maxPos) {
                maxPos = pos;
            }
        }
        return maxPos;
    }
}
