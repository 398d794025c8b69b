/*
 * Feeds city search results into a ListView, showing each result's qualified name in a one-line
 * system row. It keeps the list it is given rather than a copy, so the owner changes that list and
 * calls notifyDataSetChanged to refresh the rows. Rows are recycled through a holder stored in
 * each view's tag.
 */
package com.prirolor.greenFinger.personal.account.city;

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

    public AddCityAdapter(Context context, ArrayList<SearchCityResponseEntity.ListBean> addCityResponseEntities) {
        this.context = context;
        this.addCityResponseEntities = addCityResponseEntities;
    }

    @Override
    public int getCount() {
        return addCityResponseEntities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the ListBean itself; the activity's click handler casts it back.
        return addCityResponseEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddCityAdapter.CityView cityView;
        // A row is inflated only when no recycled one is offered; otherwise the holder cached in
        // its tag spares another findViewById.
        if (convertView==null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);

            cityView = new CityView();
            cityView.text1 = convertView.findViewById(android.R.id.text1);

            convertView.setTag(cityView);
        } else {
            cityView = (AddCityAdapter.CityView) convertView.getTag();
        }

        cityView.text1.setText(addCityResponseEntities.get(position).getQualifiedName());

        return convertView;
    }

    class CityView {
        TextView text1;
    }
}
