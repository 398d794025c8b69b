/*
 * Binds a flat list of detail-page rows to a RecyclerView, where each KnowledgeItemEntity wraps
 * one payload object and that payload's runtime class decides the row type, the layout inflated
 * and how the row is filled. getItemViewType maps the payload class to a type code,
 * onCreateViewHolder inflates the matching layout into one of the inner holders, and
 * onBindViewHolder fills that holder from the payload. Bind also wires the row's taps to the
 * onKnowledgeDetailClickListener passed to the constructor. Content and reply text go through one
 * shared HandleTextSpan, and span taps return through onSpanClick to the same listener. One banner
 * view, fetched from ADUtil when the adapter is built, is moved into whichever ad row was bound
 * most recently.
 */
package com.prirolor.greenFinger.main.homepage.detail.knowledge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.ad.ADUtil;
import com.prirolor.greenFinger.entity.AdBanner;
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
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.HandleTextSpan;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.view.SpanTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is its own span listener, so link taps from HandleTextSpan and from every
 * SpanTextView it binds all arrive at onSpanClick.
 */
public class KnowledgeRecyclerViewAdapter extends RecyclerView.Adapter implements HandleTextSpan.SpanClickListener {
    private Context context;//上下文
    /**
     * Row type codes. Only their distinctness matters: getItemViewType returns these fields and
     * onCreateViewHolder compares against the same fields.
     */
    private int TYPE_HEADER = 0;
    private int TYPE_CONTENT = 1;
    private int TYPE_IMAGE = 2;
    private int TYPE_REPLY = 3;
    private int TYPE_LIKE = 4;
    private int TYPE_FOOTER = 5;
    private int TYPE_NO_REPLY = 6;
    private int TYPE_COVER = 7;
    // 归属
    private int TYPE_ATTRIBUTION = 8;
    // 更多精彩回复
    private int TYPE_REPLY_MORE = 9;
    // 广告
    private int TYPE_AD_BANNER = 10;
    /**
     * The backing rows are held by reference, not copied, so the caller owns the list. When the
     * caller adds or removes rows it must also notify the adapter, and getItemCount reads this
     * list's size directly.
     */
    private ArrayList<KnowledgeItemEntity> knowledgeItemEntityArrayList;
    private CommonListener.onKnowledgeDetailClickListener listener;
    /**
     * When true, the footer row shows its end image and is disabled. The flag is read only during
     * bind, so the footer changes only after it is rebound following setNoMoreDate.
     */
    private boolean noMoreDate = false;//没有更多数据的标志
    /**
     * Titles seen by header binds during this adapter's lifetime. The list only grows and is never
     * cleared here.
     */
    private List<String> titleList;
    /**
     * Turns content and reply text into spannable text plus link info. It is created once, shared
     * by all binds, and reports clicks to this adapter.
     */
    private HandleTextSpan handleTextSpan;
    private ADUtil adUtil;
    /**
     * The single ad view shared by every ad row. If it is null, ad rows are left empty after their
     * container is cleared.
     */
    private View bannerView;

    /**
     * 构造器
     *
     * @param context                   上下文
     * @param knowledgeItemEntityArrayList                 数据列表
     * @param listener                    监听
     */
    public KnowledgeRecyclerViewAdapter(Context context, ArrayList<KnowledgeItemEntity> knowledgeItemEntityArrayList, CommonListener.onKnowledgeDetailClickListener listener) {
        this.context = context;
        this.knowledgeItemEntityArrayList = knowledgeItemEntityArrayList;
        this.listener = listener;
        titleList = new ArrayList<>();
        // Registering the adapter as the span listener routes links tapped in formatted text to
        // onSpanClick.
        handleTextSpan = HandleTextSpan.newInstance();
        handleTextSpan.setSpanClickListener(this);

        adUtil = ADUtil.getInstance();
        // The cast means the context must be an Activity; any other Context throws
        // ClassCastException here, before the adapter is usable.
        bannerView = adUtil.getBannerView((Activity) context);
    }

    public boolean isNoMoreDate() {
        return noMoreDate;
    }

    /**
     * Only stores the flag. Nothing is rebound, so the footer picks the value up on its next bind.
     */
    public void setNoMoreDate(boolean noMoreDate) {
        this.noMoreDate = noMoreDate;
    }

    /**
     * Hands ad cleanup to ADUtil. Nothing held by the adapter itself, including bannerView, is
     * cleared.
     */
    public void destroy() {
        if (adUtil != null) {
            adUtil.destroy();
        }
    }

    /**
     * 这个方法本意是获取每个Item的类型，这里我们通过这个方法来区分是否为底部加载更多布局。
     *
     * @param position 位置
     * @return 返回布局类型
     */
    @Override
    public int getItemViewType(int position) {
        // The checks run in this order against the row's payload class, and the first match wins.
        // A payload of any other class, or a null payload (instanceof is false for null), falls
        // through to TYPE_FOOTER. So any row whose payload is none of these classes is shown as
        // the load-more footer.
        if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof CoverEntity) {
            return TYPE_COVER;
        } else if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof HeaderEntity) {//标题区域
            return TYPE_HEADER;
        } else if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof ContentEntity) {//内容区域
            return TYPE_CONTENT;
        } else if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof ImageEntity) {//图片区域
            return TYPE_IMAGE;
        } else if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof ReplyListItemEntity) {//回复区域
            return TYPE_REPLY;
        } else if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof LikeEntity) {
            return TYPE_LIKE;
        } else if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof NoReplyEntity) {
            return TYPE_NO_REPLY;
        } else if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof AttributionEntity) {//归属
            return TYPE_ATTRIBUTION;
        } else if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof ReplyMoreEntity) {//更多精彩回复
            return TYPE_REPLY_MORE;
        } else if (knowledgeItemEntityArrayList.get(position).getItemInfo() instanceof AdBanner) {//广告
            return TYPE_AD_BANNER;
        } else {
            return TYPE_FOOTER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type code inflates its own layout into the matching holder, and any unknown code
        // builds a FooterHolder. TYPE_NO_REPLY and the footer share the recycle_view_footer layout
        // but get different holders. Passing attachToRoot false lets RecyclerView attach the view
        // itself while the view still takes the parent's layout params.
        if (viewType == TYPE_COVER) {
            return new KnowledgeRecyclerViewAdapter.CoverView(LayoutInflater.from(context).inflate(R.layout.activity_knowledge_detail_cover_item, parent, false));
        } else if (viewType == TYPE_HEADER) {
            return new KnowledgeRecyclerViewAdapter.HeaderView(LayoutInflater.from(context).inflate(R.layout.activity_knowledge_detail_header_item, parent, false));
        } else if (viewType == TYPE_CONTENT) {
            return new KnowledgeRecyclerViewAdapter.ContentView(LayoutInflater.from(context).inflate(R.layout.activity_knowledge_detail_content_item, parent, false));
        } else if (viewType == TYPE_IMAGE) {//图片区域
            return new KnowledgeRecyclerViewAdapter.CustomImageView(LayoutInflater.from(context).inflate(R.layout.activity_knowledge_detail_image_item, parent, false));
        } else if (viewType == TYPE_LIKE) {
            return new KnowledgeRecyclerViewAdapter.LikeView(LayoutInflater.from(context).inflate(R.layout.activity_knowledge_detail_like_item, parent, false));
        } else if (viewType == TYPE_REPLY) {
            return new KnowledgeRecyclerViewAdapter.ReplyView(LayoutInflater.from(context).inflate(R.layout.reply_item, parent, false));
        } else if (viewType == TYPE_NO_REPLY) {
            return new KnowledgeRecyclerViewAdapter.NoReplyHolder(LayoutInflater.from(context).inflate(R.layout.recycle_view_footer, parent, false));
        } else if (viewType == TYPE_ATTRIBUTION){
            return new KnowledgeRecyclerViewAdapter.AttributionHolder(LayoutInflater.from(context).inflate(R.layout.activity_knowledge_detail_attribution_item, parent, false));
        } else if (viewType == TYPE_REPLY_MORE) {
            return new KnowledgeRecyclerViewAdapter.ReplyMoreHolder(LayoutInflater.from(context).inflate(R.layout.activity_knowledge_detail_reply_more_item, parent, false));
        } else if (viewType == TYPE_AD_BANNER) {//BannerView
            return new KnowledgeRecyclerViewAdapter.AdBannerHolder(LayoutInflater.from(context).inflate(R.layout.ad_banner_container, parent, false));
        } else {
            return new KnowledgeRecyclerViewAdapter.FooterHolder(LayoutInflater.from(context).inflate(R.layout.recycle_view_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The payload is fetched once by position and captured by the listeners created below.
        // Because each bind installs fresh listeners, a recycled view never keeps handlers from
        // its previous row, except where a branch skips setting them.
        final Object bean = knowledgeItemEntityArrayList.get(position).getItemInfo();
        // Most branches also check the payload class before touching views. The no-reply, footer,
        // more-replies and ad branches never read the payload.
        if (holder instanceof AttributionHolder) {
            if (bean instanceof AttributionEntity) {
                ((AttributionHolder) holder).tvFirstLevel.setText(((AttributionEntity) bean).getFirstName());
                ((AttributionHolder) holder).tvFirstLevel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the top-level category's id and name together.
                        listener.onAttributionClick(((AttributionEntity) bean).getFirstId(),((AttributionEntity) bean).getFirstName());
                    }
                });
                // The second level and its separator line show only when both the second name and
                // the second id are non-empty. Otherwise both are hidden, so a recycled row does
                // not keep the previous row's second level visible.
                if (!TextUtils.isEmpty(((AttributionEntity) bean).getSecondName()) && !TextUtils.isEmpty(((AttributionEntity) bean).getSecondId())) {
                    ((AttributionHolder) holder).line.setVisibility(View.VISIBLE);
                    ((AttributionHolder) holder).tvSecondLevel.setVisibility(View.VISIBLE);
                    ((AttributionHolder) holder).tvSecondLevel.setText(((AttributionEntity) bean).getSecondName());
                    ((AttributionHolder) holder).tvSecondLevel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onAttributionClick(((AttributionEntity) bean).getSecondId(), ((AttributionEntity) bean).getSecondName());
                        }
                    });
                } else {
                    ((AttributionHolder) holder).line.setVisibility(View.GONE);
                    ((AttributionHolder) holder).tvSecondLevel.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof CoverView) {
            // Only the first file in the cover's list is shown, so the list must be non-empty or
            // get(0) throws IndexOutOfBoundsException.
            if (bean instanceof CoverEntity) {
                ((KnowledgeRecyclerViewAdapter.CoverView) holder).cover_image.setImageURI(((CoverEntity) bean).getFile_list().get(0).getUrl());
            }
        } else if (holder instanceof HeaderView) {
            if (bean instanceof HeaderEntity) {
                // The title is the receiver of equals in the loop below, so it must be non-null.
                String title = ((HeaderEntity) bean).getTitle();

                // A title is recorded the first time it is bound. A later bind with the same
                // title also makes it selectable, and every bind fills in avatar, name and time.
                for (String s : titleList) {
                    if (title.equals(s)) {
                        ((HeaderView) holder).title.setTextIsSelectable(true);
                        break;
                    }
                }
                // The title is recorded once, before the views are filled.
                if (!titleList.contains(title)) titleList.add(title);
                ((HeaderView) holder).title.setText(title);
                ((HeaderView) holder).head_portrait.setImageURI(((HeaderEntity) bean).getBaseUserInfoEntity().getHead_pic() + "?t=" + ((HeaderEntity) bean).getBaseUserInfoEntity().getPic_time());
                ((HeaderView) holder).head_portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The avatar and the user name both report the same author id through
                        // onPersonalClickListener.
                        listener.onPersonalClickListener(((HeaderEntity) bean).getBaseUserInfoEntity().getUser_id());
                    }
                });

                // Only an is_vip of exactly 1 shows the badge. INVISIBLE rather than GONE keeps
                // the badge's space, so nearby views do not shift between VIP and non-VIP authors.
                if (1 == ((HeaderEntity) bean).getBaseUserInfoEntity().getIs_vip()) {
                    ((HeaderView) holder).ic_vip_header.setVisibility(View.VISIBLE);
                } else {
                    ((HeaderView) holder).ic_vip_header.setVisibility(View.INVISIBLE);
                }
                ((HeaderView) holder).user_name.setText(((HeaderEntity) bean).getBaseUserInfoEntity().getUser_name());
                ((HeaderView) holder).user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPersonalClickListener(((HeaderEntity) bean).getBaseUserInfoEntity().getUser_id());
                    }
                });
                ((HeaderView) holder).add_time.setText(((HeaderEntity) bean).getAddTime());
            }
        } else if (holder instanceof ContentView) {
            if (bean instanceof ContentEntity) {
                // The raw content string is handed to the SpanTextView together with this adapter.
                // The formatted version from HandleTextSpan is what actually gets displayed.
                String content = ((ContentEntity) bean).getContent();
                final SpanEntity contentSpan = handleTextSpan.formatNormalContent(((ContentEntity) bean).getContent());
                // Link info produced by formatting is written to the database on every bind,
                // including each rebind of the same row while scrolling.
                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(contentSpan.getSpanInfo());
                ((KnowledgeRecyclerViewAdapter.ContentView) holder).content.setSpanClickListener(this, content);
                ((KnowledgeRecyclerViewAdapter.ContentView) holder).content.setText(contentSpan.getContent());
                ((KnowledgeRecyclerViewAdapter.ContentView) holder).content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        //得到剪贴板管理器
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the formatted text rather than the raw string, using the row
                        // position as the clip label; for example, row 3 gets the label "3".
                        cmb.setPrimaryClip(ClipData.newPlainText(position + "", contentSpan.getContent()));
                        ((ContentView) holder).content.setSelectAllOnFocus(false);
                        ((ContentView) holder).content.setSelectAllOnFocus(true);
                        Toast.makeText(context, context.getString(R.string.text_copy_successful), Toast.LENGTH_SHORT).show();
                        // Returning true consumes the long press, so no other long-click handling
                        // runs on the text after the copy and the toast.
                        return true;
                    }
                });
            }
        } else if (holder instanceof CustomImageView) {
            if (bean instanceof ImageEntity) {
                // Rows without a file entity bind nothing, so a recycled image row keeps whatever
                // picture and listener it had before.
                if (((ImageEntity) bean).getFileEntity() != null) {
                    ((CustomImageView) holder).image.setTag(((ImageEntity) bean).getFileEntity().getUrl());
                    // Width and height arrive as strings, and their ratio fixes the view's aspect.
                    // For example, "1080" and "720" give 1.5, so the view is one and a half times
                    // as wide as it is tall. Non-numeric strings make parseFloat throw
                    // NumberFormatException.
                    float wh = Float.parseFloat(((ImageEntity) bean).getFileEntity().getWidth()) / Float.parseFloat(((ImageEntity) bean).getFileEntity().getHeight());
                    ((CustomImageView) holder).image.setAspectRatio(wh);
                    ((KnowledgeRecyclerViewAdapter.CustomImageView) holder).image.setImageURI(((ImageEntity) bean).getFileEntity().getUrl());
                    ((KnowledgeRecyclerViewAdapter.CustomImageView) holder).image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URL is read back from the view tag set during bind, so the click
                            // reports the image this row currently shows.
                            listener.imageClickListener((String) v.getTag());
                        }
                    });
                }
            }
        } else if (holder instanceof KnowledgeRecyclerViewAdapter.LikeView) {
            if (bean instanceof LikeEntity) {
                ((KnowledgeRecyclerViewAdapter.LikeView) holder).like_count.setText(((LikeEntity) bean).getLike_num());
                ((KnowledgeRecyclerViewAdapter.LikeView) holder).reply_count.setText(context.getString(R.string.homepage_detail_cmt, ((LikeEntity) bean).getCmt_num()));

                // like_num arrives as a string and is parsed. A value of 0 hides the whole like
                // row. Values 1 to 6 show the row without the count and the more icon. Values of 7
                // or more show both; for example, 12 shows the more icon next to "12".
                int like_num = Integer.valueOf(((LikeEntity) bean).getLike_num());
                if (0 != like_num) {
                    ((KnowledgeRecyclerViewAdapter.LikeView) holder).like_root.setVisibility(View.VISIBLE);
                    if (6 < like_num) {
                        ((KnowledgeRecyclerViewAdapter.LikeView) holder).ivMore.setVisibility(View.VISIBLE);
                        ((KnowledgeRecyclerViewAdapter.LikeView) holder).like_count.setVisibility(View.VISIBLE);
                    } else {
                        ((KnowledgeRecyclerViewAdapter.LikeView) holder).ivMore.setVisibility(View.GONE);
                        ((KnowledgeRecyclerViewAdapter.LikeView) holder).like_count.setVisibility(View.GONE);
                    }
                } else {
                    ((KnowledgeRecyclerViewAdapter.LikeView) holder).like_root.setVisibility(View.GONE);
                }

                ((KnowledgeRecyclerViewAdapter.LikeView) holder).like_header_image.removeAllViews();
                // The avatar strip was just emptied. It is rebuilt, and the row's click listener
                // set, only when the like response exists and its error_code is exactly "success".
                // Otherwise the row shows no avatars.
                if (((LikeEntity) bean).getResponseStatusLikeEntity() != null) {
                    if (((LikeEntity) bean).getResponseStatusLikeEntity().getError_code() != null) {
                        if (("success").equals(((LikeEntity) bean).getResponseStatusLikeEntity().getError_code())) {
                            ((KnowledgeRecyclerViewAdapter.LikeView) holder).like_root.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onLikeMoreClick(((LikeEntity) bean).getResponseStatusLikeEntity());
                                }
                            });
                            for (int i = 0; i < ((LikeEntity) bean).getResponseStatusLikeEntity().getList().size(); i++) {

                                // Only indexes 0 to 5 are inflated, so at most six avatars appear.
                                // This matches the threshold above which the more icon is shown.
                                if (i <= 5) {
                                    View userHeader = LayoutInflater.from(((KnowledgeRecyclerViewAdapter.LikeView) holder).like_header_image.getContext()).inflate(R.layout.item_like_user_header_image, null, false);
                                    // Both sides take the strip's height, which makes the avatars
                                    // square. Before the first layout that height is 0, and 90
                                    // pixels is used instead.
                                    int width = ((KnowledgeRecyclerViewAdapter.LikeView) holder).like_header_image.getHeight();
                                    int height = ((KnowledgeRecyclerViewAdapter.LikeView) holder).like_header_image.getHeight();
                                    if (0 == width) {
                                        width = 90;
                                    }
                                    if (0 == height) {
                                        height = 90;
                                    }
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                                    // Margins are raw pixels, 4 on the left and 4 on the right,
                                    // with none added vertically.
                                    params.setMargins(4, 0, 4, 0);
                                    userHeader.setLayoutParams(params);
                                    SimpleDraweeView head_image = userHeader.findViewById(R.id.head_portrait);
                                    // Appending ?t= with the picture time means the image URI
                                    // changes whenever pic_time changes. The same pattern is used
                                    // for header and reply avatars.
                                    head_image.setImageURI(((LikeEntity) bean).getResponseStatusLikeEntity().getList().get(i).getHead_pic() + "?t=" + ((LikeEntity) bean).getResponseStatusLikeEntity().getList().get(i).getPic_time());

                                    ImageView ic_vip_header = userHeader.findViewById(R.id.ic_vip_header);
                                    if (1 == ((LikeEntity) bean).getResponseStatusLikeEntity().getList().get(i).getIs_vip()) {
                                        ic_vip_header.setVisibility(View.VISIBLE);
                                    } else {
                                        ic_vip_header.setVisibility(View.INVISIBLE);
                                    }
                                    ((KnowledgeRecyclerViewAdapter.LikeView) holder).like_header_image.addView(userHeader);
                                }
                            }
                        }
                    }
                }

                // The stored sort key falls back to "time" when missing or empty. Any other stored
                // value, including the "like" written by the menu below, shows the hot label.
                String sp = MySharedPreferencesUtils.newInstance().getStringValue("key_reply_sort");
                if (TextUtils.isEmpty(sp)) {
                    sp = "time";
                }
                if ("time".equals(sp)) {
                    ((KnowledgeRecyclerViewAdapter.LikeView) holder).sort.setText(R.string.homepage_detail_sort_time);
                } else {
                    ((KnowledgeRecyclerViewAdapter.LikeView) holder).sort.setText(R.string.homepage_detail_sort_hot);
                }

                ((KnowledgeRecyclerViewAdapter.LikeView) holder).sort.setVisibility(View.GONE);//不需要排序了
                ((KnowledgeRecyclerViewAdapter.LikeView) holder).sort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is anchored to the sort label and offers the two sort choices
                        // from the menu resource.
                        PopupMenu popup = new PopupMenu(context, ((LikeView) holder).sort);
                        popup.inflate(R.menu.menu_homepage_detail_reply_sort);
                        popup.show();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.time:
                                        MySharedPreferencesUtils.newInstance().putStringValue("key_reply_sort", "time");
                                        ((LikeView) holder).sort.setText(R.string.homepage_detail_sort_time);
                                        break;
                                    case R.id.hot:
                                        // The hot choice stores "like", not "hot". The label logic
                                        // above relies on any value other than "time" meaning hot.
                                        MySharedPreferencesUtils.newInstance().putStringValue("key_reply_sort", "like");
                                        ((LikeView) holder).sort.setText(R.string.homepage_detail_sort_hot);
                                        break;
                                    default:
                                        break;
                                }
                                // The listener is notified after every menu choice, including the
                                // default case where nothing was stored.
                                listener.onReplySortClick();
                                return false;
                            }
                        });
                    }
                });
            }
        } else if (holder instanceof ReplyView) {
            // Position and payload are stored as view tags keyed by R.string ids, because
            // setTag(int, Object) requires an application resource id as its key. The click
            // handlers read them back from the view that was tapped.
            if (bean instanceof ReplyListItemEntity) {
                ((ReplyView) holder).reply_root.setTag(R.string.knowledge_tag_index, position);
                ((ReplyView) holder).reply_root.setTag(R.string.knowledge_tag_reply, bean);
                ((ReplyView) holder).reply_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onReplyClickListener((ReplyListItemEntity) v.getTag(R.string.knowledge_tag_reply));
                    }
                });
                ((ReplyView) holder).reply_root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Hands the long-pressed view, the stored row position and the reply to
                        // the listener, and consumes the press.
                        listener.onReplyLongClickListener(v, (int) v.getTag(R.string.knowledge_tag_index), (ReplyListItemEntity) v.getTag(R.string.knowledge_tag_reply));
                        return true;
                    }
                });
                ((ReplyView) holder).head_portrait.setImageURI(((ReplyListItemEntity) bean).getUser().getHead_pic() + "?t=" + ((ReplyListItemEntity) bean).getUser().getPic_time());
                ((ReplyView) holder).head_portrait.setTag(((ReplyListItemEntity) bean).getUser().getUser_id());
                ((ReplyView) holder).head_portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // head_portrait and user_name both carry the replier's user id as their
                        // tag and report it through the same callback.
                        listener.onReplyPersonClickListener((String) v.getTag());
                    }
                });
                if (1 == ((ReplyListItemEntity) bean).getUser().getIs_vip()) {
                    ((ReplyView) holder).ic_vip_header.setVisibility(View.VISIBLE);
                } else {
                    ((ReplyView) holder).ic_vip_header.setVisibility(View.INVISIBLE);
                }
                ((ReplyView) holder).user_name.setText(((ReplyListItemEntity) bean).getUser().getUser_name());
                ((ReplyView) holder).user_name.setTag(((ReplyListItemEntity) bean).getUser().getUser_id());
                ((ReplyView) holder).user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onReplyPersonClickListener((String) v.getTag());
                    }
                });
                ((ReplyView) holder).time.setText(((ReplyListItemEntity) bean).getOg_time());

                // The reply is formatted with the replier's name and id plus the content and a
                // false flag. Its span info is then stored in the database the same way as the
                // content row's.
                final SpanEntity contentSpan = handleTextSpan.formatReply(((ReplyListItemEntity) bean).getUser().getUser_name(), ((ReplyListItemEntity) bean).getUser().getUser_id(),
                        ((ReplyListItemEntity) bean).getContent(), false);
                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(contentSpan.getSpanInfo());
                ((ReplyView) holder).content.setText(contentSpan.getContent());
                // When the reply has a file, its thumbnail shows and a tap passes index 0, the
                // stored file info and the comment id. Without a file the image is hidden, so a
                // recycled row shows no leftover picture.
                if (null != ((ReplyListItemEntity) bean).getFile_info()) {
                    ((ReplyView) holder).reply_image.setVisibility(View.VISIBLE);
                    ((ReplyView) holder).reply_image.setImageURI(((ReplyListItemEntity) bean).getFile_info().getThumb_url());
                    ((ReplyView) holder).reply_image.setTag(R.string.knowledge_tag_cmt_id, ((ReplyListItemEntity) bean).getCmt_id());
                    ((ReplyView) holder).reply_image.setTag(R.string.knowledge_tag_reply_file, ((ReplyListItemEntity) bean).getFile_info());
                    ((ReplyView) holder).reply_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.replyImageClickListener(0, (ReplyListItemEntity.FileInfo) v.getTag(R.string.knowledge_tag_reply_file), (String) v.getTag(R.string.knowledge_tag_cmt_id));
                        }
                    });
                } else {
                    ((ReplyView) holder).reply_image.setVisibility(View.GONE);
                }

                ((ReplyView) holder).like_icon.setTag(position);
                // The liked state only swaps the icon drawable. A tap reports the row position
                // taken from the tag set just above.
                if (((ReplyListItemEntity) bean).is_liked()) {
                    ((ReplyView) holder).like_icon.setImageResource(R.drawable.ic_cmt_like_light);
                } else {
                    ((ReplyView) holder).like_icon.setImageResource(R.drawable.ic_cmt_like);
                }

                ((ReplyView) holder).like_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onReplyLikeClickListener((int) v.getTag());
                    }
                });
                ((ReplyView) holder).like_count.setText(((ReplyListItemEntity) bean).getLike_num());
            }
        } else if (holder instanceof NoReplyHolder) {
            ((NoReplyHolder) holder).footer_text.setText(R.string.no_reply);
            ((NoReplyHolder) holder).footer_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onReplyClickListener((ReplyListItemEntity) v.getTag(R.string.knowledge_tag_reply));
                }
            });
        } else if (holder instanceof FooterHolder) {
            // With no more data, the footer shows only its end image and is disabled, which keeps
            // any listener from an earlier bind from firing. Otherwise it shows the load-more text
            // and asks the listener for the next page when tapped.
            if (isNoMoreDate()) {//没有更多数据了
                ((FooterHolder) holder).footer_text.setVisibility(View.GONE);
                ((FooterHolder) holder).footer_image.setVisibility(View.VISIBLE);
                ((FooterHolder) holder).footer.setEnabled(false);
            } else {//可以继续加载
                ((FooterHolder) holder).footer_text.setVisibility(View.VISIBLE);
                ((FooterHolder) holder).footer_image.setVisibility(View.GONE);
                ((FooterHolder) holder).footer.setEnabled(true);
                ((FooterHolder) holder).footer_text.setText(R.string.load_more_data);
                ((FooterHolder) holder).footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onLoadMoreClickListener();
                    }
                });
            }
        } else if (holder instanceof ReplyMoreHolder) {
            ((ReplyMoreHolder) holder).constraintLayout.setOnClickListener(new View.OnClickListener() {
                // The whole more-replies row is the tap target and carries no data to the
                // listener.
                @Override
                public void onClick(View v) {
                    listener.onStartReplyDefault();
                }
            });
        }else if (holder instanceof AdBannerHolder) {
            ((AdBannerHolder) holder).bannerContainer.removeAllViews();
            // A View can have only one parent, and addView throws if bannerView is still inside
            // another container, so it is taken out of its current parent first.
            if (bannerView != null) {
                // Only the ad row bound most recently holds the banner; any container bound
                // earlier loses it when the view is moved here.
                if (bannerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                ((AdBannerHolder) holder).bannerContainer.addView(bannerView);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Every entry in the backing list is a row, including a trailing footer entry if the
        // caller appended one.
        return knowledgeItemEntityArrayList.size();
    }

    @Override
    public void onSpanClick(String path) {
        // Forwards the tapped span path unchanged to the page listener, whether the tap came from
        // content text or reply text.
        listener.onSpanClickListener(path);
    }

    class CoverView extends RecyclerView.ViewHolder {
        private SimpleDraweeView cover_image;

        public CoverView(View itemView) {
            super(itemView);
            cover_image = itemView.findViewById(R.id.cover_image);
        }
    }

    class HeaderView extends RecyclerView.ViewHolder {
        private TextView title;
        private SimpleDraweeView head_portrait;
        private ImageView ic_vip_header;
        private TextView user_name;
        private TextView add_time;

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
     * Holds the content text. The link movement method lets its spans receive taps instead of the
     * whole view.
     */
    class ContentView extends RecyclerView.ViewHolder {
        private SpanTextView content;

        public ContentView(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            // Without this movement method, the span click handlers in the formatted content would
            // not be reached.
            content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
        }
    }

    class CustomImageView extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;

        public CustomImageView(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }

    /**
     * Holds the like summary, the avatar strip and the sort label.
     */
    class LikeView extends RecyclerView.ViewHolder {
        private LinearLayout like_root;
        private TextView like_count;
        private TextView reply_count;
        private LinearLayout like_header_image;
        private TextView tvLikeTitle;
        private TextView sort;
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
            // The sort label starts hidden here and is hidden again on every bind, even though a
            // popup handler is attached to it.
            sort.setVisibility(View.GONE);
        }
    }

    /**
     * Holds one reply row: the avatar, the name, the time, the span content, an optional image and
     * the like controls.
     */
    class ReplyView extends RecyclerView.ViewHolder {
        private RelativeLayout reply_root;
        private SimpleDraweeView head_portrait;
        private ImageView ic_vip_header;
        private TextView user_name;
        private TextView time;
        private SpanTextView content;
        private SimpleDraweeView reply_image;
        private ImageView like_icon;
        private TextView like_count;

        public ReplyView(View itemView) {
            super(itemView);
            reply_root = itemView.findViewById(R.id.reply_root);
            head_portrait = itemView.findViewById(R.id.head_portrait);
            user_name = itemView.findViewById(R.id.user_name);
            time = itemView.findViewById(R.id.time);
            like_icon = itemView.findViewById(R.id.like_icon);
            like_count = itemView.findViewById(R.id.like_count);
            content = itemView.findViewById(R.id.content);
            // Same movement method as the content row, so reply spans are tappable.
            content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
            reply_image = itemView.findViewById(R.id.reply_image);
            ic_vip_header = itemView.findViewById(R.id.ic_vip_header);
        }
    }

    /**
     * Uses the same footer layout as FooterHolder, but only its text is set during bind.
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
     * Holds the two category levels; line is the separator shown only together with the second
     * level.
     */
    class AttributionHolder extends RecyclerView.ViewHolder {
        private TextView tvFirstLevel;
        private ConstraintLayout clRootView;
        private View line;
        private TextView tvSecondLevel;

        public AttributionHolder(View view) {
            super(view);
            tvFirstLevel = view.findViewById(R.id.tvFirstLevel);
            clRootView = view.findViewById(R.id.cl_root_view);
            line =  view.findViewById(R.id.view);
            tvSecondLevel = view.findViewById(R.id.tvSecondLevel);
        }
    }

    /**
     * footer_text and footer_image alternate with the no-more-data flag, and footer is the tap
     * target.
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
     * Holds the root of the more-replies row, which is the view that receives its tap.
     */
    public class ReplyMoreHolder extends RecyclerView.ViewHolder{
        private ConstraintLayout constraintLayout;
        public ReplyMoreHolder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.cl_root_view);
        }
    }

    public class AdBannerHolder extends RecyclerView.ViewHolder {
        /**
         * Emptied on each bind and then given the shared banner view, if one exists.
         */
        private FrameLayout bannerContainer; // 广告容器

        AdBannerHolder(View v) {
            super(v);
            bannerContainer = v.findViewById(R.id.bannerContainer);
        }
    }
}
