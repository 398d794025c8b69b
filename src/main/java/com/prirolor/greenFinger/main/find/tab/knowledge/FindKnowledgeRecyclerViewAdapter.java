/*
 * Binds knowledge items to RecyclerView rows. It reads the list it was given, which is the
 * fragment's own list, so items the fragment adds show up after its notifyDataSetChanged calls.
 * Each row shows the item's first image, like and comment counts, title and time, and a tap on the
 * row reports the item's type and id to the listener.
 */
package com.prirolor.greenFinger.main.find.tab.knowledge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.KnowledgeListItem;
import com.prirolor.greenFinger.listener.CommonListener;

import java.util.ArrayList;

public class FindKnowledgeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<KnowledgeListItem> list;
    private CommonListener.onFindTabViewClickListener listener;

    FindKnowledgeRecyclerViewAdapter(ArrayList<KnowledgeListItem> list, CommonListener.onFindTabViewClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        return new FindKnowledgeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_knowledge_show_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FindKnowledgeViewHolder) {
            KnowledgeListItem bean = list.get(position);
            FindKnowledgeViewHolder viewHolder = (FindKnowledgeViewHolder) holder;
            // The bound item is kept as the row's tag, and the click handler reads it back from
            // the tag at click time.
            viewHolder.llBody.setTag(bean);
            viewHolder.llBody.setOnClickListener(v -> {
                KnowledgeListItem bean1 = (KnowledgeListItem) v.getTag();
                listener.onDetailClickListener(String.valueOf(bean1.getType()), bean1.getId());
            });
            // Uses only the first file's URL, so each item needs a non-empty file_list.
            viewHolder.ivDetail.setImageURI(bean.getFile_list().get(0).getUrl());
            viewHolder.tvLikeCount.setText(bean.getLike_num());
            viewHolder.tvReplyCount.setText(bean.getCmt_num());
            viewHolder.tvTitle.setText(bean.getTitle());
            viewHolder.tvTime.setText(bean.getOg_time());

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding reuses them instead of
     * searching again.
     */
    class FindKnowledgeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llBody;
        private SimpleDraweeView ivDetail;
        private TextView tvTitle;
        private TextView tvLikeCount;
        private TextView tvReplyCount;
        private TextView tvTime;

        FindKnowledgeViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDetail = (SimpleDraweeView) itemView.findViewById(R.id.image);
            tvTitle = (TextView) itemView.findViewById(R.id.title);
            tvTime = (TextView) itemView.findViewById(R.id.add_time);
            tvLikeCount = (TextView) itemView.findViewById(R.id.like_count);
            tvReplyCount = (TextView) itemView.findViewById(R.id.reply_count);
            llBody = (LinearLayout) itemView.findViewById(R.id.body_layout);
        }
    }
}
