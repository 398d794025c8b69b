/*
 * Adapter that draws the new-followers list from the NewFollowersResponseEntity it shares with the
 * activity, whose list may be null or empty. With no rows it shows one no-data row. Otherwise it
 * shows one follower row per list entry and then one footer, which either offers loading more or,
 * when noMoreDate is set, shows an end image and is disabled. Clicks on a row, its relation icon
 * or the footer are passed to the listener with the row position, user id and current relation,
 * and the activity acts on them.
 */
package com.prirolor.greenFinger.message.fans;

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
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.message.fans.entity.NewFollowersResponseEntity;
import com.prirolor.greenFinger.utils.Constants;

public class NewFollowersRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Set by the activity after each page arrives: true when the last page was empty.
     */
    private boolean noMoreDate = false;
    /**
     * These three values are the view type ids returned by getItemViewType and matched in
     * onCreateViewHolder; they only need to differ from each other.
     */
    private int TYPE_ITEM = 0;
    private int TYPE_FOOTER = 1;
    private int NO_DATA = 6;

    private NewFollowersResponseEntity responseEntity;
    private Context context;
    private CommonListener.onNewFollowersClickListener listener;

    public NewFollowersRecyclerViewAdapter(Context context, NewFollowersResponseEntity responseEntity, CommonListener.onNewFollowersClickListener listener)
    {
        this.context = context;
        this.responseEntity = responseEntity;
        this.listener = listener;
    }

    public boolean isNoMoreDate()
    {
        return noMoreDate;
    }

    public void setNoMoreDate(boolean noMoreDate)
    {
        this.noMoreDate = noMoreDate;
    }

    @Override
    public int getItemViewType(int position)
    {
        // With no rows there is just the one slot that getItemCount reports, and it is the no-data
        // view.
        if (responseEntity.getList() == null || responseEntity.getList().size() == 0)
        {

            return NO_DATA;
        }
        //最后一个item设置为footerView
        if(position + 1 == getItemCount())
        {
            return TYPE_FOOTER;
        }
        else
        {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        //进行判断显示类型，来创建返回不同的View
        if (viewType == NO_DATA)
        {
            return new NoDataView(LayoutInflater.from(context).inflate(R.layout.no_data_list_item, parent, false));
        }
        else if(viewType == TYPE_FOOTER)
        {
            return new FooterHolder(LayoutInflater.from(context).inflate(R.layout.recycle_view_footer, parent, false));
        }
        return new FollowerView(LayoutInflater.from(context).inflate(R.layout.activity_new_followers_recycler_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        if (holder instanceof NoDataView)
        {
            NoDataView viewHolder = (NoDataView) holder;
            viewHolder.no_data_message.setText(R.string.no_new_follower);
            viewHolder.no_data_image.setImageResource(R.drawable.ic_placeholder_friend);
        }
        else if(holder instanceof FooterHolder)
        {
            // Holders are reused, so each branch sets visibility and enabled state both ways
            // rather than relying on a fresh layout.
            if (isNoMoreDate())
            {
                FooterHolder viewHolder = (FooterHolder) holder;
                viewHolder.footer_text.setVisibility(View.GONE);
                viewHolder.footer_image.setVisibility(View.VISIBLE);
                // Disabling the footer stops clicks on it, so no further load-more request is made
                // once the data has ended.
                viewHolder.footer.setEnabled(false);
            }
            else
            {
                FooterHolder viewHolder = (FooterHolder) holder;
                viewHolder.footer_text.setVisibility(View.VISIBLE);
                viewHolder.footer_image.setVisibility(View.GONE);
                viewHolder.footer.setEnabled(true);
                viewHolder.footer_text.setText(R.string.load_more_data);
                viewHolder.footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        listener.onLoadMoreClickListener();
                    }
                });
            }
        }
        else if (holder instanceof FollowerView)
        {
            // position also indexes the list, because the footer comes after every row and the
            // no-data view is used only when the list is empty.
            final NewFollowersResponseEntity.ListBean listBean = responseEntity.getList().get(position);
            FollowerView followerView = (FollowerView) holder;
            followerView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // The click passes the position bound here; the activity keeps it to update
                    // this row later.
                    listener.onItemClickListener(position, listBean.getOpt_user_id());
                }
            });
            // pic_time is added as a query parameter, so the image URI changes whenever pic_time
            // changes.
            followerView.head_portrait.setImageURI(listBean.getHead_pic() + "?t=" + listBean.getPic_time());
            if (1 == listBean.getIs_vip())
            {
                followerView.ic_vip_header.setVisibility(View.VISIBLE);
            }
            else {
                // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
                // between VIP and other rows.
                followerView.ic_vip_header.setVisibility(View.INVISIBLE);
            }
            followerView.name.setText(listBean.getUser_name());
            // Not followed and followed-by-them share the follow icon; the viewer following them
            // shows following, and a mutual follow shows the mutual icon.
            if (listBean.getIs_following() == Constants.FOLLOW_NULL || listBean.getIs_following() == Constants.YFOLLOWM) {
                followerView.relation.setImageResource(R.drawable.ic_follow);
            } else if (listBean.getIs_following() == Constants.IFOLLOWY) {
                followerView.relation.setImageResource(R.drawable.ic_following);
            } else if (listBean.getIs_following() == Constants.FOLLOW_BOTH) {
                followerView.relation.setImageResource(R.drawable.ic_follow_each_other);
            }
            followerView.relation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Passes the current relation so the activity can choose between following and
                    // confirming an unfollow.
                    listener.onRelationClickListener(listBean.getIs_following(), listBean.getOpt_user_id(), position);
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        // One slot for the no-data row when there is nothing to show; otherwise one extra slot for
        // the footer.
        if (responseEntity.getList() == null || responseEntity.getList().size() == 0) {
            return 1;
        }
        return responseEntity.getList().size() + 1;
    }

    //正常的Item
    class FollowerView extends RecyclerView.ViewHolder
    {
        private RelativeLayout root_view;
        private SimpleDraweeView head_portrait;
        private ImageView ic_vip_header;
        private TextView name;
        private ImageView relation;

        /**
         * Looks up each child view once, so binding does not search the layout again.
         */
        public FollowerView(View itemView)
        {
            super(itemView);
            root_view = (RelativeLayout) itemView.findViewById(R.id.root_view);
            head_portrait = (SimpleDraweeView) itemView.findViewById(R.id.head_portrait);
            name = (TextView) itemView.findViewById(R.id.name);
            relation = (ImageView) itemView.findViewById(R.id.relation);
            ic_vip_header = (ImageView) itemView.findViewById(R.id.ic_vip_header);
        }
    }

    //Footer
    class FooterHolder extends RecyclerView.ViewHolder
    {
        private TextView footer_text;
        private ImageView footer_image;
        private RelativeLayout footer;
        /**
         * footer is the clickable container; footer_text and footer_image are switched between
         * load-more and end-of-data.
         */
        public FooterHolder(View view)
        {
            super(view);
            footer = (RelativeLayout) view.findViewById(R.id.footer);
            footer_text = (TextView) view.findViewById(R.id.footer_text);
            footer_image = (ImageView) view.findViewById(R.id.footer_image);
        }
    }

    //NO Data
    class NoDataView extends RecyclerView.ViewHolder
    {
        private ImageView no_data_image;
        private TextView no_data_message;

        /**
         * Holds the placeholder image and message that onBindViewHolder fills in for the empty
         * list.
         */
        public NoDataView(View itemView)
        {
            super(itemView);
            no_data_image = (ImageView) itemView.findViewById(R.id.no_data_image);
            no_data_message = (TextView) itemView.findViewById(R.id.no_data_message);
        }
    }

}
