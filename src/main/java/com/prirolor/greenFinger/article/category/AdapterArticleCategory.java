package com.prirolor.greenFinger.article.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.prirolor.greenFinger.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The article categories as groups, each with its sub-categories as children.
 */
public class AdapterArticleCategory extends BaseExpandableListAdapter {
    private final List<EntityArticleCategory> data = new ArrayList<>();

    public List<EntityArticleCategory> getData() {
        return data;
    }

    /**
     * Replaces the shown categories; a null list shows none.
     */
    public void update(List<EntityArticleCategory> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<EntityArticleCategory> sub = data.get(groupPosition).getSub();
        return sub == null ? 0 : sub.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getSub().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bind(convertView, parent, R.layout.item_article_category_group, data.get(groupPosition).getName());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bind(convertView, parent, R.layout.item_article_category_child, data.get(groupPosition).getSub().get(childPosition).getName());
    }

    private View bind(View convertView, ViewGroup parent, int layout, String name) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        ((TextView) view.findViewById(R.id.category_name)).setText(name);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
