/*
 * Shows city search results as single-line rows, each built from an entry's qualified name.
 */
package com.prirolor.greenFinger.main.garden.flower.info.edit.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirolor.greenFinger.city.entity.SearchCityResponseEntity;

import java.util.ArrayList;

public class ModifyFlowerCityAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so changes to that list show after
     * notifyDataSetChanged.
     */
    private ArrayList<SearchCityResponseEntity.ListBean> addCityResponseEntities;

    public ModifyFlowerCityAdapter(Context context, ArrayList<SearchCityResponseEntity.ListBean> addCityResponseEntities) {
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
        // The row position doubles as its id, so ids do not stay stable across list refills.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows follow the view holder pattern: a row is inflated only when none is recycled, and
        // its TextView is kept in the tag so later reuse skips findViewById.
        CityView cityView = null;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
            cityView = new CityView();
            cityView.text1 = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(cityView);
        }else {
            cityView = (CityView) convertView.getTag();
        }
        // The text is set on every call, since a recycled row still shows the text of its previous
        // entry.
        cityView.text1.setText(addCityResponseEntities.get(position).getQualifiedName());
        return convertView;
    }

    class CityView{
        TextView text1;
    }
}
