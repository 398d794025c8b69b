/*
 * Binds help posts to two-column cards in a RecyclerView, where each card may show the first
 * attached image, the post text with clickable spans, the author's avatar, a VIP badge and the
 * user name. Taps on the card, image or text go to the listener's detail callback, and taps on the
 * avatar go to its personal callback. While binding, span metadata parsed from the text is saved
 * through DBUtils. When a span is tapped, onSpanClick reads that metadata back by tag id to choose
 * between a user page and a topic list, so a span resolves only after its row has been bound.
 */
package com.prirolor.greenFinger.main.find.tab.help;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.HelpListItem;
import com.prirolor.greenFinger.entity.SpanEntity;
import com.prirolor.greenFinger.entity.SpanInfo;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.discovery.publish.HotTopicPublishListActivity;
import com.prirolor.greenFinger.main.homepage.list.eneity.FileEntity;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.utils.Arith;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.HandleTextSpan;
import com.prirolor.greenFinger.utils.ScreenTools;
import com.prirolor.greenFinger.view.SpanTextView;

import java.util.ArrayList;

public class FindHelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HandleTextSpan.SpanClickListener {
    private Context context;
    /**
     * This is the owner's list instance, read by position and never modified here, so the owner
     * must notify the adapter after changing it.
     */
    private ArrayList<HelpListItem> list;
    private HandleTextSpan handleTextSpan;
    private int itemWidth;//得到一个item的宽

    //listener
    private CommonListener.onFindTabViewClickListener listener;

    FindHelpAdapter(Context context, ArrayList<HelpListItem> list, CommonListener.onFindTabViewClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;

        // Computed once as Arith.sub of Arith.div(screen width, 2) and Arith.mul(2, decoration
        // offset), cast to int. It caps each card's width and sets the image width, and it is not
        // recomputed after construction.
        itemWidth = (int) Arith.sub(
                Arith.div(ScreenTools.instance(context).getScreenWidth(), 2),
                Arith.mul(
                        2,
                        this.context.getResources().getDimensionPixelOffset(R.dimen.find_h_recycler_decoration)
                )
        );
        // One HandleTextSpan serves every row, with this adapter as its click receiver, so spans
        // in all rows report to onSpanClick.
        handleTextSpan = HandleTextSpan.newInstance();
        handleTextSpan.setSpanClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_find_help_item, parent, false);
        return new HelpItemView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns HelpItemView, so this check always passes here.
        if (holder instanceof HelpItemView) {
            HelpListItem item = list.get(position);
            HelpItemView v = (HelpItemView) holder;

            //分享的item
            v.itemRoot.setMaxWidth(itemWidth);

            //点击事件
            v.itemRoot.setTag(item);
            // Each listener reads the item back from the view's tag, which every bind overwrites,
            // so a recycled holder reports the item it currently shows.
            v.itemRoot.setOnClickListener((View v1) -> {
                HelpListItem tag = (HelpListItem) v1.getTag();
                listener.onDetailClickListener(String.valueOf(tag.getType()), tag.getId());
            });

            //显示文件item
            // 判断是否才能有图片文件
            if (item.getFile_list() != null && item.getFile_list().size() > 0) {
                // Only the first file is displayed, and it is made visible again because a
                // recycled holder may have hidden it for a text-only post.
                v.pic.setVisibility(View.VISIBLE);

                // 图片的操作
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) v.pic.getLayoutParams();
                params.width = itemWidth;
                // Width and height arrive as strings and are parsed. Only a strictly wider image
                // gets the Arith.div(itemWidth, 1.5, 0) height, while portrait or square images,
                // such as 800 by 800, get a fixed 640 px height.
                if(Integer.valueOf(item.getFile_list().get(0).getWidth()) > Integer.valueOf(item.getFile_list().get(0).getHeight())){
                    params.height = (int)Arith.div(itemWidth,1.5, 0);
                }else{
                    params.height = 640;
                }
                v.pic.setLayoutParams(params);
                // The middle-size URL is loaded into the view after its size is set.
                v.pic.setImageURI(item.getFile_list().get(0).getMiddle_url());

                //文件的操作
                v.pic.setTag(item);
                v.pic.setOnClickListener((View v1) -> {
                    HelpListItem tag = (HelpListItem) v1.getTag();
                    listener.onDetailClickListener(String.valueOf(tag.getType()), tag.getId());
                });
            } else {
                // GONE removes the image's space, so text-only cards collapse to their text and
                // user row.
                v.pic.setVisibility(View.GONE);
            }


            //显示分享的item
            v.content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
            v.content.setTag(item);
            v.content.setOnClickListener((View v1) -> {
                HelpListItem tag = (HelpListItem) v1.getTag();
                listener.onDetailClickListener(String.valueOf(tag.getType()), tag.getId());
            });
            // Null or empty content hides the text. Otherwise the text is turned into spans, and
            // their info is stored before display so that onSpanClick can look it up by tag id
            // later.
            if (TextUtils.isEmpty(item.getContent())) {
                v.content.setVisibility(View.GONE);
            } else {
                v.content.setVisibility(View.VISIBLE);
                SpanEntity spanEntity = handleTextSpan.formatNormalContent(item.getContent());
                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
                v.content.setText(spanEntity.getContent());
            }

            //显示vip与head
            //用户头像

            v.headPortrait.setImageURI(item.getUser().getHead_pic()+"?t="+item.getUser().getPic_time());
            //listener
            v.headPortrait.setTag(item);
            // Avatar taps pass the user id and user object to the personal callback. The avatar
            // URL above appends pic_time as a query parameter, so a changed picture time yields a
            // different image URI.
            v.headPortrait.setOnClickListener((View v1) -> {
                HelpListItem tag = (HelpListItem) v1.getTag();
                listener.onPersonalClickListener(tag.getUser_id(), tag.getUser());
            });
            // Only is_vip equal to 1 shows the badge, and any other value hides it.
            if (1 == item.getUser().getIs_vip()) {
                v.ic_vip_header.setVisibility(View.VISIBLE);
            } else {
                v.ic_vip_header.setVisibility(View.INVISIBLE);//占着位置，不显示
            }

            ////////////显示用户信息
            v.userName.setText(item.getUser().getUser_name());
        }
    }


    @Override
    public int getItemCount() {
        // The count follows the shared list's current size.
        return list.size();
    }

    /**
     * Holds the six views looked up once per inflated row, so binding does not search the layout
     * again.
     */
    class HelpItemView extends RecyclerView.ViewHolder {
        private ConstraintLayout itemRoot;
        private SimpleDraweeView pic;
        private SpanTextView content;
        private SimpleDraweeView headPortrait;
        private ImageView ic_vip_header;
        private TextView userName;


        HelpItemView(View view) {
            super(view);
            itemRoot = view.findViewById(R.id.item_root);
            pic = view.findViewById(R.id.pic);
            content = view.findViewById(R.id.content);
            headPortrait = view.findViewById(R.id.head_portrait);
            ic_vip_header = view.findViewById(R.id.ic_vip_header);
            userName = view.findViewById(R.id.user_name);
        }
    }

    @Override
    public void onSpanClick(String tag_id) {
        // Looks up the span info stored during binding. A user span opens PersonalActivity with
        // the tag id as userId, and a topic span opens the topic list with the topic text and its
        // id.
        SpanInfo spanInfo = DBUtils.newInstance().getSpanLinkInfo(tag_id);
        // 类型0为用户，其余为话题
        if (spanInfo.getType() == 0) {
            Intent intent = new Intent(context, PersonalActivity.class);
            intent.putExtra("userId", tag_id);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, HotTopicPublishListActivity.class);
            intent.putExtra("type", Constants.TYPE_TOPIC);
            intent.putExtra("topic", spanInfo.getString());
            intent.putExtra("tid", spanInfo.getId());
            context.startActivity(intent);
        }
    }

}
