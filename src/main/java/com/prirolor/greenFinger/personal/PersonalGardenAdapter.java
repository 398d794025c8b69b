/*
 * Shows up to ten flower cover images in a RecyclerView and reports a tap on one to the listener
 * passed in. The constructor keeps the caller's list by reference. getItemCount caps the row
 * count, onCreateViewHolder inflates one row layout into an ItemView, and onBindViewHolder loads
 * the cover into that row's SimpleDraweeView and sets its click handler.
 */
package com.prirolor.greenFinger.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.listener.CommonListener;

import java.util.ArrayList;

public class PersonalGardenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * This is the caller's own list, not a copy, so the caller's later changes to it are what the
     * adapter reads on its next bind or count.
     */
    private ArrayList<FlowerInfoEntity> flowerInfoEntityArrayList;
    private CommonListener.onPersonalViewClickListener.onPersonalGardenItemClickListener onGardenItemClickListener;

    public PersonalGardenAdapter(Context context, ArrayList<FlowerInfoEntity> flowerInfoEntityArrayList, CommonListener.onPersonalViewClickListener.onPersonalGardenItemClickListener onGardenItemClickListener) {
        this.context = context;
        this.flowerInfoEntityArrayList = flowerInfoEntityArrayList;
        this.onGardenItemClickListener = onGardenItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; passing
        // the parent still lets the layout's own layout params apply.
        return new ItemView(LayoutInflater.from(context).inflate(R.layout.activity_personal_garden_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // onCreateViewHolder only ever creates ItemView, so this check always passes here.
        if (viewHolder instanceof ItemView) {
            ItemView itemView = (ItemView) viewHolder;
            // The pic_time is appended as a query parameter, e.g. cover "img/a.jpg" with pic_time
            // 17 gives "img/a.jpg?t=17". A new pic_time therefore yields a new URI, and Fresco
            // caches images by URI, so the changed picture is fetched instead of reused.
            itemView.garden_item.setImageURI(flowerInfoEntityArrayList.get(position).getCover() + "?t=" + flowerInfoEntityArrayList.get(position).getPic_time());
            itemView.garden_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is the one passed at bind time, so the id, user_id and name
                    // reported are those of the entry at that index when the tap happens.
                    onGardenItemClickListener.onFlowerClickListener(flowerInfoEntityArrayList.get(position).getId(), flowerInfoEntityArrayList.get(position).getUser_id(),flowerInfoEntityArrayList.get(position).getName());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (flowerInfoEntityArrayList == null) {
            return 0;
        }
        // Caps the row count, e.g. a list of 25 flowers shows only the first 10.
        if (flowerInfoEntityArrayList.size() > 10) {
            return 10;
        }
        return flowerInfoEntityArrayList.size();
    }

    class ItemView extends RecyclerView.ViewHolder {

        private SimpleDraweeView garden_item;

        public ItemView(@NonNull View itemView) {
            super(itemView);
            garden_item = itemView.findViewById(R.id.garden_item);
        }
    }
}
