package com.prirolor.greenFinger.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * TimePickerDialog that can refuse times before a minimum: turning the picker to an earlier time
 * puts it back to the minimum, so the time handed to the listener is never earlier.
 */
public class RangeTimePickerDialog extends TimePickerDialog {

    private int minHour = -1;

    private int minMinute = -1;

    public RangeTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        super(context, callBack, hourOfDay, minute, is24HourView);
    }

    public void setMin(int hour, int minute) {
        minHour = hour;
        minMinute = minute;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        if (hourOfDay < minHour || (hourOfDay == minHour && minute < minMinute)) {
            view.setHour(minHour);
            view.setMinute(minMinute);
        }
    }
}
