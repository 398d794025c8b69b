/*
 * Renders the shared like list as one row per entry plus a trailing footer, or as a single
 * placeholder row when the list is null or empty. The list is read live from the entity the
 * activity owns. Item count and view types therefore follow each change the activity makes before
 * it calls notifyDataSetChanged. The footer shows either a load-more prompt or an end image,
 * depending on noMoreDate, which the activity sets from each response. Taps on rows, avatars,
 * names and the footer are passed to onNewLikeClickListener.
 */
package com.prirolor.greenFinger.message.like;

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
import com.prirolor.greenFinger.message.like.entity.NewLikeResponseEntity;

public class NewLikeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The same object the activity changes; the adapter only reads it.
     */
    private NewLikeResponseEntity responseEntity;
    private CommonListener.onNewLikeClickListener listener;
    /**
     * When false, the footer acts as a load-more button; the activity sets it true after an empty
     * page.
     */
    private boolean noMoreDate = false;

    public NewLikeRecyclerViewAdapter(Context context, NewLikeResponseEntity responseEntity, CommonListener.onNewLikeClickListener listener) {
        this.context = context;
        this.responseEntity = responseEntity;
        this.listener = listener;
    }

    public boolean isNoMoreDate() {
        return noMoreDate;
    }

    public void setNoMoreDate(boolean noMoreDate) {
        this.noMoreDate = noMoreDate;
    }

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; each code
     * only needs to differ from the others.
     */
    private int TYPE_ITEM = 0;
    private int TYPE_FOOTER = 1;
    private int NO_DATA = 6;

    @Override
    public int getItemViewType(int position) {
        // A null or empty list yields NO_DATA, and because getItemCount is then 1, only position 0
        // asks.
        if (responseEntity.getList() == null || responseEntity.getList().size() == 0) {
            return NO_DATA;
        } else {
            // The last position is the footer: with 3 entries the count is 4, positions 0 to 2 are
            // items and position 3 is the footer.
            if (position + 1 == getItemCount()) {
                //底部
                return TYPE_FOOTER;
            } else {
                //项目
                return TYPE_ITEM;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps each view type to its layout and holder class.
        if (viewType == NO_DATA) {
            return new NoDataView(LayoutInflater.from(context).inflate(R.layout.no_data_list_item, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            //底部
            return new FooterHolder(LayoutInflater.from(context).inflate(R.layout.recycle_view_footer, parent, false));
        } else {
            //项目
            return new LikeView(LayoutInflater.from(context).inflate(R.layout.activity_new_like_recycler_view_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class created for the view type at this position.
        if (holder instanceof NoDataView) {
            NoDataView noDataView = (NoDataView) holder;
            noDataView.no_data_message.setText(R.string.no_like);
            noDataView.no_data_image.setImageResource(R.drawable.ic_placeholder_like);
        } else if (holder instanceof FooterHolder) {
            // With no more data, the footer shows its image and is disabled, so the click listener
            // bound on an earlier pass does not fire; otherwise text, enabled state and listener
            // are set again.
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
                        // The activity's handler requests the page after the last entry.
                        listener.onLoadMoreClickListener();
                    }
                });
            }
        } else if (holder instanceof LikeView) {
            //项目
            final NewLikeResponseEntity.ListBean listBean = responseEntity.getList().get(position);
            // Items occupy positions 0 to size-1 ahead of the footer, so the position indexes the
            // list directly.
            LikeView likeView = (LikeView) holder;
            // Listeners are rebound on every bind and capture this row's listBean, so a recycled
            // holder acts on its current entry.
            likeView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(listBean);
                }
            });
            // Appending pic_time as the t query value gives a new URI when that time changes, so
            // Fresco, which caches by URI, loads the new picture.
            likeView.header_view.setImageURI(listBean.getHead_pic() + "?t=" + listBean.getPic_time());
            likeView.header_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar and the name both report the entry's opt_user_id.
                    listener.onUserClickListener(listBean.getOpt_user_id());
                }
            });
            // Only is_vip equal to 1 shows the badge; INVISIBLE keeps its space, so the layout
            // does not shift between rows.
            if (1 == listBean.getIs_vip()) {
                likeView.ic_vip_header.setVisibility(View.VISIBLE);
            } else {
                likeView.ic_vip_header.setVisibility(View.INVISIBLE);
            }
            likeView.user_name.setText(listBean.getUser_name());
            likeView.user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserClickListener(listBean.getOpt_user_id());
                }
            });
            likeView.reply_image.setImageURI(listBean.getThumb_url());
            likeView.reply_content.setText(listBean.getText());
            likeView.time.setText(listBean.getAdd_time());
        }
    }

    /**
     * Adds one slot for the footer, or returns a single slot for the placeholder: 0 entries give
     * 1, 20 entries give 21.
     */
    @Override
    public int getItemCount() {
        if (responseEntity.getList() == null || responseEntity.getList().size() == 0) {
            return 1;
        } else {
            return responseEntity.getList().size() + 1;
        }
    }

    /**
     * Looks up the row's child views once so each bind only sets content.
     */
    class LikeView extends RecyclerView.ViewHolder {
        private RelativeLayout root_view;
        private SimpleDraweeView header_view;
        private SimpleDraweeView reply_image;
        private TextView user_name;
        private TextView reply_content;
        private TextView time;
        private ImageView ic_vip_header;

        public LikeView(View itemView) {
            super(itemView);
            root_view = (RelativeLayout) itemView.findViewById(R.id.root_view);
            header_view = (SimpleDraweeView) itemView.findViewById(R.id.header_view);
            reply_image = (SimpleDraweeView) itemView.findViewById(R.id.reply_image);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            reply_content = (TextView) itemView.findViewById(R.id.reply_content);
            time = (TextView) itemView.findViewById(R.id.time);
            ic_vip_header = (ImageView) itemView.findViewById(R.id.ic_vip_header);
        }
    }

    /**
     * Holds the footer container, which takes the click and is enabled or disabled, plus its
     * prompt text and its end image.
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
     * Holds the placeholder image and message, which are set on bind.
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
