/*
 * Shows a user's collected flowers in a RecyclerView using three row kinds: one placeholder row
 * when the list is null or empty, one row per flower, and a trailing footer that either offers
 * loading more or shows an end marker. getItemCount reserves one slot past the list for the
 * footer; getItemViewType and onCreateViewHolder choose the layout from the position, and
 * onBindViewHolder fills it. Taps, long presses and footer taps go to the listener given in the
 * constructor, and the adapter never fetches data itself. The noMoreDate flag is set from outside
 * and is read only when the footer is bound.
 */
package com.prirolor.greenFinger.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.collect.entity.CollectFlowersResponseEntity;
import com.prirolor.greenFinger.listener.CommonListener;

/**
 * 我收藏的花草
 *
 */

public class CollectFlowersRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The adapter keeps this reference and calls getList() on every count, type and bind call
     * instead of caching the rows, so it must not be null.
     */
    private CollectFlowersResponseEntity responseEntity;
    /**
     * Receives the user actions; the adapter calls it only from its click handlers.
     */
    private CommonListener.onCollectClickListener listener;

    /**
     * The three view-type codes only need to differ from each other, because getItemViewType
     * returns them and onCreateViewHolder branches on them.
     */
    private int TYPE_ITEM = 0; //列表
    private int TYPE_FOOTER = 1;//脚部
    private int NO_DATA = 6;//无收藏
    //没有更多数据
    private boolean noMoreDate = false;

    CollectFlowersRecyclerViewAdapter(Context context, CollectFlowersResponseEntity responseEntity, CommonListener.onCollectClickListener listener) {
        this.context = context;
        this.responseEntity = responseEntity;
        this.listener = listener;
    }

    public boolean isNoMoreDate() {
        return noMoreDate;
    }

    /**
     * A change appears only after the footer row is bound again, since onBindViewHolder is the
     * only place the flag is read.
     */
    public void setNoMoreDate(boolean noMoreDate) {
        this.noMoreDate = noMoreDate;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check must come first: with an empty list getItemCount is 1, so position 0
        // would also pass the footer test below.
        if (responseEntity.getList() == null || responseEntity.getList().size() == 0) {
            return NO_DATA;
        } else if (position + 1 == getItemCount()) {
            // Example: with 3 flowers the count is 4, so position 3 is the footer and positions 0
            // to 2 are flowers.
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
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
            // Every other type code, which here means TYPE_ITEM.
            return new FollowerView(LayoutInflater.from(context).inflate(R.layout.activity_collect_flowers_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof NoDataView) {
            ((NoDataView)holder).no_data_message.setText(R.string.no_collect_flower);
        } else if (holder instanceof FooterHolder) {
            // At the end of the data the text is hidden and the end image is shown, and the footer
            // is disabled so a click listener left from an earlier bind does not fire.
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
                        listener.onFlowerLoadMoreClickListener();
                    }
                });
            }
        } else if (holder instanceof FollowerView){
            // The position is used directly as the list index, because the footer is always last
            // and the no-data row exists only when the list is empty.
            CollectFlowersResponseEntity.ListBean listBean = (CollectFlowersResponseEntity.ListBean) responseEntity.getList().get(position);
            FollowerView followerView = (FollowerView) holder;
            // The handlers read the bean from the view's tag at click time, so a recycled view
            // always reports the row it currently shows.
            followerView.root_layout.setTag(listBean);
            followerView.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CollectFlowersResponseEntity.ListBean bean = (CollectFlowersResponseEntity.ListBean) view.getTag();
                    listener.onFlowerClickListener(bean.getName(),bean.getFlower_user_id(),bean.getFlower_id());
                }
            });
            followerView.root_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    CollectFlowersResponseEntity.ListBean bean = (CollectFlowersResponseEntity.ListBean) view.getTag();
                    // The index is looked up with indexOf when the press happens rather than taken
                    // from the bind position, so it follows list changes made since binding.
                    listener.onFlowerLongClickListener(bean.getFlower_user_id(),bean.getFlower_id(),responseEntity.getList().indexOf(bean));
                    // Returning true consumes the long press so the normal click does not fire as
                    // well.
                    return true;
                }
            });
            // The picture time is added as a query parameter, so a newer picture time gives a
            // different URI for the same cover address.
            followerView.image.setImageURI(listBean.getCover() + "?t=" + listBean.getPic_time());
            followerView.name.setText(listBean.getName());
            followerView.from.setText(listBean.getFlower_user_name());
            followerView.date.setText(listBean.getShow_time());

        }
    }

    @Override
    public int getItemCount() {
        // Example: an empty list gives 1 (the no-data row), and a list of 5 gives 6 (five flowers
        // plus the footer).
        if (responseEntity.getList() == null || responseEntity.getList().size() == 0){
            return 1;
        } else {
            return responseEntity.getList().size() + 1;
        }
    }

    class FollowerView extends RecyclerView.ViewHolder {

        private RelativeLayout root_layout;
        private SimpleDraweeView image;
        private TextView name;
        private TextView from;
        private TextView date;

        /**
         * Each child view is looked up once when the holder is created, and onBindViewHolder
         * reuses the stored references.
         */
        FollowerView(View itemView) {
            super(itemView);

            root_layout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            from = (TextView) itemView.findViewById(R.id.from);
            date = (TextView) itemView.findViewById(R.id.date);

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
