/*
 * Feeds a RecyclerView for a knowledge detail screen from a caller-owned list of
 * KnowledgeItemEntity wrappers, where the class of each wrapper's item info picks the row: cover,
 * attribution, header, content, image, like summary, reply, no-reply notice, reply-more row or
 * load-more footer. getItemViewType maps that class to a view type, onCreateViewHolder inflates
 * the matching layout into one of the inner holders, and onBindViewHolder fills it and wires
 * clicks that all go to one onKnowledgeDetailClickListener. Text in content and reply rows passes
 * through HandleTextSpan, and the span info it yields is written through DBUtils on every bind.
 * Span clicks come back through onSpanClick. The caller sets noMoreDate to choose the footer's
 * look, and the reply sort choice lives in shared preferences under key_reply_sort.
 */
package com.prirolor.greenFinger.main.homepage.detail.knowledge;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.AttributionEntity;
import com.prirolor.greenFinger.entity.ReplyMoreEntity;
import com.prirolor.greenFinger.entity.SpanEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.entity.ContentEntity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.entity.CoverEntity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.entity.HeaderEntity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.entity.ImageEntity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.entity.KnowledgeItemEntity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.entity.LikeEntity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.entity.NoReplyEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ReplyListItemEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.StatusLikeEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.FileEntity;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.HandleTextSpan;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.view.SpanTextView;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeReplyRecyclerViewAdapter extends RecyclerView.Adapter implements HandleTextSpan.SpanClickListener {
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; each row kind
     * needs a distinct value so RecyclerView recycles holders only between rows of the same kind.
     */
    private int TYPE_HEADER = 0;
    private int TYPE_CONTENT = 1;
    private int TYPE_IMAGE = 2;
    private int TYPE_REPLY = 3;
    private int TYPE_LIKE = 4;
    private int TYPE_FOOTER = 5;
    private int TYPE_NO_REPLY = 6;
    private int TYPE_COVER = 7;
    private int TYPE_ATTRIBUTION = 8;
    private int TYPE_REPLY_MORE = 9;
    private Context context;
    private CommonListener.onKnowledgeDetailClickListener listener;
    /**
     * Held by reference, not copied: getItemCount and every bind read this list directly, so the
     * caller's changes show after the matching notify call.
     */
    private ArrayList<KnowledgeItemEntity> knowledgeItemEntityArrayList;
    /**
     * The adapter registers itself as the span click listener here, so span taps reach onSpanClick
     * and then the outer listener.
     */
    private HandleTextSpan handleTextSpan;
    /**
     * Read only by the footer branch of onBindViewHolder: true shows the end-of-list image with
     * the footer disabled, false shows a clickable load-more text.
     */
    private boolean noMoreDate = false;
    /**
     * Remember every content and title string bound so far, for the adapter's lifetime; nothing
     * shown here removes entries, so they only grow.
     */
    private List<String> contentList;
    private List<String> titleList;

    /**
     * The adapter keeps the given context for inflating layouts and reading strings, and sends
     * every row click to the given listener.
     */
    public KnowledgeReplyRecyclerViewAdapter(Context context, ArrayList<KnowledgeItemEntity> knowledgeItemEntityArrayList, CommonListener.onKnowledgeDetailClickListener listener) {
        this.context = context;
        this.knowledgeItemEntityArrayList = knowledgeItemEntityArrayList;
        this.listener = listener;
        this.contentList = new ArrayList<>();
        this.titleList = new ArrayList<>();
        handleTextSpan = HandleTextSpan.newInstance();
        handleTextSpan.setSpanClickListener(this);
    }

    public boolean isNoMoreDate() {
        return noMoreDate;
    }

    /**
     * Takes effect only when the footer row is bound again, so the caller must notify the adapter
     * after changing it.
     */
    public void setNoMoreDate(boolean noMoreDate) {
        this.noMoreDate = noMoreDate;
    }

    /**
     * The first instanceof test that matches wins, and any other item info, including null
     * (instanceof is false for null), falls through to the footer type. For example, a wrapper
     * around a NoReplyEntity returns TYPE_NO_REPLY.
     */
    @Override
    public int getItemViewType(int position) {
        if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof CoverEntity) {
            return TYPE_COVER;
        } else if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof HeaderEntity) {
            return TYPE_HEADER;
        } else if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof ContentEntity) {
            return TYPE_CONTENT;
        } else if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof ImageEntity) {
            return TYPE_IMAGE;
        } else if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof ReplyListItemEntity) {
            return TYPE_REPLY;
        } else if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof LikeEntity) {
            return TYPE_LIKE;
        } else if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof NoReplyEntity) {
            return TYPE_NO_REPLY;
        } else if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof AttributionEntity) {
            return TYPE_ATTRIBUTION;
        } else if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof ReplyMoreEntity) {
            return TYPE_REPLY_MORE;
        } else {
            return TYPE_FOOTER;
        }
    }

    /**
     * Each view type gets its own layout and holder class. The no-reply row and the footer inflate
     * the same footer layout but use different holders, so they are bound differently.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_COVER) {
            return new CoverView(LayoutInflater.from(context).inflate(R.layout.activity_knowledge_detail_cover_item, parent, false));
        } else if (viewType == TYPE_HEADER) {
            return new HeaderView(LayoutInflater.from(context).inflate(R.layout.activity_knowledge_detail_header_item, parent, false));
        } else if (viewType == TYPE_CONTENT) {
            return new ContentView(LayoutInflater.from(context).inflate(R.layout.activity_knowledge_detail_content_item, parent, false));
        } else if (viewType == TYPE_IMAGE) {
            return new CustomImageView(LayoutInflater.from(context).inflate(R.layout.activity_knowledge_detail_image_item, parent, false));
        } else if (viewType == TYPE_LIKE) {
            return new LikeView(LayoutInflater.from(context).inflate(R.layout.activity_knowledge_detail_like_item, parent, false));
        } else if (viewType == TYPE_REPLY) {
            return new ReplyView(LayoutInflater.from(context).inflate(R.layout.reply_item, parent, false));
        } else if (viewType == TYPE_NO_REPLY) {
            return new NoReplyHolder(LayoutInflater.from(context).inflate(R.layout.recycle_view_footer, parent, false));
        } else if (viewType == TYPE_ATTRIBUTION) {
            return new AttributionHolder(LayoutInflater.from(context).inflate(R.layout.activity_knowledge_detail_attribution_item, parent, false));
        } else if (viewType == TYPE_REPLY_MORE) {
            return new ReplyMoreHolder(LayoutInflater.from(context).inflate(R.layout.activity_knowledge_detail_reply_more_item, parent, false));
        } else {
            return new FooterHolder(LayoutInflater.from(context).inflate(R.layout.recycle_view_footer, parent, false));
        }
    }

    /**
     * Each branch checks both the holder class and the item info class, so a holder whose item no
     * longer has the expected type is left as it is. Because holders are reused, every branch that
     * hides or shows a view sets both states, so no state carries over from an earlier row.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Object bean = knowledgeItemEntityArrayList.get(position).getItemInfo();
        // The row shows one or two levels; only the first is always shown, and each click reports
        // that level's id and name.
        if (holder instanceof AttributionHolder) {
            if (bean instanceof AttributionEntity) {
                AttributionHolder attributionHolder = (AttributionHolder) holder;
                AttributionEntity attributionEntity = (AttributionEntity) bean;
                attributionHolder.tvFirstLevel.setText(attributionEntity.getFirstName());
                attributionHolder.tvFirstLevel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAttributionClick(((AttributionEntity) bean).getFirstId(), ((AttributionEntity) bean).getFirstName());
                    }
                });
                // The second level appears only when both its name and its id are non-empty;
                // otherwise the separator line and the second text are removed from layout with
                // GONE.
                if (!TextUtils.isEmpty(attributionEntity.getSecondName()) && !TextUtils.isEmpty(attributionEntity.getSecondId())) {
                    attributionHolder.line.setVisibility(View.VISIBLE);
                    attributionHolder.tvSecondLevel.setVisibility(View.VISIBLE);
                    attributionHolder.tvSecondLevel.setText(attributionEntity.getSecondName());
                    attributionHolder.tvSecondLevel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onAttributionClick(((AttributionEntity) bean).getSecondId(), ((AttributionEntity) bean).getSecondName());
                        }
                    });
                } else {
                    attributionHolder.line.setVisibility(View.GONE);
                    attributionHolder.tvSecondLevel.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof CoverView) {
            if (bean instanceof CoverEntity) {
                CoverView coverView = (CoverView) holder;
                // Reads the first entry of the cover's file list, so that list must hold at least
                // one FileEntity or the get call throws.
                coverView.cover_image.setImageURI(((FileEntity) ((CoverEntity) bean).getFile_list().get(0)).getUrl());
            }
        } else if (holder instanceof HeaderView) {
            if (bean instanceof HeaderEntity) {
                HeaderEntity headerEntity = (HeaderEntity) bean;
                String title = headerEntity.getTitle();
                // A title already in titleList is not added again, but the row is still bound in
                // full, so a recycled holder shows this item's data.
                for (String str : titleList) {
                    if (title.equals(str)) {
                        ((HeaderView) holder).title.setTextIsSelectable(true);
                        break;
                    }
                }
                if (!titleList.contains(title)) {
                    titleList.add(title);
                }
                HeaderView headerView = (HeaderView) holder;
                headerView.title.setText(title);
                // Appending "?t=" plus pic_time makes the image URI change whenever pic_time
                // changes, so the image loader treats an updated picture as a new image instead of
                // reusing its cached one.
                headerView.head_portrait.setImageURI(headerEntity.getBaseUserInfoEntity().getHead_pic() + "?t=" + headerEntity.getBaseUserInfoEntity().getPic_time());
                headerView.head_portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPersonalClickListener(((HeaderEntity) bean).getBaseUserInfoEntity().getUser_id());
                    }
                });
                // is_vip equal to 1 shows the badge; INVISIBLE rather than GONE keeps the badge's
                // space, so the layout does not shift between VIP and non-VIP rows.
                if (1 == headerEntity.getBaseUserInfoEntity().getIs_vip()) {
                    headerView.ic_vip_header.setVisibility(View.VISIBLE);
                } else {
                    headerView.ic_vip_header.setVisibility(View.INVISIBLE);
                }
                headerView.user_name.setText(headerEntity.getBaseUserInfoEntity().getUser_name());
                // Both the avatar and the name open the same user's page, read from the bound
                // entity when clicked.
                headerView.user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPersonalClickListener(((HeaderEntity) bean).getBaseUserInfoEntity().getUser_id());
                    }
                });
                headerView.add_time.setText(headerEntity.getAddTime());

            }
        } else if (holder instanceof ContentView) {
            if (bean instanceof ContentEntity) {
                ContentEntity contentEntity = (ContentEntity) bean;
                String content = contentEntity.getContent();
                // Same rule as the header: content already in contentList is not added again, but
                // span formatting, the database insert and setText still run on every bind.
                for (String str : contentList) {
                    if (content.equals(str)) {
                        ((ContentView) holder).content.setTextIsSelectable(true);
                        break;
                    }
                }
                if (!contentList.contains(content)) {
                    contentList.add(content);
                }
                // formatNormalContent turns the raw text into a SpanEntity holding the displayed
                // text and its span info; that info is stored through DBUtils before the text is
                // set, on every bind of this row.
                SpanEntity spanEntity = handleTextSpan.formatNormalContent(contentEntity.getContent());
                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
                ContentView contentView = (ContentView) holder;
                contentView.content.setTextIsSelectable(true);
                // Passing this adapter together with the raw content routes taps on links in the
                // text to onSpanClick.
                contentView.content.setSpanClickListener(this, content);
                contentView.content.setTextIsSelectable(true);
                contentView.content.setText(spanEntity.getContent());
                contentView.content.setTextIsSelectable(true);
            }
        } else if (holder instanceof CustomImageView) {
            if (bean instanceof ImageEntity) {
                ImageEntity imageEntity = (ImageEntity) bean;
                // A null file entity leaves the image row as it is, without aspect ratio or click.
                if (imageEntity.getFileEntity() != null) {
                    CustomImageView customImageView = (CustomImageView) holder;
                    customImageView.image.setTag(imageEntity.getFileEntity().getUrl());
                    // Width and height arrive as strings and are parsed here, so both must be
                    // numeric or parseFloat throws. For example, width "800" and height "600" give
                    // an aspect ratio of 1.333, and the image view sizes its height from its width
                    // by that ratio.
                    float aspectRatio = Float.parseFloat(imageEntity.getFileEntity().getWidth()) / Float.parseFloat(imageEntity.getFileEntity().getHeight());
                    customImageView.image.setAspectRatio(aspectRatio);
                    customImageView.image.setImageURI(imageEntity.getFileEntity().getUrl());
                    // The URL is stored as the view's tag and read back in the click, so the click
                    // reports the URL of the last bind even on a recycled view.
                    customImageView.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.imageClickListener((String) v.getTag());
                        }
                    });
                }
            }
        } else if (holder instanceof LikeView) {
            if (bean instanceof LikeEntity) {
                LikeView likeView = (LikeView) holder;
                // like_num is a string; it is shown as is, then parsed with Integer.valueOf, which
                // throws if it is not numeric.
                likeView.like_count.setText(((LikeEntity) bean).getLike_num());
                likeView.reply_count.setText(context.getString(R.string.homepage_detail_cmt, ((LikeEntity) bean).getCmt_num()));
                int likeNum = Integer.valueOf(((LikeEntity) bean).getLike_num());

                // With zero likes the whole like area is hidden.
                if (likeNum == 0) {
                    likeView.like_root.setVisibility(View.GONE);
                } else {
                    likeView.like_root.setVisibility(View.VISIBLE);
                }
                // The more arrow and count appear only above six likes, because at most six
                // avatars are drawn. For example, 10 likes show six avatars plus the arrow and
                // "10", while 4 likes show four avatars and no count.
                if (likeNum > 6) {
                    likeView.ivMore.setVisibility(View.VISIBLE);
                    likeView.like_count.setVisibility(View.VISIBLE);
                } else {
                    likeView.ivMore.setVisibility(View.GONE);
                    likeView.like_count.setVisibility(View.GONE);
                }

                // Avatars are added by hand below, so a recycled holder still holds the previous
                // row's avatars; clearing first keeps them from piling up.
                likeView.like_header_image.removeAllViews();

                if (((LikeEntity) bean).getResponseStatusLikeEntity() != null) {
                    // Avatars and the click on the like area are set up only when the like
                    // response's error_code is exactly "success".
                    if (((LikeEntity) bean).getResponseStatusLikeEntity().getError_code() != null && "success".equals(((LikeEntity) bean).getResponseStatusLikeEntity().getError_code())) {
                        likeView.like_root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onLikeMoreClick(((LikeEntity) bean).getResponseStatusLikeEntity());
                            }
                        });
                        for (int i = 0; i < ((LikeEntity) bean).getResponseStatusLikeEntity().getList().size(); i++) {
                            // Indices 0 to 5 are drawn, so at most six avatars appear however long
                            // the list is.
                            if (i > 5) {
                                break;
                            }
                            // Inflated with no parent, so the layout file's size does not apply;
                            // the size is set through the LayoutParams built below.
                            View childView = LayoutInflater.from(likeView.like_header_image.getContext()).inflate(R.layout.item_like_user_header_image, null, false);
                            // Both sides take the container's current height, so each avatar is a
                            // square as tall as the row. Before the first layout pass the height
                            // is 0, so 90 pixels is used instead.
                            int width = likeView.like_header_image.getHeight();
                            int height = likeView.like_header_image.getHeight();
                            if (width == 0) {
                                width = 90;
                            }
                            if (height == 0) {
                                height = 90;
                            }
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                            // Four pixels on the left and right space the avatars apart; the
                            // values are raw pixels, not dp.
                            layoutParams.setMargins(4, 0, 4, 0);
                            childView.setLayoutParams(layoutParams);
                            SimpleDraweeView head_portrait = childView.findViewById(R.id.head_portrait);
                            head_portrait.setImageURI(((StatusLikeEntity) ((LikeEntity) bean).getResponseStatusLikeEntity().getList().get(i)).getHead_pic() + "?t=" + ((StatusLikeEntity) ((LikeEntity) bean).getResponseStatusLikeEntity().getList().get(i)).getPic_time());
                            ImageView ic_vip_header = childView.findViewById(R.id.ic_vip_header);
                            if (1 == ((StatusLikeEntity) ((LikeEntity) bean).getResponseStatusLikeEntity().getList().get(i)).getIs_vip()) {
                                ic_vip_header.setVisibility(View.VISIBLE);
                            } else {
                                ic_vip_header.setVisibility(View.INVISIBLE);
                            }
                            likeView.like_header_image.addView(childView);
                        }
                    }
                }
                // An empty stored value counts as "time". Any other stored value, including "like"
                // written by the hot menu item, shows the hot label.
                String sort = MySharedPreferencesUtils.newInstance().getStringValue("key_reply_sort");
                if (TextUtils.isEmpty(sort)) {
                    sort = "time";
                }
                if ("time".equals(sort)) {
                    likeView.sort.setText(R.string.homepage_detail_sort_time);
                } else {
                    likeView.sort.setText(R.string.homepage_detail_sort_hot);
                }
                likeView.sort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu is built on each tap and anchored to the holder's sort text,
                        // the view that was tapped.
                        PopupMenu popup = new PopupMenu(context, ((LikeView) holder).sort);
                        popup.inflate(R.menu.menu_homepage_detail_reply_sort);
                        popup.show();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.time:
                                        // The choice is saved before listener.onReplySortClick
                                        // runs, so the listener can read the new order from the
                                        // same key.
                                        MySharedPreferencesUtils.newInstance().putStringValue("key_reply_sort", "time");
                                        ((LikeView) holder).sort.setText(R.string.homepage_detail_sort_time);
                                        break;
                                    case R.id.hot:
                                        MySharedPreferencesUtils.newInstance().putStringValue("key_reply_sort", "like");
                                        ((LikeView) holder).sort.setText(R.string.homepage_detail_sort_hot);
                                        break;
                                }
                                // Called for any menu item, even one outside time and hot, and
                                // after the label has changed.
                                listener.onReplySortClick();
                                // Returning false reports to PopupMenu that the click was not
                                // handled there.
                                return false;
                            }
                        });
                    }
                });
            }
        } else if (holder instanceof ReplyView) {
            if (bean instanceof ReplyListItemEntity) {
                ReplyView replyView = (ReplyView) holder;
                // Position and entity are stored as tags on the root view, and the click and
                // long-click listeners read them back from the view instead of from this bind, so
                // both report the row's data from its latest bind.
                replyView.reply_root.setTag(R.string.knowledge_tag_index, position);
                replyView.reply_root.setTag(R.string.knowledge_tag_reply, bean);
                replyView.reply_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onReplyClickListener((ReplyListItemEntity) v.getTag(R.string.knowledge_tag_reply));
                    }
                });
                replyView.reply_root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so lifting the finger does not
                        // also deliver the normal click.
                        listener.onReplyLongClickListener(v, (Integer) v.getTag(R.string.knowledge_tag_index), (ReplyListItemEntity) v.getTag(R.string.knowledge_tag_reply));
                        return true;
                    }
                });
                replyView.head_portrait.setImageURI(((ReplyListItemEntity) bean).getUser().getHead_pic() + "?t=" + ((ReplyListItemEntity) bean).getUser().getPic_time());
                // The user id is kept as the tag of both the avatar and the name, and their clicks
                // read it back from the tapped view.
                replyView.head_portrait.setTag(((ReplyListItemEntity) bean).getUser().getUser_id());
                replyView.head_portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onReplyPersonClickListener((String) v.getTag());
                    }
                });
                if (1 == ((ReplyListItemEntity) bean).getUser().getIs_vip()) {
                    replyView.ic_vip_header.setVisibility(View.VISIBLE);
                } else {
                    replyView.ic_vip_header.setVisibility(View.INVISIBLE);
                }
                replyView.user_name.setText(((ReplyListItemEntity) bean).getUser().getUser_name());
                replyView.user_name.setTag(((ReplyListItemEntity) bean).getUser().getUser_id());
                replyView.user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onReplyPersonClickListener((String) v.getTag());
                    }
                });
                replyView.time.setText(((ReplyListItemEntity) bean).getOg_time());
                // formatReply builds the reply text with the author's name and id in front of the
                // content; as with content rows, the span info is stored through DBUtils before
                // the text is set.
                SpanEntity spanEntity = handleTextSpan.formatReply(((ReplyListItemEntity) bean).getUser().getUser_name(), ((ReplyListItemEntity) bean).getUser().getUser_id(), ((ReplyListItemEntity) bean).getContent(), false);
                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
                replyView.content.setText(spanEntity.getContent());
                // A reply without file info hides the image with GONE, so a recycled row does not
                // keep showing an earlier image.
                if (((ReplyListItemEntity) bean).getFile_info() != null) {
                    replyView.reply_image.setVisibility(View.VISIBLE);
                    replyView.reply_image.setImageURI(((ReplyListItemEntity) bean).getFile_info().getThumb_url());
                    // The comment id and the file info travel as tags so the click reports this
                    // reply's data; the first argument to the listener is always 0 here.
                    replyView.reply_image.setTag(R.string.knowledge_tag_cmt_id, ((ReplyListItemEntity) bean).getCmt_id());
                    replyView.reply_image.setTag(R.string.knowledge_tag_reply_file, ((ReplyListItemEntity) bean).getFile_info());
                    replyView.reply_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.replyImageClickListener(0, (ReplyListItemEntity.FileInfo) v.getTag(R.string.knowledge_tag_reply_file), (String) v.getTag(R.string.knowledge_tag_cmt_id));
                        }
                    });
                } else {
                    replyView.reply_image.setVisibility(View.GONE);
                }
                // The adapter position at bind time is stored as the tag and given to the like
                // listener, which can use it to find the reply in the list.
                replyView.like_icon.setTag(position);
                // The icon is set in both cases, lit or unlit from is_liked, so a recycled row
                // shows the current state.
                if (((ReplyListItemEntity) bean).is_liked()) {
                    replyView.like_icon.setImageResource(R.drawable.ic_cmt_like_light);
                } else {
                    replyView.like_icon.setImageResource(R.drawable.ic_cmt_like);
                }
                replyView.like_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onReplyLikeClickListener((Integer) v.getTag());
                    }
                });
                replyView.like_count.setText(((ReplyListItemEntity) bean).getLike_num());
            }
        } else if (holder instanceof NoReplyHolder) {
            // This branch has no item info check and binds the same fixed text whatever the item
            // is.
            NoReplyHolder noReplyHolder = (NoReplyHolder) holder;
            noReplyHolder.footer_text.setText(R.string.no_reply);
            noReplyHolder.footer_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the reply tag from the footer text view; this branch never sets such a
                    // tag, so the listener receives whatever that view holds, if anything.
                    listener.onReplyClickListener((ReplyListItemEntity) v.getTag(R.string.knowledge_tag_reply));
                }
            });
        } else if (holder instanceof FooterHolder) {
            // With no more data the footer shows only its image and is disabled; otherwise it
            // shows the load-more text, and a tap asks the listener to load more.
            if (isNoMoreDate()) {
                FooterHolder footerHolder = (FooterHolder) holder;
                footerHolder.footer_text.setVisibility(View.GONE);
                footerHolder.footer_image.setVisibility(View.VISIBLE);
                footerHolder.footer.setEnabled(false);
            } else {
                FooterHolder footerHolder = (FooterHolder) holder;
                footerHolder.footer_text.setVisibility(View.VISIBLE);
                footerHolder.footer_image.setVisibility(View.GONE);
                footerHolder.footer.setEnabled(true);
                footerHolder.footer_text.setText(R.string.load_more_data);
                footerHolder.footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onLoadMoreClickListener();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Every entry in the list becomes one row, including the footer and notice rows, which are
        // plain items in the same list.
        return knowledgeItemEntityArrayList.size();
    }

    /**
     * Called for span taps from HandleTextSpan and from SpanTextView rows; the span id is passed
     * unchanged to the outer listener.
     */
    @Override
    public void onSpanClick(String spanId) {
        listener.onSpanClickListener(spanId);
    }

    /**
     * Holder for the cover row, showing the first file of a CoverEntity.
     */
    class CoverView extends RecyclerView.ViewHolder {
        private SimpleDraweeView cover_image;

        public CoverView(View itemView) {
            super(itemView);
            cover_image = itemView.findViewById(R.id.cover_image);
        }
    }

    /**
     * Holder for the header row: title, author avatar with VIP badge, author name and add time.
     */
    class HeaderView extends RecyclerView.ViewHolder {
        private TextView title;
        private SimpleDraweeView head_portrait;
        private TextView user_name;
        private TextView add_time;
        private ImageView ic_vip_header;

        public HeaderView(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            head_portrait = itemView.findViewById(R.id.head_portrait);
            ic_vip_header = itemView.findViewById(R.id.ic_vip_header);
            user_name = itemView.findViewById(R.id.user_name);
            add_time = itemView.findViewById(R.id.add_time);
        }
    }

    /**
     * Holder for a content paragraph. The link movement method is set once here, so spans in the
     * text respond to taps on every later bind.
     */
    class ContentView extends RecyclerView.ViewHolder {
        private SpanTextView content;

        public ContentView(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
            content.setTextIsSelectable(true);
        }
    }

    /**
     * Holder for one inline image whose aspect ratio is set on each bind.
     */
    class CustomImageView extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;

        public CustomImageView(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }

    /**
     * Holder for the like summary: liker avatars, like and reply counts, and the sort switch.
     */
    class LikeView extends RecyclerView.ViewHolder {
        private LinearLayout like_root;
        private LinearLayout like_header_image;
        //最多显示6个头像
        private TextView like_count;
        private TextView reply_count;
        private TextView sort;
        private TextView tvLikeTitle;
        private ImageView ivMore;

        public LikeView(View itemView) {
            super(itemView);
            like_root = itemView.findViewById(R.id.like_root);
            like_header_image = itemView.findViewById(R.id.like_header_image);
            ivMore = itemView.findViewById(R.id.iv_more);
            tvLikeTitle = itemView.findViewById(R.id.tv_like_title);
            like_count = itemView.findViewById(R.id.like_count);
            reply_count = itemView.findViewById(R.id.reply_count);
            sort = itemView.findViewById(R.id.sort);
        }
    }

    /**
     * Holder for one reply: author, time, span-formatted text, optional image and a like button
     * with its count. The link movement method is set once here so spans in the reply text respond
     * to taps.
     */
    class ReplyView extends RecyclerView.ViewHolder {
        private RelativeLayout reply_root;
        private SimpleDraweeView head_portrait;
        private TextView user_name;
        private TextView time;
        private SpanTextView content;
        private ImageView like_icon;
        private TextView like_count;
        private SimpleDraweeView reply_image;
        private ImageView ic_vip_header;


        public ReplyView(View itemView) {
            super(itemView);
            reply_root = itemView.findViewById(R.id.reply_root);
            head_portrait = itemView.findViewById(R.id.head_portrait);
            user_name = itemView.findViewById(R.id.user_name);
            time = itemView.findViewById(R.id.time);
            like_icon = itemView.findViewById(R.id.like_icon);
            like_count = itemView.findViewById(R.id.like_count);
            content = itemView.findViewById(R.id.content);
            content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
            reply_image = itemView.findViewById(R.id.reply_image);
            ic_vip_header = itemView.findViewById(R.id.ic_vip_header);
        }
    }

    /**
     * Holder for the load-more footer; footer_text and footer_image are shown one at a time
     * according to noMoreDate.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        private RelativeLayout footer;
        private TextView footer_text;
        private ImageView footer_image;

        public FooterHolder(View view) {
            super(view);
            footer = view.findViewById(R.id.footer);
            footer_text = view.findViewById(R.id.footer_text);
            footer_image = view.findViewById(R.id.footer_image);
        }
    }

    /**
     * Holder for the no-reply row, built from the same layout as the footer.
     */
    class NoReplyHolder extends RecyclerView.ViewHolder {
        private RelativeLayout footer;
        private TextView footer_text;

        public NoReplyHolder(View view) {
            super(view);
            footer = view.findViewById(R.id.footer);
            footer_text = view.findViewById(R.id.footer_text);
        }
    }

    /**
     * Holder for the attribution row; line is the separator shown between the first and second
     * levels.
     */
    class AttributionHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout clRootView;
        private TextView tvFirstLevel;
        private TextView tvSecondLevel;
        private View line;

        public AttributionHolder(View itemView) {
            super(itemView);
            tvFirstLevel = itemView.findViewById(R.id.tvFirstLevel);
            clRootView = itemView.findViewById(R.id.cl_root_view);
            line = itemView.findViewById(R.id.view);
            tvSecondLevel = itemView.findViewById(R.id.tvSecondLevel);
        }
    }

    /**
     * onBindViewHolder has no branch for this holder, so the reply-more row shows its layout as
     * inflated.
     */
    public class ReplyMoreHolder extends RecyclerView.ViewHolder {
        public ReplyMoreHolder(View itemView) {
            super(itemView);
        }
    }
}
