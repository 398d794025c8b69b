/*
 * Shows topic rows followed by one footer. The footer either offers to load more or, once no more
 * data is flagged, shows an image and is disabled. Each call reads the list inside the shared
 * entity, so the owner changes that list and then notifies the adapter. Tapping a row passes the
 * topic's id and title to the listener.
 */
package com.prirolor.greenFinger.topic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.topic.entity.TopicListResponseEntity;

public class TopicRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: the last position is always the footer, and every other position is a topic row.
     */
    private int TYPE_ITEM = 0;
    private int TYPE_FOOTER = 1;
    private TopicListResponseEntity responseEntity;
    /**
     * Set by the owner after each page; it changes the footer only when the footer is next bound.
     */
    private boolean noMoreDate = false;
    private CommonListener.onTopicListClickListener listener;

    TopicRecyclerViewAdapter(TopicListResponseEntity responseEntity, CommonListener.onTopicListClickListener listener) {
        this.responseEntity = responseEntity;
        this.listener = listener;
    }

    public boolean isNoMoreDate() {
        return noMoreDate;
    }

    public void setNoMoreDate(boolean noMoreDate) {
        this.noMoreDate = noMoreDate;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 3 topics give 4 items; position 3 is the footer and positions 0 to 2 are rows.
        if ((position + 1) == getItemCount())
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_view_footer, parent, false));
        } else {
            return new TopicView(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_topic_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterHolder) {
            // With no more data, the footer is disabled so taps no longer ask for another page.
            if (isNoMoreDate()) {
                ((FooterHolder) holder).footer_text.setVisibility(View.GONE);
                ((FooterHolder) holder).footer_image.setVisibility(View.VISIBLE);
                ((FooterHolder) holder).footer.setEnabled(false);
            } else {
                ((FooterHolder) holder).footer_text.setVisibility(View.VISIBLE);
                ((FooterHolder) holder).footer_image.setVisibility(View.GONE);
                ((FooterHolder) holder).footer.setEnabled(true);
                ((FooterHolder) holder).footer_text.setText(R.string.load_more_data);
                ((FooterHolder) holder).footer.setOnClickListener(v -> {
                    listener.onLoadMoreClickListener();
                });
            }
        } else if (holder instanceof TopicView) {
            // Row positions match list indexes, because the footer comes after all rows.
            final TopicListResponseEntity.TopicBean topicBean = responseEntity.getList().get(position);
            ((TopicView) holder).root_view.setOnClickListener(v -> listener.onItemClickListener(topicBean.getId(), topicBean.getTitle()));

            ((TopicView) holder).head_portrait.setImageURI(topicBean.getCover());
            ((TopicView) holder).name.setText(topicBean.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer, so load more cannot be reached until a
        // refresh or search fills the list.
        if (responseEntity.getList() == null || responseEntity.getList().size() == 0) {
            return 0;
        } else {
            return responseEntity.getList().size() + 1;
        }
    }

    /**
     * Holds the row's clickable root, its cover image loaded by URI, and its title.
     */
    class TopicView extends RecyclerView.ViewHolder {
        private RelativeLayout root_view;
        private SimpleDraweeView head_portrait;
        private TextView name;

        TopicView(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            head_portrait = itemView.findViewById(R.id.head_portrait);
            name = itemView.findViewById(R.id.name);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        private RelativeLayout footer;
        private TextView footer_text;
        private ImageView footer_image;

        FooterHolder(View itemView) {
            super(itemView);
            footer = itemView.findViewById(R.id.footer);
            footer_text = itemView.findViewById(R.id.footer_text);
            footer_image = itemView.findViewById(R.id.footer_image);
        }
    }
}
