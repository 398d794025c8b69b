/*
 * Shows one local drawable icon per resource id in the given list, each in a SimpleDraweeView.
 * Every tap forwards to the shared listener's experience callback. The adapter mirrors the album
 * adapter but has no size cap and no null guard.
 */
package com.prirolor.greenFinger.main.garden.flower;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.listener.CommonListener;

import java.util.ArrayList;

public class FlowerCenterExperienceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private ArrayList<Integer> iconRes;

    private CommonListener.onFlowerCenterListClickListener.onFlowerCenterItemClickListener listener;

    public FlowerCenterExperienceAdapter(Context context, ArrayList<Integer> iconRes,
            CommonListener.onFlowerCenterListClickListener.onFlowerCenterItemClickListener listener) {
        this.context = context;
        this.iconRes = iconRes;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemView(LayoutInflater.from(this.context)
                .inflate(R.layout.activity_flower_center_experience_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemView) {
            ItemView item = (ItemView) holder;
            // Each list value is used directly as a drawable resource id, so it must name a valid
            // image resource.
            item.experience_item.setImageResource(iconRes.get(position));
            item.experience_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No position is passed, so every icon triggers the same callback.
                    listener.onExperienceClickListener();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the album adapter, there is no null check or cap here. The list must be non-null,
        // and every entry gets a row; for example, 12 ids give 12 icons.
        return iconRes.size();
    }

    class ItemView extends RecyclerView.ViewHolder {

        private SimpleDraweeView experience_item;

        public ItemView(View itemView) {
            super(itemView);
            experience_item = (SimpleDraweeView) itemView.findViewById(R.id.experience_item);
        }
    }
}
