/*
 * Binds the home feed to a RecyclerView: posts, ad placeholders and recommended-user blocks, then
 * one footer row, or a lone no-data row when the list is empty. getItemViewType picks a view type
 * from each entry's class and a post's type field, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder fills it from the entry at that position. The entry list is the
 * caller's own, ad views come from a pool filled by addNativeView, and the footer follows
 * noMoreDate. Apart from the expand toggle on long texts, taps and span or nested-list events go
 * to the single listener passed in.
 */
package com.prirolor.greenFinger.main.homepage.list.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.EntityNativeAD;
import com.prirolor.greenFinger.entity.EntityRandomUser;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.entity.SpanEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.homepage.list.eneity.CmtEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.FileEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.OGInfoEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.ResponseEliteInterest;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.HandleTextSpan;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.view.NineGridLayoutImageEntity;
import com.prirolor.greenFinger.view.NineGridlayout;
import com.prirolor.greenFinger.view.SpanTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 主页列表适配器
 */
public class HomePageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements HandleTextSpan.SpanClickListener, CommonListener.OnHomepageViewClickListener.onEliteInterestItemClickListener {

    /**
     * Read only by the footer bind. True turns the footer into a disabled end-of-list image; false
     * shows a clickable load-more text. Changing it through setNoMoreDate alters nothing on screen
     * until the footer row is bound again, for example after the caller notifies the adapter of a
     * change.
     */
    private boolean noMoreDate = false;
    /**
     * View-type ids for the rows that are not ordinary posts, returned by getItemViewType and
     * matched in onCreateViewHolder. Post rows use the Constants type values instead, so these
     * four numbers have to stay distinct from every Constants post type for each row to reach its
     * own holder.
     */
    private int FOOTER = 5;
    private int NO_DATA = 6;
    private int ELITE_INTEREST = 7;
    private int TYPE_AD = 8;

    /**
     * Used to inflate layouts, read strings, colors and dimensions, look up the window size for
     * the text measuring, and build the nested recommended-user adapter.
     */
    private Context context;
    /**
     * Mixed entries: PublishListItem posts, EntityNativeAD markers and recommended-user blocks.
     * The field holds the caller's own list rather than a copy, so entries the caller adds or
     * removes show up once the adapter is notified. Its size drives both getItemCount and
     * getItemViewType.
     */
    private ArrayList<Object> homePageEntityArrayList;
    /**
     * The one receiver for every forwarded action from all row types, including nested
     * recommended-user events and taps on text spans.
     */
    private CommonListener.OnHomepageViewClickListener onHomepageViewClickListener;
    /**
     * Turns post text, replies and forwarded content into SpanEntity results holding styled text
     * plus span link info; it reports span taps back to this adapter through onSpanClick.
     */
    private HandleTextSpan handleTextSpan;


    /**
     * Keeps the given list and listener as they are and creates the span formatter, registering
     * this adapter as its click listener, so a tapped span anywhere in the feed ends up in
     * onSpanClick and from there at the caller.
     */
    public HomePageRecyclerViewAdapter(Context context, ArrayList<Object> HomePageListItemBeanArrayList, CommonListener.OnHomepageViewClickListener onHomepageViewClickListener) {
        this.context = context;
        this.homePageEntityArrayList = HomePageListItemBeanArrayList;
        this.onHomepageViewClickListener = onHomepageViewClickListener;
        this.handleTextSpan = HandleTextSpan.newInstance();
        this.handleTextSpan.setSpanClickListener(this);
    }

    /**
     * Adds a ready ad view to the pool ad rows draw from. The adapter is not notified here, so the
     * view only appears when an ad row is bound or rebound afterwards. Adding the same view twice
     * makes it twice as likely to be picked.
     */
    public void addNativeView(View view) {
        nativeAdView.add(view);
    }

    public boolean isNoMoreDate() {
        return noMoreDate;
    }

    /**
     * Sets the end-of-data flag the footer bind reads; the caller has to refresh the footer row
     * for the change to become visible.
     */
    public void setNoMoreDate(boolean b) {
        this.noMoreDate = b;
    }

    /**
     * Chooses a row layout per position. An empty list yields only the no-data row; otherwise the
     * last position, equal to the list size, is the footer. With three entries getItemCount is 4,
     * so positions 0 to 2 map to entries and position 3 is FOOTER. Posts are split by their type
     * field, ad markers get TYPE_AD, and every other entry class gets ELITE_INTEREST.
     */
    @Override
    public int getItemViewType(int position) {
        // Tested before the footer check on purpose: with an empty list getItemCount is 1, so
        // position 0 would also satisfy position + 1 == getItemCount and would otherwise become a
        // footer instead of the no-data row.
        if (homePageEntityArrayList.size() == 0) {
            return NO_DATA;
        }
        if (position + 1 == getItemCount()) {
            return FOOTER;
        }
        Object entity = homePageEntityArrayList.get(position);
        if (entity instanceof PublishListItem) {
            // The post's type value is returned as the view type itself, so post types and view
            // types share one numbering; any type not listed, including unknown ones, falls back
            // to the NORMAL layout.
            int type = ((PublishListItem) entity).getType();
            if (type == Constants.GROWTH) {
                return Constants.GROWTH;
            } else if (type == Constants.HELP) {
                return Constants.HELP;
            } else if (type == Constants.KNOWLEDGE) {
                return Constants.KNOWLEDGE;
            } else if (type == Constants.FORWARDING) {
                return Constants.FORWARDING;
            } else {
                return Constants.NORMAL;
            }
        } else {
            // Anything that is neither a post nor an ad marker is treated as a recommended-user
            // block. The bind step only fills that row when the entry is a ResponseEliteInterest,
            // so an entry of some other class leaves the row as inflated.
            if (entity instanceof EntityNativeAD) {
                return TYPE_AD;
            } else {
                return ELITE_INTEREST;
            }
        }
    }

    /**
     * Inflates the layout for a view type into its holder. Among the values getItemViewType
     * returns, only TYPE_AD reaches the last branch. Layouts are inflated with attachToRoot false
     * because RecyclerView attaches item views itself; passing the parent still lets the layout's
     * own size parameters apply.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // NORMAL also serves every post type that getItemViewType could not match, so this layout
        // has to cope with any post.
        if (viewType == Constants.NORMAL) {
            return new NormalView(LayoutInflater.from(context).inflate(R.layout.fragment_homepage_list_item_normal, parent, false));
        } else if (viewType == Constants.GROWTH) {
            return new GrowthView(LayoutInflater.from(context).inflate(R.layout.fragment_homepage_list_item_growth, parent, false));
        } else if (viewType == Constants.HELP) {
            return new HelpView(LayoutInflater.from(context).inflate(R.layout.fragment_homepage_list_item_help, parent, false));
        } else if (viewType == Constants.KNOWLEDGE) {
            return new KnowledgeView(LayoutInflater.from(context).inflate(R.layout.fragment_homepage_list_item_knowledge, parent, false));
        } else if (viewType == Constants.FORWARDING) {
            return new ForwardingView(LayoutInflater.from(context).inflate(R.layout.fragment_homepage_list_item_forwarding, parent, false));
        } else if (viewType == FOOTER) {
            return new FooterHolder(LayoutInflater.from(context).inflate(com.prirolor.greenFinger.R.layout.recycle_view_footer, parent, false));
        } else if (viewType == NO_DATA) {
            return new NoDataView(LayoutInflater.from(context).inflate(com.prirolor.greenFinger.R.layout.no_data_list_item, parent, false));
        } else if (viewType == ELITE_INTEREST) {
            return new EliteInterestView(LayoutInflater.from(context).inflate(R.layout.fragment_homepage_elite_interest, parent, false));
        } else {
            return new AdItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad_root_layout, parent, false));
        }
    }

    /**
     * Pool of ad views supplied through addNativeView. Each ad bind picks one at random and moves
     * it into that row, so a given view is on screen in at most one row at a time.
     */
    private ArrayList<View> nativeAdView = new ArrayList<>();

    /**
     * Fills a holder for a position. Holders with no entry behind them (no-data, footer, ad) are
     * checked first, because the footer's position equals the list size and reading the list there
     * would be out of range. Post rows then branch on the holder class, and recommended-user rows
     * on the entry class. Post branches set each visibility both ways and reset their reply rows,
     * since holders are reused across positions.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Shows the fixed no-publish message and placeholder image; nothing here depends on the
        // position.
        if (holder instanceof NoDataView) {
            NoDataView noDataView = ((NoDataView) holder);
            noDataView.no_data_message.setText(R.string.no_publish);
            noDataView.no_data_image.setImageResource(R.drawable.ic_placeholder_diary);
        } else if ((holder instanceof FooterHolder)) {
            // With no more data the footer shows only its image and is disabled; otherwise it
            // shows the load-more text, and a click asks the listener to reload. Both states set
            // both visibilities, because a recycled footer may still carry the other state.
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
                    public void onClick(View v) {
                        onHomepageViewClickListener.onReloadListener();
                    }
                });
            }
        } else if (holder instanceof AdItem) {
            AdItem view = (AdItem) holder;
            // Clears whatever ad view the recycled row showed before, so the frame never holds two
            // ads. With an empty pool the row stays blank.
            view.frameLayout.removeAllViews();
            if (nativeAdView.size() > 0) {
                // A new Random is made on each bind and the index is uniform over the pool: with
                // three pooled views nextInt(3) returns 0, 1 or 2. Rebinding the same row can
                // therefore show a different ad.
                View adView = nativeAdView.get(new Random().nextInt(nativeAdView.size()));
                // A View can have only one parent, and addView throws IllegalStateException if it
                // already has one. The chosen view may still sit in another ad row, so it is
                // detached first; that other row then shows an empty frame until it is rebound.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                view.frameLayout.addView(adView);
            }
        } else if (homePageEntityArrayList.get(position) instanceof PublishListItem) {
            // Final so the click listeners created below capture it; each listener acts on the
            // post bound at that time, and a later bind replaces the listeners with ones for the
            // new post.
            final PublishListItem publishListItem = (PublishListItem) homePageEntityArrayList.get(position);
            if (holder instanceof NormalView) {
                // Each post branch opens the same way: the VIP badge is hidden with INVISIBLE
                // rather than GONE, so the header keeps its width, and both avatar and name open
                // the author through onUserClickListener. The avatar URI gets ?t= and pic_time
                // appended, so a new picture time gives a new URI and the image pipeline, which
                // caches by URI, loads the new picture.
                if (1 == publishListItem.getUser().getIs_vip()) {
                    ((NormalView) holder).ic_vip_header.setVisibility(View.VISIBLE);
                } else {
                    ((NormalView) holder).ic_vip_header.setVisibility(View.INVISIBLE);
                }
                ((NormalView) holder).head_portrait.setImageURI(publishListItem.getUser().getHead_pic() + "?t=" + publishListItem.getUser().getPic_time());
                ((NormalView) holder).head_portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                    }
                });
                ((NormalView) holder).user_name.setText(publishListItem.getUser().getUser_name());
                ((NormalView) holder).user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                    }
                });
                ((NormalView) holder).type_icon.setVisibility(View.GONE);
                ((NormalView) holder).type_text.setText(publishListItem.getUser().getIntro());
                ((NormalView) holder).type_text.setTextColor(context.getResources().getColor(R.color.font_color_light_gray));
                ((NormalView) holder).add_time.setText(publishListItem.getAdd_time());
                ((NormalView) holder).more.setTag(publishListItem);
                ((NormalView) holder).more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the post back from the tag set just above and hands the clicked
                        // view over with it.
                        onHomepageViewClickListener.onMoreViewClickListener(v, (PublishListItem) v.getTag());
                    }
                });
                ((NormalView) holder).body_layout.setTag(publishListItem);
                ((NormalView) holder).body_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap anywhere in the body opens the post through onItemClickListener,
                        // again taking the post from the view tag rather than the captured
                        // variable.
                        onHomepageViewClickListener.onItemClickListener((PublishListItem) v.getTag());
                    }
                });
                // Formats the raw post text into styled content plus span link info. Empty
                // formatted content hides the text view and stores nothing; otherwise the span
                // info is written to the database through DBUtils before the text is set, so it is
                // already stored once a span in it can be tapped.
                SpanEntity contentSpanEntity = handleTextSpan.formatNormalContent(publishListItem.getContent());
                if (TextUtils.isEmpty(contentSpanEntity.getContent())) {
                    ((NormalView) holder).content.setVisibility(View.GONE);
                } else {
                    ((NormalView) holder).content.setVisibility(View.VISIBLE);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(contentSpanEntity.getSpanInfo());
                    ((NormalView) holder).content.setText(contentSpanEntity.getContent());
                }
                // Decides the four-line clamp without laying the text out. The usable width is the
                // screen width minus the horizontal margin on both sides: for a 1080 px screen and
                // a 48 px margin it is 1080 - 96 = 984 px. getDimension already returns pixels,
                // and the float result is truncated to int.
                Point point = new Point();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
                int mTextViewMaxWidth = (int) (point.x - context.getResources().getDimension(R.dimen.activity_horizontal_margin) * 2);

                // measureText gives the width of the whole text on one line, so dividing by the
                // line width approximates the line count. 5000 px over 984 px gives about 5.08,
                // above 4, so the text is clamped to four lines with the show-all button and the
                // content tag set to true; 3900 px gives about 3.96 and the text shows in full.
                // Empty content measures 0 and is never clamped.
                if (((NormalView) holder).content.getPaint().measureText(contentSpanEntity.getContent().toString()) / mTextViewMaxWidth > 4) {
                    ((NormalView) holder).show_all.setVisibility(View.VISIBLE);
                    ((NormalView) holder).content.setTag(true);
                    ((NormalView) holder).show_all.setText(R.string.home_display_all);
                    ((NormalView) holder).content.setMaxLines(4);
                } else {
                    ((NormalView) holder).show_all.setVisibility(View.GONE);
                    ((NormalView) holder).content.setMaxLines(Integer.MAX_VALUE);
                }
                ((NormalView) holder).show_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The content view's tag holds the collapsed state: true means clamped, so
                        // a click expands to unlimited lines and relabels the button to close;
                        // false collapses back to four lines. The tag is only set when the text
                        // was long enough, and only then is the button visible to be clicked.
                        if ((Boolean) ((NormalView) holder).content.getTag()) {
                            ((NormalView) holder).content.setTag(false);
                            ((NormalView) holder).show_all.setText(R.string.home_close);
                            ((NormalView) holder).content.setMaxLines(Integer.MAX_VALUE);
                        } else {
                            ((NormalView) holder).content.setTag(true);
                            ((NormalView) holder).show_all.setText(R.string.home_display_all);
                            ((NormalView) holder).content.setMaxLines(4);
                        }
                    }
                });
                ArrayList<NineGridLayoutImageEntity> imageUrlInfoEntityList = new ArrayList<>();
                publishListItem.getFile_list();
                // Wraps each file entry of the post, in order, into a grid image entity; a post
                // with no files yields an empty list for the grid. The file list is read on each
                // pass, so it is expected to be non-null.
                for (int ii = 0; ii < publishListItem.getFile_list().size(); ii++) {
                    FileEntity imageUrlInfoEntity = publishListItem.getFile_list().get(ii);
                    imageUrlInfoEntityList.add(new NineGridLayoutImageEntity(imageUrlInfoEntity));
                }
                ((NormalView) holder).nineGridlayout.setTag(publishListItem.getId());
                ((NormalView) holder).nineGridlayout.setImagesData(imageUrlInfoEntityList);
                ((NormalView) holder).nineGridlayout.setOnImageClickListener(new NineGridlayout.OnImageClickListener() {
                    @Override
                    public void onImageClick(NineGridlayout view, int position, ArrayList<NineGridLayoutImageEntity> list) {
                        // Before the viewer callback, the author's watermark type, id and name are
                        // saved under fixed preference keys, so they are stored by the time
                        // onImageClick runs. The post id comes from the grid's tag set at bind
                        // time. Every branch with an image grid writes the same three keys, so
                        // each image tap overwrites the values of the previous one.
                        MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingWatermarkTypeHomePageNineGridLayout", publishListItem.getUser().getWatermark_type());
                        MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserIdHomePageNineGridLayout", publishListItem.getUser_id());
                        MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingUserNameHomePageNineGridLayout", publishListItem.getUser().getUser_name());
                        onHomepageViewClickListener.onImageClick(position, list, view.getTag().toString());
                    }
                });
                ((NormalView) holder).like_count.setText(publishListItem.getLike_num());
                ((NormalView) holder).like_icon.setTag(publishListItem.getId());
                // The icon follows the post's liked flag as it was at bind time; the icon's tag
                // holds the post id the click reports.
                if (publishListItem.isLiked()) {
                    ((NormalView) holder).like_icon.setImageResource(R.drawable.ic_moment_like_light);
                } else {
                    ((NormalView) holder).like_icon.setImageResource(R.drawable.ic_moment_like);
                }
                ((NormalView) holder).like_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the requested new state, the opposite of the current liked flag,
                        // along with whether the author has blocked the viewer. Nothing here flips
                        // isLiked or the icon, so the row changes only once the caller updates the
                        // post and it is rebound.
                        onHomepageViewClickListener.onLikeClickListener(v.getTag().toString(), !publishListItem.isLiked(), publishListItem.getUser().isBlocked_me());
                    }
                });
                ((NormalView) holder).message_count.setText(publishListItem.getCmt_num());

                ((NormalView) holder).reply0.setMovementMethod(LinkMovementMethod.getInstance());
                ((NormalView) holder).reply1.setMovementMethod(LinkMovementMethod.getInstance());
                ((NormalView) holder).reply2.setMovementMethod(LinkMovementMethod.getInstance());
                ((NormalView) holder).reply_layout.setVisibility(View.GONE);
                ((NormalView) holder).reply0.setVisibility(View.GONE);
                ((NormalView) holder).reply1.setVisibility(View.GONE);
                ((NormalView) holder).reply2.setVisibility(View.GONE);

                // Shows up to three comments under the post. The container and all three reply
                // rows were hidden just above, so a reused holder never keeps another post's
                // replies, and only rows that receive text are shown again. Each row got
                // LinkMovementMethod so the spans in it respond to taps.
                List<CmtEntity> list = publishListItem.getCmt_list();
                if (list != null && list.size() > 0) {
                    //第二层评论列表
                    ((NormalView) holder).reply_layout.setVisibility(View.VISIBLE);
                    // Cases 1 and 2 fill that many rows. The default branch is reached only with
                    // three or more comments, since 1 and 2 are handled and the outer test rules
                    // out 0, so its inner check holds whenever it runs and comments past the third
                    // are not shown.
                    switch (list.size()) {
                        case 1:
                            // formatReply builds a reply from the commenter's name, id and text;
                            // as with the post body, its span info goes to the database before the
                            // text is set.
                            SpanEntity spanEntity0 = handleTextSpan.formatReply(list.get(0).getUser().getUser_name(), list.get(0).getUser().getUser_id(), list.get(0).getContent(), true);
                            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity0.getSpanInfo());
                            ((NormalView) holder).reply0.setText(spanEntity0.getContent());
                            ((NormalView) holder).reply0.setVisibility(View.VISIBLE);
                            break;
                        // Two comments fill reply0 and reply1 in list order; reply2 stays hidden
                        // from the reset above.
                        case 2:
                            SpanEntity spanEntity01 = handleTextSpan.formatReply(list.get(0).getUser().getUser_name(), list.get(0).getUser().getUser_id(), list.get(0).getContent(), true);
                            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity01.getSpanInfo());
                            SpanEntity spanEntity1 = handleTextSpan.formatReply(list.get(1).getUser().getUser_name(), list.get(1).getUser().getUser_id(), list.get(1).getContent(), true);
                            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity1.getSpanInfo());
                            ((NormalView) holder).reply0.setText(spanEntity01.getContent());
                            ((NormalView) holder).reply1.setText(spanEntity1.getContent());
                            ((NormalView) holder).reply0.setVisibility(View.VISIBLE);
                            ((NormalView) holder).reply1.setVisibility(View.VISIBLE);
                            break;
                        // Only the first three entries are read, whatever the list length.
                        default:
                            if (list.size() >= 3) {
                                SpanEntity spanEntity02 = handleTextSpan.formatReply(list.get(0).getUser().getUser_name(), list.get(0).getUser().getUser_id(), list.get(0).getContent(), true);
                                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity02.getSpanInfo());
                                SpanEntity spanEntity11 = handleTextSpan.formatReply(list.get(1).getUser().getUser_name(), list.get(1).getUser().getUser_id(), list.get(1).getContent(), true);
                                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity11.getSpanInfo());
                                SpanEntity spanEntity2 = handleTextSpan.formatReply(list.get(2).getUser().getUser_name(), list.get(2).getUser().getUser_id(), list.get(2).getContent(), true);
                                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity2.getSpanInfo());
                                ((NormalView) holder).reply0.setText(spanEntity02.getContent());
                                ((NormalView) holder).reply1.setText(spanEntity11.getContent());
                                ((NormalView) holder).reply2.setText(spanEntity2.getContent());
                                ((NormalView) holder).reply0.setVisibility(View.VISIBLE);
                                ((NormalView) holder).reply1.setVisibility(View.VISIBLE);
                                ((NormalView) holder).reply2.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            } else if (holder instanceof GrowthView) {
                // Growth posts follow the plain-post flow but show the post's plant in place of
                // the author's intro: the type label carries the flower name in the growth color,
                // and the type area becomes clickable.
                if (1 == publishListItem.getUser().getIs_vip()) {
                    ((GrowthView) holder).ic_vip_header.setVisibility(View.VISIBLE);
                } else {
                    ((GrowthView) holder).ic_vip_header.setVisibility(View.INVISIBLE);
                }
                ((GrowthView) holder).head_portrait.setImageURI(publishListItem.getUser().getHead_pic() + "?t=" + publishListItem.getUser().getPic_time());
                ((GrowthView) holder).head_portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                    }
                });
                ((GrowthView) holder).user_name.setText(publishListItem.getUser().getUser_name());
                ((GrowthView) holder).user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                    }
                });

                ((GrowthView) holder).type_icon.setImageResource(R.drawable.ic_type_grow);
                ((GrowthView) holder).type_text.setText(publishListItem.getFlower().getName());
                ((GrowthView) holder).type_text.setTextColor(context.getResources().getColor(R.color.font_type_growth));
                ((GrowthView) holder).type_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the user id from the author object, not the post's getUser_id,
                        // together with the flower id; both come from the post captured at bind
                        // time.
                        onHomepageViewClickListener.onFlowerClickListener(publishListItem.getUser().getUser_id(), publishListItem.getFlower().getId());
                    }
                });
                ((GrowthView) holder).add_time.setText(publishListItem.getAdd_time());
                ((GrowthView) holder).more.setTag(publishListItem);
                ((GrowthView) holder).more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onMoreViewClickListener(v, (PublishListItem) v.getTag());
                    }
                });
                ((GrowthView) holder).body_layout.setTag(publishListItem);
                ((GrowthView) holder).body_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onItemClickListener((PublishListItem) v.getTag());
                    }
                });

                // Same body handling as plain posts: span info is stored only for non-empty text,
                // and empty text hides the view.
                SpanEntity contentSpanEntity = handleTextSpan.formatNormalContent(publishListItem.getContent());
                if (TextUtils.isEmpty(contentSpanEntity.getContent())) {
                    ((GrowthView) holder).content.setVisibility(View.GONE);
                } else {
                    ((GrowthView) holder).content.setVisibility(View.VISIBLE);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(contentSpanEntity.getSpanInfo());
                    ((GrowthView) holder).content.setText(contentSpanEntity.getContent());
                }
                Point point = new Point();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
                // Recomputed on every bind from the current display size, so a change in screen
                // width affects rows bound afterwards.
                int mTextViewMaxWidth = (int) (point.x - context.getResources().getDimension(R.dimen.activity_horizontal_margin) * 2);

                if (((GrowthView) holder).content.getPaint().measureText(contentSpanEntity.getContent().toString()) / mTextViewMaxWidth > 4) {
                    ((GrowthView) holder).show_all.setVisibility(View.VISIBLE);
                    ((GrowthView) holder).content.setTag(true);
                    ((GrowthView) holder).show_all.setText(R.string.home_display_all);
                    ((GrowthView) holder).content.setMaxLines(4);
                } else {
                    ((GrowthView) holder).show_all.setVisibility(View.GONE);
                    ((GrowthView) holder).content.setMaxLines(Integer.MAX_VALUE);
                }
                ((GrowthView) holder).show_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each holder type has its own copy of this toggle, wired to its own
                        // content view and button; the listener captures the holder, not the post,
                        // so it acts on whatever that holder now shows.
                        if ((Boolean) ((GrowthView) holder).content.getTag()) {
                            ((GrowthView) holder).content.setTag(false);
                            ((GrowthView) holder).show_all.setText(R.string.home_close);
                            ((GrowthView) holder).content.setMaxLines(Integer.MAX_VALUE);
                        } else {
                            ((GrowthView) holder).content.setTag(true);
                            ((GrowthView) holder).show_all.setText(R.string.home_display_all);
                            ((GrowthView) holder).content.setMaxLines(4);
                        }
                    }
                });
                ArrayList<NineGridLayoutImageEntity> imageUrlInfoEntityList = new ArrayList<>();
                publishListItem.getFile_list();
                for (int ii = 0; ii < publishListItem.getFile_list().size(); ii++) {
                    FileEntity imageUrlInfoEntity = publishListItem.getFile_list().get(ii);
                    imageUrlInfoEntityList.add(new NineGridLayoutImageEntity(imageUrlInfoEntity));
                }
                ((GrowthView) holder).nineGridlayout.setImagesData(imageUrlInfoEntityList);
                ((GrowthView) holder).nineGridlayout.setTag(publishListItem.getId());
                ((GrowthView) holder).nineGridlayout.setOnImageClickListener(new NineGridlayout.OnImageClickListener() {
                    @Override
                    public void onImageClick(NineGridlayout view, int position, ArrayList<NineGridLayoutImageEntity> list) {
                        // Same three preference writes as the plain branch, with values from the
                        // post captured when this row was bound.
                        MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingWatermarkTypeHomePageNineGridLayout", publishListItem.getUser().getWatermark_type());
                        MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserIdHomePageNineGridLayout", publishListItem.getUser_id());
                        MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingUserNameHomePageNineGridLayout", publishListItem.getUser().getUser_name());
                        onHomepageViewClickListener.onImageClick(position, list, view.getTag().toString());
                    }
                });
                ((GrowthView) holder).like_count.setText(publishListItem.getLike_num());
                ((GrowthView) holder).like_icon.setTag(publishListItem.getId());
                if (publishListItem.isLiked()) {
                    ((GrowthView) holder).like_icon.setImageResource(R.drawable.ic_moment_like_light);
                } else {
                    ((GrowthView) holder).like_icon.setImageResource(R.drawable.ic_moment_like);
                }
                ((GrowthView) holder).like_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in the other branches, only the intended state is reported; the icon
                        // is redrawn when the caller rebinds the row.
                        onHomepageViewClickListener.onLikeClickListener(v.getTag().toString(), !publishListItem.isLiked(), publishListItem.getUser().isBlocked_me());
                    }
                });
                ((GrowthView) holder).message_count.setText(publishListItem.getCmt_num());


                ((GrowthView) holder).reply0.setMovementMethod(LinkMovementMethod.getInstance());
                ((GrowthView) holder).reply1.setMovementMethod(LinkMovementMethod.getInstance());
                ((GrowthView) holder).reply2.setMovementMethod(LinkMovementMethod.getInstance());
                ((GrowthView) holder).reply_layout.setVisibility(View.GONE);
                ((GrowthView) holder).reply0.setVisibility(View.GONE);
                ((GrowthView) holder).reply1.setVisibility(View.GONE);
                ((GrowthView) holder).reply2.setVisibility(View.GONE);

                // Growth rows use the same reply rows, reset and three-comment cap as plain posts.
                List<CmtEntity> list = publishListItem.getCmt_list();
                if (list != null && list.size() > 0) {
                    //第二层评论列表
                    ((GrowthView) holder).reply_layout.setVisibility(View.VISIBLE);
                    switch (list.size()) {
                        case 1:
                            SpanEntity spanEntity0 = handleTextSpan.formatReply(list.get(0).getUser().getUser_name(), list.get(0).getUser().getUser_id(), list.get(0).getContent(), true);
                            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity0.getSpanInfo());
                            ((GrowthView) holder).reply0.setText(spanEntity0.getContent());
                            ((GrowthView) holder).reply0.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            SpanEntity spanEntity01 = handleTextSpan.formatReply(list.get(0).getUser().getUser_name(), list.get(0).getUser().getUser_id(), list.get(0).getContent(), true);
                            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity01.getSpanInfo());
                            SpanEntity spanEntity1 = handleTextSpan.formatReply(list.get(1).getUser().getUser_name(), list.get(1).getUser().getUser_id(), list.get(1).getContent(), true);
                            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity1.getSpanInfo());
                            ((GrowthView) holder).reply0.setText(spanEntity01.getContent());
                            ((GrowthView) holder).reply1.setText(spanEntity1.getContent());
                            ((GrowthView) holder).reply0.setVisibility(View.VISIBLE);
                            ((GrowthView) holder).reply1.setVisibility(View.VISIBLE);
                            break;
                        default:
                            if (list.size() >= 3) {
                                SpanEntity spanEntity02 = handleTextSpan.formatReply(list.get(0).getUser().getUser_name(), list.get(0).getUser().getUser_id(), list.get(0).getContent(), true);
                                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity02.getSpanInfo());
                                SpanEntity spanEntity11 = handleTextSpan.formatReply(list.get(1).getUser().getUser_name(), list.get(1).getUser().getUser_id(), list.get(1).getContent(), true);
                                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity11.getSpanInfo());
                                SpanEntity spanEntity2 = handleTextSpan.formatReply(list.get(2).getUser().getUser_name(), list.get(2).getUser().getUser_id(), list.get(2).getContent(), true);
                                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity2.getSpanInfo());
                                ((GrowthView) holder).reply0.setText(spanEntity02.getContent());
                                ((GrowthView) holder).reply1.setText(spanEntity11.getContent());
                                ((GrowthView) holder).reply2.setText(spanEntity2.getContent());
                                ((GrowthView) holder).reply0.setVisibility(View.VISIBLE);
                                ((GrowthView) holder).reply1.setVisibility(View.VISIBLE);
                                ((GrowthView) holder).reply2.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            } else if (holder instanceof HelpView) {
                // Help posts label themselves with the fixed SOS string and color; the type area
                // opens the help section through onSosClickListener, which takes no post data.
                if (1 == publishListItem.getUser().getIs_vip()) {
                    ((HelpView) holder).ic_vip_header.setVisibility(View.VISIBLE);
                } else {
                    ((HelpView) holder).ic_vip_header.setVisibility(View.INVISIBLE);
                }
                ((HelpView) holder).head_portrait.setImageURI(publishListItem.getUser().getHead_pic() + "?t=" + publishListItem.getUser().getPic_time());
                ((HelpView) holder).head_portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                    }
                });
                ((HelpView) holder).user_name.setText(publishListItem.getUser().getUser_name());
                ((HelpView) holder).user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                    }
                });
                ((HelpView) holder).type_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onSosClickListener();
                    }
                });
                ((HelpView) holder).type_icon.setImageResource(R.drawable.ic_type_help);
                ((HelpView) holder).type_text.setTextColor(context.getResources().getColor(R.color.font_type_help));
                ((HelpView) holder).type_text.setText(R.string.home_type_sos);
                ((HelpView) holder).add_time.setText(publishListItem.getAdd_time());
                ((HelpView) holder).more.setTag(publishListItem);
                ((HelpView) holder).more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onMoreViewClickListener(v, (PublishListItem) v.getTag());
                    }
                });
                ((HelpView) holder).body_layout.setTag(publishListItem);
                ((HelpView) holder).body_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onItemClickListener((PublishListItem) v.getTag());
                    }
                });
                // Body text, four-line clamp, image grid and like row match the other text posts;
                // only the comment area below differs.
                SpanEntity contentSpanEntity = handleTextSpan.formatNormalContent(publishListItem.getContent());
                if (TextUtils.isEmpty(contentSpanEntity.getContent())) {
                    ((HelpView) holder).content.setVisibility(View.GONE);
                } else {
                    ((HelpView) holder).content.setVisibility(View.VISIBLE);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(contentSpanEntity.getSpanInfo());
                    ((HelpView) holder).content.setText(contentSpanEntity.getContent());
                }
                Point point = new Point();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
                int mTextViewMaxWidth = (int) (point.x - context.getResources().getDimension(R.dimen.activity_horizontal_margin) * 2);

                if (((HelpView) holder).content.getPaint().measureText(contentSpanEntity.getContent().toString()) / mTextViewMaxWidth > 4) {
                    ((HelpView) holder).show_all.setVisibility(View.VISIBLE);
                    ((HelpView) holder).content.setTag(true);
                    ((HelpView) holder).show_all.setText(R.string.home_display_all);
                    ((HelpView) holder).content.setMaxLines(4);
                } else {
                    ((HelpView) holder).show_all.setVisibility(View.GONE);
                    ((HelpView) holder).content.setMaxLines(Integer.MAX_VALUE);
                }
                ((HelpView) holder).show_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((Boolean) ((HelpView) holder).content.getTag()) {
                            ((HelpView) holder).content.setTag(false);
                            ((HelpView) holder).show_all.setText(R.string.home_close);
                            ((HelpView) holder).content.setMaxLines(Integer.MAX_VALUE);
                        } else {
                            ((HelpView) holder).content.setTag(true);
                            ((HelpView) holder).show_all.setText(R.string.home_display_all);
                            ((HelpView) holder).content.setMaxLines(4);
                        }
                    }
                });
                ArrayList<NineGridLayoutImageEntity> imageUrlInfoEntityList = new ArrayList<>();
                publishListItem.getFile_list();
                for (int ii = 0; ii < publishListItem.getFile_list().size(); ii++) {
                    FileEntity imageUrlInfoEntity = publishListItem.getFile_list().get(ii);
                    imageUrlInfoEntityList.add(new NineGridLayoutImageEntity(imageUrlInfoEntity));
                }
                ((HelpView) holder).nineGridlayout.setImagesData(imageUrlInfoEntityList);
                ((HelpView) holder).nineGridlayout.setTag(publishListItem.getId());
                ((HelpView) holder).nineGridlayout.setOnImageClickListener(new NineGridlayout.OnImageClickListener() {
                    @Override
                    public void onImageClick(NineGridlayout view, int position, ArrayList<NineGridLayoutImageEntity> list) {
                        MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingWatermarkTypeHomePageNineGridLayout", publishListItem.getUser().getWatermark_type());
                        MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserIdHomePageNineGridLayout", publishListItem.getUser_id());
                        MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingUserNameHomePageNineGridLayout", publishListItem.getUser().getUser_name());
                        onHomepageViewClickListener.onImageClick(position, list, view.getTag().toString());
                    }
                });
                ((HelpView) holder).like_count.setText(publishListItem.getLike_num());
                ((HelpView) holder).like_icon.setTag(publishListItem.getId());
                if (publishListItem.isLiked()) {
                    ((HelpView) holder).like_icon.setImageResource(R.drawable.ic_moment_like_light);
                } else {
                    ((HelpView) holder).like_icon.setImageResource(R.drawable.ic_moment_like);
                }
                ((HelpView) holder).like_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onLikeClickListener(v.getTag().toString(), !publishListItem.isLiked(), publishListItem.getUser().isBlocked_me());
                    }
                });
                ((HelpView) holder).message_count.setText(publishListItem.getCmt_num());

                // Help posts with no best comment show up to three plain replies. In that case
                // both the answer layout and the no-answer layout are hidden. Help posts with a
                // best comment show only that answer and its author, and hide the reply rows.
                if (publishListItem.getBest_cmt() == null) {
                    ((HelpView) holder).answer_layout.setVisibility(View.GONE);
                    ((HelpView) holder).no_answer_layout.setVisibility(View.GONE);
                    ((HelpView) holder).reply1.setMovementMethod(LinkMovementMethod.getInstance());
                    ((HelpView) holder).reply2.setMovementMethod(LinkMovementMethod.getInstance());
                    ((HelpView) holder).reply3.setMovementMethod(LinkMovementMethod.getInstance());
                    ((HelpView) holder).reply1.setVisibility(View.GONE);
                    ((HelpView) holder).reply2.setVisibility(View.GONE);
                    ((HelpView) holder).reply3.setVisibility(View.GONE);

                    // Without a best comment the first comments fill the reply rows. This holder
                    // names its rows reply1 to reply3 after their view ids, while other holders
                    // call the same ids reply0 to reply2. There is no outer container to reveal
                    // here, so each row's own visibility decides what appears.
                    List<CmtEntity> list = publishListItem.getCmt_list();
                    if (list != null && list.size() > 0) {
                        //第二层评论列表
                        switch (list.size()) {
                            // One comment fills reply1 only; reply2 and reply3 stay hidden from
                            // the reset above.
                            case 1:
                                SpanEntity spanEntity0 = handleTextSpan.formatReply(list.get(0).getUser().getUser_name(), list.get(0).getUser().getUser_id(), list.get(0).getContent(), true);
                                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity0.getSpanInfo());
                                ((HelpView) holder).reply1.setText(spanEntity0.getContent());
                                ((HelpView) holder).reply1.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                SpanEntity spanEntity01 = handleTextSpan.formatReply(list.get(0).getUser().getUser_name(), list.get(0).getUser().getUser_id(), list.get(0).getContent(), true);
                                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity01.getSpanInfo());
                                SpanEntity spanEntity1 = handleTextSpan.formatReply(list.get(1).getUser().getUser_name(), list.get(1).getUser().getUser_id(), list.get(1).getContent(), true);
                                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity1.getSpanInfo());
                                ((HelpView) holder).reply1.setText(spanEntity01.getContent());
                                ((HelpView) holder).reply2.setText(spanEntity1.getContent());
                                ((HelpView) holder).reply1.setVisibility(View.VISIBLE);
                                ((HelpView) holder).reply2.setVisibility(View.VISIBLE);
                                break;
                            default:
                                // Reached only with three or more comments, so this check holds
                                // whenever it runs; the fourth comment onward is not shown.
                                if (list.size() >= 3) {
                                    SpanEntity spanEntity02 = handleTextSpan.formatReply(list.get(0).getUser().getUser_name(), list.get(0).getUser().getUser_id(), list.get(0).getContent(), true);
                                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity02.getSpanInfo());
                                    SpanEntity spanEntity11 = handleTextSpan.formatReply(list.get(1).getUser().getUser_name(), list.get(1).getUser().getUser_id(), list.get(1).getContent(), true);
                                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity11.getSpanInfo());
                                    SpanEntity spanEntity2 = handleTextSpan.formatReply(list.get(2).getUser().getUser_name(), list.get(2).getUser().getUser_id(), list.get(2).getContent(), true);
                                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity2.getSpanInfo());
                                    ((HelpView) holder).reply1.setText(spanEntity02.getContent());
                                    ((HelpView) holder).reply2.setText(spanEntity11.getContent());
                                    ((HelpView) holder).reply3.setText(spanEntity2.getContent());
                                    ((HelpView) holder).reply1.setVisibility(View.VISIBLE);
                                    ((HelpView) holder).reply2.setVisibility(View.VISIBLE);
                                    ((HelpView) holder).reply3.setVisibility(View.VISIBLE);
                                }

                                break;
                        }
                    }
                } else {
                    ((HelpView) holder).reply1.setVisibility(View.GONE);
                    ((HelpView) holder).reply2.setVisibility(View.GONE);
                    ((HelpView) holder).reply3.setVisibility(View.GONE);
                    ((HelpView) holder).answer_layout.setVisibility(View.VISIBLE);
                    ((HelpView) holder).no_answer_layout.setVisibility(View.GONE);
                    // The best comment's text is formatted like a post body, and
                    // getBaseAnswerFromSpan builds the author line from the commenter's id and
                    // name. Both span infos are stored before display. These two views got
                    // LinkMovementMethod once in the holder constructor, so their spans react to
                    // taps.
                    SpanEntity spanEntity = handleTextSpan.formatNormalContent(publishListItem.getBest_cmt().getContent());
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
                    ((HelpView) holder).answer.setText(spanEntity.getContent());
                    SpanEntity spanEntityAnswer = handleTextSpan.getBaseAnswerFromSpan(publishListItem.getBest_cmt().getUser().getUser_id(), publishListItem.getBest_cmt().getUser().getUser_name());
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntityAnswer.getSpanInfo());
                    ((HelpView) holder).answer_name.setText(spanEntityAnswer.getContent());
                }
            } else if (holder instanceof KnowledgeView) {
                // Knowledge posts show a title and one cover image instead of body text and an
                // image grid, and have no show-all toggle.
                if (1 == publishListItem.getUser().getIs_vip()) {
                    ((KnowledgeView) holder).ic_vip_header.setVisibility(View.VISIBLE);
                } else {
                    ((KnowledgeView) holder).ic_vip_header.setVisibility(View.INVISIBLE);
                }
                ((KnowledgeView) holder).head_portrait.setImageURI(publishListItem.getUser().getHead_pic() + "?t=" + publishListItem.getUser().getPic_time());
                ((KnowledgeView) holder).head_portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                    }
                });
                ((KnowledgeView) holder).user_name.setText(publishListItem.getUser().getUser_name());
                ((KnowledgeView) holder).user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                    }
                });

                ((KnowledgeView) holder).type_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The type area carries a fixed knowledge label and opens the knowledge
                        // section through onExpClickListener, without passing post data.
                        onHomepageViewClickListener.onExpClickListener();
                    }
                });
                ((KnowledgeView) holder).type_icon.setImageResource(R.drawable.ic_type_exp);
                ((KnowledgeView) holder).type_text.setText(context.getString(R.string.home_knowledge_title));
                ((KnowledgeView) holder).type_text.setTextColor(context.getResources().getColor(R.color.font_type_knowledge));
                ((KnowledgeView) holder).add_time.setText(publishListItem.getAdd_time());
                ((KnowledgeView) holder).more.setTag(publishListItem);
                ((KnowledgeView) holder).more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onMoreViewClickListener(v, (PublishListItem) v.getTag());
                    }
                });
                ((KnowledgeView) holder).body_layout.setTag(publishListItem);
                ((KnowledgeView) holder).body_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onItemClickListener((PublishListItem) v.getTag());
                    }
                });
                ((KnowledgeView) holder).image.setImageURI(publishListItem.getFile_list().get(0).getUrl());
                ((KnowledgeView) holder).image.setTag(R.string.home_tag_for_knowledge_id, publishListItem.getId());
                // The cover is the post's first file entry, so a knowledge post is expected to
                // carry at least one file. The image view stores two keyed tags: the post id and a
                // one-element image list built from that same file. The keys are string resource
                // ids, which meets the rule of setTag(int, Object) that keys be resource ids; no
                // click listener is set on the image here.
                ArrayList<NineGridLayoutImageEntity> list = new ArrayList<>();
                FileEntity imageUrlEntity = publishListItem.getFile_list().get(0);
                list.add(new NineGridLayoutImageEntity(imageUrlEntity));
                ((KnowledgeView) holder).image.setTag(R.string.home_tag_for_knowledge_img, list);

                ((KnowledgeView) holder).title.setText(publishListItem.getTitle());
                ((KnowledgeView) holder).title.setTag(publishListItem);
                ((KnowledgeView) holder).title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title opens the post like the body does, reading it from the title's
                        // tag.
                        onHomepageViewClickListener.onItemClickListener((PublishListItem) v.getTag());
                    }
                });
                ((KnowledgeView) holder).like_count.setText(publishListItem.getLike_num());
                ((KnowledgeView) holder).like_icon.setTag(publishListItem.getId());
                if (publishListItem.isLiked()) {
                    ((KnowledgeView) holder).like_icon.setImageResource(R.drawable.ic_moment_like_light);
                } else {
                    ((KnowledgeView) holder).like_icon.setImageResource(R.drawable.ic_moment_like);
                }
                ((KnowledgeView) holder).like_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same like report as the other branches: the opposite of the current flag
                        // and the author's blocked state.
                        onHomepageViewClickListener.onLikeClickListener(v.getTag().toString(), !publishListItem.isLiked(), publishListItem.getUser().isBlocked_me());
                    }
                });
                ((KnowledgeView) holder).message_count.setText(publishListItem.getCmt_num());
                ((KnowledgeView) holder).reply0.setMovementMethod(LinkMovementMethod.getInstance());
                ((KnowledgeView) holder).reply1.setMovementMethod(LinkMovementMethod.getInstance());
                ((KnowledgeView) holder).reply2.setMovementMethod(LinkMovementMethod.getInstance());
                ((KnowledgeView) holder).reply_layout.setVisibility(View.GONE);
                ((KnowledgeView) holder).reply0.setVisibility(View.GONE);
                ((KnowledgeView) holder).reply1.setVisibility(View.GONE);
                ((KnowledgeView) holder).reply2.setVisibility(View.GONE);

                // Named list1 because list already holds the cover image list in this branch; the
                // reply handling is otherwise that of plain posts.
                List<CmtEntity> list1 = publishListItem.getCmt_list();
                if (list1 != null && list1.size() > 0) {
                    //第二层评论列表
                    ((KnowledgeView) holder).reply_layout.setVisibility(View.VISIBLE);
                    switch (list1.size()) {
                        case 1:
                            SpanEntity spanEntity0 = handleTextSpan.formatReply(list1.get(0).getUser().getUser_name(), list1.get(0).getUser().getUser_id(), list1.get(0).getContent(), true);
                            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity0.getSpanInfo());
                            ((KnowledgeView) holder).reply0.setText(spanEntity0.getContent());
                            ((KnowledgeView) holder).reply0.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            SpanEntity spanEntity01 = handleTextSpan.formatReply(list1.get(0).getUser().getUser_name(), list1.get(0).getUser().getUser_id(), list1.get(0).getContent(), true);
                            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity01.getSpanInfo());
                            SpanEntity spanEntity1 = handleTextSpan.formatReply(list1.get(1).getUser().getUser_name(), list1.get(1).getUser().getUser_id(), list1.get(1).getContent(), true);
                            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity1.getSpanInfo());
                            ((KnowledgeView) holder).reply0.setText(spanEntity01.getContent());
                            ((KnowledgeView) holder).reply1.setText(spanEntity1.getContent());
                            ((KnowledgeView) holder).reply0.setVisibility(View.VISIBLE);
                            ((KnowledgeView) holder).reply1.setVisibility(View.VISIBLE);
                            break;
                        default:
                            if (list1.size() >= 3) {
                                SpanEntity spanEntity02 = handleTextSpan.formatReply(list1.get(0).getUser().getUser_name(), list1.get(0).getUser().getUser_id(), list1.get(0).getContent(), true);
                                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity02.getSpanInfo());
                                SpanEntity spanEntity11 = handleTextSpan.formatReply(list1.get(1).getUser().getUser_name(), list1.get(1).getUser().getUser_id(), list1.get(1).getContent(), true);
                                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity11.getSpanInfo());
                                SpanEntity spanEntity2 = handleTextSpan.formatReply(list1.get(2).getUser().getUser_name(), list1.get(2).getUser().getUser_id(), list1.get(2).getContent(), true);
                                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity2.getSpanInfo());
                                ((KnowledgeView) holder).reply0.setText(spanEntity02.getContent());
                                ((KnowledgeView) holder).reply1.setText(spanEntity11.getContent());
                                ((KnowledgeView) holder).reply2.setText(spanEntity2.getContent());
                                ((KnowledgeView) holder).reply0.setVisibility(View.VISIBLE);
                                ((KnowledgeView) holder).reply1.setVisibility(View.VISIBLE);
                                ((KnowledgeView) holder).reply2.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            } else if (holder instanceof ForwardingView) {
                // Forwarded posts have two text parts: the forwarder's own comment in
                // forwarding_content and a preview of the original post. The header shows the
                // forwarder's intro in gray, as plain posts do, with the type icon hidden.
                if (1 == publishListItem.getUser().getIs_vip()) {
                    ((ForwardingView) holder).ic_vip_header.setVisibility(View.VISIBLE);
                } else {
                    ((ForwardingView) holder).ic_vip_header.setVisibility(View.INVISIBLE);
                }
                ((ForwardingView) holder).head_portrait.setImageURI(publishListItem.getUser().getHead_pic() + "?t=" + publishListItem.getUser().getPic_time());
                ((ForwardingView) holder).head_portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                    }
                });
                ((ForwardingView) holder).user_name.setText(publishListItem.getUser().getUser_name());
                ((ForwardingView) holder).user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                    }
                });

                ((ForwardingView) holder).type_icon.setVisibility(View.GONE);
                ((ForwardingView) holder).type_text.setText(publishListItem.getUser().getIntro());
                ((ForwardingView) holder).type_text.setTextColor(context.getResources().getColor(R.color.font_color_light_gray));
                ((ForwardingView) holder).add_time.setText(publishListItem.getAdd_time());
                ((ForwardingView) holder).more.setTag(publishListItem);
                ((ForwardingView) holder).more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onMoreViewClickListener(v, (PublishListItem) v.getTag());
                    }
                });
                ((ForwardingView) holder).body_layout.setTag(publishListItem);
                ((ForwardingView) holder).body_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHomepageViewClickListener.onItemClickListener((PublishListItem) v.getTag());
                    }
                });
                // The forwarder's own text, stored and shown like a plain body but with no
                // four-line clamp or show-all toggle.
                SpanEntity spanEntity0 = handleTextSpan.formatNormalContent(publishListItem.getContent());

                if (TextUtils.isEmpty(spanEntity0.getContent())) {
                    ((ForwardingView) holder).forwarding_content.setVisibility(View.GONE);
                } else {
                    ((ForwardingView) holder).forwarding_content.setVisibility(View.VISIBLE);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity0.getSpanInfo());
                    ((ForwardingView) holder).forwarding_content.setText(spanEntity0.getContent());
                }

                // The original's type is held as a string, so KNOWLEDGE is turned into its string
                // form for the comparison. A knowledge original shows its first image and title in
                // the compact block; any other original shows the full preview with text, toggle
                // and grid. Exactly one of the two blocks is visible after this step, and only the
                // full preview gets a click listener here.
                if ((String.valueOf(Constants.KNOWLEDGE)).equals(publishListItem.getOg_info().getType())) {
                    ((ForwardingView) holder).og_root.setVisibility(View.GONE);
                    ((ForwardingView) holder).knowledge_og_root.setVisibility(View.VISIBLE);
                    ((ForwardingView) holder).image.setImageURI(publishListItem.getOg_info().getFile_list().get(0).getUrl());
                    ((ForwardingView) holder).knowledge_og_title.setText(publishListItem.getOg_info().getTitle());
                } else {
                    ((ForwardingView) holder).og_root.setVisibility(View.VISIBLE);
                    ((ForwardingView) holder).knowledge_og_root.setVisibility(View.GONE);
                    ((ForwardingView) holder).og_root.setTag(publishListItem.getOg_info());
                    ((ForwardingView) holder).og_root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The original's info object rides on the preview's tag, set just
                            // before, and is handed to the listener unchanged.
                            OGInfoEntity ogInfoEntity = (OGInfoEntity) v.getTag();
                            onHomepageViewClickListener.onOgInfoClickListener(ogInfoEntity);
                        }
                    });
                    // Builds the preview from the original author's name and id and the original
                    // text, rather than from the forwarder's data.
                    SpanEntity contentSpanEntity = handleTextSpan.formatForwardingOriginContent(publishListItem.getOg_info().getUser().getUser_name(), publishListItem.getOg_info().getUser().getUser_id(), publishListItem.getOg_info().getContent());

                    if (TextUtils.isEmpty(contentSpanEntity.getContent())) {
                        ((ForwardingView) holder).content.setVisibility(View.GONE);
                    } else {
                        ((ForwardingView) holder).content.setVisibility(View.VISIBLE);
                        DBUtils.newInstance().insertOrUpdateSpanLinkInfo(contentSpanEntity.getSpanInfo());
                        ((ForwardingView) holder).content.setText(contentSpanEntity.getContent());
                    }
                    Point point = new Point();
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
                    int mTextViewMaxWidth = (int) (point.x - context.getResources().getDimension(R.dimen.activity_horizontal_margin) * 2);

                    // Only the original's preview text is clamped; the tag and toggle behave as
                    // for plain posts.
                    if (((ForwardingView) holder).content.getPaint().measureText(contentSpanEntity.getContent().toString()) / mTextViewMaxWidth > 4) {
                        ((ForwardingView) holder).show_all.setVisibility(View.VISIBLE);
                        ((ForwardingView) holder).content.setTag(true);
                        ((ForwardingView) holder).show_all.setText(R.string.home_display_all);
                        ((ForwardingView) holder).content.setMaxLines(4);
                    } else {
                        ((ForwardingView) holder).show_all.setVisibility(View.GONE);
                        ((ForwardingView) holder).content.setMaxLines(Integer.MAX_VALUE);
                    }
                    ((ForwardingView) holder).show_all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ((Boolean) ((ForwardingView) holder).content.getTag()) {
                                ((ForwardingView) holder).content.setTag(false);
                                ((ForwardingView) holder).show_all.setText(R.string.home_close);
                                ((ForwardingView) holder).content.setMaxLines(Integer.MAX_VALUE);
                            } else {
                                ((ForwardingView) holder).content.setTag(true);
                                ((ForwardingView) holder).show_all.setText(R.string.home_display_all);
                                ((ForwardingView) holder).content.setMaxLines(4);
                            }
                        }
                    });
                    // The grid lists the original post's files, but its tag is the forwarding
                    // post's id and the values saved on tap are the forwarder's, so onImageClick
                    // receives the forwarding post's id together with the original's images.
                    ArrayList<NineGridLayoutImageEntity> imageUrlInfoEntityList = new ArrayList<>();
                    for (int ii = 0; ii < publishListItem.getOg_info().getFile_list().size(); ii++) {
                        FileEntity imageUrlInfoEntity = publishListItem.getOg_info().getFile_list().get(ii);
                        imageUrlInfoEntityList.add(new NineGridLayoutImageEntity(imageUrlInfoEntity));
                    }
                    ((ForwardingView) holder).nineGridlayout.setImagesData(imageUrlInfoEntityList);
                    ((ForwardingView) holder).nineGridlayout.setTag(publishListItem.getId());
                    ((ForwardingView) holder).nineGridlayout.setOnImageClickListener(new NineGridlayout.OnImageClickListener() {
                        @Override
                        public void onImageClick(NineGridlayout view, int position, ArrayList<NineGridLayoutImageEntity> list) {
                            MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingWatermarkTypeHomePageNineGridLayout", publishListItem.getUser().getWatermark_type());
                            MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserIdHomePageNineGridLayout", publishListItem.getUser_id());
                            MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingUserNameHomePageNineGridLayout", publishListItem.getUser().getUser_name());
                            onHomepageViewClickListener.onImageClick(position, list, view.getTag().toString());
                        }
                    });
                }
                ((ForwardingView) holder).like_count.setText(publishListItem.getLike_num());
                ((ForwardingView) holder).like_icon.setTag(publishListItem.getId());
                if (publishListItem.isLiked()) {
                    ((ForwardingView) holder).like_icon.setImageResource(R.drawable.ic_moment_like_light);
                } else {
                    ((ForwardingView) holder).like_icon.setImageResource(R.drawable.ic_moment_like);
                }
                ((ForwardingView) holder).like_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Likes here concern the forwarding post, using its id from the icon tag
                        // and its author's blocked state.
                        onHomepageViewClickListener.onLikeClickListener(v.getTag().toString(), !publishListItem.isLiked(), publishListItem.getUser().isBlocked_me());
                    }
                });
                ((ForwardingView) holder).message_count.setText(publishListItem.getCmt_num());

                ((ForwardingView) holder).reply0.setMovementMethod(LinkMovementMethod.getInstance());
                ((ForwardingView) holder).reply1.setMovementMethod(LinkMovementMethod.getInstance());
                ((ForwardingView) holder).reply2.setMovementMethod(LinkMovementMethod.getInstance());
                ((ForwardingView) holder).reply_layout.setVisibility(View.GONE);
                ((ForwardingView) holder).reply0.setVisibility(View.GONE);
                ((ForwardingView) holder).reply1.setVisibility(View.GONE);
                ((ForwardingView) holder).reply2.setVisibility(View.GONE);

                // These are comments on the forwarding post, not on the original; handled with the
                // usual reset and three-row cap.
                List<CmtEntity> list = publishListItem.getCmt_list();
                if (list != null && list.size() > 0) {
                    //第二层评论列表
                    ((ForwardingView) holder).reply_layout.setVisibility(View.VISIBLE);
                    switch (list.size()) {
                        case 1:
                            // Named spanEntity00 because spanEntity0 already holds the forwarder's
                            // own text in this branch.
                            SpanEntity spanEntity00 = handleTextSpan.formatReply(list.get(0).getUser().getUser_name(), list.get(0).getUser().getUser_id(), list.get(0).getContent(), true);
                            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity00.getSpanInfo());
                            ((ForwardingView) holder).reply0.setText(spanEntity00.getContent());
                            ((ForwardingView) holder).reply0.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            SpanEntity spanEntity01 = handleTextSpan.formatReply(list.get(0).getUser().getUser_name(), list.get(0).getUser().getUser_id(), list.get(0).getContent(), true);
                            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity01.getSpanInfo());
                            SpanEntity spanEntity1 = handleTextSpan.formatReply(list.get(1).getUser().getUser_name(), list.get(1).getUser().getUser_id(), list.get(1).getContent(), true);
                            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity1.getSpanInfo());
                            ((ForwardingView) holder).reply0.setText(spanEntity01.getContent());
                            ((ForwardingView) holder).reply1.setText(spanEntity1.getContent());
                            ((ForwardingView) holder).reply0.setVisibility(View.VISIBLE);
                            ((ForwardingView) holder).reply1.setVisibility(View.VISIBLE);
                            break;
                        default:
                            // As elsewhere, only the first three comments are shown.
                            if (list.size() >= 3) {
                                SpanEntity spanEntity02 = handleTextSpan.formatReply(list.get(0).getUser().getUser_name(), list.get(0).getUser().getUser_id(), list.get(0).getContent(), true);
                                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity02.getSpanInfo());
                                SpanEntity spanEntity11 = handleTextSpan.formatReply(list.get(1).getUser().getUser_name(), list.get(1).getUser().getUser_id(), list.get(1).getContent(), true);
                                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity11.getSpanInfo());
                                SpanEntity spanEntity2 = handleTextSpan.formatReply(list.get(2).getUser().getUser_name(), list.get(2).getUser().getUser_id(), list.get(2).getContent(), true);
                                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity2.getSpanInfo());
                                ((ForwardingView) holder).reply0.setText(spanEntity02.getContent());
                                ((ForwardingView) holder).reply1.setText(spanEntity11.getContent());
                                ((ForwardingView) holder).reply2.setText(spanEntity2.getContent());
                                ((ForwardingView) holder).reply0.setVisibility(View.VISIBLE);
                                ((ForwardingView) holder).reply1.setVisibility(View.VISIBLE);
                                ((ForwardingView) holder).reply2.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            }
        } else if (homePageEntityArrayList.get(position) instanceof ResponseEliteInterest) {
            // Shows a horizontal list of suggested users. A new inner adapter is made on every
            // bind and given this adapter as its listener plus the row's feed position, which
            // returns as root_position in its follow and delete events so the receiver can tell
            // which block they came from.
            if (holder instanceof EliteInterestView) {
                // The block entry wraps an EntityRandomUser, which supplies both the user list for
                // the inner adapter and the title text.
                EntityRandomUser entityRandomUser = ((ResponseEliteInterest) homePageEntityArrayList.get(position)).getList();

                // Setting a new layout manager and adapter on each bind replaces whatever the
                // recycled row held before.
                HomePageEliteInterestRecyclerViewAdapter adapter = new HomePageEliteInterestRecyclerViewAdapter(context, entityRandomUser.getList(), this, position);
                ((EliteInterestView) holder).person_recycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                ((EliteInterestView) holder).person_recycler_view.setAdapter(adapter);

                ((EliteInterestView) holder).person_title_text.setText(entityRandomUser.getTitle());
                ((EliteInterestView) holder).moreRandomUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for more suggested users; no data from the block is passed.
                        onHomepageViewClickListener.onMoreRandomUserClick();
                    }
                });

            }
        }
    }

    /**
     * One extra row beyond the entries for the footer. An empty list still yields one row, the
     * no-data row, and no footer, so the footer only appears when there are entries.
     */
    @Override
    public int getItemCount() {
        if (homePageEntityArrayList.size() == 0) {
            return 1;
        }
        return homePageEntityArrayList.size() + 1;
    }

    /**
     * Receives span taps from handleTextSpan for every formatted text in the feed and forwards the
     * span id unchanged.
     */
    @Override
    public void onSpanClick(String spanId) {
        onHomepageViewClickListener.onSpanClickListener(spanId);
    }

    /**
     * Called by the nested suggested-user adapter; passes the tapped user and its id on to the
     * main listener.
     */
    @Override
    public void onInterestingPersonItemClickListener(String userId, BaseUserInfoEntity bean) {
        onHomepageViewClickListener.onInterestingPersonItemClickListener(userId, bean);
    }

    /**
     * Forwards a follow tap with the inner adapter, the user's position inside it and
     * root_position, the feed position of the block given when that inner adapter was made, so the
     * receiver can update the inner list through the adapter it is given.
     */
    @Override
    public void onInterestingPersonFollowClickListener(RecyclerView.Adapter adapter, int position, String userId, int root_position) {
        onHomepageViewClickListener.onInterestingPersonFollowClickListener(adapter, position, userId, root_position);
    }

    /**
     * Same forwarding for removing a suggested user from its block; no user id is involved.
     */
    @Override
    public void onInterestingPersonDeleteClickListener(RecyclerView.Adapter adapter, int position, int root_position) {
        onHomepageViewClickListener.onInterestingPersonDeleteClickListener(adapter, position, root_position);
    }

    /**
     * The RelativeLayout is the clickable area, and the bind step swaps the text and the image
     * inside it according to noMoreDate.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        private TextView footer_text;
        private RelativeLayout footer;
        private ImageView footer_image;

        public FooterHolder(View view) {
            super(view);
            this.footer = (RelativeLayout) view.findViewById(R.id.footer);
            this.footer_text = (TextView) view.findViewById(R.id.footer_text);
            this.footer_image = (ImageView) view.findViewById(R.id.footer_image);
        }
    }

    /**
     * Holder for the single row shown when the entry list is empty.
     */
    class NoDataView extends RecyclerView.ViewHolder {
        private ImageView no_data_image;
        private TextView no_data_message;

        public NoDataView(View view) {
            super(view);
            this.no_data_image = (ImageView) view.findViewById(R.id.no_data_image);
            this.no_data_message = (TextView) view.findViewById(R.id.no_data_message);
        }
    }

    //转发
    class ForwardingView extends RecyclerView.ViewHolder {
        /**
         * Holder for forwarded posts. It carries two alternative previews of the original, og_root
         * for a full preview and knowledge_og_root for a knowledge original, and the bind step
         * shows exactly one of them.
         */
        private ImageView more;
        private SimpleDraweeView head_portrait;
        private TextView user_name;
        private SimpleDraweeView type_icon;
        private TextView type_text;
        /**
         * The forwarder's own text, separate from content, which holds the original's text inside
         * the full preview.
         */
        private SpanTextView forwarding_content;
        private LinearLayout body_layout;
        private LinearLayout og_root;

        private SpanTextView content;
        private TextView show_all;

        private NineGridlayout nineGridlayout;

        private LinearLayout knowledge_og_root;
        private SimpleDraweeView image;
        private TextView knowledge_og_title;

        private TextView add_time;
        private TextView like_count;
        private ImageView like_icon;
        private TextView message_count;


        private LinearLayout reply_layout;
        /**
         * reply0 to reply2 are bound to the view ids reply1 to reply3; the bind code refers to the
         * field names.
         */
        private TextView reply0;
        private TextView reply1;
        private TextView reply2;
        private ImageView ic_vip_header;

        public ForwardingView(View view) {
            super(view);
            this.ic_vip_header = (ImageView) view.findViewById(R.id.ic_vip_header);
            this.more = (ImageView) view.findViewById(R.id.more);
            this.head_portrait = (SimpleDraweeView) view.findViewById(R.id.head_portrait);
            this.user_name = (TextView) view.findViewById(R.id.user_name);
            this.type_icon = (SimpleDraweeView) view.findViewById(R.id.type_icon);
            this.type_text = (TextView) view.findViewById(R.id.type_text);
            this.forwarding_content = (SpanTextView) view.findViewById(R.id.forwarding_content);
            // Span-holding text views get SpanTextView's LocalLinkMovementMethod once here, while
            // the reply rows get the framework LinkMovementMethod on every bind.
            this.forwarding_content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
            this.body_layout = (LinearLayout) view.findViewById(R.id.body_layout);

            this.og_root = (LinearLayout) view.findViewById(R.id.og_root);

            this.content = (SpanTextView) view.findViewById(R.id.content);
            this.content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
            this.show_all = (TextView) view.findViewById(R.id.show_all);
            this.nineGridlayout = (NineGridlayout) view.findViewById(R.id.images_layout);

            this.knowledge_og_root = (LinearLayout) view.findViewById(R.id.knowledge_og_root);
            this.image = (SimpleDraweeView) view.findViewById(R.id.image);
            this.knowledge_og_title = (TextView) view.findViewById(R.id.knowledge_og_title);

            this.add_time = (TextView) view.findViewById(R.id.add_time);
            this.like_count = (TextView) view.findViewById(R.id.like_count);
            this.like_icon = (ImageView) view.findViewById(R.id.like_icon);
            // message_count shows the comment count and is bound to the reply_count id.
            this.message_count = (TextView) view.findViewById(R.id.reply_count);

            this.reply_layout = (LinearLayout) view.findViewById(R.id.reply_layout);
            this.reply0 = (TextView) view.findViewById(R.id.reply1);
            this.reply1 = (TextView) view.findViewById(R.id.reply2);
            this.reply2 = (TextView) view.findViewById(R.id.reply3);

        }
    }

    //干货经验
    class KnowledgeView extends RecyclerView.ViewHolder {
        /**
         * Holder for knowledge posts: a cover image and a title replace the body text and grid,
         * and there is no show-all button.
         */
        private ImageView more;
        private SimpleDraweeView head_portrait;
        private TextView user_name;
        /**
         * Clickable type area; the bind step makes it open the knowledge section.
         */
        private LinearLayout type_root;
        private SimpleDraweeView type_icon;
        private TextView type_text;
        private LinearLayout body_layout;
        private SimpleDraweeView image;
        private TextView title;
        private TextView add_time;
        private TextView like_count;
        private ImageView like_icon;
        private TextView message_count;
        private LinearLayout reply_layout;
        private TextView reply0;
        private TextView reply1;
        private TextView reply2;
        private ImageView ic_vip_header;


        public KnowledgeView(View view) {
            super(view);
            this.more = (ImageView) view.findViewById(R.id.more);
            this.ic_vip_header = (ImageView) view.findViewById(R.id.ic_vip_header);
            this.head_portrait = (SimpleDraweeView) view.findViewById(R.id.head_portrait);
            this.user_name = (TextView) view.findViewById(R.id.user_name);
            this.type_root = (LinearLayout) view.findViewById(R.id.type_root);
            this.type_icon = (SimpleDraweeView) view.findViewById(R.id.type_icon);
            this.type_text = (TextView) view.findViewById(R.id.type_text);
            this.body_layout = (LinearLayout) view.findViewById(R.id.body_layout);
            this.image = (SimpleDraweeView) view.findViewById(R.id.image);
            this.title = (TextView) view.findViewById(R.id.title);
            this.add_time = (TextView) view.findViewById(R.id.add_time);
            this.like_count = (TextView) view.findViewById(R.id.like_count);
            this.like_icon = (ImageView) view.findViewById(R.id.like_icon);
            this.message_count = (TextView) view.findViewById(R.id.reply_count);
            this.reply_layout = (LinearLayout) view.findViewById(R.id.reply_layout);

            // Same offset naming as the forwarding holder: field reply0 maps to id reply1, and so
            // on.
            this.reply0 = (TextView) view.findViewById(R.id.reply1);
            this.reply1 = (TextView) view.findViewById(R.id.reply2);
            this.reply2 = (TextView) view.findViewById(R.id.reply3);

        }
    }

    //SOS求助
    class HelpView extends RecyclerView.ViewHolder {
        /**
         * Holder for help posts. Its reply rows keep the names of their view ids, and it adds an
         * answer area for a best comment; no_answer_layout is found here but the bind step only
         * ever hides it.
         */
        private ImageView more;
        private SimpleDraweeView head_portrait;
        private TextView user_name;
        private LinearLayout type_root;
        private SimpleDraweeView type_icon;
        private TextView type_text;
        private LinearLayout body_layout;
        private SpanTextView content;
        private TextView show_all;

        private NineGridlayout nineGridlayout;

        private TextView add_time;
        private TextView like_count;
        private ImageView like_icon;
        private TextView message_count;
        private LinearLayout no_answer_layout;
        private TextView reply1;
        private TextView reply2;
        private TextView reply3;
        /**
         * answer and answer_name show the best comment and its author; they get LinkMovementMethod
         * in this constructor because the bind step sets none for them.
         */
        private LinearLayout answer_layout;
        private TextView answer;
        private TextView answer_name;
        private ImageView ic_vip_header;

        public HelpView(View view) {
            super(view);
            this.more = (ImageView) view.findViewById(R.id.more);
            this.ic_vip_header = (ImageView) view.findViewById(R.id.ic_vip_header);
            this.head_portrait = (SimpleDraweeView) view.findViewById(R.id.head_portrait);
            this.user_name = (TextView) view.findViewById(R.id.user_name);
            this.type_root = (LinearLayout) view.findViewById(R.id.type_root);
            this.type_icon = (SimpleDraweeView) view.findViewById(R.id.type_icon);
            this.type_text = (TextView) view.findViewById(R.id.type_text);
            this.body_layout = (LinearLayout) view.findViewById(R.id.body_layout);
            this.content = (SpanTextView) view.findViewById(R.id.content);
            this.content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
            this.show_all = (TextView) view.findViewById(R.id.show_all);
            this.nineGridlayout = (NineGridlayout) view.findViewById(R.id.images_layout);
            this.add_time = (TextView) view.findViewById(R.id.add_time);
            this.like_count = (TextView) view.findViewById(R.id.like_count);
            this.like_icon = (ImageView) view.findViewById(R.id.like_icon);
            this.message_count = (TextView) view.findViewById(R.id.reply_count);
            this.no_answer_layout = (LinearLayout) view.findViewById(R.id.no_answer_layout);
            this.reply1 = (TextView) view.findViewById(R.id.reply1);
            this.reply2 = (TextView) view.findViewById(R.id.reply2);
            this.reply3 = (TextView) view.findViewById(R.id.reply3);
            this.answer_layout = (LinearLayout) view.findViewById(R.id.answer_layout);
            this.answer = (TextView) view.findViewById(R.id.answer);
            this.answer.setMovementMethod(LinkMovementMethod.getInstance());
            this.answer_name = (TextView) view.findViewById(R.id.answer_name);
            this.answer_name.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    //成长日记
    class GrowthView extends RecyclerView.ViewHolder {
        /**
         * Holder for growth-diary posts: the plain-post fields plus type_root, which the bind step
         * makes open the post's flower.
         */
        private ImageView more;
        private SimpleDraweeView head_portrait;
        private TextView user_name;
        private LinearLayout type_root;
        private SimpleDraweeView type_icon;
        private TextView type_text;
        private LinearLayout body_layout;

        private SpanTextView content;
        private TextView show_all;

        private NineGridlayout nineGridlayout;

        private TextView add_time;
        private TextView like_count;
        private ImageView like_icon;
        private TextView message_count;
        private LinearLayout reply_layout;
        private TextView reply0;
        private TextView reply1;
        private TextView reply2;
        private ImageView ic_vip_header;

        public GrowthView(View view) {
            super(view);
            this.more = (ImageView) view.findViewById(R.id.more);
            this.ic_vip_header = (ImageView) view.findViewById(R.id.ic_vip_header);
            this.head_portrait = (SimpleDraweeView) view.findViewById(R.id.head_portrait);
            this.user_name = (TextView) view.findViewById(R.id.user_name);
            this.type_root = (LinearLayout) view.findViewById(R.id.type_root);
            this.type_icon = (SimpleDraweeView) view.findViewById(R.id.type_icon);
            this.type_text = (TextView) view.findViewById(R.id.type_text);
            this.body_layout = (LinearLayout) view.findViewById(R.id.body_layout);

            this.content = (SpanTextView) view.findViewById(R.id.content);
            this.content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
            this.show_all = (TextView) view.findViewById(R.id.show_all);
            this.nineGridlayout = (NineGridlayout) view.findViewById(R.id.images_layout);

            this.add_time = (TextView) view.findViewById(R.id.add_time);
            this.like_count = (TextView) view.findViewById(R.id.like_count);
            this.like_icon = (ImageView) view.findViewById(R.id.like_icon);
            this.message_count = (TextView) view.findViewById(R.id.reply_count);

            this.reply_layout = (LinearLayout) view.findViewById(R.id.reply_layout);

            this.reply0 = (TextView) view.findViewById(R.id.reply1);
            this.reply1 = (TextView) view.findViewById(R.id.reply2);
            this.reply2 = (TextView) view.findViewById(R.id.reply3);


        }
    }

    //日常朋友圈和个人分享
    class NormalView extends RecyclerView.ViewHolder {
        /**
         * Holder for plain posts and any post type without its own layout. It has no type_root
         * field: the type icon is hidden and the label shows the author's intro, with no click on
         * it.
         */
        private ImageView more;
        private SimpleDraweeView head_portrait;
        private TextView user_name;
        private SimpleDraweeView type_icon;
        private TextView type_text;
        private LinearLayout body_layout;

        private SpanTextView content;
        private TextView show_all;

        private NineGridlayout nineGridlayout;

        private TextView add_time;
        private TextView like_count;
        private ImageView like_icon;
        private TextView message_count;
        private LinearLayout reply_layout;
        private TextView reply0;
        private TextView reply1;
        private TextView reply2;
        private ImageView ic_vip_header;

        public NormalView(View view) {
            super(view);
            this.more = (ImageView) view.findViewById(R.id.more);
            this.ic_vip_header = (ImageView) view.findViewById(R.id.ic_vip_header);
            this.head_portrait = (SimpleDraweeView) view.findViewById(R.id.head_portrait);
            this.user_name = (TextView) view.findViewById(R.id.user_name);
            this.type_icon = (SimpleDraweeView) view.findViewById(R.id.type_icon);
            this.type_text = (TextView) view.findViewById(R.id.type_text);
            this.body_layout = (LinearLayout) view.findViewById(R.id.body_layout);

            this.content = (SpanTextView) view.findViewById(R.id.content);
            this.content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
            this.show_all = (TextView) view.findViewById(R.id.show_all);
            this.nineGridlayout = (NineGridlayout) view.findViewById(R.id.images_layout);

            this.add_time = (TextView) view.findViewById(R.id.add_time);
            this.like_count = (TextView) view.findViewById(R.id.like_count);
            this.like_icon = (ImageView) view.findViewById(R.id.like_icon);
            this.message_count = (TextView) view.findViewById(R.id.reply_count);

            this.reply_layout = (LinearLayout) view.findViewById(R.id.reply_layout);
            this.reply0 = (TextView) view.findViewById(R.id.reply1);
            this.reply1 = (TextView) view.findViewById(R.id.reply2);
            this.reply2 = (TextView) view.findViewById(R.id.reply3);

        }
    }

    /**
     * Holder for a suggested-user block: a title, an arrow for more users, and a horizontal
     * RecyclerView that receives a new nested adapter on each bind.
     */
    class EliteInterestView extends RecyclerView.ViewHolder {
        private TextView person_title_text;
        private ImageView moreRandomUser;
        private RecyclerView person_recycler_view;

        EliteInterestView(View view) {
            super(view);
            this.person_title_text = (TextView) view.findViewById(R.id.person_title_text);
            this.moreRandomUser = (ImageView) view.findViewById(R.id.moreRandomUser);
            this.person_recycler_view = (RecyclerView) view.findViewById(R.id.person_recycler_view);

        }
    }

    /**
     * Holder for ad rows: an empty FrameLayout that the bind step fills with one view taken from
     * the ad pool.
     */
    private class AdItem extends RecyclerView.ViewHolder {
        FrameLayout frameLayout;

        AdItem(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.frame_layout);
        }
    }
}
