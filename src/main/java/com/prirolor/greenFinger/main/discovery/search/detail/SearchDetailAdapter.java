package com.prirolor.greenFinger.main.discovery.search.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.entity.SpanEntity;
import com.prirolor.greenFinger.entity.TopicEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.discovery.search.detail.entity.FlowerListEntity;
import com.prirolor.greenFinger.main.discovery.search.detail.entity.PublishListEntity;
import com.prirolor.greenFinger.main.discovery.search.detail.entity.TopicListEntity;
import com.prirolor.greenFinger.main.discovery.search.detail.entity.UserListEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.HandleTextSpan;
import com.prirolor.greenFinger.view.SpanTextView;

import java.util.List;

/**
 * One kind of search result (type, a Constants.SEARCH_TYPE_*) from the list entity the screen fills
 * in place, rows drawn as on the search screen, and a load-more footer after them.
 */
public class SearchDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HandleTextSpan.SpanClickListener {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final BaseResponseEntity entity;
    private final CommonListener.onSearchDetailItemClickListener listener;
    private final int type;
    private final HandleTextSpan handleTextSpan;
    private boolean noMoreDate = false;

    public SearchDetailAdapter(Context context, BaseResponseEntity entity, CommonListener.onSearchDetailItemClickListener listener, int type) {
        this.context = context;
        this.entity = entity;
        this.listener = listener;
        this.type = type;
        handleTextSpan = HandleTextSpan.newInstance();
        handleTextSpan.setSpanClickListener(this);
    }

    public void setNoMoreDate(boolean noMoreDate) {
        this.noMoreDate = noMoreDate;
    }

    private List<?> list() {
        if (entity instanceof PublishListEntity) {
            return ((PublishListEntity) entity).getList();
        } else if (entity instanceof FlowerListEntity) {
            return ((FlowerListEntity) entity).getList();
        } else if (entity instanceof UserListEntity) {
            return ((UserListEntity) entity).getList();
        }
        return ((TopicListEntity) entity).getList();
    }

    @Override
    public int getItemCount() {
        // The footer follows the results only when there are some.
        return list().isEmpty() ? 0 : list().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == list().size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(LayoutInflater.from(context).inflate(R.layout.recycle_view_footer, parent, false));
        }
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.activity_discovery_search_result_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            FooterHolder footer = (FooterHolder) holder;
            footer.footer_text.setVisibility(noMoreDate ? View.GONE : View.VISIBLE);
            footer.footer_image.setVisibility(noMoreDate ? View.VISIBLE : View.GONE);
            footer.footer_text.setText(R.string.load_more_data);
            footer.footer.setEnabled(!noMoreDate);
            footer.footer.setOnClickListener(noMoreDate ? null : v -> listener.onLoadMoreClickListener(type));
            return;
        }
        ItemHolder item = (ItemHolder) holder;
        Object bean = list().get(position);
        item.photo.getHierarchy().setRoundingParams(null);
        item.ic_vip_header.setVisibility(View.INVISIBLE);
        item.top_text.setMovementMethod(null);
        if (bean instanceof PublishListItem) {
            final PublishListItem publish = (PublishListItem) bean;
            item.photo.setImageURI(publish.getThumb_url());
            // Pictures inside an article's text read as the image label.
            String content = publish.getContent() == null ? "" : publish.getContent()
                    .replaceAll("<img\\s+src=\"([^\\s]+)\">", context.getString(R.string.image));
            SpanEntity spanEntity = handleTextSpan.formatNormalContent(content);
            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
            item.top_text.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
            item.top_text.setText(spanEntity.getContent());
            item.bottom_text.setText(context.getString(R.string.discovery_search_from, publish.getUser().getUser_name()));
            item.root_view.setOnClickListener(v -> listener.onPublishItemClickListener(publish.getId(), publish));
        } else if (bean instanceof FlowerInfoEntity) {
            final FlowerInfoEntity flower = (FlowerInfoEntity) bean;
            item.photo.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            item.photo.setImageURI(flower.getCover());
            item.top_text.setText(flower.getName());
            item.bottom_text.setText(context.getString(R.string.discovery_search_from, flower.getUser().getUser_name()));
            item.root_view.setOnClickListener(v -> listener.onFlowerItemClickListener(flower));
        } else if (bean instanceof BaseUserInfoEntity) {
            final BaseUserInfoEntity user = (BaseUserInfoEntity) bean;
            item.photo.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            item.photo.setImageURI(user.getHead_pic() + "?t=" + user.getPic_time());
            item.ic_vip_header.setVisibility(1 == user.getIs_vip() ? View.VISIBLE : View.INVISIBLE);
            item.top_text.setText(user.getUser_name());
            item.bottom_text.setText(context.getString(R.string.discovery_search_flower_number, user.getFlower_num()));
            item.root_view.setOnClickListener(v -> listener.onUserItemClickListener(user.getUser_id(), user));
        } else if (bean instanceof TopicEntity) {
            final TopicEntity topic = (TopicEntity) bean;
            item.photo.setImageURI(topic.getCover());
            item.top_text.setText(topic.getTitle());
            item.bottom_text.setText(context.getString(R.string.discovery_search_topic_hot, topic.getUse_num()));
            // The screen opens the topic's posts by its title and id, in that order.
            item.root_view.setOnClickListener(v -> listener.onTopicItemClickListener(topic.getTitle(), topic.getId()));
        }
    }

    @Override
    public void onSpanClick(String id) {
        listener.onSpanClickListener(id);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout root_view;
        SimpleDraweeView photo;
        ImageView ic_vip_header;
        SpanTextView top_text;
        TextView bottom_text;

        ItemHolder(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            photo = itemView.findViewById(R.id.photo);
            ic_vip_header = itemView.findViewById(R.id.ic_vip_header);
            top_text = itemView.findViewById(R.id.top_text);
            bottom_text = itemView.findViewById(R.id.bottom_text);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        RelativeLayout footer;
        TextView footer_text;
        ImageView footer_image;

        FooterHolder(View itemView) {
            super(itemView);
            footer = itemView.findViewById(R.id.footer);
            footer_text = itemView.findViewById(R.id.footer_text);
            footer_image = itemView.findViewById(R.id.footer_image);
        }
    }
}
