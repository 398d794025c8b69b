/*
 * Backs a RecyclerView list of help posts in the interest section, turning each PublishListItem in
 * the caller's list into a row with a cover image and a formatted title. The adapter owns one
 * HandleTextSpan and registers itself as that formatter's span click listener. Taps on links
 * inside titles therefore come back through onSpanClick, and like row taps they are forwarded to
 * the same onInterestItemClickListener. Binding formats the item content into a SpanEntity. When
 * text is present, binding records the entity's span info through DBUtils before showing it.
 */
package com.prirolor.greenFinger.main.homepage.detail.interest;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.entity.SpanEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.HandleTextSpan;

import java.util.ArrayList;

public class HelpInterestAdapter extends RecyclerView.Adapter implements HandleTextSpan.SpanClickListener {

    private LayoutInflater inflater;
    /**
     * Held by reference rather than copied, so the caller's later edits show once the adapter is
     * notified.
     */
    private ArrayList<PublishListItem> list;
    private CommonListener.onInterestItemClickListener listener;
    private HandleTextSpan handleTextSpan;

    public HelpInterestAdapter(Context cxt, ArrayList<PublishListItem> list, CommonListener.onInterestItemClickListener listener) {
        this.list = list;
        inflater = LayoutInflater.from(cxt);
        this.listener = listener;
        // One formatter serves every row; registering this adapter routes its link taps to
        // onSpanClick below.
        handleTextSpan = HandleTextSpan.newInstance();
        handleTextSpan.setSpanClickListener(this);
    }

    public class HelpViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootView;
        private SimpleDraweeView coverImage;
        private TextView title;

        HelpViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            coverImage = itemView.findViewById(R.id.cover_image);
            title = itemView.findViewById(R.id.title);
            // Without LinkMovementMethod the clickable spans in the title would be drawn but would
            // not react to taps.
            title.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_interest_help, parent, false);
        return new HelpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HelpViewHolder) {
            PublishListItem item = list.get(position);
            if (item == null) {
                return;
            }
            HelpViewHolder realHolder = (HelpViewHolder) holder;
            // The item is stored as the row's tag and read back inside the click handler, so a
            // recycled row reports the item it was most recently bound to.
            realHolder.rootView.setTag(item);
            realHolder.rootView.setOnClickListener(view -> {
                PublishListItem newItem = (PublishListItem) view.getTag();
                listener.onInterestItemClick(newItem.getId(), newItem.getType());
            });
            // Uses the first attached file's middle-size URL, so each item is expected to carry at
            // least one file; an empty file list throws here.
            realHolder.coverImage.setImageURI(item.getFile_list().get(0).getMiddle_url());
            SpanEntity entity = handleTextSpan.formatNormalContent(item.getContent());
            // Hiding the title when the formatted content is empty keeps a recycled row from
            // showing an earlier item's text.
            if (TextUtils.isEmpty(entity.getContent())) {
                realHolder.title.setVisibility(View.GONE);
            } else {
                realHolder.title.setVisibility(View.VISIBLE);
                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(entity.getSpanInfo());
                realHolder.title.setText(entity.getContent());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, and an empty list also gives zero.
        return (list != null && list.size() != 0) ? list.size() : 0;
    }

    @Override
    public void onSpanClick(String id) {
        listener.onSpanClickListener(id);
    }

}
