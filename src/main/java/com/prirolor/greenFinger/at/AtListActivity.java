/*
 * Shows the current user's following list, lets them filter it with a search box, and returns the
 * tapped user's id and name to the calling screen as an activity result. The presenter is created
 * in initialization and hands itself back through setPresenter before the first load is requested.
 * The list inside atListResponseEntity is shared by reference with the adapter, so each result is
 * written into that list in place and the adapter is then notified. A second entity keeps a copy
 * of the last full load so that clearing the search can restore it. Server results are applied on
 * the UI thread, and onDestroy detaches the presenter.
 */
package com.prirolor.greenFinger.at;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.at.entity.AtListResponseEntity;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.base.DividerItemDecoration;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.util.ArrayList;

public class AtListActivity extends BaseActivity implements AtListTaskContract.ViewInterface, CommonListener.onAtListClickListener {

    private AtListTaskContract.PresenterInterface presenterInterface;
    private RecyclerView recyclerView;
    private AtListRecyclerViewAdapter adapter;
    /**
     * The adapter holds this same object and reads its list on every bind and count. Results must
     * therefore change its list in place, not replace the entity, or the adapter would keep
     * showing the old data.
     */
    private AtListResponseEntity atListResponseEntity = new AtListResponseEntity();
    /**
     * Never shown directly. It holds a separate copy of the last successful load for doSearch to
     * restore from.
     */
    private AtListResponseEntity backupAtListResponseEntity = new AtListResponseEntity();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_list);
        initialization();
    }

    @Override
    protected void initialization() {
        new AtListTaskPresenter(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.at_title));
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The entity's list is still null here, which the adapter reports as zero rows until the
        // first load succeeds.
        adapter = new AtListRecyclerViewAdapter(this, atListResponseEntity, this);
        recyclerView.setAdapter(adapter);
        refresh();
    }

    /**
     * Requests the first page (no pre or last id) with a page size of 2000 for the user id stored
     * in preferences. The dialog stays up until the result callback dismisses it.
     */
    public void refresh() {
        progressDialog.show();
        presenterInterface.getFollowingList(
                MySharedPreferencesUtils.newInstance().getStringValue("user_id"), null, null, "2000");
    }

    @Override
    public void resultOfGetFollowingList(final AtListResponseEntity responseEntity, String error_message) {
        // Posted to the UI thread because the callback touches the dialog and the adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                // The dialog is dismissed in every case, but a failed request or a non-success
                // code leaves the list as it was.
                if (responseEntity != null && responseEntity.getError_code().equals("success")) {
                    atListResponseEntity.setList(responseEntity.getList());
                    // A null server list becomes an empty list, so the later clear and addAll
                    // calls in doSearch and resultOfSearch always have a list to work on.
                    if (atListResponseEntity.getList() == null) {
                        atListResponseEntity.setList(new ArrayList<>());
                    }
                    // A new list rather than the same reference: searching clears the displayed
                    // list in place, and a shared reference would wipe the backup as well.
                    backupAtListResponseEntity.setList(new ArrayList<>());
                    backupAtListResponseEntity.getList().addAll(atListResponseEntity.getList());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void setPresenter(AtListTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void onItemClickListener(String userId, String userName) {
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        // The caller reads the "userId" and "userName" extras together with RESULT_OK.
        setResult(RESULT_OK, intent);
        AtListActivity.this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen without setting a result. The item is still
        // passed on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_at_list, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            MenuItem searchItem = menu.findItem(R.id.menu_search);
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setSubmitButtonEnabled(true);
            // Both submitting and every text change run doSearch, so each non-empty keystroke
            // sends its own server request. Returning false leaves the SearchView's default
            // handling in place.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    doSearch(s);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    doSearch(s);
                    return false;
                }
            });

        }
        return true;
    }

    // An empty query restores the full following list from the backup copy. Before the first
    // successful load the list is null and there is nothing to search.
    private void doSearch(String query) {
        if (atListResponseEntity.getList() == null) {
            return;
        }
        if (query.length() == 0) {
            atListResponseEntity.getList().clear();
            atListResponseEntity.getList().addAll(backupAtListResponseEntity.getList());
            adapter.notifyDataSetChanged();
        } else {
            // A non-empty query goes to the server. Its results replace the displayed list in
            // resultOfSearch, while the backup stays untouched.
            progressDialog.show();
            presenterInterface.search(query);
        }
    }

    @Override
    public void resultOfSearch(final AtListResponseEntity responseEntity, String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is cleared before the response is checked, so a failed search shows an
                // empty list. For example, if a search for "ab" fails, no rows appear until the
                // query is cleared and the backup is restored.
                atListResponseEntity.getList().clear();
                if (responseEntity != null && responseEntity.getList() != null) {
                    atListResponseEntity.getList().addAll(responseEntity.getList());
                }
                progressDialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the presenter's view reference means responses that arrive after this point are
        // dropped instead of reaching a destroyed activity.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }
}
