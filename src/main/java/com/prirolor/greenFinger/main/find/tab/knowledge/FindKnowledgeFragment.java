/*
 * Shows a paged, pull-to-refresh list of knowledge items. init builds the presenter, list and
 * adapter and requests the first page; pulling down requests it again, and scrolling to the last
 * item requests the page after that item's id. Each reply comes through resultOfGetKnowledge,
 * which replaces the list on a refresh and appends to it otherwise, with isRefresh choosing which.
 * The swipe layout's refreshing state also serves as the sign that a request is in flight.
 */
package com.prirolor.greenFinger.main.find.tab.knowledge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.KnowledgeListItem;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.utils.UIBus;

import java.util.ArrayList;

public class FindKnowledgeFragment extends Fragment implements FindKnowledgeContrat.ViewInterface, SwipeRefreshLayout.OnRefreshListener, CommonListener.onFindTabViewClickListener {
    /**
     * Shared instance handed out by newInstance; onDestroy clears it so a later call builds a
     * fresh fragment.
     */
    private static FindKnowledgeFragment findKnowledgeFragment;
    FindKnowledgeContrat.PresenterInterface presenter;
    private ArrayList<KnowledgeListItem> list;//知识列表
    private LinearLayoutManager linearLayoutManager;
    private FindKnowledgeRecyclerViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True makes the next result replace the list; loadMore sets it false so results append, and
     * only onRefresh sets it back to true.
     */
    private boolean isRefresh = true;//是否是刷新行为
    private String preId = "";//当前页id(默认刷新)

    public static FindKnowledgeFragment newInstance() {
        if (findKnowledgeFragment == null) {
            findKnowledgeFragment = new FindKnowledgeFragment();
        }
        return findKnowledgeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_find_knowledge, container, false);
    }

    @Override
    public void onDestroy() {
        findKnowledgeFragment = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void init(@NonNull View view) {
        // The presenter's constructor calls setPresenter, so this must run before presenter is
        // used further down in init.
        new FindKnowledgePresenter(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        list = new ArrayList<>();
        adapter = new FindKnowledgeRecyclerViewAdapter(list, this);
        recyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more once the last item is fully shown. With an empty list both sides
                    // can be -1 (RecyclerView.NO_POSITION), which the size check in loadMore
                    // stops.
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == list.size() - 1) {
                        loadMore();
                    }
                }
            }
        });
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        presenter.getKnowledge(preId, "20");
    }

    private void loadMore() {
        // Skips an empty list and any time the indicator is already spinning, so repeated idle
        // scroll events at the bottom don't send duplicate requests.
        if (list.size() > 0 && (swipeRefreshLayout == null || !swipeRefreshLayout.isRefreshing())) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            isRefresh = false;
            // Pages by the id of the last loaded item; e.g. with 20 items loaded, the id of the
            // item at index 19 is sent as pre_id for the next 20.
            presenter.getKnowledge(list.get(list.size() - 1).getId(), "20");
        }
    }

    @Override
    public void resultOfGetKnowledge(FindKnowledgeResponseEntity entity, String error_message) {
        if (getActivity() == null) {
            return;
        }
        // View and adapter changes must run on the main thread, so the reply is posted there; the
        // early return drops it once the fragment has no activity.
        getActivity().runOnUiThread(() -> {
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // A null entity is how the presenter reports a failed request; only a generic server
            // error toast is shown.
            if (entity == null) {
                Toast.makeText(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                return;
            }
            // Any error_code other than "success" shows the server's error_msg and leaves the list
            // unchanged.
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
        });
    }

    @Override
    public void setPresenter(FindKnowledgeContrat.PresenterInterface presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRefresh() {
        // Resetting preId and isRefresh makes the reply replace the whole list with the first
        // page.
        preId = "";
        isRefresh = true;
        // Turns the indicator on if it isn't already spinning, so loadMore sees a request in
        // flight and holds off.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        presenter.getKnowledge(preId, "20");
    }

    @Override
    public void onDetailClickListener(String type, String id) {
        // Ignored when detached; otherwise hands the item id to UIBus.startKnowledgeDetail.
        if (getActivity() != null) {
            UIBus.startKnowledgeDetail(getActivity(), id);
        }

    }

    @Override
    public void onPersonalClickListener(String userId, BaseUserInfoEntity bean) {

    }
}
