/*
 * Renders the follower rows held in a FollowerListResponseEntity shared with the activity, plus
 * one extra row at the end. With no rows it shows a single no-data row. Otherwise each user gets a
 * row, and the last position is a footer that either offers to load more or shows an end marker,
 * depending on noMoreDate. Taps go to the onFollowerListClickListener: row taps open a user,
 * relation icon taps change a follow, and footer taps ask for the next page. The holder is read
 * afresh on every call, so the activity only changes the data and calls notifyDataSetChanged.
 */
package com.prirolor.greenFinger.follower;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.follower.entity.FollowerListResponseEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.utils.Constants;

public class FollowerListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private FollowerListResponseEntity responseEntity;
    private CommonListener.onFollowerListClickListener listener;
    /**
     * Set by the activity after each page; true removes the load-more action from the footer.
     */
    private boolean noMoreDate = false;

    public boolean isNoMoreDate() {
        return noMoreDate;
    }

    public void setNoMoreDate(boolean noMoreDate) {
        this.noMoreDate = noMoreDate;
    }

    // item types
    private int TYPE_ITEM = 0;
    /**
     * The view type values only need to differ from each other.
     */
    private int TYPE_FOOTER = 1;
    private int NO_DATA = 6;

    FollowerListRecyclerViewAdapter(Context context, FollowerListResponseEntity responseEntity, CommonListener.onFollowerListClickListener l) {
        this.context = context;
        this.responseEntity = responseEntity;
        this.listener = l;
    }

    @Override
    public int getItemViewType(int position) {
        // A missing wrapper, a missing list or an empty list all give the single no-data row,
        // matching getItemCount's count of 1.
        if (responseEntity.getFollowerList() == null) {
            return NO_DATA;
        }
        if (responseEntity.getFollowerList().getList() == null) {
            return NO_DATA;
        }
        if (responseEntity.getFollowerList().getList().size() == 0) {
            return NO_DATA;
        }
        // The last position is the footer: with 5 users the count is 6, positions 0 to 4 are users
        // and position 5 is the footer.
        if ((position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NO_DATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.no_data_list_item, parent, false);
            return new NoDataView(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycle_view_footer, parent, false);
            return new FooterHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_follower_list_item, parent, false);
            return new FollowerView(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoDataView) {
            NoDataView noDataViewHolder = (NoDataView) holder;
            noDataViewHolder.no_data_image.setImageResource(R.drawable.ic_placeholder_friend);
            noDataViewHolder.no_data_message.setText(R.string.no_follower);
        } else if (holder instanceof FooterHolder) {
            // Both branches set every footer view, because a recycled holder may still carry the
            // other branch's state.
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
                    public void onClick(View view) {
                        listener.onLoadMoreClickListener();
                    }
                });
            }
        } else if (holder instanceof FollowerView) {
            BaseUserInfoEntity userInfo = responseEntity.getFollowerList().getList().get(position);
            FollowerView followerView = (FollowerView) holder;
            // The position is stored as a tag and read back when tapped, and the user is looked up
            // in the list at that moment rather than captured at bind time.
            followerView.root_view.setTag((position));
            followerView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseUserInfoEntity user = responseEntity.getFollowerList().getList().get((Integer) view.getTag());
                    listener.onItemClickListener(user.getUser_id(), (Integer) view.getTag());
                }
            });
            // pic_time is appended as a query, so a new picture time yields a different URI and
            // the image is fetched again instead of reused from the cache entry for the old URI.
            followerView.head_portrait.setImageURI(userInfo.getHead_pic() + "?t=" + userInfo.getPic_time());
            if (1 == userInfo.getIs_vip()) {
                followerView.ic_vip_header.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the row layout is the
                // same for VIP and other users.
                followerView.ic_vip_header.setVisibility(View.INVISIBLE);
            }
            followerView.name.setText(userInfo.getUser_name());
            // Reset to visible first because a recycled row may have been hidden by the last
            // branch below.
            followerView.relation.setVisibility(View.VISIBLE);
            // FOLLOW_NULL and YFOLLOWM share the follow icon; these are the same two values that
            // the activity answers with a direct follow request.
            if (userInfo.getIs_following().equals(String.valueOf(Constants.FOLLOW_NULL)) || userInfo.getIs_following().equals(String.valueOf(Constants.YFOLLOWM))) {
                followerView.relation.setImageResource(R.drawable.ic_follow);
            } else if (userInfo.getIs_following().equals(String.valueOf(Constants.IFOLLOWY))) {
                followerView.relation.setImageResource(R.drawable.ic_following);
            } else if (userInfo.getIs_following().equals(String.valueOf(Constants.FOLLOW_BOTH))) {
                followerView.relation.setImageResource(R.drawable.ic_follow_each_other);
            } else {
                followerView.relation.setVisibility(View.INVISIBLE);
            }
            followerView.relation.setTag((position));
            followerView.relation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseUserInfoEntity user = responseEntity.getFollowerList().getList().get((Integer) view.getTag());
                    // Passes the current is_following as the type, which the activity uses to
                    // choose between a follow and a confirmed unfollow.
                    listener.onRelationClickListener(user.getIs_following(), user.getUser_id(), (Integer) view.getTag());
                }
            });
        }
    }

    /**
     * Holder for one user row, keeping the views that binding sets.
     */
    class FollowerView extends RecyclerView.ViewHolder {
        private RelativeLayout root_view;
        private SimpleDraweeView head_portrait;
        private ImageView ic_vip_header;
        private TextView name;
        private ImageView relation;

        FollowerView(View itemView) {
            super(itemView);
            root_view = (RelativeLayout) itemView.findViewById(R.id.root_view);
            head_portrait = (SimpleDraweeView) itemView.findViewById(R.id.head_portrait);
            name = (TextView) itemView.findViewById(R.id.name);
            relation = (ImageView) itemView.findViewById(R.id.relation);
            ic_vip_header = (ImageView) itemView.findViewById(R.id.ic_vip_header);
        }
    }

    @Override
    public int getItemCount() {
        if (responseEntity.getFollowerList() == null) {
            return 1;
        }
        if (responseEntity.getFollowerList().getList() == null) {
            return 1;
        }
        if (responseEntity.getFollowerList().getList().size() == 0) {
            return 1;
        }
        // Size plus one for the footer; the footer appears only when the list has rows, which lets
        // load-more read the last row.
        return responseEntity.getFollowerList().getList().size() + 1;
    }

    /**
     * FooterHolder
     */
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

    /**
     * NoDataView
     */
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
