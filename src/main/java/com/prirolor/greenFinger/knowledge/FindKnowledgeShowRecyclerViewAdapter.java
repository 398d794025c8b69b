/*
 * Binds each knowledge entry into a row of the fragment_find_knowledge_item layout, showing the
 * first file's image, the title, the time and the like and reply counts. The adapter keeps the
 * caller's list by reference, so the owning screen adds or clears entries in that list and then
 * calls notifyDataSetChanged to redraw the rows. A tap anywhere on the row body passes the item's
 * type and id to the click listener.
 */
package com.prirolor.greenFinger.knowledge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.KnowledgeListItem;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.homepage.list.eneity.FileEntity;

import java.util.ArrayList;

public class FindKnowledgeShowRecyclerViewAdapter extends RecyclerView.Adapter<FindKnowledgeShowRecyclerViewAdapter.KnowledgeShowViewHolder> {

    /**
     * Taken from the constructor's context once and reused for every row.
     */
    private LayoutInflater inflater;
    /**
     * Shared with the caller rather than copied, so entries the caller adds or removes appear
     * after a notify call.
     */
    private ArrayList<KnowledgeShowResponseEntity.KnowledgeList> list;
    private CommonListener.onKnowledgeShowClickListener listener;

    FindKnowledgeShowRecyclerViewAdapter(Context cxt, ArrayList<KnowledgeShowResponseEntity.KnowledgeList> list, CommonListener.onKnowledgeShowClickListener listener) {
        inflater = LayoutInflater.from(cxt);
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public KnowledgeShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        KnowledgeShowViewHolder holder = new KnowledgeShowViewHolder(inflater.inflate(R.layout.fragment_find_knowledge_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(KnowledgeShowViewHolder holder, int position) {
        // Every field shown in the row comes from the nested info object, not from the outer list
        // entry.
        final KnowledgeListItem data = list.get(position).getInfo();
        // The listener is set on every bind, so a recycled holder reports the item now bound to it
        // through the final data reference.
        holder.llBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onKnowledgeShowClick(String.valueOf(data.getType()),data.getId());
            }
        });
        // Only the first entry of the file list is shown; the cast reads it as a FileEntity to get
        // its URL.
        holder.ivDetail.setImageURI(((FileEntity) data.getFile_list().get(0)).getUrl());
        holder.tvLikeCount.setText(data.getLike_num());
        holder.tvReplyCount.setText(data.getCmt_num());
        holder.tvTitle.setText(data.getTitle());
        holder.tvTime.setText((data.getOg_time()));
    }

    class KnowledgeShowViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView ivDetail;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvReplyCount;
        private TextView tvLikeCount;
        private LinearLayout llBody;

        KnowledgeShowViewHolder(View itemView) {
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
