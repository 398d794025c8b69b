/*
 * Shows each reminder entry as a row with the flower's cover image, its name, and the month and
 * day of its next reminder time. The list is shared with the activity that created the adapter, so
 * changes made there appear after notifyDataSetChanged. Rows are recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.prirolor.greenFinger.main.garden.time;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import com.prirolor.greenFinger.utils.DateUtils;

import java.util.ArrayList;

/**
 * 适配器类
 */

public class ListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BaseNotifyInfoEntity> notifyInfoEntityArrayList;

    public ListAdapter(Context context, ArrayList<BaseNotifyInfoEntity> notifyInfoEntityArrayList) {
        this.context = context;
        this.notifyInfoEntityArrayList = notifyInfoEntityArrayList;
    }

    @Override
    public int getCount() {
        return notifyInfoEntityArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return notifyInfoEntityArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // A new row is inflated and its child views looked up only once; recycled rows reuse the
        // holder stored in their tag and skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_set_past_notify_time_item, null);
            viewHolder = new ViewHolder();
            viewHolder.flower_image = view.findViewById(R.id.flower_image);
            viewHolder.flower_name = view.findViewById(R.id.flower_name);
            viewHolder.date = view.findViewById(R.id.date);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.flower_image.setImageURI(notifyInfoEntityArrayList.get(i).getCover());
        viewHolder.flower_name.setText(notifyInfoEntityArrayList.get(i).getFlower_name());
        // next_time is parsed as a number, so it must hold digits only; the activity keeps it as a
        // ten-digit seconds string.
        viewHolder.date.setText(DateUtils.getDateUtils().formatSeconds2MonthAndDay(Long.parseLong(notifyInfoEntityArrayList.get(i).getNext_time())));
        return view;
    }

    class ViewHolder {
        private SimpleDraweeView flower_image;
        private TextView flower_name;
        private TextView date;
    }
}
