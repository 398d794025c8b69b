/*
 * Shows either one placeholder row or one row per flower. Both the view type and the count come
 * from the current state of the shared entity's list, which the activity changes and then reports
 * with notifyDataSetChanged. Item rows draw a letter header only where the start character
 * changes, load the cover image, and pass taps to the listener with the flower's id and name.
 */
package com.prirolor.greenFinger.personal.flower;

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
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.personal.flower.entity.FlowersListResponseEntity;

public class FlowersListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private FlowersListResponseEntity responseEntity;
    private int TYPE_ITEM = 0;
    /**
     * View type for the placeholder row; it only has to differ from TYPE_ITEM.
     */
    private int NO_DATA = 6;
    private CommonListener.onFlowersListClickListener listener;
    /**
     * Decides which placeholder text appears: the owner's or another user's.
     */
    private boolean isMyself;
    public FlowersListRecyclerViewAdapter(Context context, FlowersListResponseEntity responseEntity, CommonListener.onFlowersListClickListener listener,boolean isMyself) {
        this.context = context;
        this.responseEntity = responseEntity;
        this.listener = listener;
        this.isMyself = isMyself;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list makes every position the placeholder type. Because getItemCount
        // then returns 1, there is exactly one such row.
        if (responseEntity.getList() == null || responseEntity.getList().size() == 0){
            return NO_DATA;
        }else{
            return TYPE_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NO_DATA){
            View view = LayoutInflater.from(context).inflate(R.layout.no_data_list_item, parent, false);
            NoDataView noDataView = new NoDataView(view);
            return noDataView;
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.activity_flowers_recycler_view_item, parent, false);
            FollowerView followerView = new FollowerView(view);
            return followerView;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoDataView){
            ((NoDataView) holder).no_data_image.setImageResource(R.drawable.ic_placeholder_garden);
            if (isMyself){
                ((NoDataView) holder).no_data_message.setText(R.string.no_flower_myself);
            }else{
                ((NoDataView) holder).no_data_message.setText(R.string.no_flower_other);
            }

        }else if (holder instanceof FollowerView){
            // Reached only when the list is non-empty, so position always points to a real item.
            final FlowerInfoEntity listBean = responseEntity.getList().get(position);
            if (position == 0){
                ((FollowerView) holder).group_title.setText(listBean.getStartChar());
            }else{
                // A header shows at the first item and wherever the start character differs from
                // the previous one, so equal start characters must sit next to each other. For
                // start characters A, A, B the headers are A, blank, B. The blank is set
                // explicitly because recycled rows keep their old text.
                if (listBean.getStartChar().equals(responseEntity.getList().get(position - 1).getStartChar())){
                    ((FollowerView) holder).group_title.setText("");
                }else{
                    ((FollowerView) holder).group_title.setText(listBean.getStartChar());
                }
            }
            ((FollowerView) holder).root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClickListener(listBean.getId(), listBean.getName());
                }
            });
            ((FollowerView) holder).flower_image.setImageURI(listBean.getCover() + "?t=" + listBean.getPic_time());
            ((FollowerView) holder).name.setText(listBean.getName());
        }

    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the placeholder row still appears.
        if (responseEntity.getList() == null || responseEntity.getList().size() == 0){
            return 1;
        }else{
            return responseEntity.getList().size();
        }
    }
    /**
     * Holds an item row's views, looked up once for each inflated row.
     */
    class FollowerView extends RecyclerView.ViewHolder{
        private RelativeLayout root_view;
        private SimpleDraweeView flower_image;
        private TextView name;
        private TextView group_title;
        public FollowerView(@NonNull View itemView) {
            super(itemView);
            root_view = (RelativeLayout) itemView.findViewById(R.id.root_view);
            flower_image = (SimpleDraweeView)itemView.findViewById(R.id.flower_image);
            name = (TextView)itemView.findViewById(R.id.name);
            group_title = (TextView)itemView.findViewById(R.id.group_title);
        }
    }
    /**
     * Holds the placeholder row's image and message views.
     */
    class NoDataView extends RecyclerView.ViewHolder{
        private ImageView no_data_image;
        private TextView no_data_message;
        public NoDataView(@NonNull View itemView) {
            super(itemView);
            no_data_image = (ImageView)itemView.findViewById(R.id.no_data_image);
            no_data_message = (TextView)itemView.findViewById(R.id.no_data_message);
        }
    }
}
