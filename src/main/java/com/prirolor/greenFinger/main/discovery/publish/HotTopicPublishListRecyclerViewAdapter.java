/*
 * Feeds a RecyclerView with published posts of five kinds, followed by one load-more footer row.
 * getItemCount adds the footer only when the list has items, and getItemViewType gives that last
 * position to the footer and maps each PublishListItem's type to a view type. onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder then fills it. Every tap goes out through the
 * single onHotTopicPublishListClickListener, including span taps, which the shared HandleTextSpan
 * reports to onSpanClick. Span text is formatted during binding and its link info is written
 * through DBUtils. The caller keeps the list and the noMoreDate flag and must notify the adapter
 * after changing either.
 */
package com.prirolor.greenFinger.main.discovery.publish;

import android.content.Context;
import android.graphics.Point;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.entity.SpanEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.homepage.list.eneity.CmtEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.FileEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.HandleTextSpan;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.view.NineGridLayoutImageEntity;
import com.prirolor.greenFinger.view.NineGridlayout;
import com.prirolor.greenFinger.view.SpanTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing SpanClickListener lets the constructor register this adapter with its own
 * HandleTextSpan. Span taps in any bound row then arrive at onSpanClick at the bottom of the
 * class, not at a per-row handler.
 */
public class HotTopicPublishListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HandleTextSpan.SpanClickListener {
    /**
     * This is the caller's list itself, not a copy, so additions or removals made by the caller
     * show up here but need a notify call to redraw. Adapter positions 0 to size-1 index straight
     * into it. The footer occupies position size, which has no entry in this list.
     */
    private ArrayList<PublishListItem> homePageEntityArrayList;
    private Context context;
    /**
     * Receives every click this adapter handles: avatar and name, the more button, the body area,
     * images, likes, the title, span links and the footer reload. Each handler calls it directly
     * with no check, so it has to be non-null.
     */
    private CommonListener.onHotTopicPublishListClickListener onHomepageViewClickListener;
    /**
     * View type of the trailing footer row. onCreateViewHolder tests the Constants types first.
     * This value therefore has to differ from each of them, or the footer position would inflate a
     * post layout instead of a FooterHolder.
     */
    private int FOOTER = 5;
    /**
     * One formatter shared by every row. Each call returns a SpanEntity holding the styled content
     * plus its span info, and taps on those spans come back through onSpanClick.
     */
    private HandleTextSpan handleTextSpan;
    /**
     * When true, the footer shows its end image and is disabled; when false, it offers the
     * load-more text and click. It starts false, so a fresh adapter offers to load more.
     */
    private boolean noMoreDate = false;

    /**
     * Read only by the footer branch of onBindViewHolder; no post row depends on it.
     */
    public boolean isNoMoreDate() {
        return noMoreDate;
    }

    /**
     * Only stores the flag. The footer changes at its next bind, so the caller has to notify the
     * adapter after calling this, for example for the last position.
     */
    public void setNoMoreDate(boolean noMoreDate) {
        this.noMoreDate = noMoreDate;
    }

    /**
     * Stores the arguments and builds the span formatter before any bind can happen. The binds
     * need both the formatter and the listener.
     */
    public HotTopicPublishListRecyclerViewAdapter(Context context, ArrayList<PublishListItem> homePageEntityArrayList, CommonListener.onHotTopicPublishListClickListener onHomepageViewClickListener) {
        this.context = context;
        this.homePageEntityArrayList = homePageEntityArrayList;
        this.onHomepageViewClickListener = onHomepageViewClickListener;
        // The formatter is registered right after it is created, so spans formatted in any later
        // bind report their taps through onSpanClick.
        handleTextSpan = HandleTextSpan.newInstance();
        handleTextSpan.setSpanClickListener(this);
    }

    /**
     * The footer, when it exists, is always the last position. With 10 items getItemCount is 11,
     * so position 10 gives FOOTER and positions 0 to 9 read their item's type. A type matching
     * none of the four checked Constants falls back to NORMAL, so unknown kinds still render with
     * the normal layout.
     */
    @Override
    public int getItemViewType(int position) {
        // Checked before the list lookup, because position size has no item and reading the list
        // there would run past its end.
        if (position + 1 == getItemCount()) {
            return FOOTER;
        }
        // Each known type is returned as its own view type, so RecyclerView keeps holders in
        // separate pools per kind. A NormalView is therefore rebound only with normal or
        // unknown-type items. The per-kind settings made in binding, such as a hidden type icon,
        // never have to be undone for another kind.
        int type = homePageEntityArrayList.get(position).getType();
        if (type == Constants.GROWTH) {
            //生长记录
            return Constants.GROWTH;
        } else if (type == Constants.HELP) {
            //SOS
            return Constants.HELP;
        } else if (type == Constants.KNOWLEDGE) {
            //经验
            return Constants.KNOWLEDGE;
        } else if (type == Constants.FORWARDING) {
            //转发
            return Constants.FORWARDING;
        } else {
            //普通内容
            return Constants.NORMAL;
        }
    }

    /**
     * Inflates one layout per view type with attachToRoot false, because RecyclerView attaches the
     * row itself. The Constants branches come before the FOOTER branch, so that order decides
     * which holder a shared value would get.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
            // The footer layout supplies the footer, footer_text and footer_image ids that
            // FooterHolder looks up.
            return new FooterHolder(LayoutInflater.from(context).inflate(R.layout.recycle_view_footer, parent, false));
        }
        return null;
    }

    /**
     * Binds in two stages. The footer is handled first and returns early. Every other holder reads
     * its PublishListItem and fills the fields its layout has. Each branch sets the text,
     * visibility and listeners of everything it touches, because the holder may still show another
     * item of the same kind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Footer handling depends only on noMoreDate, never on the list contents.
        if (holder instanceof FooterHolder) {
            // In the end state, a click listener set by an earlier bind may still be attached.
            // Disabling the footer keeps a disabled View from delivering the click, so no reload
            // is requested once everything is loaded.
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
                        // Asks the owner to fetch more. The adapter itself neither changes
                        // noMoreDate nor shows progress here.
                        onHomepageViewClickListener.onReloadListener();
                    }
                });
            }
            // Returning here is required: the footer's position equals the list size, so the
            // lookup below would read past the last item.
            return;
        }
        // Declared final so the anonymous handlers below can capture it. Each handler acts on the
        // item bound when it was created, and the next bind replaces it with a handler for the new
        // item.
        final PublishListItem publishListItem = homePageEntityArrayList.get(position);
        // Normal posts have no type badge: the icon is hidden and the author's intro takes the
        // badge text slot. The avatar URI gets a ?t= query built from pic_time, so a changed
        // picture time makes a new URI and the image pipeline loads it afresh instead of reusing
        // the image cached for the old one.
        if (holder instanceof NormalView) {
            ((NormalView) holder).head_portrait.setImageURI(publishListItem.getUser().getHead_pic() + "?t=" + publishListItem.getUser().getPic_time());
            ((NormalView) holder).head_portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The avatar and the user name send the same user id and user object, so
                    // either tap leads to the same place.
                    onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                }
            });
            ((NormalView) holder).user_name.setText(publishListItem.getUser().getUser_name());
            ((NormalView) holder).user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                }
            });
            ((NormalView) holder).type_icon.setVisibility(View.GONE);
            ((NormalView) holder).type_text.setText(publishListItem.getUser().getIntro());
            ((NormalView) holder).add_time.setText(publishListItem.getAdd_time());
            ((NormalView) holder).more.setTag(publishListItem);
            ((NormalView) holder).more.setOnClickListener(new View.OnClickListener() {
                // The more button receives the item through its tag, which is set on every bind.
                // The view passed along lets the owner anchor a menu or popup to the button.
                @Override
                public void onClick(View view) {
                    // The tag and the captured variable hold the same item after this bind; the
                    // handler reads the tag.
                    onHomepageViewClickListener.onMoreViewClickListener(view, (PublishListItem) view.getTag());
                }
            });
            ((NormalView) holder).body_layout.setTag(publishListItem);
            ((NormalView) holder).body_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap anywhere on the body area reports the whole item, not just its id.
                    onHomepageViewClickListener.onItemClickListener((PublishListItem) view.getTag());
                }
            });
            // formatNormalContent returns the styled text and the info for each span in it. The
            // text goes on screen, and the span info is handed to DBUtils in the same bind, so it
            // is stored again each time the row is bound.
            SpanEntity spanEntity = handleTextSpan.formatNormalContent(publishListItem.getContent());
            // This write happens before setText, so the stored span info is in place by the time
            // the spans become tappable.
            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
            ((NormalView) holder).content.setText(spanEntity.getContent());
            //重置宽度，用于判断是否显示全部按钮
            Point windowSize = new Point();
            // The available line width is computed on every bind as the window width minus the
            // horizontal margin on both sides.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // getSize fills windowSize with the display size in pixels; only x is used below.
            wm.getDefaultDisplay().getSize(windowSize);
            // getDimension returns pixels as a float, and the cast truncates the result after the
            // subtraction.
            int pixelsOfText = (int) (windowSize.x - context.getResources().getDimension(R.dimen.activity_horizontal_margin) * 2);
            // Estimates the line count by dividing the text's single-line width by the line width.
            // With a 1080 px window and 48 px margins, the line width is 984. Text measuring 4200
            // px gives about 4.27, so the row is cut to four lines and the toggle shows. Text
            // measuring 3800 px gives about 3.86, so the full text shows. Newlines add nothing to
            // the measured width, so the estimate rests on total width only.
            if (((NormalView) holder).content.getPaint().measureText(spanEntity.getContent().toString()) / pixelsOfText > 4.0f) {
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
                public void onClick(View view) {
                    // The content view's tag records the state: true means cut to four lines,
                    // false means expanded. The collapsed branch above always sets it to true, so
                    // whenever the toggle is visible the tag is present. When the toggle is
                    // hidden, its handler cannot be tapped and the tag is not read. Each tap flips
                    // the tag, the label and the max lines together.
                    if ((boolean) ((NormalView) holder).content.getTag()) {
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
            // Each FileEntity of the post becomes one grid image, in list order. An empty file
            // list gives the grid an empty list, so no images show.
            ArrayList<NineGridLayoutImageEntity> nineGridLayoutImageEntityArrayList = new ArrayList<NineGridLayoutImageEntity>();
            publishListItem.getFile_list();
            // getFile_list() is called again on every pass and for the size check. Each element is
            // cast to FileEntity, so the list must hold only FileEntity objects.
            for (int i = 0; i < publishListItem.getFile_list().size(); i++) {
                FileEntity fileEntity = (FileEntity) publishListItem.getFile_list().get(i);
                nineGridLayoutImageEntityArrayList.add(new NineGridLayoutImageEntity(fileEntity));
            }
            ((NormalView) holder).nineGridlayout.setImagesData(nineGridLayoutImageEntityArrayList);
            ((NormalView) holder).nineGridlayout.setTag(publishListItem.getId());
            ((NormalView) holder).nineGridlayout.setOnImageClickListener(new NineGridlayout.OnImageClickListener() {
                // The grid's tag holds this post's id. Inside the handler, position is the tapped
                // image's index within the grid, not the adapter position it shadows.
                @Override
                public void onImageClick(NineGridlayout nineGridlayout, int position, ArrayList<NineGridLayoutImageEntity> nineGridLayoutImageEntityArrayList) {
                    // Before the tap is reported, the author's watermark type, user id and user
                    // name are saved to shared preferences under fixed keys, so they are already
                    // stored when the listener runs. Every kind uses the same keys, so the last
                    // tapped grid decides what is stored.
                    MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingWatermarkTypeHomePageNineGridLayout",
                            publishListItem.getUser().getWatermark_type());
                    MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserIdHomePageNineGridLayout",
                            publishListItem.getUser_id());
                    MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingUserNameHomePageNineGridLayout",
                            publishListItem.getUser().getUser_name());
                    // The last argument is the post id, read back from the grid's tag as a string.
                    onHomepageViewClickListener.onImageClick(position, nineGridLayoutImageEntityArrayList, nineGridlayout.getTag().toString());
                }
            });
            ((NormalView) holder).like_count.setText(publishListItem.getLike_num());
            ((NormalView) holder).like_icon.setTag(publishListItem.getId());
            // The icon mirrors isLiked at bind time only. Tapping does not change it locally, so
            // the owner must update the item and rebind for the icon and the count to change.
            if (publishListItem.isLiked()) {
                ((NormalView) holder).like_icon.setImageResource(R.drawable.ic_moment_like_light);
            } else {
                ((NormalView) holder).like_icon.setImageResource(R.drawable.ic_moment_like);
            }
            ((NormalView) holder).like_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the requested new state, the opposite of the current one: a liked post
                    // asks for false, an unliked post for true. isLiked is read from the captured
                    // item when the tap happens, and the post id comes from the icon's tag.
                    if (publishListItem.isLiked()) {
                        onHomepageViewClickListener.onLikeClickListener(view.getTag().toString(), false);
                    } else {
                        onHomepageViewClickListener.onLikeClickListener(view.getTag().toString(), true);
                    }
                }
            });
            ((NormalView) holder).message_count.setText(publishListItem.getCmt_num());
            //评论
            ((NormalView) holder).reply0.setMovementMethod(LinkMovementMethod.getInstance());
            ((NormalView) holder).reply1.setMovementMethod(LinkMovementMethod.getInstance());
            ((NormalView) holder).reply2.setMovementMethod(LinkMovementMethod.getInstance());
            ((NormalView) holder).reply_layout.setVisibility(View.GONE);
            ((NormalView) holder).reply0.setVisibility(View.GONE);
            ((NormalView) holder).reply1.setVisibility(View.GONE);
            ((NormalView) holder).reply2.setVisibility(View.GONE);
            // All reply views and their wrapper were hidden just above because a recycled holder
            // may still show another post's replies. A holder that showed three replies and is
            // then rebound to a post with one reply would otherwise keep two stale replies
            // visible.
            List<CmtEntity> cmtEntityList = publishListItem.getCmt_list();
            // A null or empty comment list leaves the wrapper hidden, so the row shows no reply
            // area at all.
            if (cmtEntityList != null && cmtEntityList.size() > 0) {
                ((NormalView) holder).reply_layout.setVisibility(View.VISIBLE);
                int length = cmtEntityList.size();
                // Only the first three comments are shown, one per reply view. One comment shows
                // just reply0, two show reply0 and reply1, and three or more fill all three. For
                // example, seven comments show indices 0, 1 and 2.
                if (length == 1) {
                    // formatReply takes the commenter's name, user id and text, with a trailing
                    // true on every call here. Each result's span info is written to DBUtils
                    // before its text is shown, one write per displayed comment.
                    SpanEntity aSpan = handleTextSpan.formatReply(cmtEntityList.get(0).getUser().getUser_name(), cmtEntityList.get(0).getUser().getUser_id(), cmtEntityList.get(0).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan.getSpanInfo());
                    ((NormalView) holder).reply0.setText(aSpan.getContent());
                    ((NormalView) holder).reply0.setVisibility(View.VISIBLE);
                } else if (length == 2) {
                    SpanEntity aSpan = handleTextSpan.formatReply(cmtEntityList.get(0).getUser().getUser_name(), cmtEntityList.get(0).getUser().getUser_id(), cmtEntityList.get(0).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan.getSpanInfo());
                    SpanEntity aSpan2 = handleTextSpan.formatReply(cmtEntityList.get(1).getUser().getUser_name(), cmtEntityList.get(1).getUser().getUser_id(), cmtEntityList.get(1).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan2.getSpanInfo());
                    ((NormalView) holder).reply0.setText(aSpan.getContent());
                    ((NormalView) holder).reply1.setText(aSpan2.getContent());
                    ((NormalView) holder).reply0.setVisibility(View.VISIBLE);
                    ((NormalView) holder).reply1.setVisibility(View.VISIBLE);
                } else if (length >= 3) {
                    SpanEntity aSpan = handleTextSpan.formatReply(cmtEntityList.get(0).getUser().getUser_name(), cmtEntityList.get(0).getUser().getUser_id(), cmtEntityList.get(0).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan.getSpanInfo());
                    SpanEntity aSpan2 = handleTextSpan.formatReply(cmtEntityList.get(1).getUser().getUser_name(), cmtEntityList.get(1).getUser().getUser_id(), cmtEntityList.get(1).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan2.getSpanInfo());
                    SpanEntity aSpan3 = handleTextSpan.formatReply(cmtEntityList.get(2).getUser().getUser_name(), cmtEntityList.get(2).getUser().getUser_id(), cmtEntityList.get(2).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan3.getSpanInfo());
                    ((NormalView) holder).reply0.setText(aSpan.getContent());
                    ((NormalView) holder).reply1.setText(aSpan2.getContent());
                    ((NormalView) holder).reply2.setText(aSpan3.getContent());
                    ((NormalView) holder).reply0.setVisibility(View.VISIBLE);
                    ((NormalView) holder).reply1.setVisibility(View.VISIBLE);
                    ((NormalView) holder).reply2.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof GrowthView) {
            ((GrowthView) holder).head_portrait.setImageURI(publishListItem.getUser().getHead_pic() + "?t=" + publishListItem.getUser().getPic_time());
            ((GrowthView) holder).head_portrait.setOnClickListener(new View.OnClickListener() {
                // Growth rows wire the avatar and name taps exactly like normal rows, sending the
                // post's user id and user object.
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                }
            });
            ((GrowthView) holder).user_name.setText(publishListItem.getUser().getUser_name());
            ((GrowthView) holder).user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                }
            });
            ((GrowthView) holder).type_icon.setImageResource(R.drawable.ic_type_grow);
            ((GrowthView) holder).type_text.setText(publishListItem.getFlower().getName());
            ((GrowthView) holder).type_text.setTextColor(ContextCompat.getColor(((GrowthView) holder).type_text.getContext(), R.color.font_type_growth));
            ((GrowthView) holder).add_time.setText(publishListItem.getAdd_time());
            ((GrowthView) holder).more.setTag(publishListItem);
            ((GrowthView) holder).more.setOnClickListener(new View.OnClickListener() {
                // The more button and the body area get the item as their tag on each bind, so a
                // recycled holder reports the item it currently shows.
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onMoreViewClickListener(view, (PublishListItem) view.getTag());
                }
            });
            ((GrowthView) holder).body_layout.setTag(publishListItem);
            ((GrowthView) holder).body_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onItemClickListener((PublishListItem) view.getTag());
                }
            });
            // Growth posts differ from normal ones only in the header: the growth icon shows, and
            // the badge text is the flower's name from getFlower(), in the growth font colour. A
            // growth item is therefore expected to carry a flower object. The body text, the
            // collapse check, images, likes and replies follow the normal branch.
            SpanEntity spanEntity = handleTextSpan.formatNormalContent(publishListItem.getContent());
            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
            ((GrowthView) holder).content.setText(spanEntity.getContent());
            //重置宽度，用于判断是否显示全部按钮
            Point windowSize = new Point();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(windowSize);
            int pixelsOfText = (int) (windowSize.x - context.getResources().getDimension(R.dimen.activity_horizontal_margin) * 2);
            // Same four-line estimate as the normal branch, but it uses this holder's own text
            // paint, so a different text size in the growth layout changes the result.
            if (((GrowthView) holder).content.getPaint().measureText(spanEntity.getContent().toString()) / pixelsOfText > 4.0f) {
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
                public void onClick(View view) {
                    // Each bind installs a fresh toggle handler that refers to this holder, so the
                    // toggle keeps working after the holder is rebound to another growth post.
                    if ((boolean) ((GrowthView) holder).content.getTag()) {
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

            ArrayList<NineGridLayoutImageEntity> nineGridLayoutImageEntityArrayList = new ArrayList<NineGridLayoutImageEntity>();
            publishListItem.getFile_list();
            // Builds the grid from this growth post's own files in order, with the same FileEntity
            // cast as the normal branch.
            for (int i = 0; i < publishListItem.getFile_list().size(); i++) {
                FileEntity fileEntity = (FileEntity) publishListItem.getFile_list().get(i);
                nineGridLayoutImageEntityArrayList.add(new NineGridLayoutImageEntity(fileEntity));
            }
            ((GrowthView) holder).nineGridlayout.setImagesData(nineGridLayoutImageEntityArrayList);
            ((GrowthView) holder).nineGridlayout.setTag(publishListItem.getId());
            ((GrowthView) holder).nineGridlayout.setOnImageClickListener(new NineGridlayout.OnImageClickListener() {
                @Override
                public void onImageClick(NineGridlayout nineGridlayout, int position, ArrayList<NineGridLayoutImageEntity> nineGridLayoutImageEntityArrayList) {
                    // Saves the growth post author's watermark type, id and name under the shared
                    // keys before the callback runs.
                    MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingWatermarkTypeHomePageNineGridLayout",
                            publishListItem.getUser().getWatermark_type());
                    MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserIdHomePageNineGridLayout",
                            publishListItem.getUser_id());
                    MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingUserNameHomePageNineGridLayout",
                            publishListItem.getUser().getUser_name());
                    onHomepageViewClickListener.onImageClick(position, nineGridLayoutImageEntityArrayList, nineGridlayout.getTag().toString());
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
                public void onClick(View view) {
                    // Sends the opposite of the current liked state for the post id held in the
                    // icon's tag.
                    if (publishListItem.isLiked()) {
                        onHomepageViewClickListener.onLikeClickListener(view.getTag().toString(), false);
                    } else {
                        onHomepageViewClickListener.onLikeClickListener(view.getTag().toString(), true);
                    }
                }
            });
            ((GrowthView) holder).message_count.setText(publishListItem.getCmt_num());
            //评论
            ((GrowthView) holder).reply0.setMovementMethod(LinkMovementMethod.getInstance());
            ((GrowthView) holder).reply1.setMovementMethod(LinkMovementMethod.getInstance());
            ((GrowthView) holder).reply2.setMovementMethod(LinkMovementMethod.getInstance());
            ((GrowthView) holder).reply_layout.setVisibility(View.GONE);
            ((GrowthView) holder).reply0.setVisibility(View.GONE);
            ((GrowthView) holder).reply1.setVisibility(View.GONE);
            ((GrowthView) holder).reply2.setVisibility(View.GONE);
            // Growth rows keep the reply wrapper and the zero-based reply slots of the normal
            // layout, filled for up to three comments.
            List<CmtEntity> cmtEntityList = publishListItem.getCmt_list();
            if (cmtEntityList != null && cmtEntityList.size() > 0) {
                ((GrowthView) holder).reply_layout.setVisibility(View.VISIBLE);
                int length = cmtEntityList.size();
                if (length == 1) {
                    SpanEntity aSpan = handleTextSpan.formatReply(cmtEntityList.get(0).getUser().getUser_name(), cmtEntityList.get(0).getUser().getUser_id(), cmtEntityList.get(0).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan.getSpanInfo());
                    ((GrowthView) holder).reply0.setText(aSpan.getContent());
                    ((GrowthView) holder).reply0.setVisibility(View.VISIBLE);
                } else if (length == 2) {
                    SpanEntity aSpan = handleTextSpan.formatReply(cmtEntityList.get(0).getUser().getUser_name(), cmtEntityList.get(0).getUser().getUser_id(), cmtEntityList.get(0).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan.getSpanInfo());
                    SpanEntity aSpan2 = handleTextSpan.formatReply(cmtEntityList.get(1).getUser().getUser_name(), cmtEntityList.get(1).getUser().getUser_id(), cmtEntityList.get(1).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan2.getSpanInfo());
                    ((GrowthView) holder).reply0.setText(aSpan.getContent());
                    ((GrowthView) holder).reply1.setText(aSpan2.getContent());
                    ((GrowthView) holder).reply0.setVisibility(View.VISIBLE);
                    ((GrowthView) holder).reply1.setVisibility(View.VISIBLE);
                } else if (length >= 3) {
                    SpanEntity aSpan = handleTextSpan.formatReply(cmtEntityList.get(0).getUser().getUser_name(), cmtEntityList.get(0).getUser().getUser_id(), cmtEntityList.get(0).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan.getSpanInfo());
                    SpanEntity aSpan2 = handleTextSpan.formatReply(cmtEntityList.get(1).getUser().getUser_name(), cmtEntityList.get(1).getUser().getUser_id(), cmtEntityList.get(1).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan2.getSpanInfo());
                    SpanEntity aSpan3 = handleTextSpan.formatReply(cmtEntityList.get(2).getUser().getUser_name(), cmtEntityList.get(2).getUser().getUser_id(), cmtEntityList.get(2).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan3.getSpanInfo());
                    ((GrowthView) holder).reply0.setText(aSpan.getContent());
                    ((GrowthView) holder).reply1.setText(aSpan2.getContent());
                    ((GrowthView) holder).reply2.setText(aSpan3.getContent());
                    ((GrowthView) holder).reply0.setVisibility(View.VISIBLE);
                    ((GrowthView) holder).reply1.setVisibility(View.VISIBLE);
                    ((GrowthView) holder).reply2.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof HelpView) {
            ((HelpView) holder).head_portrait.setImageURI(publishListItem.getUser().getHead_pic() + "?t=" + publishListItem.getUser().getPic_time());
            ((HelpView) holder).head_portrait.setOnClickListener(new View.OnClickListener() {
                // Help rows report avatar and name taps with the post's user id and user object,
                // like every other kind.
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                }
            });
            ((HelpView) holder).user_name.setText(publishListItem.getUser().getUser_name());
            ((HelpView) holder).user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                }
            });
            ((HelpView) holder).type_icon.setImageResource(R.drawable.ic_type_help);
            ((HelpView) holder).type_text.setText(R.string.home_type_sos);
            ((HelpView) holder).type_text.setTextColor(ContextCompat.getColor(((HelpView) holder).type_text.getContext(), R.color.font_type_help));
            ((HelpView) holder).add_time.setText(publishListItem.getAdd_time());
            ((HelpView) holder).more.setTag(publishListItem);
            ((HelpView) holder).more.setOnClickListener(new View.OnClickListener() {
                // The more button passes its own view and the tagged item, as in the other
                // branches.
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onMoreViewClickListener(view, (PublishListItem) view.getTag());
                }
            });
            ((HelpView) holder).body_layout.setTag(publishListItem);
            ((HelpView) holder).body_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onItemClickListener((PublishListItem) view.getTag());
                }
            });
            // Help posts carry a fixed SOS badge text with the help icon and colour. Their body
            // text, collapse check and images follow the normal branch.
            SpanEntity spanEntity = handleTextSpan.formatNormalContent(publishListItem.getContent());
            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
            ((HelpView) holder).content.setText(spanEntity.getContent());
            //重置宽度，用于判断是否显示全部按钮
            Point windowSize = new Point();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(windowSize);
            // The line width is the window width less two horizontal margins, compared against
            // four lines of measured text.
            int pixelsOfText = (int) (windowSize.x - context.getResources().getDimension(R.dimen.activity_horizontal_margin) * 2);
            if (((HelpView) holder).content.getPaint().measureText(spanEntity.getContent().toString()) / pixelsOfText > 4.0f) {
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
                public void onClick(View view) {
                    if ((boolean) ((HelpView) holder).content.getTag()) {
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

            ArrayList<NineGridLayoutImageEntity> nineGridLayoutImageEntityArrayList = new ArrayList<NineGridLayoutImageEntity>();
            publishListItem.getFile_list();
            for (int i = 0; i < publishListItem.getFile_list().size(); i++) {
                FileEntity fileEntity = (FileEntity) publishListItem.getFile_list().get(i);
                nineGridLayoutImageEntityArrayList.add(new NineGridLayoutImageEntity(fileEntity));
            }
            ((HelpView) holder).nineGridlayout.setImagesData(nineGridLayoutImageEntityArrayList);
            ((HelpView) holder).nineGridlayout.setTag(publishListItem.getId());
            ((HelpView) holder).nineGridlayout.setOnImageClickListener(new NineGridlayout.OnImageClickListener() {
                @Override
                public void onImageClick(NineGridlayout nineGridlayout, int position, ArrayList<NineGridLayoutImageEntity> nineGridLayoutImageEntityArrayList) {
                    // The preference values come from the help post's author and are written
                    // before the image tap is reported.
                    MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingWatermarkTypeHomePageNineGridLayout",
                            publishListItem.getUser().getWatermark_type());
                    MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserIdHomePageNineGridLayout",
                            publishListItem.getUser_id());
                    MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingUserNameHomePageNineGridLayout",
                            publishListItem.getUser().getUser_name());
                    onHomepageViewClickListener.onImageClick(position, nineGridLayoutImageEntityArrayList, nineGridlayout.getTag().toString());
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
                public void onClick(View view) {
                    // The like request is the negation of isLiked at tap time, with the post id
                    // from the icon's tag.
                    if (publishListItem.isLiked()) {
                        onHomepageViewClickListener.onLikeClickListener(view.getTag().toString(), false);
                    } else {
                        onHomepageViewClickListener.onLikeClickListener(view.getTag().toString(), true);
                    }
                }
            });
            ((HelpView) holder).message_count.setText(publishListItem.getCmt_num());
            // Which area shows depends on whether a best comment exists. Without one, the first
            // three comments at most fill reply1 to reply3. With one, the answer area shows it
            // instead and every reply view is hidden. no_answer_layout is set to GONE in both
            // cases. Help rows have no separate reply wrapper, so only the three reply views are
            // toggled.
            if (publishListItem.getBest_cmt() == null) {
                //评论信息
                ((HelpView) holder).answer_layout.setVisibility(View.GONE);
                ((HelpView) holder).no_answer_layout.setVisibility(View.GONE);
                ((HelpView) holder).reply1.setMovementMethod(LinkMovementMethod.getInstance());
                ((HelpView) holder).reply2.setMovementMethod(LinkMovementMethod.getInstance());
                ((HelpView) holder).reply3.setMovementMethod(LinkMovementMethod.getInstance());
                ((HelpView) holder).reply1.setVisibility(View.GONE);
                ((HelpView) holder).reply2.setVisibility(View.GONE);
                ((HelpView) holder).reply3.setVisibility(View.GONE);
                // Same slot logic as the other kinds, but the view names are one-based: one
                // comment shows reply1, two show reply1 and reply2, and three or more show reply1
                // to reply3.
                List<CmtEntity> cmtEntityList = publishListItem.getCmt_list();
                if (cmtEntityList != null && cmtEntityList.size() > 0) {
                    int length = cmtEntityList.size();
                    if (length == 1) {
                        // Each shown comment is formatted as a reply, and its span info is stored
                        // before the text is set.
                        SpanEntity aSpan = handleTextSpan.formatReply(cmtEntityList.get(0).getUser().getUser_name(), cmtEntityList.get(0).getUser().getUser_id(), cmtEntityList.get(0).getContent(), true);
                        DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan.getSpanInfo());
                        ((HelpView) holder).reply1.setText(aSpan.getContent());
                        ((HelpView) holder).reply1.setVisibility(View.VISIBLE);
                    } else if (length == 2) {
                        SpanEntity aSpan = handleTextSpan.formatReply(cmtEntityList.get(0).getUser().getUser_name(), cmtEntityList.get(0).getUser().getUser_id(), cmtEntityList.get(0).getContent(), true);
                        DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan.getSpanInfo());
                        SpanEntity aSpan2 = handleTextSpan.formatReply(cmtEntityList.get(1).getUser().getUser_name(), cmtEntityList.get(1).getUser().getUser_id(), cmtEntityList.get(1).getContent(), true);
                        DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan2.getSpanInfo());
                        ((HelpView) holder).reply1.setText(aSpan.getContent());
                        ((HelpView) holder).reply2.setText(aSpan2.getContent());
                        ((HelpView) holder).reply1.setVisibility(View.VISIBLE);
                        ((HelpView) holder).reply2.setVisibility(View.VISIBLE);
                    } else if (length >= 3) {
                        SpanEntity aSpan = handleTextSpan.formatReply(cmtEntityList.get(0).getUser().getUser_name(), cmtEntityList.get(0).getUser().getUser_id(), cmtEntityList.get(0).getContent(), true);
                        DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan.getSpanInfo());
                        SpanEntity aSpan2 = handleTextSpan.formatReply(cmtEntityList.get(1).getUser().getUser_name(), cmtEntityList.get(1).getUser().getUser_id(), cmtEntityList.get(1).getContent(), true);
                        DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan2.getSpanInfo());
                        SpanEntity aSpan3 = handleTextSpan.formatReply(cmtEntityList.get(2).getUser().getUser_name(), cmtEntityList.get(2).getUser().getUser_id(), cmtEntityList.get(2).getContent(), true);
                        DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan3.getSpanInfo());
                        ((HelpView) holder).reply1.setText(aSpan.getContent());
                        ((HelpView) holder).reply2.setText(aSpan2.getContent());
                        ((HelpView) holder).reply3.setText(aSpan3.getContent());
                        ((HelpView) holder).reply1.setVisibility(View.VISIBLE);
                        ((HelpView) holder).reply2.setVisibility(View.VISIBLE);
                        ((HelpView) holder).reply3.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                //设置评论是否被采纳
                ((HelpView) holder).answer_layout.setVisibility(View.VISIBLE);
                ((HelpView) holder).no_answer_layout.setVisibility(View.GONE);
                ((HelpView) holder).reply1.setVisibility(View.GONE);
                ((HelpView) holder).reply2.setVisibility(View.GONE);
                ((HelpView) holder).reply3.setVisibility(View.GONE);
                // The best comment's text is formatted as normal content, not as a reply, so it
                // carries no author prefix. The author line is built separately just below.
                SpanEntity answerSpan = handleTextSpan.formatNormalContent(publishListItem.getBest_cmt().getContent());
                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(answerSpan.getSpanInfo());
                ((HelpView) holder).answer.setText(answerSpan.getContent());
                // getBaseAnswerFromSpan takes the user id first and the name second, the reverse
                // of formatReply's order. Swapping them while editing would mix up the span's link
                // and its label.
                SpanEntity answerFrom = handleTextSpan.getBaseAnswerFromSpan(publishListItem.getBest_cmt().getUser().getUser_id(), publishListItem.getBest_cmt().getUser().getUser_name());
                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(answerFrom.getSpanInfo());
                ((HelpView) holder).answer_name.setText(answerFrom.getContent());
            }
        } else if (holder instanceof KnowledgeView) {
            ((KnowledgeView) holder).head_portrait.setImageURI(publishListItem.getUser().getHead_pic() + "?t=" + publishListItem.getUser().getPic_time());
            ((KnowledgeView) holder).head_portrait.setOnClickListener(new View.OnClickListener() {
                // Avatar and name taps in knowledge rows send the post's user id and user object,
                // as elsewhere.
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                }
            });
            ((KnowledgeView) holder).user_name.setText(publishListItem.getUser().getUser_name());
            ((KnowledgeView) holder).user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                }
            });
            ((KnowledgeView) holder).type_icon.setImageResource(R.drawable.ic_type_exp);
            ((KnowledgeView) holder).type_text.setText(MyApplication.getMyApplicationContext().getResources().getString(R.string.home_knowledge_title));
            ((KnowledgeView) holder).type_text.setTextColor(ContextCompat.getColor(((KnowledgeView) holder).type_text.getContext(), R.color.font_type_knowledge));
            ((KnowledgeView) holder).add_time.setText(publishListItem.getAdd_time());
            ((KnowledgeView) holder).more.setTag(publishListItem);
            ((KnowledgeView) holder).more.setOnClickListener(new View.OnClickListener() {
                // The more button passes its own view and the item from its tag, set on each bind.
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onMoreViewClickListener(view, (PublishListItem) view.getTag());
                }
            });
            ((KnowledgeView) holder).body_layout.setTag(publishListItem);
            ((KnowledgeView) holder).body_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onItemClickListener((PublishListItem) view.getTag());
                }
            });
            ((KnowledgeView) holder).image.setImageURI(publishListItem.getThumb_url());
            ((KnowledgeView) holder).image.setTag(R.string.home_tag_for_knowledge_id, publishListItem.getId());
            // Knowledge posts show a thumbnail and a title instead of body text and a grid. The
            // thumbnail carries two keyed tags: the post id, and a one-entry image list of the
            // same type that onImageClick receives. Keyed setTag needs an application resource id
            // as its key, which the string ids used here are.
            ArrayList<NineGridLayoutImageEntity> nineGridLayoutImageEntities = new ArrayList<>();
            // Only the first file is read, so a knowledge item is expected to have at least one
            // file entry.
            FileEntity fileEntity = (FileEntity) publishListItem.getFile_list().get(0);
            NineGridLayoutImageEntity nineGridLayoutImageEntity = new NineGridLayoutImageEntity(fileEntity);
            nineGridLayoutImageEntities.add(nineGridLayoutImageEntity);
            ((KnowledgeView) holder).image.setTag(R.string.home_tag_for_knowledge_img, nineGridLayoutImageEntities);
            // The title goes through formatNormalContent like body text, so spans in a title are
            // styled and their info is stored too.
            SpanEntity titleSpan = handleTextSpan.formatNormalContent(publishListItem.getTitle());
            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(titleSpan.getSpanInfo());
            ((KnowledgeView) holder).title.setText(titleSpan.getContent());
            ((KnowledgeView) holder).title.setTag(publishListItem);
            ((KnowledgeView) holder).title.setOnClickListener(new View.OnClickListener() {
                // A tap on the title reports the same item as a tap on the body area.
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onItemClickListener((PublishListItem) view.getTag());
                }
            });
            ((KnowledgeView) holder).like_count.setText(publishListItem.getLike_num());
            ((KnowledgeView) holder).like_icon.setTag(publishListItem.getId());
            // The like icon reflects isLiked only as of this bind; the owner has to rebind after a
            // like changes.
            if (publishListItem.isLiked()) {
                ((KnowledgeView) holder).like_icon.setImageResource(R.drawable.ic_moment_like_light);
            } else {
                ((KnowledgeView) holder).like_icon.setImageResource(R.drawable.ic_moment_like);
            }
            ((KnowledgeView) holder).like_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (publishListItem.isLiked()) {
                        onHomepageViewClickListener.onLikeClickListener(view.getTag().toString(), false);
                    } else {
                        onHomepageViewClickListener.onLikeClickListener(view.getTag().toString(), true);
                    }
                }
            });
            ((KnowledgeView) holder).message_count.setText(publishListItem.getCmt_num());
            //评论
            ((KnowledgeView) holder).reply0.setMovementMethod(LinkMovementMethod.getInstance());
            ((KnowledgeView) holder).reply1.setMovementMethod(LinkMovementMethod.getInstance());
            ((KnowledgeView) holder).reply2.setMovementMethod(LinkMovementMethod.getInstance());
            ((KnowledgeView) holder).reply_layout.setVisibility(View.GONE);
            ((KnowledgeView) holder).reply0.setVisibility(View.GONE);
            ((KnowledgeView) holder).reply1.setVisibility(View.GONE);
            ((KnowledgeView) holder).reply2.setVisibility(View.GONE);
            // Knowledge rows keep the reply wrapper and the zero-based reply slots of the normal
            // layout.
            List<CmtEntity> cmtEntityList = publishListItem.getCmt_list();
            if (cmtEntityList != null && cmtEntityList.size() > 0) {
                ((KnowledgeView) holder).reply_layout.setVisibility(View.VISIBLE);
                int length = cmtEntityList.size();
                if (length == 1) {
                    // Reply formatting and storage match the other kinds: name, id and text in,
                    // and span info saved before display.
                    SpanEntity aSpan = handleTextSpan.formatReply(cmtEntityList.get(0).getUser().getUser_name(), cmtEntityList.get(0).getUser().getUser_id(), cmtEntityList.get(0).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan.getSpanInfo());
                    ((KnowledgeView) holder).reply0.setText(aSpan.getContent());
                    ((KnowledgeView) holder).reply0.setVisibility(View.VISIBLE);
                } else if (length == 2) {
                    SpanEntity aSpan = handleTextSpan.formatReply(cmtEntityList.get(0).getUser().getUser_name(), cmtEntityList.get(0).getUser().getUser_id(), cmtEntityList.get(0).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan.getSpanInfo());
                    SpanEntity aSpan2 = handleTextSpan.formatReply(cmtEntityList.get(1).getUser().getUser_name(), cmtEntityList.get(1).getUser().getUser_id(), cmtEntityList.get(1).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan2.getSpanInfo());
                    ((KnowledgeView) holder).reply0.setText(aSpan.getContent());
                    ((KnowledgeView) holder).reply1.setText(aSpan2.getContent());
                    ((KnowledgeView) holder).reply0.setVisibility(View.VISIBLE);
                    ((KnowledgeView) holder).reply1.setVisibility(View.VISIBLE);
                } else if (length >= 3) {
                    SpanEntity aSpan = handleTextSpan.formatReply(cmtEntityList.get(0).getUser().getUser_name(), cmtEntityList.get(0).getUser().getUser_id(), cmtEntityList.get(0).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan.getSpanInfo());
                    SpanEntity aSpan2 = handleTextSpan.formatReply(cmtEntityList.get(1).getUser().getUser_name(), cmtEntityList.get(1).getUser().getUser_id(), cmtEntityList.get(1).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan2.getSpanInfo());
                    SpanEntity aSpan3 = handleTextSpan.formatReply(cmtEntityList.get(2).getUser().getUser_name(), cmtEntityList.get(2).getUser().getUser_id(), cmtEntityList.get(2).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan3.getSpanInfo());
                    ((KnowledgeView) holder).reply0.setText(aSpan.getContent());
                    ((KnowledgeView) holder).reply1.setText(aSpan2.getContent());
                    ((KnowledgeView) holder).reply2.setText(aSpan3.getContent());
                    ((KnowledgeView) holder).reply0.setVisibility(View.VISIBLE);
                    ((KnowledgeView) holder).reply1.setVisibility(View.VISIBLE);
                    ((KnowledgeView) holder).reply2.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof ForwardingView) {
            ((ForwardingView) holder).head_portrait.setImageURI(publishListItem.getUser().getHead_pic() + "?t=" + publishListItem.getUser().getPic_time());
            ((ForwardingView) holder).head_portrait.setOnClickListener(new View.OnClickListener() {
                // Forwarded rows open the forwarder's profile, not the original author's, from the
                // avatar and the name.
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                }
            });
            ((ForwardingView) holder).user_name.setText(publishListItem.getUser().getUser_name());
            ((ForwardingView) holder).user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onUserClickListener(publishListItem.getUser_id(), publishListItem.getUser());
                }
            });
            ((ForwardingView) holder).type_icon.setVisibility(View.GONE);
            ((ForwardingView) holder).type_text.setText(publishListItem.getUser().getIntro());
            ((ForwardingView) holder).add_time.setText(publishListItem.getAdd_time());
            ((ForwardingView) holder).more.setTag(publishListItem);
            ((ForwardingView) holder).more.setOnClickListener(new View.OnClickListener() {
                // The more button and the body area act on the forwarding item itself, not on the
                // original post inside it.
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onMoreViewClickListener(view, (PublishListItem) view.getTag());
                }
            });
            ((ForwardingView) holder).body_layout.setTag(publishListItem);
            ((ForwardingView) holder).body_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHomepageViewClickListener.onItemClickListener((PublishListItem) view.getTag());
                }
            });
            // Forwarded posts show two texts. forwarding_content holds what the forwarder wrote,
            // and content holds the original post, formatted with the original author's name and
            // id from og_info. Both produce span info stored through DBUtils.
            SpanEntity spanEntity = handleTextSpan.formatNormalContent(publishListItem.getContent());
            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
            ((ForwardingView) holder).forwarding_content.setText(spanEntity.getContent());
            // og_info's user and content are read directly, so a forwarding item needs a non-null
            // original with a user.
            SpanEntity forwardingOriginSpan = handleTextSpan.formatForwardingOriginContent(publishListItem.getOg_info().getUser().getUser_name(), publishListItem.getOg_info().getUser().getUser_id(), publishListItem.getOg_info().getContent());
            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(forwardingOriginSpan.getSpanInfo());
            ((ForwardingView) holder).content.setText(forwardingOriginSpan.getContent());
            //重置宽度，用于判断是否显示全部按钮
            Point windowSize = new Point();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(windowSize);
            int pixelsOfText = (int) (windowSize.x - context.getResources().getDimension(R.dimen.activity_horizontal_margin) * 2);
            // The four-line cut is measured on the original post's text, not on the forwarder's
            // comment, because only content is collapsed.
            if (((ForwardingView) holder).content.getPaint().measureText(forwardingOriginSpan.getContent().toString()) / pixelsOfText > 4.0f) {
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
                public void onClick(View view) {
                    // The toggle collapses and expands only the original content; the forwarder's
                    // text stays at full length.
                    if ((boolean) ((ForwardingView) holder).content.getTag()) {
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
            // Images come from the original post's file list. The grid's tag, however, is the
            // forwarding item's own id, so onImageClick reports the forwarding post id.
            ArrayList<NineGridLayoutImageEntity> nineGridLayoutImageEntityArrayList = new ArrayList<>();
            for (int i = 0; i < publishListItem.getOg_info().getFile_list().size(); i++) {
                FileEntity fileEntity = (FileEntity) publishListItem.getOg_info().getFile_list().get(i);
                nineGridLayoutImageEntityArrayList.add(new NineGridLayoutImageEntity(fileEntity));
            }
            ((ForwardingView) holder).nineGridlayout.setImagesData(nineGridLayoutImageEntityArrayList);
            ((ForwardingView) holder).nineGridlayout.setTag(publishListItem.getId());
            ((ForwardingView) holder).nineGridlayout.setOnImageClickListener(new NineGridlayout.OnImageClickListener() {
                @Override
                public void onImageClick(NineGridlayout nineGridlayout, int position, ArrayList<NineGridLayoutImageEntity> nineGridLayoutImageEntityArrayList) {
                    // The watermark type, user id and name saved here belong to the forwarder,
                    // from publishListItem, not to the original author from og_info.
                    MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingWatermarkTypeHomePageNineGridLayout",
                            publishListItem.getUser().getWatermark_type());
                    MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserIdHomePageNineGridLayout",
                            publishListItem.getUser_id());
                    MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingUserNameHomePageNineGridLayout",
                            publishListItem.getUser().getUser_name());
                    onHomepageViewClickListener.onImageClick(position, nineGridLayoutImageEntityArrayList, nineGridlayout.getTag().toString());
                }
            });
            ((ForwardingView) holder).like_count.setText(publishListItem.getLike_num());
            ((ForwardingView) holder).like_icon.setTag(publishListItem.getId());
            if (publishListItem.isLiked()) {
                ((ForwardingView) holder).like_icon.setImageResource(R.drawable.ic_moment_like_light);
            } else {
                ((ForwardingView) holder).like_icon.setImageResource(R.drawable.ic_moment_like);
            }
            ((ForwardingView) holder).like_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The like targets the forwarding post's id stored on the icon, not the
                    // original post.
                    if (publishListItem.isLiked()) {
                        onHomepageViewClickListener.onLikeClickListener(view.getTag().toString(), false);
                    } else {
                        onHomepageViewClickListener.onLikeClickListener(view.getTag().toString(), true);
                    }
                }
            });
            ((ForwardingView) holder).message_count.setText(publishListItem.getCmt_num());
            //评论
            ((ForwardingView) holder).reply0.setMovementMethod(LinkMovementMethod.getInstance());
            ((ForwardingView) holder).reply1.setMovementMethod(LinkMovementMethod.getInstance());
            ((ForwardingView) holder).reply2.setMovementMethod(LinkMovementMethod.getInstance());
            ((ForwardingView) holder).reply_layout.setVisibility(View.GONE);
            ((ForwardingView) holder).reply0.setVisibility(View.GONE);
            ((ForwardingView) holder).reply1.setVisibility(View.GONE);
            ((ForwardingView) holder).reply2.setVisibility(View.GONE);
            List<CmtEntity> cmtEntityList = publishListItem.getCmt_list();
            if (cmtEntityList != null && cmtEntityList.size() > 0) {
                ((ForwardingView) holder).reply_layout.setVisibility(View.VISIBLE);
                int length = cmtEntityList.size();
                if (length == 1) {
                    // Comments listed are those of the forwarding item, capped at three like the
                    // other kinds.
                    SpanEntity aSpan = handleTextSpan.formatReply(cmtEntityList.get(0).getUser().getUser_name(), cmtEntityList.get(0).getUser().getUser_id(), cmtEntityList.get(0).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan.getSpanInfo());
                    ((ForwardingView) holder).reply0.setText(aSpan.getContent());
                    ((ForwardingView) holder).reply0.setVisibility(View.VISIBLE);
                } else if (length == 2) {
                    SpanEntity aSpan = handleTextSpan.formatReply(cmtEntityList.get(0).getUser().getUser_name(), cmtEntityList.get(0).getUser().getUser_id(), cmtEntityList.get(0).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan.getSpanInfo());
                    SpanEntity aSpan2 = handleTextSpan.formatReply(cmtEntityList.get(1).getUser().getUser_name(), cmtEntityList.get(1).getUser().getUser_id(), cmtEntityList.get(1).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan2.getSpanInfo());
                    ((ForwardingView) holder).reply0.setText(aSpan.getContent());
                    ((ForwardingView) holder).reply1.setText(aSpan2.getContent());
                    ((ForwardingView) holder).reply0.setVisibility(View.VISIBLE);
                    ((ForwardingView) holder).reply1.setVisibility(View.VISIBLE);
                } else if (length >= 3) {
                    SpanEntity aSpan = handleTextSpan.formatReply(cmtEntityList.get(0).getUser().getUser_name(), cmtEntityList.get(0).getUser().getUser_id(), cmtEntityList.get(0).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan.getSpanInfo());
                    SpanEntity aSpan2 = handleTextSpan.formatReply(cmtEntityList.get(1).getUser().getUser_name(), cmtEntityList.get(1).getUser().getUser_id(), cmtEntityList.get(1).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan2.getSpanInfo());
                    SpanEntity aSpan3 = handleTextSpan.formatReply(cmtEntityList.get(2).getUser().getUser_name(), cmtEntityList.get(2).getUser().getUser_id(), cmtEntityList.get(2).getContent(), true);
                    DBUtils.newInstance().insertOrUpdateSpanLinkInfo(aSpan3.getSpanInfo());
                    ((ForwardingView) holder).reply0.setText(aSpan.getContent());
                    ((ForwardingView) holder).reply1.setText(aSpan2.getContent());
                    ((ForwardingView) holder).reply2.setText(aSpan3.getContent());
                    ((ForwardingView) holder).reply0.setVisibility(View.VISIBLE);
                    ((ForwardingView) holder).reply1.setVisibility(View.VISIBLE);
                    ((ForwardingView) holder).reply2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The footer row exists only alongside posts.
     */
    @Override
    public int getItemCount() {
        // Adds one row for the footer only when there is at least one item. Three items give 4
        // rows, while an empty list gives 0, so an empty list shows neither posts nor the
        // load-more footer.
        return (homePageEntityArrayList.size() == 0 ? 0 : (homePageEntityArrayList.size() + 1));
    }

    /**
     * Caches the normal layout's child views once at creation, so binding does not search the view
     * tree again. The reply fields are zero-based while their layout ids are reply1 to reply3, so
     * reply0 is the view with id reply1.
     */
    class NormalView extends RecyclerView.ViewHolder {
        private ImageView more;
        private SimpleDraweeView head_portrait;
        private TextView user_name;
        private SimpleDraweeView type_icon;
        private TextView type_text;
        private TextView add_time;
        private LinearLayout body_layout;
        private SpanTextView content;
        private TextView show_all;
        private NineGridlayout nineGridlayout;
        private TextView like_count;
        private ImageView like_icon;
        private TextView message_count;
        private LinearLayout reply_layout;
        private TextView reply0;
        private TextView reply1;
        private TextView reply2;

        public NormalView(View itemView) {
            super(itemView);
            more = (ImageView) itemView.findViewById(R.id.more);
            head_portrait = (SimpleDraweeView) itemView.findViewById(R.id.head_portrait);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            type_icon = (SimpleDraweeView) itemView.findViewById(R.id.type_icon);
            type_text = (TextView) itemView.findViewById(R.id.type_text);
            add_time = (TextView) itemView.findViewById(R.id.add_time);
            body_layout = (LinearLayout) itemView.findViewById(R.id.body_layout);
            content = (SpanTextView) itemView.findViewById(R.id.content);
            // Set once here because binding never changes it. This SpanTextView movement method is
            // what lets spans in the body text receive taps.
            content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
            show_all = (TextView) itemView.findViewById(R.id.show_all);
            nineGridlayout = (NineGridlayout) itemView.findViewById(R.id.images_layout);
            like_count = (TextView) itemView.findViewById(R.id.like_count);
            like_icon = (ImageView) itemView.findViewById(R.id.like_icon);
            message_count = (TextView) itemView.findViewById(R.id.reply_count);
            reply_layout = (LinearLayout) itemView.findViewById(R.id.reply_layout);
            reply0 = (TextView) itemView.findViewById(R.id.reply1);
            reply1 = (TextView) itemView.findViewById(R.id.reply2);
            reply2 = (TextView) itemView.findViewById(R.id.reply3);
        }
    }

    /**
     * Same fields and lookups as NormalView, over the growth layout. onBindViewHolder relies on
     * that layout using the same ids.
     */
    class GrowthView extends RecyclerView.ViewHolder {
        private ImageView more;
        private SimpleDraweeView head_portrait;
        private TextView user_name;
        private SimpleDraweeView type_icon;
        private TextView type_text;
        private TextView add_time;
        private LinearLayout body_layout;
        private SpanTextView content;
        private TextView show_all;
        private NineGridlayout nineGridlayout;
        private TextView like_count;
        private ImageView like_icon;
        private TextView message_count;
        private LinearLayout reply_layout;
        private TextView reply0;
        private TextView reply1;
        private TextView reply2;

        public GrowthView(View itemView) {
            super(itemView);
            more = (ImageView) itemView.findViewById(R.id.more);
            head_portrait = (SimpleDraweeView) itemView.findViewById(R.id.head_portrait);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            type_icon = (SimpleDraweeView) itemView.findViewById(R.id.type_icon);
            type_text = (TextView) itemView.findViewById(R.id.type_text);
            add_time = (TextView) itemView.findViewById(R.id.add_time);
            body_layout = (LinearLayout) itemView.findViewById(R.id.body_layout);
            content = (SpanTextView) itemView.findViewById(R.id.content);
            content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
            show_all = (TextView) itemView.findViewById(R.id.show_all);
            nineGridlayout = (NineGridlayout) itemView.findViewById(R.id.images_layout);
            like_count = (TextView) itemView.findViewById(R.id.like_count);
            like_icon = (ImageView) itemView.findViewById(R.id.like_icon);
            message_count = (TextView) itemView.findViewById(R.id.reply_count);
            reply_layout = (LinearLayout) itemView.findViewById(R.id.reply_layout);
            reply0 = (TextView) itemView.findViewById(R.id.reply1);
            reply1 = (TextView) itemView.findViewById(R.id.reply2);
            reply2 = (TextView) itemView.findViewById(R.id.reply3);
        }
    }

    /**
     * Help rows replace the reply wrapper with two areas, no_answer_layout and answer_layout.
     * Their reply fields are named reply1 to reply3 to match the layout ids one to one.
     */
    class HelpView extends RecyclerView.ViewHolder {
        private ImageView more;
        private SimpleDraweeView head_portrait;
        private TextView user_name;
        private SimpleDraweeView type_icon;
        private TextView type_text;
        private TextView add_time;
        private LinearLayout body_layout;
        private SpanTextView content;
        private TextView show_all;
        private NineGridlayout nineGridlayout;
        private TextView like_count;
        private ImageView like_icon;
        private TextView message_count;
        private LinearLayout no_answer_layout;
        private TextView reply1;
        private TextView reply2;
        private TextView reply3;
        private LinearLayout answer_layout;
        private TextView answer;
        private TextView answer_name;

        public HelpView(View itemView) {
            super(itemView);
            more = (ImageView) itemView.findViewById(R.id.more);
            head_portrait = (SimpleDraweeView) itemView.findViewById(R.id.head_portrait);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            type_icon = (SimpleDraweeView) itemView.findViewById(R.id.type_icon);
            type_text = (TextView) itemView.findViewById(R.id.type_text);
            add_time = (TextView) itemView.findViewById(R.id.add_time);
            body_layout = (LinearLayout) itemView.findViewById(R.id.body_layout);
            content = (SpanTextView) itemView.findViewById(R.id.content);
            content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
            show_all = (TextView) itemView.findViewById(R.id.show_all);
            nineGridlayout = (NineGridlayout) itemView.findViewById(R.id.images_layout);
            like_count = (TextView) itemView.findViewById(R.id.like_count);
            like_icon = (ImageView) itemView.findViewById(R.id.like_icon);
            message_count = (TextView) itemView.findViewById(R.id.reply_count);
            no_answer_layout = (LinearLayout) itemView.findViewById(R.id.no_answer_layout);
            reply1 = (TextView) itemView.findViewById(R.id.reply1);
            reply2 = (TextView) itemView.findViewById(R.id.reply2);
            reply3 = (TextView) itemView.findViewById(R.id.reply3);
            answer_layout = (LinearLayout) itemView.findViewById(R.id.answer_layout);
            answer = (TextView) itemView.findViewById(R.id.answer);
            // Both best-answer views get LinkMovementMethod once, here, so the spans set on them
            // during binding respond to taps.
            answer.setMovementMethod(LinkMovementMethod.getInstance());
            answer_name = (TextView) itemView.findViewById(R.id.answer_name);
            answer_name.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Knowledge rows have no body text, collapse toggle or image grid; image and title take their
     * place.
     */
    class KnowledgeView extends RecyclerView.ViewHolder {
        private ImageView more;
        private SimpleDraweeView head_portrait;
        private TextView user_name;
        private SimpleDraweeView type_icon;
        private TextView type_text;
        private TextView add_time;
        private LinearLayout body_layout;
        private SimpleDraweeView image;
        private TextView title;
        private TextView like_count;
        private ImageView like_icon;
        private TextView message_count;
        private LinearLayout reply_layout;
        private TextView reply0;
        private TextView reply1;
        private TextView reply2;

        public KnowledgeView(View itemView) {
            super(itemView);
            more = (ImageView) itemView.findViewById(R.id.more);
            head_portrait = (SimpleDraweeView) itemView.findViewById(R.id.head_portrait);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            type_icon = (SimpleDraweeView) itemView.findViewById(R.id.type_icon);
            type_text = (TextView) itemView.findViewById(R.id.type_text);
            add_time = (TextView) itemView.findViewById(R.id.add_time);
            body_layout = (LinearLayout) itemView.findViewById(R.id.body_layout);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            like_count = (TextView) itemView.findViewById(R.id.like_count);
            like_icon = (ImageView) itemView.findViewById(R.id.like_icon);
            message_count = (TextView) itemView.findViewById(R.id.reply_count);
            reply_layout = (LinearLayout) itemView.findViewById(R.id.reply_layout);
            reply0 = (TextView) itemView.findViewById(R.id.reply1);
            reply1 = (TextView) itemView.findViewById(R.id.reply2);
            reply2 = (TextView) itemView.findViewById(R.id.reply3);
        }
    }

    /**
     * Forwarded rows hold both the forwarder's text and the original content. forwarding_content
     * uses the platform LinkMovementMethod, while content uses SpanTextView's own.
     */
    class ForwardingView extends RecyclerView.ViewHolder {
        private ImageView more;
        private SimpleDraweeView head_portrait;
        private TextView user_name;
        private SimpleDraweeView type_icon;
        private TextView type_text;
        private TextView add_time;
        private LinearLayout body_layout;
        private TextView forwarding_content;
        private SpanTextView content;
        private TextView show_all;
        private NineGridlayout nineGridlayout;
        private TextView like_count;
        private ImageView like_icon;
        private TextView message_count;
        private LinearLayout reply_layout;
        private TextView reply0;
        private TextView reply1;
        private TextView reply2;

        public ForwardingView(View itemView) {
            super(itemView);
            more = (ImageView) itemView.findViewById(R.id.more);
            head_portrait = (SimpleDraweeView) itemView.findViewById(R.id.head_portrait);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            type_icon = (SimpleDraweeView) itemView.findViewById(R.id.type_icon);
            type_text = (TextView) itemView.findViewById(R.id.type_text);
            add_time = (TextView) itemView.findViewById(R.id.add_time);
            forwarding_content = (TextView) itemView.findViewById(R.id.forwarding_content);
            forwarding_content.setMovementMethod(LinkMovementMethod.getInstance());
            body_layout = (LinearLayout) itemView.findViewById(R.id.body_layout);
            content = (SpanTextView) itemView.findViewById(R.id.content);
            content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
            show_all = (TextView) itemView.findViewById(R.id.show_all);
            nineGridlayout = (NineGridlayout) itemView.findViewById(R.id.images_layout);
            like_count = (TextView) itemView.findViewById(R.id.like_count);
            like_icon = (ImageView) itemView.findViewById(R.id.like_icon);
            message_count = (TextView) itemView.findViewById(R.id.reply_count);
            reply_layout = (LinearLayout) itemView.findViewById(R.id.reply_layout);
            reply0 = (TextView) itemView.findViewById(R.id.reply1);
            reply1 = (TextView) itemView.findViewById(R.id.reply2);
            reply2 = (TextView) itemView.findViewById(R.id.reply3);
        }
    }

    /**
     * Holds the footer's container, its load-more text and its end image, which onBindViewHolder
     * switches between according to noMoreDate.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        private RelativeLayout footer;
        private TextView footer_text;
        private ImageView footer_image;

        public FooterHolder(View itemView) {
            super(itemView);
            // The generic findViewById returns the declared field types directly, so no casts are
            // needed here.
            footer = itemView.findViewById(R.id.footer);
            footer_text = itemView.findViewById(R.id.footer_text);
            footer_image = itemView.findViewById(R.id.footer_image);
        }
    }

    /**
     * Called by the shared HandleTextSpan when a formatted span in any row is tapped. The id is
     * passed on unchanged; the adapter does not look it up itself.
     */
    @Override
    public void onSpanClick(String id) {
        onHomepageViewClickListener.onSpanClickListener(id);
    }
}
