/*
 * Lets the user pick the day on which each past reminder was actually done, then reports all of
 * them as completed to the server. On start, every entry's reminder time is moved to today while
 * keeping its time of day. Tapping a row opens a date picker capped at today, and the chosen day
 * replaces that row's date. The save menu builds a request with one entry, or with a JSON array of
 * all entries, and hands it to the presenter, whose result callbacks close the screen on success.
 * The position field links a row tap to the later date callback.
 */
package com.prirolor.greenFinger.main.garden.time;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.main.garden.daily.entity.SingleNotifyCommitRequestEntity;
import com.prirolor.greenFinger.main.garden.time.entity.RequestEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DateUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 设置过去提醒的时间的Activity
 */

public class SetPastNotifyTimeActivity extends BaseActivity implements AdapterView.OnItemClickListener, SetPastNotifyTimeTaskContract.ViewInterface, DatePickerDialog.OnDateSetListener {

    // 列表视图
    private ListView list_view;
    // 适配器
    private ListAdapter adapter;
    // 列表数据
    private ArrayList<BaseNotifyInfoEntity> notifyInfoEntityArrayList;
    // 点击的是哪个item
    private int position;
    // P层接口
    private SetPastNotifyTimeTaskContract.PresenterInterface presenterInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_past_notify_time);
        initialization();
    }

    @Override
    protected void initialization() {
        // The presenter's constructor calls setPresenter, which fills presenterInterface, so the
        // object returned by new is not kept here.
        new SetPastNotifyTimeTaskPresenter(this);
        // The list comes from the launching intent under the key data and is shared with the
        // adapter, so the edits below show in the rows.
        notifyInfoEntityArrayList = (ArrayList<BaseNotifyInfoEntity>) getIntent().getSerializableExtra("data");
        Calendar calendar = DateUtils.getDateUtils().getCalendar();
        for (BaseNotifyInfoEntity item : notifyInfoEntityArrayList) {
            // next_time holds seconds; multiplying by 1000 gives the milliseconds that Calendar
            // expects.
            calendar.setTimeInMillis(Long.valueOf(item.getNext_time()) * 1000);
            calendar.set(Calendar.YEAR, DateUtils.getDateUtils().getCurrentYear());
            calendar.set(Calendar.MONTH, DateUtils.getDateUtils().getCurrentMonth());
            calendar.set(Calendar.DAY_OF_MONTH, DateUtils.getDateUtils().getCurrentDay());
            // Taking the first ten digits of the millisecond value drops its last three, turning
            // it back into seconds; for example, 1234567890123 becomes 1234567890. This holds
            // while the millisecond value has thirteen digits.
            item.setNext_time(String.valueOf(calendar.getTimeInMillis()).substring(0, 10));
        }

        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.set_past_notify_title);
        list_view = findViewById(R.id.list_view);
        adapter = new ListAdapter(this, notifyInfoEntityArrayList);
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Remembers the tapped row for onDateSet, which receives only the picked date.
        position = i;
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, DateUtils.getDateUtils().getCurrentYear(),
                DateUtils.getDateUtils().getCurrentMonth(), DateUtils.getDateUtils().getCurrentDay());
        // The picker cannot go past today, so a chosen day is always today or earlier.
        datePickerDialog.getDatePicker().setMaxDate(DateUtils.getDateUtils().getCurrentDayMillis());
        datePickerDialog.show();
    }

    @Override
    public void resultOfSingleNotifyCommit(final BaseResponseEntity result, String errorInfo) {
        // Runs on the UI thread so the toast and finish happen there, whatever thread delivers the
        // presenter's callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a response whose error_code is success shows its message and closes the
                // screen; a null result or any other code leaves the screen open with nothing
                // shown.
                if (result != null && result.getError_code().equals("success")) {
                    Toast.makeText(SetPastNotifyTimeActivity.this, result.getError_msg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    @Override
    public void resultOfMultiNotifyCommit(final BaseResponseEntity result, String errorInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result != null && result.getError_code().equals("success")) {
                    Toast.makeText(SetPastNotifyTimeActivity.this, result.getError_msg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    @Override
    public void setPresenter(SetPastNotifyTimeTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_set_past_notify_time, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            // One entry goes to the single-item commit; any other count, including an empty list,
            // goes through the array request.
            if (notifyInfoEntityArrayList.size() == 1) {
                doSingleDone();
            } else {
                doSaveAll();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        BaseNotifyInfoEntity entity = notifyInfoEntityArrayList.get(position);
        Calendar calendar = DateUtils.getDateUtils().getCalendar();
        // Keeps the row's time of day and replaces only the year, month and day with the picked
        // values; the month is zero-based both as DatePicker reports it and as Calendar expects
        // it.
        calendar.setTimeInMillis(Long.valueOf(entity.getNext_time()) * 1000);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        notifyInfoEntityArrayList.get(position).setNext_time(String.valueOf(calendar.getTimeInMillis()).substring(0, 10));
        // Redraws the rows so the new date shows, since the adapter reads the same list.
        adapter.notifyDataSetChanged();
    }

    /**
     * 单次完成操作
     */
    private void doSingleDone() {
        SingleNotifyCommitRequestEntity requestEntity = new SingleNotifyCommitRequestEntity();
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        requestEntity.setFid(notifyInfoEntityArrayList.get(0).getFlower_id());
        requestEntity.setCid(notifyInfoEntityArrayList.get(0).getId());
        Calendar calendar = DateUtils.getDateUtils().getCalendar();
        // Rebuilds today at the entry's time of day and compares it in seconds with the stored
        // time. If today is later, the entry lies on an earlier day and is sent as past; otherwise
        // it is sent as today. For example, an entry moved to yesterday at the same hour is
        // smaller by a day's worth of seconds and counts as past.
        calendar.setTimeInMillis(Long.valueOf(notifyInfoEntityArrayList.get(0).getNext_time()) * 1000);
        calendar.set(Calendar.YEAR, DateUtils.getDateUtils().getCurrentYear());
        calendar.set(Calendar.MONTH, DateUtils.getDateUtils().getCurrentMonth());
        calendar.set(Calendar.DAY_OF_MONTH, DateUtils.getDateUtils().getCurrentDay());
        // 是过去的还是今天的
        if (Long.parseLong(String.valueOf(calendar.getTimeInMillis()).substring(0, 10)) > Long.valueOf(notifyInfoEntityArrayList.get(0).getNext_time())) {
            requestEntity.setType(String.valueOf(Constants.NOTIFY_DO_PAST));
        } else {
            requestEntity.setType(String.valueOf(Constants.NOTIFY_DO_TODAY));
        }
        // The done time sent is the stored seconds value itself.
        requestEntity.setDone_time(notifyInfoEntityArrayList.get(0).getNext_time());
        presenterInterface.singleNotifyCommit(new Gson().toJson(requestEntity));
    }

    /**
     * 多次完成操作
     */
    private void doSaveAll() {
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        // Each entry becomes one object with cid, fid, type, done_time and an empty content, and
        // the whole array is sent as a string in done_str.
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject;
        Calendar calendar = DateUtils.getDateUtils().getCalendar();
        for (BaseNotifyInfoEntity entity : notifyInfoEntityArrayList) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("cid", entity.getId());
            jsonObject.addProperty("fid", entity.getFlower_id());
            // Same past-or-today test as in doSingleDone, applied per entry, with the shared
            // calendar reset each time by setTimeInMillis.
            calendar.setTimeInMillis(Long.valueOf(entity.getNext_time()) * 1000);
            calendar.set(Calendar.YEAR, DateUtils.getDateUtils().getCurrentYear());
            calendar.set(Calendar.MONTH, DateUtils.getDateUtils().getCurrentMonth());
            calendar.set(Calendar.DAY_OF_MONTH, DateUtils.getDateUtils().getCurrentDay());
            // 是过去的还是今天的
            if (Long.parseLong(String.valueOf(calendar.getTimeInMillis()).substring(0, 10)) > Long.valueOf(entity.getNext_time())) {
                jsonObject.addProperty("type", String.valueOf(Constants.NOTIFY_DO_PAST));
            } else {
                jsonObject.addProperty("type", String.valueOf(Constants.NOTIFY_DO_TODAY));
            }
            jsonObject.addProperty("done_time", entity.getNext_time());
            jsonObject.addProperty("content", "");
            jsonArray.add(jsonObject);
        }

        requestEntity.setDone_str(jsonArray.toString());
        presenterInterface.MultiNotifyCommit(new Gson().toJson(requestEntity));
    }
}
