/*
 * Shows one day's notify records in two sections, pending ones from the clock list and finished
 * ones from the history list, each grouped by title into a collapsible card. The day arrives as a
 * serialized CalendarEntity in the launching intent. initialization reads it and binds the toolbar
 * and section views. It then calls processingData to fill undoMap and doneMap, and only after that
 * drawUndoView and drawDoneView, which read those maps. Both maps are cleared and rebuilt on each
 * processingData call.
 */
package com.prirolor.greenFinger.main.garden.daily.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import com.prirolor.greenFinger.main.garden.daily.entity.CalendarEntity;
import com.prirolor.greenFinger.main.garden.daily.entity.DailyEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DailyHistoryActivity extends BaseActivity {
    /**
     * Day passed in under the "data" extra; it must be present, since the title and both lists are
     * read from it without a null check.
     */
    private CalendarEntity calendarEntity;

    private TextView undo_title;
    private LinearLayout undo_root_view;
    /**
     * Pending records grouped by title; each DailyEntity holds the group's icon, title and type,
     * plus every record sharing that title in source-list order.
     */
    private HashMap<String, DailyEntity> undoMap = new HashMap<>();

    private TextView done_title;
    private LinearLayout done_root_view;
    /**
     * Finished records grouped by title, built the same way from the history list.
     */
    private HashMap<String, DailyEntity> doneMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_history);

        initialization();
    }

    @Override
    protected void initialization() {
        // A value under "data" that is not a CalendarEntity makes this cast throw
        // ClassCastException.
        calendarEntity = (CalendarEntity) getIntent().getSerializableExtra("data");

        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The toolbar title is the entity's getMillis value formatted with
            // Constants.DATE_FORMAT_yyyy_MM_dd.
            actionBar.setTitle(DateUtils.getDateUtils().secondsToDateFormat(calendarEntity.getMillis(), Constants.DATE_FORMAT_yyyy_MM_dd));

        }
        undo_title = (TextView) findViewById(R.id.undo_title);
        undo_root_view = (LinearLayout) findViewById(R.id.undo_root_view);

        done_title = (TextView) findViewById(R.id.done_title);
        done_root_view = (LinearLayout) findViewById(R.id.done_root_view);

        // Order matters: both draw methods read undoMap and doneMap, so processingData must run
        // first or both sections come out empty and hidden.
        processingData();
        drawUndoView();
        drawDoneView();
    }

    /**
     * Groups records by title with containsKey. The first record with a title creates the group
     * and supplies its icon URL (pic_url plus NOTIFY_ICON_SUFFIX) and its type; later records with
     * that title are only appended. For example, a clock list titled A, B, A gives two groups: A
     * with two records and B with one, and A's icon comes from the first A. A null list leaves
     * that map empty.
     */
    private void processingData() {
        // Clearing first keeps a repeated call from adding the same records twice.
        undoMap.clear();
        if (calendarEntity.getClock_list() != null) {
            for (BaseNotifyInfoEntity entity : calendarEntity.getClock_list()) {
                if (undoMap.containsKey(entity.getTitle())) {
                    undoMap.get(entity.getTitle()).getNotifyEntityArrayList().add(entity);
                } else {
                    undoMap.put(entity.getTitle(), new DailyEntity());
                    undoMap.get(entity.getTitle()).setIconUrl(entity.getPic_url() + Constants.NOTIFY_ICON_SUFFIX);
                    undoMap.get(entity.getTitle()).setTitle(entity.getTitle());
                    undoMap.get(entity.getTitle()).setType(entity.getType());
                    undoMap.get(entity.getTitle()).setNotifyEntityArrayList(new ArrayList<BaseNotifyInfoEntity>());
                    undoMap.get(entity.getTitle()).getNotifyEntityArrayList().add(entity);
                }
            }
        }

        doneMap.clear();
        if (calendarEntity.getHistory_list() != null) {
            for (BaseNotifyInfoEntity entity : calendarEntity.getHistory_list()) {
                if (doneMap.containsKey(entity.getTitle())) {
                    doneMap.get(entity.getTitle()).getNotifyEntityArrayList().add(entity);
                } else {
                    doneMap.put(entity.getTitle(), new DailyEntity());
                    doneMap.get(entity.getTitle()).setIconUrl(entity.getPic_url() + Constants.NOTIFY_ICON_SUFFIX);
                    doneMap.get(entity.getTitle()).setTitle(entity.getTitle());
                    doneMap.get(entity.getTitle()).setType(entity.getType());
                    doneMap.get(entity.getTitle()).setNotifyEntityArrayList(new ArrayList<BaseNotifyInfoEntity>());
                    doneMap.get(entity.getTitle()).getNotifyEntityArrayList().add(entity);
                }
            }
        }
    }


    /**
     * Rebuilds the pending section from undoMap as one card per title and one child row per record
     * inside it. Cards follow the HashMap key-set iteration order, not the order of the source
     * list, while rows inside a card keep list order.
     */
    private void drawUndoView() {
        // Removing the old views first keeps a redraw from stacking duplicate cards.
        undo_root_view.removeAllViews();
        final ArrayList<String> list = new ArrayList<>(undoMap.keySet());
        // With no groups, both the section heading and its container are hidden rather than
        // showing an empty section.
        if (list.size() == 0) {
            undo_title.setVisibility(View.GONE);
            undo_root_view.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            final DailyEntity dailyEntity = undoMap.get(list.get(i));
            final View view = LayoutInflater.from(this).inflate(R.layout.activity_daily_history_parent, null, false);
            // Only cards after the first get a top margin of view_spacing_large, so cards are
            // spaced apart while the first sits directly under the heading.
            if (i > 0) {
                final LinearLayout layoutRoot = (LinearLayout) view.findViewById(R.id.daily_parent_root);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.view_spacing_large), 0, 0);
                layoutRoot.setLayoutParams(layoutParams);
            }

            final SimpleDraweeView type_icon = (SimpleDraweeView) view.findViewById(R.id.type_icon);
            type_icon.setImageURI(dailyEntity.getIconUrl());
            TextView dailyTitle = (TextView) view.findViewById(R.id.title);
            dailyTitle.setText(dailyEntity.getTitle());
            final LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent_root);

            for (int i1 = 0; i1 < dailyEntity.getNotifyEntityArrayList().size(); i1++) {
                final BaseNotifyInfoEntity entity = dailyEntity.getNotifyEntityArrayList().get(i1);
                final View childView = LayoutInflater.from(this).inflate(R.layout.activity_daily_history_child, null, false);
                TextView time = (TextView) childView.findViewById(R.id.time);
                time.setTextColor(getResources().getColor(R.color.font_color_mid_gray));
                // Pending rows show next_time, which must be a decimal long string; parseLong
                // throws NumberFormatException on anything else before formatSeconds2HourAndMinute
                // sees it.
                time.setText(DateUtils.getDateUtils().formatSeconds2HourAndMinute(Long.parseLong(entity.getNext_time())));
                final SimpleDraweeView compareIconView = (SimpleDraweeView) childView.findViewById(R.id.child_type_icon);
                compareIconView.setImageURI(entity.getCover());

                TextView name = (TextView) childView.findViewById(R.id.flower_name);
                // Pending rows label the record with flower_name, whereas the done section uses
                // name.
                name.setText(entity.getFlower_name());

                parent.addView(childView);
            }

            RelativeLayout title = (RelativeLayout) view.findViewById(R.id.parent_title);
            // Tapping the card header toggles this card's captured child container between VISIBLE
            // and GONE, so each group collapses and expands independently.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parent.getVisibility() == View.VISIBLE) {
                        parent.setVisibility(View.GONE);
                    } else {
                        parent.setVisibility(View.VISIBLE);
                    }
                }
            });

            undo_root_view.addView(view);
        }
    }


    /**
     * Same card and row layout as drawUndoView, built from doneMap; rows show done_time instead of
     * next_time and the record's name instead of flower_name.
     */
    private void drawDoneView() {
        done_root_view.removeAllViews();
        final ArrayList<String> list = new ArrayList<>(doneMap.keySet());
        // With no finished groups, the done heading and container are hidden and nothing is
        // inflated.
        if (list.size() == 0) {
            done_title.setVisibility(View.GONE);
            done_root_view.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            final DailyEntity dailyEntity = doneMap.get(list.get(i));
            final View view = LayoutInflater.from(this).inflate(R.layout.activity_daily_history_parent, null, false);
            if (i > 0) {
                final LinearLayout layoutRoot = (LinearLayout) view.findViewById(R.id.daily_parent_root);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.view_spacing_large), 0, 0);
                layoutRoot.setLayoutParams(layoutParams);
            }

            final SimpleDraweeView type_icon = (SimpleDraweeView) view.findViewById(R.id.type_icon);
            type_icon.setImageURI(dailyEntity.getIconUrl());
            TextView dailyTitle = (TextView) view.findViewById(R.id.title);
            dailyTitle.setText(dailyEntity.getTitle());
            final LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent_root);

            for (int i1 = 0; i1 < dailyEntity.getNotifyEntityArrayList().size(); i1++) {
                final BaseNotifyInfoEntity entity = dailyEntity.getNotifyEntityArrayList().get(i1);
                final View childView = LayoutInflater.from(this).inflate(R.layout.activity_daily_history_child, null, false);
                TextView time = (TextView) childView.findViewById(R.id.time);
                time.setTextColor(getResources().getColor(R.color.font_color_mid_gray));
                // done_time must also be a decimal long string, or parseLong throws
                // NumberFormatException.
                time.setText(DateUtils.getDateUtils().formatSeconds2HourAndMinute(Long.parseLong(entity.getDone_time())));
                final SimpleDraweeView compareIconView = (SimpleDraweeView) childView.findViewById(R.id.child_type_icon);
                compareIconView.setImageURI(entity.getCover());

                TextView name = (TextView) childView.findViewById(R.id.flower_name);
                name.setText(entity.getName());

                parent.addView(childView);
            }

            RelativeLayout title = (RelativeLayout) view.findViewById(R.id.parent_title);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parent.getVisibility() == View.VISIBLE) {
                        parent.setVisibility(View.GONE);
                    } else {
                        parent.setVisibility(View.VISIBLE);
                    }
                }
            });

            done_root_view.addView(view);
        }

    }
}
