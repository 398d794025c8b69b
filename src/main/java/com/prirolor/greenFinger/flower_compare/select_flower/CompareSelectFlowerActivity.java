package com.prirolor.greenFinger.flower_compare.select_flower;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.flower_compare.select_image.CompareSelectImageActivity;
import com.prirolor.greenFinger.personal.flower.entity.FlowersListRequestEntity;
import com.prirolor.greenFinger.personal.flower.entity.FlowersListResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import java.util.ArrayList;

/**
 * 选择植物: lists the user's plants; the one tapped opens its album pictures for choosing (at most
 * the extra "count"), and the chosen pictures come back to the caller as they came from there
 * ("images" in the result's extras).
 */
public class CompareSelectFlowerActivity extends BaseActivity {

    private static final int REQUEST_IMAGES = 1;

    private final ArrayList<FlowerInfoEntity> flowers = new ArrayList<>();
    private RecyclerView.Adapter<FlowerHolder> adapter;
    private TextView noFlower;
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_select_flower);
        count = getIntent().getIntExtra("count", 9);
        initialization();
    }

    @Override
    protected void initialization() {
        setSupportActionBar((Toolbar) findViewById(R.id.custom_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.compare_select_flower_title);
        }
        noFlower = findViewById(R.id.no_flower);
        RecyclerView list = findViewById(R.id.flower_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter = new RecyclerView.Adapter<FlowerHolder>() {
            @NonNull
            @Override
            public FlowerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new FlowerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compare_select_flower, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull FlowerHolder holder, int position) {
                FlowerInfoEntity flower = flowers.get(position);
                holder.cover.setImageURI(flower.getCover());
                holder.name.setText(flower.getName());
                holder.itemView.setOnClickListener(v -> selectImages(flower));
            }

            @Override
            public int getItemCount() {
                return flowers.size();
            }
        });
        loadFlowers();
    }

    private void loadFlowers() {
        String userId = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
        FlowersListRequestEntity entity = new FlowersListRequestEntity();
        entity.setUid(userId);
        entity.setPage_size("1000");
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(userId);
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerUserFlowers(), new Gson().toJson(entity), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String body) {
                FlowersListResponseEntity parsed;
                try {
                    parsed = new Gson().fromJson(body, FlowersListResponseEntity.class);
                } catch (JsonParseException e) {
                    parsed = null;
                }
                FlowersListResponseEntity response = parsed;
                runOnUiThread(() -> {
                    if (response != null && "success".equals(response.getError_code())) {
                        flowers.clear();
                        if (response.getList() != null) {
                            flowers.addAll(response.getList());
                        }
                        adapter.notifyDataSetChanged();
                        noFlower.setVisibility(flowers.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        Toast.makeText(CompareSelectFlowerActivity.this, response == null ? getString(R.string.server_error) : response.getError_msg(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void failure(String errorMsg) {
                runOnUiThread(() -> Toast.makeText(CompareSelectFlowerActivity.this, errorMsg, Toast.LENGTH_SHORT).show());
            }
        });
    }

    private void selectImages(FlowerInfoEntity flower) {
        Intent intent = new Intent(this, CompareSelectImageActivity.class);
        intent.putExtra("flowerId", flower.getId());
        intent.putExtra("flowerName", flower.getName());
        intent.putExtra("count", count);
        startActivityForResult(intent, REQUEST_IMAGES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGES && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    static class FlowerHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView cover;
        private final TextView name;

        FlowerHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            name = itemView.findViewById(R.id.name);
        }
    }
}
