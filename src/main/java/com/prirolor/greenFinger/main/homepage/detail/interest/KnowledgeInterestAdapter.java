/*
 * Backs a RecyclerView list of knowledge posts, turning each PublishListItem in the caller's list
 * into a row with an image, title, like count, reply count and time. Tapping a row's body layout
 * passes the item's id and type to the onInterestItemClickListener supplied at construction.
 * Unlike the help list, this adapter sets up no clickable links inside the text.
 */
package com.prirolor.greenFinger.main.homepage.detail.interest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.listener.CommonListener;

import java.util.ArrayList;

public class KnowledgeInterestAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Kept by reference, so the adapter reflects whatever the caller puts in this list after a
     * notify call.
     */
    private ArrayList<PublishListItem> list;
    private CommonListener.onInterestItemClickListener listener;

    /**
     * Looks up each row's views once per inflated row, so binding does not repeat findViewById.
     */
    class KnowledgeViewHolder extends RecyclerView.ViewHolder{
        private TextView tvTitle;
        private SimpleDraweeView ivDetail;
        private TextView tvLikeCount;
        private TextView tvReplyCount;
        private TextView tvTime;
        private LinearLayout llBody;

        KnowledgeViewHolder(View itemView) {
            super(itemView);
            ivDetail = itemView.findViewById(R.id.image);
            tvTitle = itemView.findViewById(R.id.title);
            tvTime = itemView.findViewById(R.id.add_time);
            tvLikeCount = itemView.findViewById(R.id.like_count);
            tvReplyCount = itemView.findViewById(R.id.reply_count);
            llBody = itemView.findViewById(R.id.body_layout);
        }
    }


    public KnowledgeInterestAdapter(Context context, ArrayList<PublishListItem> arrayList, CommonListener.onInterestItemClickListener listener) {
        this.list = arrayList;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_find_knowledge_item, parent, false);
        return new KnowledgeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof KnowledgeViewHolder) {
            PublishListItem item = list.get(position);
            if (item == null) {
                return;
            }
            KnowledgeViewHolder viewHolder = (KnowledgeViewHolder) holder;
            // The lambda captures this bound item directly, and each bind installs a fresh
            // listener that replaces the recycled row's previous one.
            viewHolder.llBody.setOnClickListener(view -> {
                listener.onInterestItemClick(item.getId(), item.getType());
            });
            // Loads the first file's full URL, where help rows use the middle size; an item with
            // no files throws here.
            viewHolder.ivDetail.setImageURI(item.getFile_list().get(0).getUrl());
            viewHolder.tvLikeCount.setText(item.getLike_num());
            viewHolder.tvReplyCount.setText(item.getCmt_num());
            viewHolder.tvTitle.setText(item.getTitle());
            viewHolder.tvTime.setText(item.getOg_time());
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows; otherwise the count is the list size, which may itself be
        // zero.
        return list == null ? 0 : list.size();
    }

}
