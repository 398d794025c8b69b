/*
 * Binds PublishListItem entries into two-column cards showing the first image, the span-formatted
 * text, the avatar, a VIP badge and the user name. Clicks on the card, the image or the text all
 * call listener.onDetailClickListener with the item's type and id. Avatar clicks call
 * onPersonalClickListener instead. Each view stores its item as a tag, so the click lambdas read
 * the item currently bound rather than a captured position. During binding, text goes through
 * HandleTextSpan and the resulting span metadata is saved via DBUtils. onSpanClick later reads
 * that metadata back by id to choose between a profile screen and a topic list.
 */
package com.prirolor.greenFinger.main.find.tab.publish;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.entity.SpanEntity;
import com.prirolor.greenFinger.entity.SpanInfo;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.discovery.publish.HotTopicPublishListActivity;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.utils.Arith;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.HandleTextSpan;
import com.prirolor.greenFinger.utils.ScreenTools;
import com.prirolor.greenFinger.view.SpanTextView;

import java.util.ArrayList;

public class FindPublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HandleTextSpan.SpanClickListener {

    /**
     * Same ArrayList object the fragment owns and mutates; nothing is copied, so the fragment must
     * call notifyDataSetChanged after changing it.
     */
    private ArrayList<PublishListItem> list;

    private Context context;
    private CommonListener.onFindTabViewClickListener listener;

    /**
     * Card width in pixels, computed once in the constructor; used both as the root's max width
     * and as the image width.
     */
    private int itemWidth;
    private HandleTextSpan handleTextSpan;

    FindPublishAdapter(Context context, ArrayList<PublishListItem> list, CommonListener.onFindTabViewClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;

        // Built from half the screen width less twice the find_h_recycler_decoration offset, then
        // truncated to int, so two cards and their decorations fit across the screen.
        itemWidth = (int) (Arith.sub(Arith.div(ScreenTools.instance(context).getScreenWidth(), 2), Arith.mul(2,this.context.getResources().getDimensionPixelOffset(R.dimen.find_h_recycler_decoration))));

        // The adapter registers itself as span listener, so links produced by formatNormalContent
        // route their clicks to onSpanClick below.
        handleTextSpan = HandleTextSpan.newInstance();
        handleTextSpan.setSpanClickListener(this);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_find_publish_item, parent, false);
        return new PublishItemView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // PublishItemView is the only holder type created, so this check only guards the casts
        // below.
        if (holder instanceof PublishItemView){
            PublishListItem item = list.get(position);

            ((PublishItemView) holder).itemRoot.setMaxWidth(itemWidth);
            ((PublishItemView) holder).itemRoot.setTag(item);
            ((PublishItemView) holder).itemRoot.setOnClickListener((View view)->{
                // The item comes from the tag set at bind time, so a recycled view always reports
                // the item it is currently showing.
                PublishListItem entity = (PublishListItem) view.getTag();
                listener.onDetailClickListener(String.valueOf(entity.getType()), entity.getId());
            });

            // Only the first file is displayed; items without files clear and hide the picture.
            if (item.getFile_list() != null && item.getFile_list().size() > 0) {
                ((PublishItemView) holder).pic.setVisibility(View.VISIBLE);
                // The cast requires pic's parent in the item layout to be a ConstraintLayout.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((PublishItemView) holder).pic.getLayoutParams();
                layoutParams.width = itemWidth;
                // Width and height arrive as strings and are parsed here; a missing or non-numeric
                // value throws NumberFormatException and aborts the bind.
                if (Integer.valueOf(item.getFile_list().get(0).getWidth()) > Integer.valueOf(item.getFile_list().get(0).getHeight())) {
                    // Landscape images get a height of itemWidth divided by 1.5 via Arith.div with
                    // scale 0, a 3:2 box.
                    layoutParams.height = (int) Arith.div(itemWidth, 1.5, 0);
                } else {
                    // Square and portrait images get a fixed 640 px height whatever the card
                    // width.
                    layoutParams.height = 640;

                }
                ((PublishItemView) holder).pic.setLayoutParams(layoutParams);
                ((PublishItemView) holder).pic.setImageURI(item.getFile_list().get(0).getMiddle_url());
                ((PublishItemView) holder).pic.setTag(item);
                ((PublishItemView) holder).pic.setOnClickListener((View view) -> {
                    PublishListItem entity = (PublishListItem) view.getTag();
                    listener.onDetailClickListener(String.valueOf(entity.getType()), entity.getId());
                });
            } else {
                ((PublishItemView) holder).pic.setImageURI((String) null);
                ((PublishItemView) holder).pic.setTag(item);
                ((PublishItemView) holder).pic.setVisibility(View.GONE);
            }

            ((PublishItemView) holder).content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
            ((PublishItemView) holder).content.setTag(item);
            ((PublishItemView) holder).content.setOnClickListener((View view) -> {
                PublishListItem entity = (PublishListItem) view.getTag();
                listener.onDetailClickListener(String.valueOf(entity.getType()), entity.getId());
            });
            // Null or empty content hides the text view entirely, so cards without text collapse
            // to image and user row.
            if (TextUtils.isEmpty(item.getContent())) {
                ((PublishItemView) holder).content.setVisibility(View.GONE);
            } else {
                ((PublishItemView) holder).content.setVisibility(View.VISIBLE);
                // Span info is stored before setText so that any link the user can tap already has
                // a record for onSpanClick to look up.
                SpanEntity spanEntity = handleTextSpan.formatNormalContent(item.getContent());
                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
                ((PublishItemView) holder).content.setText(spanEntity.getContent());
            }

            ((PublishItemView) holder).headPortrait.setImageURI(item.getUser().getHead_pic() + "?t=" + item.getUser().getPic_time());

            ((PublishItemView) holder).headPortrait.setTag(item);
            ((PublishItemView) holder).headPortrait.setOnClickListener((View view)->{
                PublishListItem entity = (PublishListItem) view.getTag();
                listener.onPersonalClickListener(entity.getUser_id(),entity.getUser());
            });
            // Only an is_vip value of exactly 1 shows the badge; INVISIBLE rather than GONE keeps
            // the header row's layout the same for all users.
            if (1 == item.getUser().getIs_vip()){
                ((PublishItemView) holder).ic_vip_header.setVisibility(View.VISIBLE);
            }else{
                ((PublishItemView) holder).ic_vip_header.setVisibility(View.INVISIBLE);
            }
            ((PublishItemView) holder).userName.setText(item.getUser().getUser_name());
        }
    }

    @Override
    public int getItemCount() {
        // Reflects the shared list at call time, including items the fragment has just added or
        // cleared.
        return list.size();
    }

    /**
     * Caches the child views once per inflated item so binding does no repeated findViewById
     * lookups.
     */
    class PublishItemView extends RecyclerView.ViewHolder {

        private SimpleDraweeView pic, headPortrait;
        private SpanTextView content;
        private ConstraintLayout itemRoot;
        private ImageView ic_vip_header;
        private TextView userName;

        PublishItemView(View itemView) {
            super(itemView);
            this.itemRoot = (ConstraintLayout) itemView.findViewById(R.id.item_root);
            this.pic = (SimpleDraweeView) itemView.findViewById(R.id.pic);
            this.content = (SpanTextView) itemView.findViewById(R.id.content);
            this.headPortrait = (SimpleDraweeView) itemView.findViewById(R.id.head_portrait);
            this.ic_vip_header = (ImageView) itemView.findViewById(R.id.ic_vip_header);
            this.userName = (TextView) itemView.findViewById(R.id.user_name);
        }
    }

    @Override
    public void onSpanClick(String id) {

        // Looks up the record that onBindViewHolder stored via insertOrUpdateSpanLinkInfo, using
        // the id the span reported.
        SpanInfo spanInfo = DBUtils.newInstance().getSpanLinkInfo(id);
        if (spanInfo.getType() == 0) {//个人信息
            Intent intent = new Intent(context, PersonalActivity.class);
            // The span id itself is passed as the user id; spanInfo.getId() is used only for
            // topics.
            intent.putExtra("userId", id);
            context.startActivity(intent);
        } else {//话题
            // Any type other than 0 is treated as a topic and opens the topic publish list,
            // passing the topic text and its id.
            Intent intent = new Intent(context, HotTopicPublishListActivity.class);
            intent.putExtra("type", Constants.TYPE_TOPIC);
            intent.putExtra("topic", spanInfo.getString());
            intent.putExtra("tid",spanInfo.getId());
            context.startActivity(intent);
        }
    }
}
