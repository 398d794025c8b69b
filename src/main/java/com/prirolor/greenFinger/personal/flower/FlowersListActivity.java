/*
 * Shows one user's flowers in a pull-to-refresh list, with a name filter in the toolbar. The
 * activity builds a presenter, which sends the request and calls resultOfGetFollowers with either
 * the parsed response or an error. The result is processed, written into the entity the adapter
 * reads, and copied into allList. A search rebuilds the shown list from allList, and a swipe or an
 * EventBus refresh event loads it again. Whether the viewed uid is the stored user id decides if
 * the add action and the owner's empty-list text appear.
 */
package com.prirolor.greenFinger.personal.flower;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.base.DividerItemDecoration;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.entity.refresh.RefreshFlowersEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.garden.add.AddFlowerActivity;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;
import com.prirolor.greenFinger.personal.flower.entity.FlowersListResponseEntity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ProcessingFlowerData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlowersListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,FlowersListTaskContract.ViewInterface, CommonListener.onFlowersListClickListener {
    private RecyclerView recyclerView ;
    private FlowersListRecyclerViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FlowersListTaskContract.PresenterInterface presenterInterface;
    /**
     * Shared with the adapter, which calls getList on every count and bind, so any change to this
     * object's list shows after notifyDataSetChanged.
     */
    private FlowersListResponseEntity flowersListResponseEntity = new FlowersListResponseEntity();
    private String uId;
    private String watermarkType;
    /**
     * Full copy of the last loaded list. The search filter always starts from this list, so
     * clearing the query brings back every item.
     */
    private ArrayList<FlowerInfoEntity> allList = new ArrayList<>();
    /**
     * Scratch list for matches, cleared at the start of each search.
     */
    private ArrayList<FlowerInfoEntity> searchResult = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult when the add-flower screen is opened.
     */
    private int REQUEST_CODE_ADD_FLOWER = 999;
    /**
     * True only when the stored user id equals the uId extra. The adapter gets it by value at
     * construction, so it must be set before the adapter is built.
     */
    private boolean isMyself = false;
    /**
     * When true, the next result clears the shown list before new items are added; refresh sets it
     * before every request.
     */
    private boolean isRefresh = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flowers_list);
        // Registered before initialization and unregistered in onDestroy, so RefreshFlowersEntity
        // events reload the list only while this activity exists.
        EventBus.getDefault().register(this);
        initialization();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Delivered on the main thread, which refresh needs because it changes the SwipeRefreshLayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshFlowersEntity refreshFlowersEntity) {
        refresh();
    }
    @Override
    protected void initialization() {
        // The presenter's constructor calls setPresenter on this activity, which fills
        // presenterInterface. This must happen before refresh runs at the end of this method.
        new FlowersListTaskPresenter(this);
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        watermarkType = intent.getStringExtra("watermark_type");
        String user_id = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
        // When no id is stored, a fixed resource string is compared instead, so an empty stored id
        // cannot match an empty uId extra.
        if (TextUtils.isEmpty(user_id)){
            user_id = getString(R.string.no_logged_user);
        }

        // user_id is never null here, so a null uId just makes equals return false.
        if (user_id.equals(uId)){
            isMyself = true;
        }
        Toolbar toolbar = (Toolbar)findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.flower_list_title);
        // Gives the adapter a non-null empty list from the start, so its first count is the single
        // no-data row.
        flowersListResponseEntity.setList(new ArrayList<FlowerInfoEntity>());
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // Built only after isMyself is known and the list above exists; the adapter keeps a
        // reference to flowersListResponseEntity.
        adapter = new FlowersListRecyclerViewAdapter(this,flowersListResponseEntity,this,isMyself);
        recyclerView.setAdapter(adapter);
        // Starts the first load, which needs swipeRefreshLayout and presenterInterface to be set
        // above.
        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_flowers_list, menu);
        // Only the owner of the list sees the add action.
        if (!isMyself){
            menu.findItem(R.id.add).setVisible(false);
        }
        SearchManager searchManager =
                (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(this.getComponentName()));
        // Filters on every text change instead of waiting for submit.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String searchKey) {
                // Returning false leaves submit handling to the SearchView's default action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String searchKey) {
                doSearch(searchKey);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.add:
                // The status defaults to 0 when nothing is stored. Values 0, 2 and 3 each show a
                // message and stop; any other value, such as 1, opens the add screen.
                int identityStatus = MySharedPreferencesUtils.newInstance().getIntValue("key_identity_status",0);
                switch (identityStatus) {
                    case 0:
                        Toast.makeText(FlowersListActivity.this, R.string.identity_authentication_none, Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        Toast.makeText(FlowersListActivity.this, R.string.identity_authentication_commit_success, Toast.LENGTH_LONG).show();
                        break;
                    case 3:
                        Toast.makeText(FlowersListActivity.this, R.string.identity_authentication_fail, Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Intent intent = new Intent(this, AddFlowerActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_ADD_FLOWER);
                        break;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Rebuilds the shown list from allList. An empty key restores every item. Otherwise an item
     * stays when its name contains the key as a case-sensitive substring, so "Ro" keeps "Rose" but
     * drops "rose".
     */
    private void doSearch(String searchKey) {
        flowersListResponseEntity.getList().clear();
        searchResult.clear();
        if (searchKey.length() == 0){
            flowersListResponseEntity.getList().addAll(allList);
        }else{
            for (FlowerInfoEntity entity:allList){
                if (entity.getName().contains(searchKey)){
                    searchResult.add(entity);
                }
            }
            flowersListResponseEntity.getList().addAll(searchResult);
        }
        // A full redraw is needed because the list changed in place and the adapter is not told
        // which rows changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the spinner, marks the next result as a full replacement, and requests the list with
     * page size "2000"; no further pages are requested here.
     */
    private void refresh(){
        swipeRefreshLayout.setRefreshing(true);
        isRefresh = true;
        presenterInterface.getFollowers(uId,"2000");
    }
    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * All list and view work is posted with runOnUiThread, so the adapter's data changes only on
     * the main thread, whatever thread the presenter calls from.
     */
    @Override
    public void resultOfGetFollowers(final FlowersListResponseEntity responseEntity, final String error_message) {
      runOnUiThread(new Runnable() {
          @Override
          public void run() {
              swipeRefreshLayout.setRefreshing(false);
              // On a refresh the old items are dropped first. A failed or unsuccessful response
              // therefore leaves an empty list, and the adapter shows its no-data row.
              if (isRefresh){
                  if (flowersListResponseEntity.getList() != null){
                      flowersListResponseEntity.getList().clear();
                  }
              }

              if (responseEntity != null ){
                  // Items are added only when error_code is exactly "success". The raw list goes
                  // through ProcessingFlowerData, and its output is either set as the list or
                  // appended to it.
                  if (responseEntity.getError_code().equals("success")){
                     ProcessingFlowerData processingFlowerData = new ProcessingFlowerData();
                      processingFlowerData.setData(responseEntity.getList());
                      ArrayList<FlowerInfoEntity> listBeans = processingFlowerData.process();
                      if (flowersListResponseEntity.getList() == null){
                          flowersListResponseEntity.setList(listBeans);
                      }else{
                          flowersListResponseEntity.getList().addAll(listBeans);
                      }
                  }
              }
              // allList is synced after every result, so later searches filter the new items. The
              // shown list is unfiltered at this point, even if search text remains.
              allList.clear();
              allList.addAll(flowersListResponseEntity.getList());
              adapter.notifyDataSetChanged();
          }
      });
    }

    @Override
    public void setPresenter(FlowersListTaskContract.PresenterInterface presenterInterface) {
     this.presenterInterface = presenterInterface;
    }

    /**
     * Opens the flower detail for this list's owner. The uid extra is the uId from the intent, not
     * the logged-in user, and watermark_type is passed on unchanged.
     */
    @Override
    public void onItemClickListener(String fid, String name) {
      Intent intent = new Intent(this, FlowerCenterActivity.class);
        intent.putExtra("uid", uId);
        intent.putExtra("fid", fid);
        intent.putExtra("flowerName", name);
        intent.putExtra("watermark_type", watermarkType);
        startActivity(intent);
    }
}
