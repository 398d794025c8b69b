/*
 * Shows knowledge categories as rows with a cover image and a name. A tap on a row passes that
 * row's KnowledgeTypeItemEntity to OnKnowledgeTypeClickListener. The list is held by reference and
 * its size sets the row count.
 */
package com.prirolor.greenFinger.main.find.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.main.find.entity.KnowledgeTypeItemEntity;

import java.util.ArrayList;

public class KnowledgeTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<KnowledgeTypeItemEntity> dataList;
    private OnKnowledgeTypeClickListener onKnowledgeTypeClickListener;

    public KnowledgeTypeAdapter(ArrayList<KnowledgeTypeItemEntity> dataList, OnKnowledgeTypeClickListener onKnowledgeTypeClickListener) {
        this.dataList = dataList;
        this.onKnowledgeTypeClickListener = onKnowledgeTypeClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No context is stored, so the inflater takes it from the parent RecyclerView.
        return new TypeView(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_find_knowledge_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TypeView) {
            //设置图标
            ((TypeView) holder).coverImage.setImageURI(dataList.get(position).getCover());

            //设置标题
            ((TypeView) holder).title.setText(dataList.get(position).getName());

            // 条目点击事件
            ((TypeView) holder).rootView.setTag(dataList.get(position));
            ((TypeView) holder).rootView.setOnClickListener(new View.OnClickListener() {
                // The tag is set again on every bind, so a recycled row reports its current item,
                // not the one it first showed.
                @Override
                public void onClick(View view) {
                    KnowledgeTypeItemEntity knowledgeTypeItemEntity = (KnowledgeTypeItemEntity) view.getTag();
                    // The listener is called without a null check and must be supplied in the
                    // constructor.
                    onKnowledgeTypeClickListener.onKnowledgeTypeClick(knowledgeTypeItemEntity);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class TypeView extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private SimpleDraweeView coverImage;
        private TextView title;

        TypeView(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            coverImage = itemView.findViewById(R.id.cover_image);
            title = itemView.findViewById(R.id.title);
        }
    }

    /**
     * The callback receives the whole item entity, so the receiver can read both its cover and its
     * name.
     */
    public interface OnKnowledgeTypeClickListener {
        void onKnowledgeTypeClick(KnowledgeTypeItemEntity id);
    }
}
