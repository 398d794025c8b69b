/*
 * Feeds a RecyclerView with the users in a following list, plus one extra row: a load-more footer,
 * or a single placeholder when the list is null or empty. getItemCount and getItemViewType read
 * the same response entity and must agree. Users occupy positions 0 to size-1 and the footer sits
 * at position size. onCreateViewHolder inflates a layout for each view type, and onBindViewHolder
 * fills it. Row taps, relation-icon taps and footer taps all go to the supplied listener. The
 * footer shows the noMoreDate flag as it stands when the footer is bound.
 */
package com.prirolor.greenFinger.following;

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
import com.prirolor.greenFinger.following.entity.FollowingListResponseEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.utils.Constants;

public class FollowingListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Shared response whose following list is read afresh on every count, type, bind and click;
     * the adapter keeps no copy of it.
     */
    private FollowingListResponseEntity responseEntity;
    private CommonListener.onFollowingListClickListener listener;

    /**
     * View type codes; each is compared with == in onCreateViewHolder, so the three values must
     * stay distinct.
     */
    private int TYPE_ITEM = 0;
    private int TYPE_FOOTER = 1;
    private int NO_DATA = 6;

    /**
     * When true, the footer shows its image instead of the load-more text and is disabled; it is
     * only read while the footer is bound.
     */
    private boolean noMoreDate = false;

    public boolean isNoMoreDate() {
        return noMoreDate;
    }

    public void setNoMoreDate(boolean noMoreDate) {
        this.noMoreDate = noMoreDate;
    }

    /**
     * Mirrors getItemCount: a null or empty list makes the only row NO_DATA, otherwise the last
     * position is the footer. Example: 3 users give a count of 4, so positions 0 to 2 are
     * TYPE_ITEM and position 3 is TYPE_FOOTER.
     */
    @Override
    public int getItemViewType(int position) {

        if (responseEntity.getFollowingList() == null) {
            return NO_DATA;
        } else {
            if (responseEntity.getFollowingList().getList() == null) {
                return NO_DATA;
            } else if (responseEntity.getFollowingList().getList().size() == 0) {
                return NO_DATA;
            } else if (position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }
    }

    /**
     * The context is used only to get a LayoutInflater for each new holder.
     */
    FollowingListRecyclerViewAdapter(Context context, FollowingListResponseEntity responseEntity,
                                     CommonListener.onFollowingListClickListener listener) {
        this.context = context;
        this.responseEntity = responseEntity;
        this.listener = listener;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; passing the
     * parent still lets the layout's params resolve against it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == NO_DATA) {
            //指定加载的布局
            return new FollowingListRecyclerViewAdapter.NoDataView(LayoutInflater.from(context)
                    .inflate(R.layout.no_data_list_item, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            //指定加载的布局
            return new FollowingListRecyclerViewAdapter.FooterHolder(LayoutInflater.from(context)
                    .inflate(R.layout.recycle_view_footer, parent, false));
        } else {
            //指定加载的布局
            return new FollowingListRecyclerViewAdapter.FollowingView(LayoutInflater.from(context)
                    .inflate(R.layout.activity_following_list_item, parent, false));
        }
    }

    /**
     * Dispatches on the holder's concrete class, which onCreateViewHolder picked from the view
     * type, so each branch only touches the views its holder caches.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FollowingListRecyclerViewAdapter.NoDataView) {
            NoDataView noDataView = (NoDataView) holder;
            noDataView.no_data_image.setImageResource(R.drawable.ic_placeholder_friend);
            noDataView.no_data_message.setText(R.string.no_following);

        } else if (holder instanceof FooterHolder) {

            // Both branches set visibility and the enabled state, because a recycled footer may
            // still carry the other state from an earlier bind.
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
                        // Only wired in the load-more state; the adapter itself fetches nothing
                        // and waits for the caller to update the list and flag.
                        listener.onLoadMoreClickListener();
                    }
                });
            }
        } else if (holder instanceof FollowingView) {
            // Item positions line up one-to-one with the list because the footer comes after them,
            // so the position indexes the list directly. The avatar URI set below gets pic_time
            // appended as a t query parameter, so a changed pic_time gives a new URI, which Fresco
            // caches as a separate image.
            BaseUserInfoEntity entity = responseEntity.getFollowingList().getList().get(position);
            ((FollowingView) holder).root_view.setTag(position);
            ((FollowingView) holder).root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read back from the tag set at bind time, and the entity is
                    // looked up again in the current list at the moment of the tap.
                    BaseUserInfoEntity entity = responseEntity.getFollowingList().getList().get((Integer)v.getTag());
                    listener.onItemClickListener(entity.getUser_id(), (Integer)(v.getTag()));
                }
            });


            ((FollowingView) holder).head_portrait.setImageURI(entity.getHead_pic() + "?t=" + entity.getPic_time());
            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without it keep
            // the same layout.
            if (1 == entity.getIs_vip()) {
                ((FollowingView) holder).ic_vip_header.setVisibility(View.VISIBLE);
            } else {
                ((FollowingView) holder).ic_vip_header.setVisibility(View.INVISIBLE);
            }
            ((FollowingView) holder).name.setText(entity.getUser_name());

            ((FollowingView) holder).relation.setVisibility(View.VISIBLE);
            // The relation code is a string, so each constant is turned into a string before
            // comparing. Codes matching none of the four constants hide the icon but keep its
            // space.
            if (entity.getIs_following().equals(String.valueOf(Constants.FOLLOW_NULL))
                    || entity.getIs_following().equals(String.valueOf(Constants.YFOLLOWM))) {
                ((FollowingView) holder).relation.setImageResource(R.drawable.ic_follow);
            } else if (entity.getIs_following().equals(String.valueOf(Constants.IFOLLOWY))) {
                ((FollowingView) holder).relation.setImageResource(R.drawable.ic_following);
            } else if (entity.getIs_following().equals(String.valueOf(Constants.FOLLOW_BOTH))) {
                ((FollowingView) holder).relation.setImageResource(R.drawable.ic_follow_each_other);
            } else {
                ((FollowingView) holder).relation.setVisibility(View.INVISIBLE);
            }
            ((FollowingView) holder).relation.setTag(position);
            ((FollowingView) holder).relation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the listener the tapped user's current relation code along with the
                    // user id and position; the adapter changes no state itself.
                    BaseUserInfoEntity entity = responseEntity.getFollowingList().getList().get((Integer)v.getTag());
                    listener.onRelationClickListener(entity.getIs_following(),
                            entity.getUser_id(), (Integer)v.getTag());
                }
            });
        }
    }

    /**
     * Returns 1 for a null or empty list so the placeholder row still shows; otherwise it returns
     * the list size plus one, the extra slot being the footer.
     */
    @Override
    public int getItemCount() {

        if (responseEntity.getFollowingList() == null) {
            return 1;
        } else {
            if (responseEntity.getFollowingList().getList() == null) {
                return 1;
            } else if (responseEntity.getFollowingList().getList().size() == 0) {
                return 1;
            } else {
                return responseEntity.getFollowingList().getList().size() + 1;
            }
        }

    }

    /**
     * Looks up the row's child views once per holder, so rebinding a recycled row skips the
     * findViewById calls.
     */
    class FollowingView extends RecyclerView.ViewHolder {

        private RelativeLayout root_view;
        private SimpleDraweeView head_portrait;
        private ImageView ic_vip_header;
        private TextView name;
        private ImageView relation;

        FollowingView(View itemView) {
            super(itemView);
            root_view = (RelativeLayout) itemView.findViewById(R.id.root_view);
            head_portrait = (SimpleDraweeView) itemView.findViewById(R.id.head_portrait);
            name = (TextView) itemView.findViewById(R.id.name);
            relation = (ImageView) itemView.findViewById(R.id.relation);
            ic_vip_header = (ImageView) itemView.findViewById(R.id.ic_vip_header);
        }
    }

    /**
     * Holds the placeholder's image and message, which onBindViewHolder fills with the
     * no-following drawable and text.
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


    /**
     * Holds the footer container, whose enabled state and click listener are set per bind, and its
     * text and image, only one of which is visible at a time.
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
}
