/*
 * Shows the users who liked a post in a vertical RecyclerView and opens the personal page of a
 * tapped user. onCreate sets up the toolbar, then builds an empty list and its adapter, then fills
 * that same list from the intent's ResponseStatusLikeEntity and notifies the adapter. The adapter
 * reports taps back here by position.
 */
package com.prirolor.greenFinger.main.homepage.detail.like;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseStatusLikeEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.StatusLikeEntity;
import com.prirolor.greenFinger.utils.UIBus;

import java.util.ArrayList;
import java.util.List;

public class LikeActivity extends AppCompatActivity implements CommonListener.onLikeItemClickListener {
    private List<StatusLikeEntity> list;
    private LikeRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);

        initBar();
        // Must run before initData, which adds to the list and notifies the adapter created here;
        // in the reverse order both would still be null.
        initView();
        initData();
    }

    private void initBar() {
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.new_like_title));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // The launching intent must carry a ResponseStatusLikeEntity under the key "data"; without
        // it, data is null and the getList call fails.
        ResponseStatusLikeEntity data = (ResponseStatusLikeEntity) intent.getSerializableExtra("data");
        ArrayList<StatusLikeEntity> dataList = data.getList();
        list.addAll(dataList);

        adapter.notifyDataSetChanged();
    }

    private void initView() {
        list = new ArrayList<>();
        adapter = new LikeRecyclerAdapter(this, list, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLikeItemClick(int position) {

        // position is the tag the adapter set on the tapped row while binding, so it indexes this
        // same list.
        StatusLikeEntity click = list.get(position);
        String targetUid = click.getUser_id();

        UIBus.startPersonal(this, targetUid, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so all menu selections count as handled; only the home (up)
        // button does anything.
        return true;
    }
}
