/*
 * Lets the user turn the do-not-disturb window and the voice and shock toggles on or off, and pick
 * the window's start and end times. Each change goes two ways: to the presenter, which posts it to
 * the server, and to shared preferences under the same key ("dnd_open", "notice_voice",
 * "notice_shock", "dnd_start_hour", "dnd_end_hour"). initialization reads the starting screen
 * state back from those preferences. After any change to the window switch or its times,
 * setSilenceTime reads the preferences again and passes the resulting silence window to JPush.
 */
package com.prirolor.greenFinger.setting.notify;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import cn.jpush.android.api.JPushInterface;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.setting.notify.entity.NotifyResponseEntity;
import com.prirolor.greenFinger.utils.DateUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

/**
 * 消息通知
 */
public class NotifyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, NotifyTaskContract.ViewInterface, TimePickerDialog.OnTimeSetListener {
    /**
     * Set by setPresenter from inside the NotifyTaskPresenter constructor; it stays null until
     * initialization has created the presenter, so the listeners that call save must not fire
     * before then.
     */
    private NotifyTaskContract.PresenterInterface presenterInterface;
    private LinearLayout time_layout;
    private TextView from_time;
    private TextView to_time;
    /**
     * Local copies of the stored start and end time texts, kept so that showTimePicker can open
     * the picker at the current value without reading preferences again.
     */
    private String from_time_text;
    private String to_time_text;
    /**
     * Tells onTimeSet which row the shared picker was opened for: true for the start time, false
     * for the end time. onClick sets it just before showing the picker.
     */
    private boolean isFromTime = true;
    /**
     * Separator between hour and minute in the stored time texts; for example "22:30" splits into
     * "22" and "30".
     */
    private String split = ":";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        initialization();
    }

    @Override
    protected void initialization() {
        // The presenter must be created first, because its constructor hands itself back through
        // setPresenter and the listeners attached below call presenterInterface.
        new NotifyTaskPresenter(this);
        setSupportActionBar((Toolbar) findViewById(R.id.custom_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.notify_title);
        }
        CheckBox toggle_time = (CheckBox) findViewById(R.id.toggle_time);
        time_layout = (LinearLayout) findViewById(R.id.time_layout);
        RelativeLayout from_time_layout = (RelativeLayout) findViewById(R.id.from_time_layout);
        from_time = (TextView) findViewById(R.id.from_time);
        RelativeLayout to_time_layout = (RelativeLayout) findViewById(R.id.to_time_layout);
        to_time = (TextView) findViewById(R.id.to_time);
        CheckBox toggle_voice = (CheckBox) findViewById(R.id.toggle_voice);
        CheckBox toggle_shock = (CheckBox) findViewById(R.id.toggle_shock);
        // Check states are restored before the listeners are attached at the end of this method,
        // so restoring them does not fire onCheckedChanged and send the stored values back to the
        // server. Only the text "1" counts as on; any other stored value, including none, shows
        // the switch off.
        if ("1".equals(MySharedPreferencesUtils.newInstance().getStringValue("dnd_open"))) {
            toggle_time.setChecked(true);
        } else {
            toggle_time.setChecked(false);
            // The start and end rows stay hidden while do-not-disturb is off.
            time_layout.setVisibility(View.GONE);
        }
        if ("1".equals(MySharedPreferencesUtils.newInstance().getStringValue("notice_voice"))) {
            toggle_voice.setChecked(true);
        } else {
            toggle_voice.setChecked(false);
        }
        if ("1".equals(MySharedPreferencesUtils.newInstance().getStringValue("notice_shock"))) {
            toggle_shock.setChecked(true);
        } else {
            toggle_shock.setChecked(false);
        }
        from_time_text = MySharedPreferencesUtils.newInstance().getStringValue("dnd_start_hour");
        to_time_text = MySharedPreferencesUtils.newInstance().getStringValue("dnd_end_hour");
        from_time.setText(from_time_text);
        to_time.setText(to_time_text);
        toggle_time.setOnCheckedChangeListener(this);
        from_time_layout.setOnClickListener(this);
        to_time_layout.setOnClickListener(this);
        toggle_voice.setOnCheckedChangeListener(this);
        toggle_shock.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.toggle_time:
                presenterInterface.save("dnd_open", isChecked ? "1" : "0");
                // Preferences are written before setSilenceTime runs, because it reads "dnd_open"
                // back from them; in the reverse order JPush would get the previous state.
                MySharedPreferencesUtils.newInstance().putStringValue("dnd_open", isChecked ? "1" : "0");
                setSilenceTime();
                if (isChecked) {
                    time_layout.setVisibility(View.VISIBLE);
                } else {
                    time_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.toggle_voice:
                presenterInterface.save("notice_voice", isChecked ? "1" : "0");
                MySharedPreferencesUtils.newInstance().putStringValue("notice_voice", isChecked ? "1" : "0");
                break;
            case R.id.toggle_shock:
                presenterInterface.save("notice_shock", isChecked ? "1" : "0");
                MySharedPreferencesUtils.newInstance().putStringValue("notice_shock", isChecked ? "1" : "0");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both time rows share one picker; isFromTime records which row was tapped so that
        // onTimeSet knows where the chosen time belongs.
        switch (v.getId()) {
            case R.id.from_time_layout:
                isFromTime = true;
                showTimePicker();
                break;
            case R.id.to_time_layout:
                isFromTime = false;
                showTimePicker();
                break;
        }
    }

    private void showTimePicker() {
        String[] timeTemp;
        if (isFromTime) {
            // When the stored text is "0" the picker opens at the current hour and minute.
            // Otherwise the text must be in hour:minute form; for example "07:05" splits into "07"
            // and "05", which Integer.valueOf turns into 7 and 5.
            if ("0".equals(from_time_text)) {
                timeTemp = new String[]{String.valueOf(DateUtils.getDateUtils().getCurrentHour()), String.valueOf(DateUtils.getDateUtils().getCurrentMinute())};
            } else {
                timeTemp = from_time_text.split(split);
            }
        } else {
            if ("0".equals(to_time_text)) {
                timeTemp = new String[]{String.valueOf(DateUtils.getDateUtils().getCurrentHour()), String.valueOf(DateUtils.getDateUtils().getCurrentMinute())};
            } else {
                timeTemp = to_time_text.split(split);
            }
        }
        // The final true asks for 24-hour mode. This activity is both the context and the
        // OnTimeSetListener, so onTimeSet receives the chosen time.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, this, Integer.valueOf(timeTemp[0]), Integer.valueOf(timeTemp[1]), true);
        timePickerDialog.show();
    }

    @Override
    public void setPresenter(NotifyTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultOfSave(final NotifyResponseEntity responseEntity, final String errorMessage) {
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (isFromTime) {
            // The formatted text updates the field, the label, the server and the preferences. The
            // preferences must be written before setSilenceTime at the end, because it reads them.
            from_time_text = DateUtils.getDateUtils().formatHourAndMinute(hourOfDay, minute);
            from_time.setText(from_time_text);
            presenterInterface.save("dnd_start_hour", from_time_text);
            MySharedPreferencesUtils.newInstance().putStringValue("dnd_start_hour", from_time_text);
        } else {
            to_time_text = DateUtils.getDateUtils().formatHourAndMinute(hourOfDay, minute);
            to_time.setText(to_time_text);
            presenterInterface.save("dnd_end_hour", to_time_text);
            MySharedPreferencesUtils.newInstance().putStringValue("dnd_end_hour", to_time_text);
        }
        setSilenceTime();
    }

    /**
     * 设置静默时段
     */
    private void setSilenceTime() {
        // With do-not-disturb on, the stored start and end texts become JPush's silence window. A
        // missing value falls back to "00:00". For example, "22:00" and "07:30" give
        // setSilenceTime(context, 22, 0, 7, 30).
        if ("1".equals(MySharedPreferencesUtils.newInstance().getStringValue("dnd_open"))) {
            String start_hour_text = MySharedPreferencesUtils.newInstance().getStringValue("dnd_start_hour");
            String end_hour_text = MySharedPreferencesUtils.newInstance().getStringValue("dnd_end_hour");
            if (TextUtils.isEmpty(start_hour_text)) {
                start_hour_text = "00:00";
            }
            if (TextUtils.isEmpty(end_hour_text)) {
                end_hour_text = "00:00";
            }
            String[] start_hour = start_hour_text.split(split);
            String[] end_hour = end_hour_text.split(split);
            JPushInterface.setSilenceTime(getApplicationContext(), Integer.valueOf(start_hour[0]), Integer.valueOf(start_hour[1]),
                    Integer.valueOf(end_hour[0]), Integer.valueOf(end_hour[1]));
        } else {
            // With do-not-disturb off, the window is set to run from 00:00 to 00:01.
            JPushInterface.setSilenceTime(getApplicationContext(), 0, 0, 0, 1);
        }
    }
}
