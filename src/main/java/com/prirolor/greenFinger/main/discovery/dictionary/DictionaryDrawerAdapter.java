/*
 * Backs the drawer's expandable category list: groups and their sub items come from the
 * SliderMenuDataResponseEntity passed in, which the activity refills in place before calling
 * notifyDataSetChanged. The selection lives in isSelected, mapping a group id to one chosen child
 * id; the activity changes it through getIsSelected and the adapter only reads it when drawing
 * children. When the activity is in multiple mode, each child shows a checkbox ticked when its id
 * is its group's chosen id; in single mode the checkbox is hidden.
 */
package com.prirolor.greenFinger.main.discovery.dictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.main.discovery.dictionary.entity.SliderMenuDataResponseEntity;

import java.util.HashMap;

public class DictionaryDrawerAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Group id to chosen child id; one entry per group at most, shared by reference with the
     * activity.
     */
    private HashMap<String, String> isSelected = new HashMap<>();
    private SliderMenuDataResponseEntity entity;
    /**
     * Queried for the current mode on every child view.
     */
    private DictionaryActivity activity;

    public DictionaryDrawerAdapter(Context context, SliderMenuDataResponseEntity entity, DictionaryActivity activity) {
        this.context = context;
        this.entity = entity;
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        return entity.getList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null or empty sub list shows no children instead of failing on size().
        if (entity.getList().get(groupPosition).getSub() == null || entity.getList().get(groupPosition).getSub().size() == 0) {
            return 0;
        }
        return entity.getList().get(groupPosition).getSub().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return entity.getList().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return entity.getList().get(groupPosition).getSub().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids arrive as strings and are parsed here, so a non-numeric id throws
        // NumberFormatException.
        return Integer.valueOf(entity.getList().get(groupPosition).getId());
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return Integer.valueOf(entity.getList().get(groupPosition).getSub().get(childPosition).getId());
    }

    @Override
    public boolean hasStableIds() {
        // Ids are not declared stable, so the list does not rely on them across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupView groupView;
        // Reuses the recycled row and its holder stored as the tag, inflating only when no row is
        // given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_dictionary_slider_menu_group, null);
            groupView = new GroupView();
            groupView.group_title = convertView.findViewById(R.id.group_title);
            convertView.setTag(groupView);
        } else {
            groupView = (GroupView) convertView.getTag();
        }
        groupView.group_title.setText(entity.getList().get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildView childView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_dictionary_slider_menu_child, null);
            childView = new ChildView();
            childView.title = convertView.findViewById(R.id.title);
            childView.check = convertView.findViewById(R.id.check);
            convertView.setTag(childView);
        } else {
            childView = (ChildView) convertView.getTag();
        }
        childView.title.setText(entity.getList().get(groupPosition).getSub().get(childPosition).getName());
        // In multiple mode a child is ticked only when its group has an entry and that entry
        // equals this child's id; every other case unticks it, since recycled rows keep their old
        // state.
        if (activity.isMultiple()) {
            childView.check.setVisibility(View.VISIBLE);
            if (isSelected.containsKey(entity.getList().get(groupPosition).getId())) {
                if (isSelected.get(entity.getList().get(groupPosition).getId()).equals(entity.getList().get(groupPosition).getSub().get(childPosition).getId())) {
                    childView.check.setChecked(true);
                } else {
                    childView.check.setChecked(false);
                }
            } else {
                childView.check.setChecked(false);
            }
        } else {
            // INVISIBLE rather than GONE keeps the row layout the same in both modes.
            childView.check.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the activity's child click listener to receive taps.
        return true;
    }

    class GroupView {
        private TextView group_title;
    }

    class ChildView {
        private TextView title;
        private CheckBox check;
    }

    public HashMap<String, String> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the map object; the activity always reads it through getIsSelected, so it sees the
     * new map.
     */
    public void setIsSelected(HashMap<String, String> isSelected) {
        this.isSelected = isSelected;
    }
}
