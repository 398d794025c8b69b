/*
 * Lists the cities held in the activity's search-result list, showing each one's qualified name in
 * the platform's one-line row layout. The list is shared rather than copied, so the adapter shows
 * the activity's changes once it calls notifyDataSetChanged. Rows are recycled, with a holder
 * stored in each row's tag.
 */
package com.prirolor.greenFinger.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirolor.greenFinger.city.entity.SearchCityResponseEntity;

import java.util.ArrayList;

public class AddCityAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SearchCityResponseEntity.ListBean> addCityResponseEntities;

    AddCityAdapter(Context context, ArrayList<SearchCityResponseEntity.ListBean> addCityResponseEntities) {
        this.context = context;
        this.addCityResponseEntities = addCityResponseEntities;
    }

    @Override
    public int getCount() {
        return addCityResponseEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return addCityResponseEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change whenever the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityView cityView;
        // A row is inflated only when there is none to recycle. The holder caches the TextView so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
            cityView = new CityView();
            cityView.text1 = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(cityView);
        } else {
            cityView = (CityView) convertView.getTag();
        }
        cityView.text1.setText(addCityResponseEntities.get(position).getQualifiedName());
        return convertView;
    }

    class CityView {
        TextView text1;
    }
}
