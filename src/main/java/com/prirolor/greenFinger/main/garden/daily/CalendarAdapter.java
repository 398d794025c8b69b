/*
 * Feeds a grid of calendar day cells: each list entry becomes one cell showing its day number and
 * a point marking whether that day has clock entries or only history entries. getView inflates a
 * cell only when no recycled view is given and stores its views in a holder kept as the view tag.
 * On reuse it only rebinds text, indicator and entity, so every branch must reset what a previous
 * day may have left.
 */
package com.prirolor.greenFinger.main.garden.daily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.main.garden.daily.entity.CalendarEntity;

import java.util.ArrayList;

/**
 * 显示日历条目的Adapter
 */
public class CalendarAdapter extends BaseAdapter {


    private Context context;
    /**
     * The caller's list is held by reference, so changes to it show once the adapter is asked to
     * redraw.
     */
    private ArrayList<CalendarEntity> calendarEntityArrayList;
    /**
     * Minimum cell height in pixels, applied only when a cell is first inflated; recycled cells
     * keep the height they got then.
     */
    private int grid_view_item_height;

    CalendarAdapter(Context context, ArrayList<CalendarEntity> calendarEntityArrayList, int grid_view_item_height) {
        this.context = context;
        this.calendarEntityArrayList = calendarEntityArrayList;
        this.grid_view_item_height = grid_view_item_height;
    }


    @Override
    public int getCount() {
        return calendarEntityArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return calendarEntityArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so an entity's id changes if entries are inserted or removed
        // before it.
        return position;
    }

    public class CalendarAdapterViewHolder {
        TextView day;
        ImageView indicator;
        /**
         * Entity last bound to this cell, set on every getView so code reading the view's tag
         * finds the day now shown.
         */
        CalendarEntity calendarEntity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarAdapterViewHolder calendarAdapterViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_daily_calendar_item, parent, false);
            // Only new cells need this; a recycled cell already carries the height from its own
            // inflation.
            convertView.setMinimumHeight(grid_view_item_height);
            calendarAdapterViewHolder = new CalendarAdapterViewHolder();
            calendarAdapterViewHolder.day = (TextView) convertView.findViewById(R.id.day);
            calendarAdapterViewHolder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
            convertView.setTag(calendarAdapterViewHolder);
        } else {
            calendarAdapterViewHolder = (CalendarAdapterViewHolder) convertView.getTag();
        }
        calendarAdapterViewHolder.day.setText(String.valueOf(calendarEntityArrayList.get(position).getDay()));
        // Clock entries win over history: a day whose clock list and history list are both
        // non-null gets the red point, not the gray one.
        if (calendarEntityArrayList.get(position).getClock_list() != null) {
            calendarAdapterViewHolder.indicator.setImageResource(R.drawable.red_point);
        } else if (calendarEntityArrayList.get(position).getHistory_list() != null) {
            calendarAdapterViewHolder.indicator.setImageResource(R.drawable.gray_point);
        } else {
            // Clearing is needed because a recycled cell may still show the point of the day it
            // held before.
            calendarAdapterViewHolder.indicator.setImageBitmap(null);
        }
        calendarAdapterViewHolder.calendarEntity = calendarEntityArrayList.get(position);
        return convertView;
    }
}
