/*
 * Shows a user's collected posts in a RecyclerView with the same three row kinds as the flower
 * list: a single no-data row, one row per post, and a trailing load-more or end footer. Each post
 * row shows the author's avatar, VIP badge, name and time, a thumbnail, a title only for knowledge
 * posts, and content text. Before display, inline image tags in the content are replaced by a
 * string resource, and HandleTextSpan turns the text into link spans. The span info is written
 * through DBUtils on each bind. Span taps come back to this adapter through SpanClickListener and,
 * like every other action, are forwarded to the listener.
 */
package com.prirolor.greenFinger.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.collect.entity.CollectPublishResponseEntity;
import com.prirolor.greenFinger.entity.SpanEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.HandleTextSpan;
import com.prirolor.greenFinger.view.SpanTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我收藏的发现
 *
 */

public class CollectPublishRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HandleTextSpan.SpanClickListener {

    private Context context;
    private CollectPublishResponseEntity responseEntity;
    private CommonListener.onCollectClickListener listener;

    /**
     * The type codes only need to be distinct; onCreateViewHolder compares getItemViewType results
     * against them.
     */
    private int TYPE_NORMAL = 0; // 发现文
    private int TYPE_FOOTER = 2;//脚部
    private int NO_DATA = 6;//无收藏
    private boolean noMoreDate = false;
    /**
     * Created once per adapter and shared by all rows; the constructor registers the adapter as
     * its span click listener.
     */
    private HandleTextSpan handleTextSpan;

    CollectPublishRecyclerViewAdapter(Context context, CollectPublishResponseEntity responseEntity, CommonListener.onCollectClickListener listener) {
        this.context = context;
        this.responseEntity = responseEntity;
        this.listener = listener;

        handleTextSpan = HandleTextSpan.newInstance();
        // Without this registration onSpanClick would never run, and taps on links in the content
        // would reach no one.
        handleTextSpan.setSpanClickListener(this);
    }

    public boolean isNoMoreDate() {
        return noMoreDate;
    }

    public void setNoMoreDate(boolean noMoreDate) {
        this.noMoreDate = noMoreDate;
    }

    @Override
    public int getItemViewType(int position) {
        if (responseEntity.getList() == null || responseEntity.getList().size() == 0) {
            // Checked before the footer test because an empty list still has a count of 1, so
            // position 0 would otherwise count as the footer.
            return NO_DATA;
        } else if (position + 1 == getItemCount()) {
            // Example: 4 posts give a count of 5, so position 4 is the footer.
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NO_DATA){
            return new NoDataView(LayoutInflater.from(context).inflate(R.layout.no_data_list_item, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            return new FooterHolder(LayoutInflater.from(context).inflate(R.layout.recycle_view_footer, parent, false));
        } else {
            return new ItemView(LayoutInflater.from(context).inflate(R.layout.activity_collect_publish_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof NoDataView) {
            ((NoDataView)holder).no_data_message.setText(R.string.no_collect_publish);
        } else if (holder instanceof FooterHolder) {
            // At the end of the data the footer shows only its image and is disabled, so a
            // listener set on an earlier bind cannot trigger another load.
            if (isNoMoreDate()) {
                ((FooterHolder) holder).footer_text.setVisibility(View.GONE);
                ((FooterHolder) holder).footer_image.setVisibility(View.VISIBLE);
                ((FooterHolder) holder).footer.setEnabled(false);
            } else {
                ((FooterHolder) holder).footer_text.setVisibility(View.VISIBLE);
                ((FooterHolder) holder).footer_image.setVisibility(View.GONE);
                ((FooterHolder) holder).footer.setEnabled(true);
                ((FooterHolder) holder).footer_text.setText(R.string.load_more_data);
                ((FooterHolder) holder).footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onPublishLoadMoreClickListener();
                    }
                });
            }

        } else if (holder instanceof ItemView){
            // The position equals the list index because the footer sits after the last post.
            CollectPublishResponseEntity.ListBean listBean = (CollectPublishResponseEntity.ListBean) responseEntity.getList().get(position);
            ItemView itemView = (ItemView) holder;
            // Storing the bean in the tag lets each handler read the post the recycled view
            // currently holds instead of capturing a position at bind time.
            itemView.root_layout.setTag(listBean);
            itemView.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CollectPublishResponseEntity.ListBean bean = (CollectPublishResponseEntity.ListBean) view.getTag();
                    listener.onPublishClickListener(bean);
                }
            });
            itemView.root_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    CollectPublishResponseEntity.ListBean bean = (CollectPublishResponseEntity.ListBean) view.getTag();
                    // The index is found with indexOf when the long press happens, so it matches
                    // the list as it is then, not as it was at bind time.
                    listener.onPublishLongClickListener(bean.getFeed_id(),responseEntity.getList().indexOf(bean));
                    return true;
                }
            });

            //点击发现用户的头像，跳个人中心
            itemView.head_portrait.setTag(listBean);
            // The picture time is added as a "?t=" query, so a new picture time yields a new
            // avatar URI.
            itemView.head_portrait.setImageURI(listBean.getUser().getHead_pic() + "?t=" + listBean.getUser().getPic_time());
            itemView.head_portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CollectPublishResponseEntity.ListBean bean = (CollectPublishResponseEntity.ListBean) view.getTag();
                    listener.onUserClickListener(bean.getUser().getUser_id(), bean.getUser());
                }
            });

            // A value of 1 marks a VIP; any other value hides the badge.
            if (1 == listBean.getUser().getIs_vip()){
                itemView.ic_vip_header.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the badge's space in the layout, so names line up whether or not
                // the badge shows.
                itemView.ic_vip_header.setVisibility(View.INVISIBLE);
            }

            // The name uses the same tag-and-handler pattern as the avatar, so both send the same
            // user to onUserClickListener.
            itemView.name.setTag(listBean);
            itemView.name.setText(listBean.getUser().getUser_name());
            itemView.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CollectPublishResponseEntity.ListBean bean = (CollectPublishResponseEntity.ListBean) view.getTag();
                    listener.onUserClickListener(bean.getUser().getUser_id(), bean.getUser());
                }
            });

            itemView.date.setText(listBean.getAdd_time());

            itemView.image.setImageURI(listBean.getThumb_url());

            // getType returns a String, so the constant is turned into a string before comparing;
            // only that type shows the title line.
            if (String.valueOf(Constants.KNOWLEDGE).equals(listBean.getType())){
                itemView.title_context.setVisibility(View.VISIBLE);
                itemView.title_context.setText(listBean.getTitle());
            } else {
                itemView.title_context.setVisibility(View.GONE);
            }

            //内容图片处理
            String content = listBean.getContent();
            // Matches tags written exactly as <img, one or more whitespace characters, then
            // src="..." with no whitespace inside the quotes; other forms of the tag are left as
            // they are.
            String image = "<img\\s+src=\"([^\\s]+)\">";
            Pattern p_image = Pattern.compile(image);
            Matcher m_image = p_image.matcher(content);
            // The matcher scans the original content, and each replace removes every copy of the
            // matched tag. Example: "a<img src="x.png">b" becomes "a", then the image string, then
            // "b".
            while (m_image.find()) {
                content = content.replace(m_image.group(0), context.getString(R.string.image));
            }
            // formatNormalContent returns both the styled text and the span info gathered from it;
            // the text goes to the view and the info goes to the database.
            SpanEntity spanEntity = handleTextSpan.formatNormalContent(content);
            // This runs on every bind, so scrolling the same row back into view writes its span
            // info again through insertOrUpdate.
            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
            itemView.normal_context.setText(spanEntity.getContent());
        }
    }

    @Override
    public int getItemCount() {
        if (responseEntity.getList() == null || responseEntity.getList().size() == 0){
            return 1;
        } else {
            return responseEntity.getList().size() + 1;
        }
    }

    /**
     * Called by HandleTextSpan when a span is tapped; the clicked string is passed to the listener
     * unchanged.
     */
    @Override
    public void onSpanClick(String clickString) {
        listener.onSpanClickListener(clickString);
    }

    class ItemView extends RecyclerView.ViewHolder {

        private LinearLayout root_layout;
        private SimpleDraweeView head_portrait;
        private ImageView ic_vip_header;
        private TextView name;
        private TextView date;
        private SimpleDraweeView image;
        private TextView title_context;
        private SpanTextView normal_context;

        public ItemView(View itemView) {
            super(itemView);

            root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);
            head_portrait = (SimpleDraweeView) itemView.findViewById(R.id.head_portrait);
            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title_context = (TextView) itemView.findViewById(R.id.title_context);
            normal_context = (SpanTextView) itemView.findViewById(R.id.normal_context);
            // Clickable spans only respond to taps when the text view has a movement method, so it
            // is set once here for every recycled holder.
            normal_context.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
            ic_vip_header = (ImageView) itemView.findViewById(R.id.ic_vip_header);
        }

    }

    class FooterHolder extends RecyclerView.ViewHolder {

        private RelativeLayout footer;
        private TextView footer_text;
        private ImageView footer_image;

        public FooterHolder(View view) {
            super(view);
            footer = (RelativeLayout) view.findViewById(R.id.footer);
            footer_text = (TextView) view.findViewById(R.id.footer_text);
            footer_image = (ImageView) view.findViewById(R.id.footer_image);
        }
    }

    class NoDataView extends RecyclerView.ViewHolder {

        private ImageView no_data_image;
        private TextView no_data_message;

        public NoDataView(View itemView) {
            super(itemView);

            no_data_image = (ImageView) itemView.findViewById(R.id.no_data_image);
            no_data_message = (TextView) itemView.findViewById(R.id.no_data_message);

        }

    }

}
