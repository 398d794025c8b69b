/*
 * Builds the editable rows of a knowledge post: a cover image, a title field, text blocks and
 * uploaded images. The type value stored on each DataEntity picks the row kind. getItemViewType
 * returns that type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it from the entity's content string. That string is an image URI for the
 * cover, text for title and content rows, and a local file path for images. Cover clicks go to the
 * supplied listener, and the adapter reads the caller's list directly, so later edits to it show
 * once the adapter is notified.
 */
package com.prirolor.greenFinger.publish.knowledge;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.listener.CommonListener;

import java.util.ArrayList;

public class PublishKnowledgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<DataEntity> dataEntities;

    /**
     * These must match the values DataEntity.getType returns; any other type leaves
     * onCreateViewHolder returning null.
     */
    private final int TYPE_COVER = 0, TYPE_TITLE = 1, TYPE_EDIT_TEXT = 2, TYPE_IMAGE_VIEW = 3;

    private CommonListener.onPublishKnowledgeClickListener clickListener;

    public PublishKnowledgeAdapter(Context context, ArrayList<DataEntity> dataEntities, CommonListener.onPublishKnowledgeClickListener clickListener) {
        this.context = context;
        this.dataEntities = dataEntities;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes straight from the entity, so reordering or inserting entities changes
        // which holder each position gets.
        return dataEntities.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case TYPE_COVER:
                viewHolder = new CoverView(LayoutInflater.from(context).inflate(R.layout.activity_publish_knowledge_cover_layout, parent, false));
                break;
            case TYPE_TITLE:
                // Title and content rows inflate the same edit-text layout and differ only in how
                // they are bound.
                viewHolder = new TitleView(LayoutInflater.from(context).inflate(R.layout.activity_publish_knowledge_edit_text_layout, parent, false));
                break;
            case TYPE_EDIT_TEXT:
                viewHolder = new ContentView(LayoutInflater.from(context).inflate(R.layout.activity_publish_knowledge_edit_text_layout, parent, false));
                break;
            case TYPE_IMAGE_VIEW:
                viewHolder = new UploadImageView(LayoutInflater.from(context).inflate(R.layout.activity_publish_knowledge_image_layout, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CoverView) {
            if (dataEntities.get(position).getContent() != null)
                ((CoverView) holder).cover.setImageURI(dataEntities.get(position).getContent());
            ((CoverView) holder).cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onCoverClickListener();
                }
            });
        } else if (holder instanceof TitleView) {
            if (dataEntities.get(position).getContent() != null)
                ((TitleView) holder).titleText.setText(dataEntities.get(position).getContent());
            ((TitleView) holder).titleText.setHint(R.string.knowledge_edit_title_hint);
        } else if (holder instanceof ContentView) {
            // Content rows clear their text when content is null, so a recycled holder does not
            // keep text from another row.
            if (dataEntities.get(position).getContent() != null)
                ((ContentView) holder).contentText.setText(dataEntities.get(position).getContent());
            else
                ((ContentView) holder).contentText.setText("");
            // The hint appears only when the list has exactly three rows, e.g. cover, title and
            // one content block; adding an image or another block removes it from every content
            // row.
            if (getItemCount() == 3) {
                ((ContentView) holder).contentText.setHint(R.string.knowledge_content_hint);
            } else {
                ((ContentView) holder).contentText.setHint("");
            }
        } else if (holder instanceof UploadImageView) {
            ((UploadImageView) holder).delete.setTag(position);

            BitmapFactory.decodeFile(dataEntities.get(position).getContent());
            ((UploadImageView) holder).image.setImageURI("file://" + dataEntities.get(position).getContent());
        }
    }

    @Override
    public int getItemCount() {
        return dataEntities.size();
    }

    private class CoverView extends RecyclerView.ViewHolder {
        TextView coverTitle;
        SimpleDraweeView cover;

        public CoverView(View itemView) {
            super(itemView);
            coverTitle = (TextView) itemView.findViewById(R.id.coverTitle);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
        }
    }

    private class TitleView extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleView(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.edit_text);
        }
    }

    private class ContentView extends RecyclerView.ViewHolder {
        TextView contentText;

        public ContentView(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.edit_text);
        }
    }

    private class UploadImageView extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        ImageView delete;

        public UploadImageView(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            delete = (ImageView) itemView.findViewById(R.id.delete);
        }


    }

}
