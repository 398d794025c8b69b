/*
 * Creates or edits a timed reminder for one flower, and deletes an existing one. A custom reminder
 * has a typed title and an icon picked from a grid; a system reminder takes its icon and title
 * from the passed entity. initialization reads the intent extras and fills the form. The date,
 * time, repeat and end-of-repeat dialogs then write into shared fields: notice_time,
 * interval_type, interval_num, end_interval, end_day, status and type. doSave packs these into one
 * request for the presenter, which reports back through resultOfClockCreate or
 * resultOfClockDestroy. On success those callbacks update the local database, schedule or remove a
 * JPush local notification, send three update broadcasts and close the screen.
 */
package com.prirolor.greenFinger.main.garden.daily.add;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.ad.ADUtil;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import com.prirolor.greenFinger.entity.BaseRealmNotifyInfoEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.FlowerCustomIconEntity;
import com.prirolor.greenFinger.main.garden.daily.add.entity.ClockCreateOrUpdateRequestEntity;
import com.prirolor.greenFinger.main.garden.daily.add.entity.ClockCreateOrUpdateResponseEntity;
import com.prirolor.greenFinger.main.garden.daily.add.entity.CustomIconEntity;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.view.RangeTimePickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import static com.prirolor.greenFinger.utils.Constants.DATE_FORMAT_yyyy_MM_dd;
import static com.prirolor.greenFinger.utils.Constants.DATE_FORMAT_yyyy_MM_dd_HH_mm;
import static com.prirolor.greenFinger.utils.Constants.NOTIFY_ICON_SUFFIX;
import static com.prirolor.greenFinger.utils.Constants.NOTIFY_TYPE_CUSTOM;
import static com.prirolor.greenFinger.utils.DateUtils.getDateUtils;
import static com.prirolor.greenFinger.utils.SystemInfoUtils.getCurrentTimeZone;
import static com.prirolor.greenFinger.utils.SystemInfoUtils.getSystemLanguage;

/**
 * The activity is its own listener for clicks, picked dates and times, grid items and the switch,
 * and it is the view side of AddOrEditNotifyTaskContract, so all form state lives in this object's
 * fields.
 */
public class AddOrEditNotifyActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, AddOrEditNotifyTaskContract.ViewInterface {
    /**
     * Not cancelable, so the user cannot leave mid-request; doSave shows it before a create or
     * update and only resultOfClockCreate dismisses it, while the delete path never shows it.
     */
    private ProgressDialog progressDialog;
    private TextView system_title;
    private EditText custom_title;
    private TextView notify_time;
    private TextView repeat_time;
    private TextView repeat_end_time;
    private RelativeLayout repeat_end_root;
    private EditText note;
    /**
     * 定义
     */
    private int viewType;
    /**
     * fid goes into every save request; flowerName is the toolbar title, is stored with the local
     * reminder copy and prefixes the notification text.
     */
    private String fid, flowerName;
    /**
     * Icon choices copied from the database, filled only in custom mode; the adapter draws from
     * this same list, so selection flags set here show in the grid after notifyDataSetChanged.
     */
    private ArrayList<CustomIconEntity> flowerCustomIconBeanArrayList = new ArrayList<>();
    private CustomIconAdapter customIconAdapter;
    /**
     * Index of the selected icon; it starts at 0 so a new custom reminder preselects the first
     * icon, and onItemClick reads the old value to clear that icon's flag.
     */
    private int position = 0;
    /**
     * Reminder type sent to the server: taken from the entity when one is passed, otherwise from
     * the selected icon, and replaced whenever another icon is tapped.
     */
    private String type;
    /**
     * Null means the save goes to the create endpoint; a non-null value is the existing reminder's
     * id and routes the save to the update endpoint.
     */
    private String cid = null;
    /**
     * Timestamp string of the chosen reminder time, in the same unit as the entity's next_time,
     * which is formatted as seconds; it stays null until a time is picked or loaded, and doSave
     * checks the displayed text rather than this field.
     */
    private String notice_time;
    /**
     * interval_type and end_interval are passed to Integer.parseInt as the preselected index of
     * their single-choice dialogs, so they must stay numeric strings in range: interval_type 0 to
     * 3 and end_interval 0 or 1, where 0 is the "never" entry in both, and status "1" matches the
     * switch being on.
     */
    private String interval_type = "0", interval_num, end_interval = "0", end_day, status = "1";
    /**
     * The reminder passed in as the "data" extra; the custom branch allows it to be null for a new
     * reminder, but the system branch reads it without a null check.
     */
    private BaseNotifyInfoEntity baseNotifyInfoEntity;
    private ADUtil adUtil;
    /**
     * Ordered never, day, month, year, so a picked index becomes interval_type directly, for
     * example index 2 gives "2".
     */
    CharSequence[] repeat_type_choice_item;
    /**
     * Rebuilt by setRepeatTime for each repeat unit; item i is the label for count i + 1.
     */
    CharSequence[] repeat_time_choice_item;
    CharSequence[] end_repeat_type_choice_item;
    /**
     * Parallel to repeat_time_choice_item: entry i is the string of i + 1, so a picked index maps
     * straight to interval_num.
     */
    String[] repeat_time_num;
    /**
     * 设置时间定义
     */
    private boolean isNotifyTime = true;
    /**
     * Last date picked in the date dialog; onTimeSet combines it with the chosen hour and minute.
     * month is passed on exactly as the DatePicker reports it.
     */
    private int year, month, day;

    /**
     * 协议
     */
    private AddOrEditNotifyTaskContract.PresenterInterface presenterInterface;

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_notify);
        initialization();
    }

    /**
     * Reads the extras, then fills the form either for a custom reminder (icon grid, typed title)
     * or a system one (fixed icon and title), loading existing values when the entity carries
     * them.
     */
    @Override
    protected void initialization() {
        // The presenter is stored through the setPresenter callback; no other code here assigns
        // presenterInterface, so this must run before any save or delete can reach the presenter.
        new AddOrEditTaskPresenter(this);
        // A missing extra gives -1, which is not NOTIFY_TYPE_CUSTOM and so takes the system
        // branch.
        viewType = getIntent().getIntExtra("viewType", -1);
        boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
        baseNotifyInfoEntity = (BaseNotifyInfoEntity) getIntent().getSerializableExtra("data");
        fid = getIntent().getStringExtra("fid");
        flowerName = getIntent().getStringExtra("flowerName");

        // When an entity without an id is passed, as for a system template, cid stays null and the
        // save creates a new reminder.
        if (baseNotifyInfoEntity != null) {
            cid = baseNotifyInfoEntity.getId();
        }
        repeat_type_choice_item = new CharSequence[]{getString(R.string.add_or_edit_notify_type_never), getString(R.string.add_or_edit_notify_type_day), getString(R.string.add_or_edit_notify_type_month), getString(R.string.add_or_edit_notify_type_year)};
        // Index 0 is "never end" and index 1 is "end on a date", matching the end_interval values
        // "0" and "1".
        end_repeat_type_choice_item = new CharSequence[]{getString(R.string.add_or_edit_notify_custom_end_notify_type_never), getString(R.string.add_or_edit_notify_custom_end_notify_type_time)};
        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(flowerName);
        }
        // Built once and reused for every save request on this screen.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setCancelable(false);
        /**
         * 初始化
         */
        final SimpleDraweeView systemIcon = (SimpleDraweeView) findViewById(R.id.system_icon);
        system_title = (TextView) findViewById(R.id.system_title);
        custom_title = (EditText) findViewById(R.id.custom_title);
        RelativeLayout notify_time_root = (RelativeLayout) findViewById(R.id.notify_time_root);
        notify_time_root.setOnClickListener(this);
        notify_time = (TextView) findViewById(R.id.notify_time);
        RelativeLayout repeat_root = (RelativeLayout) findViewById(R.id.repeat_root);
        repeat_root.setOnClickListener(this);
        repeat_time = (TextView) findViewById(R.id.repeat_time);
        repeat_end_root = (RelativeLayout) findViewById(R.id.repeat_end_root);
        repeat_end_root.setOnClickListener(this);
        repeat_end_time = (TextView) findViewById(R.id.repeat_end_time);
        final GridView customIconGridView = (GridView) findViewById(R.id.custom_icon_grid_view);
        Switch repeat_open = (Switch) findViewById(R.id.repeat_open);
        note = (EditText) findViewById(R.id.note);
        Button delete = (Button) findViewById(R.id.delete);
        delete.setOnClickListener(this);
        // The click listener is attached in every case, but the button can only be reached when
        // isEdit makes it visible.
        if (isEdit) {
            delete.setVisibility(View.VISIBLE);
        }
        // Custom mode hides the fixed icon and title and builds the icon grid instead.
        if (viewType == NOTIFY_TYPE_CUSTOM) {
            systemIcon.setVisibility(View.GONE);
            system_title.setVisibility(View.GONE);

            // Each database icon is copied into a CustomIconEntity so its selection flag can be
            // set without changing the stored rows.
            for (FlowerCustomIconEntity flowerCustomIconEntity : DBUtils.newInstance().getFlowerCustomIcon()) {
                CustomIconEntity customIconEntity = new CustomIconEntity();
                customIconEntity.setType(flowerCustomIconEntity.getType());
                customIconEntity.setPic_url(flowerCustomIconEntity.getPic_url());
                customIconEntity.setColor_pic(flowerCustomIconEntity.getColor_pic());
                flowerCustomIconBeanArrayList.add(customIconEntity);
            }
            // With no icons the method returns here, so the grid, the switch listener and the ad
            // are never set up, and adUtil stays null.
            if (flowerCustomIconBeanArrayList.size() == 0) {
                Toast.makeText(AddOrEditNotifyActivity.this, R.string.add_or_edit_notify_custom_icon_error_msg, Toast.LENGTH_SHORT).show();
                return;
            }
            if (baseNotifyInfoEntity != null) {
                type = baseNotifyInfoEntity.getType();
                custom_title.setText(baseNotifyInfoEntity.getTitle());
                // next_time is parsed as a long and formatted as seconds for display; a
                // non-numeric value throws here.
                notify_time.setText(getDateUtils().secondsToDateFormat(Long.parseLong(baseNotifyInfoEntity.getNext_time()), DATE_FORMAT_yyyy_MM_dd_HH_mm));
                notice_time = baseNotifyInfoEntity.getNext_time();
                interval_num = baseNotifyInfoEntity.getInterval_num();
                interval_type = baseNotifyInfoEntity.getInterval_type();
                // "0" shows the local "never" label; any other value shows the label text the
                // entity carries.
                if (interval_type.equals("0")) {
                    repeat_time.setText(getString(R.string.add_or_edit_notify_type_never));
                } else {
                    repeat_time.setText(baseNotifyInfoEntity.getInterval_type_text());
                }

                /**
                 * 判断重复结束显示
                 */
                if (baseNotifyInfoEntity.getInterval_type().equals("0")) {
                    // Without repeat the end row is hidden and end_interval and end_day keep their
                    // defaults of "0" and null.
                    repeat_end_root.setVisibility(View.GONE);
                } else {
                    repeat_end_time.setText(baseNotifyInfoEntity.getEnd_day_text());
                    end_interval = baseNotifyInfoEntity.getEnd_interval();
                    end_day = baseNotifyInfoEntity.getEnd_day();
                }

                // Marks the icon whose type matches the entity's. If several match, the last one
                // sets position; if none match, no icon is selected and position stays 0.
                for (int i = 0; i <= flowerCustomIconBeanArrayList.size() - 1; i++) {
                    if (baseNotifyInfoEntity.getType().equals(flowerCustomIconBeanArrayList.get(i).getType())) {
                        flowerCustomIconBeanArrayList.get(i).setSelected(true);
                        position = i;
                    } else {
                        flowerCustomIconBeanArrayList.get(i).setSelected(false);
                    }
                }
                customIconAdapter = new CustomIconAdapter(this, flowerCustomIconBeanArrayList);
                // Row count is the icon count divided by six, rounded up, with six per row: 13
                // icons give 13 / 6 + 1 = 3 rows, and 12 icons give exactly 2.
                int line;
                if (flowerCustomIconBeanArrayList.size() % 6 == 0) {
                    line = (flowerCustomIconBeanArrayList.size() / 6);
                } else {
                    line = (flowerCustomIconBeanArrayList.size() / 6 + 1);
                }
                // The cast requires the grid's parent to be a LinearLayout; the height is set to
                // rows times the row dimension so the whole grid shows without its own scrolling.
                LinearLayout.LayoutParams gridViewLayoutParams = (LinearLayout.LayoutParams) customIconGridView.getLayoutParams();
                gridViewLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                gridViewLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.add_or_edit_notify_custom_icon_line_height) * line;
                gridViewLayoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.view_spacing_xlarge), 0, 0);
                customIconGridView.setLayoutParams(gridViewLayoutParams);
                customIconGridView.setOnItemClickListener(this);
                customIconGridView.setAdapter(customIconAdapter);
                // The switch is set before its listener is attached at the end of initialization,
                // so loading the stored status does not fire onCheckedChanged or its ad.
                if (baseNotifyInfoEntity.getStatus().equals("0")) {
                    repeat_open.setChecked(false);
                    status = "0";
                } else {
                    repeat_open.setChecked(true);
                    status = "1";
                }
                note.setText(baseNotifyInfoEntity.getIntro());
            } else {
                // New custom reminder: no repeat, no end, end row hidden, and the notify time left
                // blank so a save first demands a time.
                repeat_time.setText(getString(R.string.add_or_edit_notify_type_never));
                repeat_end_time.setText(getString(R.string.add_or_edit_notify_custom_end_notify_type_never));
                repeat_end_root.setVisibility(View.GONE);
                // Preselects the icon at position 0 and takes its type, so a save without tapping
                // an icon still sends a type.
                flowerCustomIconBeanArrayList.get(position).setSelected(true);
                type = flowerCustomIconBeanArrayList.get(position).getType();
                customIconAdapter = new CustomIconAdapter(this, flowerCustomIconBeanArrayList);

                // Same rounded-up row count as in the editing branch: 7 icons give 7 / 6 + 1 = 2
                // rows.
                int line;
                if (flowerCustomIconBeanArrayList.size() % 6 == 0) {
                    line = (flowerCustomIconBeanArrayList.size() / 6);
                } else {
                    line = (flowerCustomIconBeanArrayList.size() / 6 + 1);
                }
                LinearLayout.LayoutParams gridViewLayoutParams = (LinearLayout.LayoutParams) customIconGridView.getLayoutParams();
                gridViewLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                gridViewLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.add_or_edit_notify_custom_icon_line_height) * line;
                gridViewLayoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.view_spacing_xlarge), 0, 0);
                customIconGridView.setLayoutParams(gridViewLayoutParams);
                customIconGridView.setOnItemClickListener(this);
                customIconGridView.setAdapter(customIconAdapter);
            }
        } else {
            // System mode shows the entity's icon and title as fixed labels; the user can change
            // only the time, repeat, status and note.
            custom_title.setVisibility(View.GONE);
            customIconGridView.setVisibility(View.GONE);
            // The image address is the entity's pic_url with NOTIFY_ICON_SUFFIX appended.
            systemIcon.setImageURI(baseNotifyInfoEntity.getPic_url() + NOTIFY_ICON_SUFFIX);
            system_title.setText(baseNotifyInfoEntity.getTitle());
            type = baseNotifyInfoEntity.getType();
            // An entity without an id has no stored schedule yet, so only default labels are shown
            // and the notify time stays blank.
            if (baseNotifyInfoEntity.getId() == null) {
                repeat_time.setText(getString(R.string.add_or_edit_notify_type_never));
                repeat_end_time.setText(getString(R.string.add_or_edit_notify_custom_end_notify_type_never));
                repeat_end_root.setVisibility(View.GONE);
            } else {
                // A scheduled system reminder loads its time, repeat, end, status and note exactly
                // as the custom editing branch does.
                notify_time.setText(getDateUtils().secondsToDateFormat(Long.parseLong(baseNotifyInfoEntity.getNext_time()), DATE_FORMAT_yyyy_MM_dd_HH_mm));
                notice_time = baseNotifyInfoEntity.getNext_time();
                interval_num = baseNotifyInfoEntity.getInterval_num();
                interval_type = baseNotifyInfoEntity.getInterval_type();
                if (interval_type.equals("0")) {
                    repeat_time.setText(getString(R.string.add_or_edit_notify_type_never));
                } else {
                    repeat_time.setText(baseNotifyInfoEntity.getInterval_type_text());
                }

                /**
                 * 判断重复结束显示
                 */
                if (baseNotifyInfoEntity.getInterval_type().equals("0")) {
                    repeat_end_root.setVisibility(View.GONE);
                } else {
                    repeat_end_time.setText(baseNotifyInfoEntity.getEnd_day_text());
                    end_interval = baseNotifyInfoEntity.getEnd_interval();
                    end_day = baseNotifyInfoEntity.getEnd_day();
                }
                if (baseNotifyInfoEntity.getStatus().equals("0")) {
                    repeat_open.setChecked(false);
                    status = "0";
                } else {
                    repeat_open.setChecked(true);
                    status = "1";
                }
                note.setText(baseNotifyInfoEntity.getIntro());
            }
        }
        // Attached last, after every programmatic setChecked, so only user toggles reach
        // onCheckedChanged.
        repeat_open.setOnCheckedChangeListener(this);
        // The interstitial is loaded here and shown from onCheckedChanged; onDestroy releases it.
        adUtil = ADUtil.getInstance();
        adUtil.loadInterstitialAd(this);
    }

    /**
     * 菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_or_edit_notify, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item starts validation and the request, and the event still goes to the
        // superclass afterwards.
        if (item.getItemId() == R.id.menu_save) {
            doSave();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notify_time_root:
                // Routes the next onDateSet to the time picker, not to the end-date handling.
                isNotifyTime = true;
                setNotifyTime();
                break;
            case R.id.repeat_root:
                setRepeatTimeType();
                break;
            case R.id.repeat_end_root:
                // Preselects the current end_interval. "Never" applies at once; "on a date" opens
                // the date picker with isNotifyTime false, and end_interval becomes "1" only in
                // onDateSet, so cancelling the date keeps the previous choice.
                new AlertDialog.Builder(this).setSingleChoiceItems(end_repeat_type_choice_item, Integer.parseInt(end_interval), (dialog, which) -> {
                    if (which == 0) {
                        end_interval = String.valueOf(which);
                        repeat_end_time.setText(getString(R.string.add_or_edit_notify_custom_end_notify_type_never));
                    } else {
                        isNotifyTime = false;
                        setNotifyTime();
                    }
                    dialog.dismiss();
                }).create().show();
                break;

            case R.id.delete:
                // The confirmation's OK sends the flower id and reminder id to clockDestroy, whose
                // answer arrives in resultOfClockDestroy.
                new AlertDialog.Builder(this).setMessage(R.string.add_or_edit_notify_delete_message).setPositiveButton(R.string.ok, (dialog, which) -> presenterInterface.clockDestroy(baseNotifyInfoEntity.getFlower_id(), baseNotifyInfoEntity.getId())).setNegativeButton(R.string.cancel, (dialog, which) -> {
                }).create().show();
                break;
        }

    }

    /**
     * Shared by the reminder time and the end date; the picker opens on today and setMinDate
     * blocks every earlier day.
     */
    private void setNotifyTime() {
        DatePickerDialog datepickerdialog = new DatePickerDialog(this, this, getDateUtils().getCurrentYear(), (getDateUtils().getCurrentMonth()), getDateUtils().getCurrentDay());
        datepickerdialog.getDatePicker().setMinDate(getDateUtils().getCurrentDayMillis());
        datepickerdialog.show();
    }

    /**
     * Saves the picked date, then either opens the time picker for the reminder time or stores it
     * as the repeat end date, depending on isNotifyTime.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        if (isNotifyTime) {
            // 24-hour picker opening at the current hour and minute; the lower bound is set only
            // when the picked date is today, so earlier times are blocked today and every time is
            // allowed on later days.
            RangeTimePickerDialog rangeTimePickerDialog = new RangeTimePickerDialog(this, this, getDateUtils().getCurrentHour(), getDateUtils().getCurrentMinute(), true);
            if (this.year == getDateUtils().getCurrentYear() && this.month == getDateUtils().getCurrentMonth() && this.day == getDateUtils().getCurrentDay()) {
                rangeTimePickerDialog.setMin(getDateUtils().getCurrentHour(), getDateUtils().getCurrentMinute());
            }
            rangeTimePickerDialog.show();
        } else {
            // The end date is stored at 00:00 of the picked day, both as display text and as a
            // timestamp in end_day.
            repeat_end_time.setText(getDateUtils().dateToFormat(this.year, this.month, this.day, 0, 0, DATE_FORMAT_yyyy_MM_dd));
            end_day = getDateUtils().dateToUnixTimestamp(this.year, this.month, this.day, 0, 0);
            end_interval = "1";
        }
    }

    /**
     * Builds the reminder time from the date kept by onDateSet plus the picked hour and minute,
     * and updates the label and notice_time together.
     */
    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        notify_time.setText(getDateUtils().dateToFormat(this.year, this.month, this.day, hour, minute, DATE_FORMAT_yyyy_MM_dd_HH_mm));
        notice_time = getDateUtils().dateToUnixTimestamp(this.year, this.month, this.day, hour, minute);
    }

    /**
     * The repeat-unit dialog opens with the current interval_type preselected, so the value must
     * be a valid index from 0 to 3.
     */
    private void setRepeatTimeType() {
        new AlertDialog.Builder(this).setSingleChoiceItems(repeat_type_choice_item, Integer.parseInt(interval_type), (dialog, which) -> {
            // Interval_type and interval_num change only once a count is picked in the next
            // dialog, or at once when no repeat is picked.
            if (which == 0) {
                repeat_time.setText(repeat_type_choice_item[which]);
                interval_type = "0";
                // The end row is hidden, but end_interval and end_day are left as they were.
                repeat_end_root.setVisibility(View.GONE);
            } else {
                setRepeatTime(which);
            }
            dialog.dismiss();
        }).create().show();
    }

    /**
     * Builds the count options for the chosen unit: 1 to 30 for days, 1 to 12 for months and 1 to
     * 5 for years, each label formatted from the count and the unit's name.
     */
    private void setRepeatTime(final int repeat_type) {
        switch (repeat_type) {
            case 1://天
                repeat_time_choice_item = new CharSequence[30];
                repeat_time_num = new String[30];
                for (int i = 1; i <= 30; i++) {
                    // For count 3 in day mode this stores the formatted label at index 2 and "3"
                    // at the same index of repeat_time_num.
                    repeat_time_choice_item[i - 1] = getResources().getString(R.string.add_or_edit_notify_repeat_text, i, repeat_type_choice_item[repeat_type]);
                    repeat_time_num[i - 1] = String.valueOf(i);
                }
                break;
            case 2://月
                repeat_time_choice_item = new CharSequence[12];
                repeat_time_num = new String[12];
                for (int i = 1; i <= 12; i++) {
                    repeat_time_choice_item[i - 1] = getResources().getString(R.string.add_or_edit_notify_repeat_text, i, repeat_type_choice_item[repeat_type]);
                    repeat_time_num[i - 1] = String.valueOf(i);
                }
                break;
            case 3://年
                repeat_time_choice_item = new CharSequence[5];
                repeat_time_num = new String[5];
                for (int i = 1; i <= 5; i++) {
                    repeat_time_choice_item[i - 1] = getResources().getString(R.string.add_or_edit_notify_repeat_text, i, repeat_type_choice_item[repeat_type]);
                    repeat_time_num[i - 1] = String.valueOf(i);
                }
                break;
        }
        // No count is preselected; cancelling this dialog leaves the repeat label, interval_type
        // and interval_num unchanged.
        new AlertDialog.Builder(this).setSingleChoiceItems(repeat_time_choice_item, -1, (dialog, which) -> {
            repeat_time.setText(repeat_time_choice_item[which]);
            // Both values are written only here: picking index 4 after "day" gives interval_num
            // "5" and interval_type "1".
            interval_num = repeat_time_num[which];
            interval_type = String.valueOf(repeat_type);
            dialog.dismiss();
            // The end row is shown and reset to "never" only when it was hidden, which means
            // moving from no repeat to a repeat; an end choice that is already visible is kept.
            if (repeat_end_root.getVisibility() != View.VISIBLE) {
                repeat_end_root.setVisibility(View.VISIBLE);
                repeat_end_time.setText(getString(R.string.add_or_edit_notify_custom_end_notify_type_never));
                end_interval = "0";
            }
        }).create().show();
    }

    /**
     * The parameter position shadows the field, so this.position is the previous selection; its
     * flag is cleared before the new icon is marked and its type copied into type.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        flowerCustomIconBeanArrayList.get(this.position).setSelected(false);
        this.position = position;
        flowerCustomIconBeanArrayList.get(this.position).setSelected(true);
        type = flowerCustomIconBeanArrayList.get(this.position).getType();
        customIconAdapter.notifyDataSetChanged();
    }

    /**
     * Each user toggle shows the interstitial, then maps the switch to status: checked gives "1",
     * unchecked gives "0".
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adUtil.showInterstitialAd(this, false);
        if (isChecked) {
            status = "1";
        } else {
            status = "0";
        }
    }

    /**
     * 保存传输数据
     */
    private void doSave() {
        // Custom mode requires a non-empty title and a displayed notify time; system mode checks
        // only the time. The check reads the label text, not notice_time.
        if (viewType == NOTIFY_TYPE_CUSTOM) {
            if (custom_title.getText().length() == 0) {
                custom_title.requestFocus();
                custom_title.setError(getString(R.string.add_or_edit_notify_custom_no_title));
                return;
            }
            if (notify_time.getText().length() == 0) {
                Toast.makeText(AddOrEditNotifyActivity.this, getString(R.string.add_or_edit_notify_custom_no_notify_time), Toast.LENGTH_SHORT).show();
                return;
            }
            /**
             * 提交数据
             */
            progressDialog.show();
            // The request combines preference values read by key (version name, token, user id),
            // the system language and time zone, and the form fields kept on this screen.
            ClockCreateOrUpdateRequestEntity clockRequestEntity = new ClockCreateOrUpdateRequestEntity();
            clockRequestEntity.setAppId("YOUR_APP_ID");
            clockRequestEntity.setSecret("YOUR_APP_SECRET");
            clockRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
            clockRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
            clockRequestEntity.setLang(getSystemLanguage());
            clockRequestEntity.setTime_zone(getCurrentTimeZone());
            clockRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
            clockRequestEntity.setType(type);
            // cid goes into the request only when editing, so a create request carries no reminder
            // id.
            if (cid != null) {
                clockRequestEntity.setCid(cid);
            }
            clockRequestEntity.setFid(fid);
            clockRequestEntity.setTitle(custom_title.getText().toString());
            clockRequestEntity.setNotice_time(notice_time);
            clockRequestEntity.setInterval_type(interval_type);
            clockRequestEntity.setInterval_num(interval_num);
            clockRequestEntity.setEnd_interval(end_interval);
            clockRequestEntity.setEnd_day(end_day);
            clockRequestEntity.setStatus(status);
            clockRequestEntity.setIntro(note.getText().toString());
            // Create and update share the clockCreate call and differ only in the endpoint, so
            // both report to resultOfClockCreate.
            if (cid == null) {
                presenterInterface.clockCreate(ServerInterface.getClockCreate(), clockRequestEntity);
            } else {
                presenterInterface.clockCreate(ServerInterface.getClockUpdateSingleClock(), clockRequestEntity);
            }

        } else {
            // Same request as the custom branch, except the title comes from the fixed system
            // title label.
            if (notify_time.getText().length() == 0) {
                Toast.makeText(AddOrEditNotifyActivity.this, getString(R.string.add_or_edit_notify_custom_no_notify_time), Toast.LENGTH_SHORT).show();
                return;
            }
            /**
             * 提交数据
             */
            progressDialog.show();

            ClockCreateOrUpdateRequestEntity clockRequestEntity = new ClockCreateOrUpdateRequestEntity();
            clockRequestEntity.setAppId("YOUR_APP_ID");
            clockRequestEntity.setSecret("YOUR_APP_SECRET");
            clockRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
            clockRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
            clockRequestEntity.setLang(getSystemLanguage());
            clockRequestEntity.setTime_zone(getCurrentTimeZone());
            clockRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
            clockRequestEntity.setType(type);
            if (cid != null) {
                clockRequestEntity.setCid(cid);
            }
            clockRequestEntity.setFid(fid);
            // The system reminder's title is the label set from the entity in initialization, not
            // a user-typed value.
            clockRequestEntity.setTitle(system_title.getText().toString());
            clockRequestEntity.setNotice_time(notice_time);
            clockRequestEntity.setInterval_type(interval_type);
            clockRequestEntity.setInterval_num(interval_num);
            clockRequestEntity.setEnd_interval(end_interval);
            clockRequestEntity.setEnd_day(end_day);
            clockRequestEntity.setStatus(status);
            clockRequestEntity.setIntro(note.getText().toString());
            // Endpoint choice follows cid exactly as in the custom branch.
            if (cid == null) {
                presenterInterface.clockCreate(ServerInterface.getClockCreate(), clockRequestEntity);
            } else {
                presenterInterface.clockCreate(ServerInterface.getClockUpdateSingleClock(), clockRequestEntity);
            }
        }

    }

    /**
     * 协议
     */
    @Override
    public void setPresenter(AddOrEditNotifyTaskContract.PresenterInterface presenter) {
        // This is the only place presenterInterface is assigned, and it is set when the presenter
        // registers itself with this view.
        this.presenterInterface = presenter;
    }

    /**
     * Everything runs through runOnUiThread, so the dialog, toasts, database writes and finish
     * happen on the main thread whichever thread the presenter calls from.
     */
    @Override
    public void resultOfClockCreate(final ClockCreateOrUpdateResponseEntity clockCreateOrUpdateResponseEntity, final String responseNo) {
        this.runOnUiThread(() -> {
            progressDialog.dismiss();
            // A null response means no usable answer: the dialog closes, an error shows, and the
            // screen stays open so the user can try again.
            if (clockCreateOrUpdateResponseEntity == null) {
                Toast.makeText(AddOrEditNotifyActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            } else {
                // Only the error_code "success" counts as success; any other code shows the
                // server's message and keeps the form open.
                if (clockCreateOrUpdateResponseEntity.getError_code().equals("success")) {
                    Toast.makeText(AddOrEditNotifyActivity.this, clockCreateOrUpdateResponseEntity.getError_msg(), Toast.LENGTH_SHORT).show();

                    // Status "1" stores the reminder locally and schedules its notification; any
                    // other status removes both for the returned id.
                    if (clockCreateOrUpdateResponseEntity.getInfo().getStatus().equals("1")) {
                        // The local copy is built from the server's returned info, not from the
                        // form fields, so it holds any values the server adjusted.
                        BaseRealmNotifyInfoEntity baseRealmNotifyInfoEntity = new BaseRealmNotifyInfoEntity();
                        baseRealmNotifyInfoEntity.setId(clockCreateOrUpdateResponseEntity.getInfo().getId());
                        baseRealmNotifyInfoEntity.setFlowerName(flowerName);
                        baseRealmNotifyInfoEntity.setTitle(clockCreateOrUpdateResponseEntity.getInfo().getTitle());
                        baseRealmNotifyInfoEntity.setIntro(clockCreateOrUpdateResponseEntity.getInfo().getIntro());
                        baseRealmNotifyInfoEntity.setNext_time(clockCreateOrUpdateResponseEntity.getInfo().getNext_time());
                        baseRealmNotifyInfoEntity.setInterval_type(clockCreateOrUpdateResponseEntity.getInfo().getInterval_type());
                        baseRealmNotifyInfoEntity.setInterval_num(clockCreateOrUpdateResponseEntity.getInfo().getInterval_num());
                        baseRealmNotifyInfoEntity.setEnd_interval(clockCreateOrUpdateResponseEntity.getInfo().getEnd_interval());
                        baseRealmNotifyInfoEntity.setEnd_day(clockCreateOrUpdateResponseEntity.getInfo().getEnd_day());
                        baseRealmNotifyInfoEntity.setStatus(clockCreateOrUpdateResponseEntity.getInfo().getStatus());
                        DBUtils.newInstance().insertOrUpdateNotify(baseRealmNotifyInfoEntity);

                        clockCreateOrUpdateResponseEntity.getInfo().setFlower_name(flowerName);
                        // The notification id is the reminder id parsed as a long, which is the
                        // same key later passed to removeLocalNotification; the text is the flower
                        // name, a hyphen and the title.
                        JPushLocalNotification jPushLocalNotification = new JPushLocalNotification();
                        jPushLocalNotification.setBuilderId(0L);
                        jPushLocalNotification.setTitle(getString(R.string.app_name));
                        jPushLocalNotification.setContent(flowerName + "-" + clockCreateOrUpdateResponseEntity.getInfo().getTitle());
                        jPushLocalNotification.setNotificationId(Long.valueOf(clockCreateOrUpdateResponseEntity.getInfo().getId()));
                        /**
                         * 毫秒
                         */
                        jPushLocalNotification.setBroadcastTime(Long.valueOf(clockCreateOrUpdateResponseEntity.getInfo().getNext_time()) * 1000);
                        // The extras carry a "local" flag, the id, the repeat settings and the
                        // next time as a JSON string attached to the notification.
                        Map<String, String> map = new HashMap<>();
                        map.put("local", "1");
                        map.put("notificationId", clockCreateOrUpdateResponseEntity.getInfo().getId());
                        map.put("interval_type", clockCreateOrUpdateResponseEntity.getInfo().getInterval_type());
                        map.put("interval_num", clockCreateOrUpdateResponseEntity.getInfo().getInterval_num());
                        map.put("end_interval", clockCreateOrUpdateResponseEntity.getInfo().getEnd_interval());
                        map.put("end_day", clockCreateOrUpdateResponseEntity.getInfo().getEnd_day());
                        map.put("notice_time", clockCreateOrUpdateResponseEntity.getInfo().getNext_time());
                        jPushLocalNotification.setExtras(new JSONObject(map).toString());
                        JPushInterface.addLocalNotification(getApplicationContext(), jPushLocalNotification);
                        // The same three update actions are sent after saving, removing or
                        // deleting, so the screens listening for them refresh.
                        Intent white_intent = new Intent("com.prirolor.greenFinger.action.SINGLE_REMIND_WHITE_UPDATE");
                        Intent black_intent = new Intent("com.prirolor.greenFinger.action.SINGLE_REMIND_BLACK_UPDATE");
                        Intent multi_intent = new Intent("com.prirolor.greenFinger.action.MULTI_REMIND_UPDATE");
                        getApplicationContext().sendBroadcast(white_intent);
                        getApplicationContext().sendBroadcast(black_intent);
                        getApplicationContext().sendBroadcast(multi_intent);
                    } else {
                        // A non-"1" status means the reminder is off, so its local row and
                        // scheduled notification are removed by id.
                        DBUtils.newInstance().deleteNotify(clockCreateOrUpdateResponseEntity.getInfo().getId());
                        JPushInterface.removeLocalNotification(getApplicationContext(), Long.valueOf(clockCreateOrUpdateResponseEntity.getInfo().getId()));
                        Intent white_intent = new Intent("com.prirolor.greenFinger.action.SINGLE_REMIND_WHITE_UPDATE");
                        Intent black_intent = new Intent("com.prirolor.greenFinger.action.SINGLE_REMIND_BLACK_UPDATE");
                        Intent multi_intent = new Intent("com.prirolor.greenFinger.action.MULTI_REMIND_UPDATE");
                        getApplicationContext().sendBroadcast(white_intent);
                        getApplicationContext().sendBroadcast(black_intent);
                        getApplicationContext().sendBroadcast(multi_intent);
                    }
                    // The screen closes only after a successful save; failures leave the form as
                    // it was.
                    AddOrEditNotifyActivity.this.finish();
                } else {
                    Toast.makeText(AddOrEditNotifyActivity.this, (clockCreateOrUpdateResponseEntity.getError_msg()), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void resultOfClockDestroy(final BaseResponseEntity baseResponseEntity, final String responseNo) {
        // Delete shows no progress dialog. On success it removes the notification and the local
        // row using the id of the entity this screen was opened with, broadcasts the same three
        // updates and finishes.
        this.runOnUiThread(() -> {
            if (baseResponseEntity == null) {
                Toast.makeText(AddOrEditNotifyActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            } else {
                if (baseResponseEntity.getError_code().equals("success")) {
                    JPushInterface.removeLocalNotification(AddOrEditNotifyActivity.this, Long.valueOf(baseNotifyInfoEntity.getId()));
                    DBUtils.newInstance().deleteNotify(baseNotifyInfoEntity.getId());
                    Intent white_intent = new Intent("com.prirolor.greenFinger.action.SINGLE_REMIND_WHITE_UPDATE");
                    Intent black_intent = new Intent("com.prirolor.greenFinger.action.SINGLE_REMIND_BLACK_UPDATE");
                    Intent multi_intent = new Intent("com.prirolor.greenFinger.action.MULTI_REMIND_UPDATE");
                    getApplicationContext().sendBroadcast(white_intent);
                    getApplicationContext().sendBroadcast(black_intent);
                    getApplicationContext().sendBroadcast(multi_intent);
                    finish();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // adUtil is null when initialization returned early because no custom icons existed, so
        // the check is needed before destroy.
        if (adUtil != null) {
            adUtil.destroy();
        }
        super.onDestroy();
    }
}
