/*
 * Renders sub-categories as a row of selectable chips and tracks a single checked position. On a
 * tap, the chip is highlighted at once, checkedPosition is set from the view tag, and the listener
 * receives the chip's id and position. The activity then calls notifyDataSetChanged, so every chip
 * is rebound as either checked or unchecked. The list is held by reference and filled by the
 * caller.
 */
package com.prirolor.greenFinger.knowledge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.KnowledgeSubLevelEntity;
import com.prirolor.greenFinger.listener.CommonListener;

import java.util.ArrayList;

public class KnowledgeSubLevelAdapter extends RecyclerView.Adapter<KnowledgeSubLevelAdapter.KnowdeSubLevelViewHolder> {

    private ArrayList<KnowledgeSubLevelEntity> list;
    private LayoutInflater inflater;
    private CommonListener.onKnowledgeSubLevelClickListener listener;

    /**
     * Starts at 0, the first chip, matching the "all" entry that the activity inserts first and
     * its pre_position of 0.
     */
    private int checkedPosition = 0;

    KnowledgeSubLevelAdapter(Context cxt, ArrayList<KnowledgeSubLevelEntity> list, CommonListener.onKnowledgeSubLevelClickListener listener) {
        this.list = list;
        this.inflater = LayoutInflater.from(cxt);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.list == null ? 0 : list.size();
    }

    @Override
    public KnowdeSubLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        KnowdeSubLevelViewHolder holder = new KnowdeSubLevelViewHolder(inflater.inflate(R.layout.activity_knowledge_list_sub_level_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final KnowdeSubLevelViewHolder holder, int position) {
        final KnowledgeSubLevelEntity data = list.get(position);
        // Each bound chip is explicitly set to checked or unchecked, because a recycled holder
        // keeps the styling of its previous item.
        if (checkedPosition == position) {
            holder.tvTitle.setBackgroundResource(R.drawable.bg_white_round_radius_three_green);
            holder.tvTitle.setTextColor(0xFFFFFFFF);
        } else {
            holder.setUnChecked();
        }
        holder.tvTitle.setText(data.getName());
        // The position is stored in the tag so that the click handler reads the index the chip was
        // bound at.
        holder.tvTitle.setTag(position);
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Styled here right away, because the holder is not rebound until the listener
                // notifies the adapter.
                holder.tvTitle.setBackgroundResource(R.drawable.bg_white_round_radius_three_green);
                holder.tvTitle.setTextColor(0xFFFFFFFF);
                checkedPosition = (int) view.getTag();
                listener.onSubLevelClick(data.getId(),checkedPosition);
            }
        });
    }

    class KnowdeSubLevelViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        KnowdeSubLevelViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }

        /**
         * Restores the normal background and gray text that the checked style replaces.
         */
        void setUnChecked() {
            this.tvTitle.setBackgroundResource(R.drawable.bg_white_round_radius_three_normal);
            this.tvTitle.setTextColor(ContextCompat.getColor(this.tvTitle.getContext(), R.color.font_color_deep_gray));
        }
    }

}
