/*
 * Shows the user's recycled plants, filters them by name, and in edit mode lets the user select
 * plants to restore or delete permanently. presenterInterface is assigned only through
 * setPresenter, so constructing PlantRecycleTaskPresenter must lead to that call before initData
 * uses it. ogData keeps the last loaded list; objects is the filtered copy shared with the adapter
 * along with selectedFlowers. Presenter results come back through the result callbacks, which
 * switch to the UI thread. A restore, a delete, or an OK return from the detail screen reloads the
 * list and posts RefreshFlowersEntity on EventBus.
 */
package com.prirolor.greenFinger.plant_recycle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.EntityNoData;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.entity.refresh.RefreshFlowersEntity;
import com.prirolor.greenFinger.login.LoginActivity;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PlantRecycleActivity extends BaseActivity implements PlantRecycleTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, AdapterPlantRecycle.OnPlantClickListener, View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView plant_recycler_view;
    /**
     * Full list from the last successful load; searches filter from here, so clearing the query
     * brings every item back.
     */
    private ArrayList<FlowerInfoEntity> ogData = new ArrayList<>();
    /**
     * Rows shown by the adapter, shared by reference; any change here needs a notifyDataSetChanged
     * afterwards. Holds either flowers or a single EntityNoData.
     */
    private ArrayList<Object> objects = new ArrayList<>();
    private AdapterPlantRecycle adapterPlantRecycle;
    private PlantRecycleTaskContract.PresenterInterface presenterInterface;
    private LinearLayout bottom_bar;
    /**
     * Flower IDs checked in edit mode, shared with the adapter; toggled in onPlantClickListener
     * and cleared once a restore or delete is sent.
     */
    private ArrayList<String> selectedFlowers = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Kept equal to the adapter's flag by controlEdit.
     */
    private boolean isEdit = false;
    /**
     * Matched in onActivityResult to recognise the return from FlowerCenterActivity.
     */
    private final int REQUEST_CODE = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_recycle);
        initialization();
    }

    @Override
    protected void initialization() {
        // The instance is not kept here; it reaches presenterInterface only through setPresenter.
        new PlantRecycleTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.my_plant_recycler);
        }

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);
        swipeRefreshLayout.setOnRefreshListener(this);

        plant_recycler_view = findViewById(R.id.plant_recycler_view);
        plant_recycler_view.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // objects and selectedFlowers are handed over by reference, so in-place edits show up
        // after a notify call, while assigning new lists to these fields would leave the adapter
        // on the old ones.
        adapterPlantRecycle = new AdapterPlantRecycle(objects, selectedFlowers, this);
        plant_recycler_view.setAdapter(adapterPlantRecycle);

        bottom_bar = findViewById(R.id.bottom_bar);
        TextView resurgence = findViewById(R.id.resurgence);
        resurgence.setOnClickListener(this);
        TextView delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);

        // A single dialog serves both restore and delete; it is shown on confirm and dismissed in
        // the matching result callback.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));

        initData();
    }

    private void initData() {
        // The spinner also shows on programmatic reloads, and resultOfPlantRecycle stops it on
        // every outcome.
        swipeRefreshLayout.setRefreshing(true);
        presenterInterface.requestPlantRecycle();
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void setPresenter(PlantRecycleTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    public void resultOfPlantRecycle(final EntityPlantRecycleList entityPlantRecycleList, String error_message) {
        // All view and list changes run inside runOnUiThread, so the presenter may call back from
        // any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // A null result and a non-"success" error code get the same indefinite Snackbar,
                // whose OK retries the load; the rows already shown stay as they are.
                if (null == entityPlantRecycleList) {
                    Snackbar snackbar = Snackbar.make(plant_recycler_view, getString(R.string.fail), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                        }
                    }).show();
                } else if ("success".equals(entityPlantRecycleList.getError_code())) {
                    // Both lists are refilled in place, not reassigned, because the adapter holds
                    // objects. An empty result becomes one EntityNoData row so the placeholder
                    // shows; ogData stays empty, which makes searchResult return at once.
                    ogData.clear();
                    ogData.addAll(entityPlantRecycleList.getList());
                    objects.clear();
                    objects.addAll(ogData);
                    if (0 == objects.size()) {
                        objects.add(new EntityNoData());
                    }
                    adapterPlantRecycle.notifyDataSetChanged();
                } else {
                    Snackbar snackbar = Snackbar.make(plant_recycler_view, getString(R.string.fail), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(R.string.ok, new View.OnClickListener() {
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
    public void resultOfResurrectionPlant(BaseResponseEntity baseResponseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs whatever the outcome, since neither argument is read: the list reloads from
                // the server and the other flower screens are told through EventBus to refresh.
                progressDialog.dismiss();
                initData();
                //通知我的花卉页需要刷新
                EventBus.getDefault().post(new RefreshFlowersEntity());
            }
        });
    }

    @Override
    public void resultOfDeletePlant(BaseResponseEntity baseResponseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Handled exactly like a restore result.
                progressDialog.dismiss();
                initData();
                //通知我的花卉页需要刷新
                EventBus.getDefault().post(new RefreshFlowersEntity());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_plant_recycle, menu);

        // Search is wired up only if the SearchManager service exists; each text change filters
        // right away, and returning false from both callbacks leaves the default handling to the
        // SearchView.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (null != searchManager) {
            SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    searchResult(newText);
                    return false;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_edit:
                // Edit mode is allowed only when the stored key_is_vip value is 1; otherwise a
                // user with no stored user_id is sent to login, and a logged-in user gets the VIP
                // purchase dialog.
                if (1 == MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip")) {
                    controlEdit();
                } else {
                    if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        showBuyVipDialog();
                    }
                }
                break;
        }
        // Every item, handled or not, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPlantClickListener(FlowerInfoEntity flowerInfoEntity) {
        // In edit mode a tap toggles the flower's ID in the selection and rebinds every row;
        // otherwise it opens the flower's detail screen with isDeleted set and waits for its
        // result.
        if (isEdit) {
            if (selectedFlowers.contains(flowerInfoEntity.getId())) {
                selectedFlowers.remove(flowerInfoEntity.getId());
            } else {
                selectedFlowers.add(flowerInfoEntity.getId());
            }
            adapterPlantRecycle.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(this, FlowerCenterActivity.class);
            intent.putExtra("uid", flowerInfoEntity.getUser_id());
            intent.putExtra("fid", flowerInfoEntity.getId());
            intent.putExtra("flowerName", flowerInfoEntity.getName());
            intent.putExtra("isDeleted", true);

            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the detail screen triggers the reload and the EventBus refresh; any
        // other return leaves the list untouched.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                initData();
                //通知我的花卉页需要刷新
                EventBus.getDefault().post(new RefreshFlowersEntity());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resurgence:
                // With nothing selected the button does nothing; otherwise the restore is sent
                // only after the user confirms.
                if (0 == selectedFlowers.size()) {
                    return;
                }
                new AlertDialog.Builder(this)
                        .setMessage(R.string.activity_plant_recycle_alert_msg_1)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // controlEdit toggles, so this leaves edit mode. The progress
                                // dialog stays up until resultOfResurrectionPlant dismisses it.
                                // A copy of selectedFlowers is passed, then the selection is cleared.
                                controlEdit();
                                progressDialog.show();
                                presenterInterface.resurrectionPlant(new ArrayList<>(selectedFlowers));
                                selectedFlowers.clear();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create().show();
                break;
            case R.id.delete:
                // Delete follows the same sequence as restore. The copy matters because
                // selectedFlowers is cleared right after, and without it the presenter would get
                // the very list that is then emptied.
                if (0 == selectedFlowers.size()) {
                    return;
                }
                new AlertDialog.Builder(this)
                        .setMessage(R.string.activity_plant_recycle_alert_msg_2)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                controlEdit();
                                progressDialog.show();
                                presenterInterface.deletePlant(new ArrayList<>(selectedFlowers));
                                selectedFlowers.clear();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create().show();
                break;
        }
    }

    /**
     * The bottom bar holding restore and delete is visible only while editing; the adapter gets
     * the new flag and then a full rebind so the check icons appear or hide.
     */
    private void controlEdit() {
        isEdit = !isEdit;
        if (isEdit) {
            bottom_bar.setVisibility(View.VISIBLE);
        } else {
            bottom_bar.setVisibility(View.GONE);
        }
        adapterPlantRecycle.setEdit(isEdit);
        adapterPlantRecycle.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // presenterInterface stays null if setPresenter never ran, hence the check before
        // releasing it.
        if (null != presenterInterface) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Matches by case-sensitive substring of the name: "ros" matches "Primrose" but not "Rose". An
     * empty ogData returns early so the placeholder row is kept, and an empty query restores the
     * full list. A query that matches nothing leaves objects empty, so no rows appear, not even
     * the placeholder.
     */
    public void searchResult(String string) {
        if (0 == ogData.size()) {
            return;
        }

        if (0 == string.length()) {
            objects.clear();
            objects.addAll(ogData);
            adapterPlantRecycle.notifyDataSetChanged();
        } else {
            objects.clear();
            for (FlowerInfoEntity flowerInfoEntity : ogData) {
                if (flowerInfoEntity.getName().contains(string)) {
                    objects.add(flowerInfoEntity);
                }
            }
            adapterPlantRecycle.notifyDataSetChanged();
        }
    }

}
