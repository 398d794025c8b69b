/*
 * Binds each flower from the activity's shared FlowersListResponseEntity to a row showing its
 * cover image and name. A tap on a row reports the flower's id and name back through the listener.
 * The list is read from the entity on every count and bind, so in-place changes appear once the
 * adapter is notified.
 */
package com.prirolor.greenFinger.main.garden.daily.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.personal.flower.entity.FlowersListResponseEntity;

public class SelectFlowerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Shared with SelectFlowerActivity; its list may be null before the first load.
     */
    private FlowersListResponseEntity responseEntity;
    private CommonListener.onSelectFlowerListClickListener listener;

    SelectFlowerAdapter(Context context, FlowersListResponseEntity response, CommonListener.onSelectFlowerListClickListener listener) {
        this.context = context;
        this.responseEntity = response;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowerView(LayoutInflater.from(context).inflate(R.layout.activity_flowers_recycler_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FollowerView) {
            final FlowerInfoEntity flowerInfo = responseEntity.getList().get(position);
            FollowerView followerView = (FollowerView) holder;
            // A new listener is set on every bind, so a recycled row reports the flower now at
            // this position, not the one it first showed.
            followerView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(flowerInfo.getId(), flowerInfo.getName());
                }
            });
            // Appending "?t=" and pic_time gives a different URI whenever pic_time changes, so the
            // image loader treats it as a new image instead of reusing one cached for the same
            // cover URL.
            followerView.flower_image.setImageURI(flowerInfo.getCover() + "?t=" + flowerInfo.getPic_time());
            followerView.name.setText(flowerInfo.getName());
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so onBindViewHolder is not reached before the
        // first load.
        if (responseEntity.getList() == null || responseEntity.getList().size() == 0) {
            return 0;
        } else {
            return responseEntity.getList().size();
        }
    }

    /**
     * Holds the row's root, image and name views, looked up once per inflated row.
     */
    class FollowerView extends RecyclerView.ViewHolder {
        private RelativeLayout root_view;
        private SimpleDraweeView flower_image;
        private TextView name;

        FollowerView(View itemView) {
            super(itemView);

            root_view = (RelativeLayout) itemView.findViewById(R.id.root_view);
            flower_image = (SimpleDraweeView) itemView.findViewById(R.id.flower_image);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
