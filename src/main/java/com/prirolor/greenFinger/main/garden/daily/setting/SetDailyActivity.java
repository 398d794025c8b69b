/*
 * Shows a flower's reminders in two lists, the user's own reminders and the system-recommended
 * ones, and opens the add/edit reminder screen when a row is tapped. onCreate sets up the toolbar
 * and views and creates a SetDailyTaskPresenter, whose constructor hands itself back through
 * setPresenter. onResume then asks that presenter for the reminders of the flower id passed in the
 * intent. The answer arrives in resultOfSingleNotifyCommit, which keeps the response and rebuilds
 * both lists in drawView. Because the fetch runs on every resume, the lists are refreshed whenever
 * the user comes back from the add/edit screen.
 */
package com.prirolor.greenFinger.main.garden.daily.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import com.prirolor.greenFinger.main.garden.daily.add.AddOrEditNotifyActivity;
import com.prirolor.greenFinger.main.garden.daily.setting.entity.SetDailyResponseEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DateUtils;

public class SetDailyActivity extends BaseActivity implements SetDailyTaskContract.ViewInterface{

    // Presenter
    private SetDailyTaskContract.PresenterInterface presenterInterface;

    // 传值
    private SetDailyResponseEntity setDailyResponseEntity;
    /**
     * Flower id and name are read from the launching intent; both are forwarded unchanged to every
     * add/edit screen this activity opens.
     */
    private String fid;
    private String flowerName;

    // 自定义
    private LinearLayout custom_root_view;

    // 系统推荐
    private LinearLayout system_root_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_daily);

        //initialization
        initialization();
    }

    @Override
    protected void initialization() {

        // 传值
        fid = getIntent().getStringExtra("fid");
        // The extras are read here so that onResume, which runs after onCreate, has the flower id
        // to request. The presenter created next needs no stored reference in this method, because
        // its constructor registers itself through setPresenter.
        flowerName = getIntent().getStringExtra("flowerName");

        // Presenter
        new SetDailyTaskPresenter(this);

        // ActionBar
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);// 显示返回按钮
            actionBar.setTitle(R.string.set_daily_title);
        }

        // 控件
        custom_root_view = findViewById(R.id.custom_root_view);
        system_root_view = findViewById(R.id.system_root_view);
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again each time the screen returns to the front. By then
        // initialization has already set presenterInterface, and the reminder lists are reloaded
        // after any add or edit.
        super.onResume();
        // 请求数据
        presenterInterface.getFlowerNotify(fid);
    }

    @Override
    public void resultOfSingleNotifyCommit(SetDailyResponseEntity entity, String message) {
        // The result may come from the network callback's thread, so the view work is posted to
        // the UI thread. A null entity from a failed request, or an error code other than
        // "success", leaves the current lists untouched.
        SetDailyActivity.this.runOnUiThread(() -> {
            if (entity != null && entity.getError_code().equals("success")){
                setDailyResponseEntity = entity;
                drawView();
            }
        });
    }

    @Override
    public void setPresenter(SetDailyTaskContract.PresenterInterface presenter) {
        // Called from the presenter's constructor; this is how the activity gets its presenter.
        this.presenterInterface = presenter;
    }

    /**
     * Rebuilds both lists from setDailyResponseEntity. The containers are emptied first because
     * this runs after every successful fetch, that is on every resume; without it the rows would
     * pile up. Each row stores its reminder type and entity as view tags keyed by resource ids,
     * and its click listener reads them back to fill the intent for AddOrEditNotifyActivity.
     */
    private void drawView(){
        // 首先清空所有view
        custom_root_view.removeAllViews();
        system_root_view.removeAllViews();

        // 自定义
        // 先添加提醒事项
        View custom_item = LayoutInflater.from(this).inflate(R.layout.activity_set_daily_item, null,false);
        // The leading row is the entry for adding a custom reminder. It has the custom type, null
        // data and no isEdit flag, and its icon is hidden.
        custom_item.setTag(R.string.set_daily_tag_type, Constants.NOTIFY_TYPE_CUSTOM);
        custom_item.setTag(R.string.set_daily_tag_data, null);
        custom_item.setOnClickListener((view)-> {
            Intent intent = new Intent(SetDailyActivity.this, AddOrEditNotifyActivity.class);
            intent.putExtra("viewType", (int)view.getTag(R.string.set_daily_tag_type));
            intent.putExtra("data", (BaseNotifyInfoEntity) view.getTag(R.string.set_daily_tag_data));
            intent.putExtra("fid", fid);
            intent.putExtra("flowerName", flowerName);
            startActivity(intent);
        });
        ((SimpleDraweeView)custom_item.findViewById(R.id.icon)).setVisibility(View.GONE);
        ((TextView)custom_item.findViewById(R.id.title)).setText(R.string.set_daily_custom);
        custom_root_view.addView(custom_item);

        // Adds one row per user reminder. Tapping one sends isEdit as true together with the
        // tapped entity. next_time is parsed to a long and formatted by
        // formatSeconds2HourAndMinute, and the icon URI is pic_url followed by NOTIFY_ICON_SUFFIX.
        for (BaseNotifyInfoEntity entity : setDailyResponseEntity.getList()){
            View view = LayoutInflater.from(this).inflate(R.layout.activity_set_daily_item, null,false);
            view.setTag(R.string.set_daily_tag_type, Constants.NOTIFY_TYPE_CUSTOM);
            view.setTag(R.string.set_daily_tag_data, entity);
            view.setOnClickListener((v)->{
                Intent intent = new Intent(SetDailyActivity.this, AddOrEditNotifyActivity.class);
                intent.putExtra("viewType", (int)v.getTag(R.string.set_daily_tag_type));
                intent.putExtra("isEdit", true);
                intent.putExtra("data", (BaseNotifyInfoEntity) v.getTag(R.string.set_daily_tag_data));
                intent.putExtra("fid", fid);
                intent.putExtra("flowerName", flowerName);
                SetDailyActivity.this.startActivity(intent);
            });

            ((SimpleDraweeView)view.findViewById(R.id.icon)).setImageURI(entity.getPic_url() + Constants.NOTIFY_ICON_SUFFIX);
            ((TextView)view.findViewById(R.id.title)).setText(entity.getTitle());
            ((TextView)view.findViewById(R.id.repeat)).setText(entity.getInterval_type_text());
            ((TextView)view.findViewById(R.id.time)).setText(DateUtils.getDateUtils().formatSeconds2HourAndMinute(Long.parseLong(entity.getNext_time())));

            custom_root_view.addView(view);
        }

        // 系统推荐
        for (BaseNotifyInfoEntity entity : setDailyResponseEntity.getDefault_list()){
            // Recommended rows carry NOTIFY_TYPE_SYSTEM and pass their entity as data without the
            // isEdit flag.
            View view = LayoutInflater.from(this).inflate(R.layout.activity_set_daily_item, null,false);
            view.setTag(R.string.set_daily_tag_type, Constants.NOTIFY_TYPE_SYSTEM);
            view.setTag(R.string.set_daily_tag_data, entity);
            view.setOnClickListener((v)->{
                Intent intent = new Intent(SetDailyActivity.this, AddOrEditNotifyActivity.class);
                intent.putExtra("viewType", (int)v.getTag(R.string.set_daily_tag_type));
                intent.putExtra("data", (BaseNotifyInfoEntity) v.getTag(R.string.set_daily_tag_data));
                intent.putExtra("fid", fid);
                intent.putExtra("flowerName", flowerName);
                SetDailyActivity.this.startActivity(intent);
            });

            ((SimpleDraweeView)view.findViewById(R.id.icon)).setImageURI(entity.getPic_url() + Constants.NOTIFY_ICON_SUFFIX);
            ((TextView)view.findViewById(R.id.title)).setText(entity.getTitle());

            // The repeat and time labels are set only when the string is non-null and non-empty.
            // This also keeps Long.parseLong from being given an empty next_time.
            if (entity.getInterval_type_text() != null && entity.getInterval_type_text().length() > 0){
                ((TextView)view.findViewById(R.id.repeat)).setText(entity.getInterval_type_text());
            }

            if (entity.getNext_time() != null && entity.getNext_time().length() > 0){
                ((TextView)view.findViewById(R.id.time)).setText(DateUtils.getDateUtils().formatSeconds2HourAndMinute(Long.parseLong(entity.getNext_time())));
            }
            system_root_view.addView(view);
        }
    }
}
