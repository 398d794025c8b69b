/*
 * Supplies the icon grid for choosing a reminder icon: each entry becomes one image cell loaded by
 * URL, using the colored picture when the entry is selected and the plain one otherwise. getView
 * inflates a cell once and keeps its image view in a holder stored as the tag, then reloads the
 * image on every call, so a change in selection shows once the adapter is asked to redraw.
 */
package com.prirolor.greenFinger.main.garden.daily.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.main.garden.daily.add.entity.CustomIconEntity;
import com.prirolor.greenFinger.utils.Constants;

import java.util.ArrayList;

/**
 * 提醒自定义图标的Adapter，选中时显示彩色图标
 */
public class CustomIconAdapter extends BaseAdapter {

    private Context context;
    /**
     * List reference is kept, so selection changes made to these entries appear on the next
     * getView.
     */
    private ArrayList<CustomIconEntity> flowerCustomIconBeanArrayList;

    CustomIconAdapter(Context context, ArrayList<CustomIconEntity> flowerCustomIconBeanArrayList) {
        this.context = context;
        this.flowerCustomIconBeanArrayList = flowerCustomIconBeanArrayList;
    }


    @Override
    public int getCount() {
        return flowerCustomIconBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return flowerCustomIconBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private SimpleDraweeView icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_add_or_edit_notify_custom_icon, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (SimpleDraweeView) convertView.findViewById(R.id.icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches append Constants.NOTIFY_ICON_SUFFIX to the stored URL; since every bind
        // sets an image, a recycled cell never keeps the previous entry's icon.
        if (flowerCustomIconBeanArrayList.get(position).isSelected()) {
            viewHolder.icon.setImageURI(flowerCustomIconBeanArrayList.get(position).getColor_pic() + Constants.NOTIFY_ICON_SUFFIX);
        } else {
            viewHolder.icon.setImageURI(flowerCustomIconBeanArrayList.get(position).getPic_url() + Constants.NOTIFY_ICON_SUFFIX);
        }
        return convertView;
    }
}
