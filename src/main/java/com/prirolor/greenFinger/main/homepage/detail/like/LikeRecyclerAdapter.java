/*
 * Binds each StatusLikeEntity to a row showing the user's avatar, a VIP badge and the user name,
 * and forwards row taps to a CommonListener.onLikeItemClickListener. It keeps the caller's list
 * reference rather than a copy, so the caller changes rows by editing that list and then calling a
 * notify method. Each bound row stores its position as a view tag, which the click handler reads
 * back.
 */
package com.prirolor.greenFinger.main.homepage.detail.like;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.StatusLikeEntity;

import java.util.List;

public class LikeRecyclerAdapter extends RecyclerView.Adapter {

    List<StatusLikeEntity> list;
    LayoutInflater inflater;
    CommonListener.onLikeItemClickListener listener;

    public LikeRecyclerAdapter(Context cxt, List<StatusLikeEntity> list, CommonListener.onLikeItemClickListener listener) {
        this.list = list;
        inflater = LayoutInflater.from(cxt);
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_activity_like, parent, false);
        return new LikeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        StatusLikeEntity entity = list.get(position);
        // Every bind overwrites the tag, so a recycled row reports the position it currently
        // shows, not an older one.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLikeItemClick((Integer) v.getTag());
            }
        });

        LikeViewHolder viewHolder = (LikeViewHolder) holder;
        // Appends the picture time as a query string; for example, head_pic "a.jpg" with pic_time
        // 7 gives "a.jpg?t=7", so a changed time produces a different image URI.
        viewHolder.icon.setImageURI(entity.getHead_pic() + "?t=" + entity.getPic_time());
        if (1 == entity.getIs_vip()) {
            viewHolder.ic_vip_header.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout for rows whose
            // is_vip is not 1.
            viewHolder.ic_vip_header.setVisibility(View.INVISIBLE);
        }
        viewHolder.name.setText(entity.getUser_name());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    public class LikeViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        ImageView ic_vip_header;
        TextView name;

        LikeViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            ic_vip_header = itemView.findViewById(R.id.ic_vip_header);
            name = itemView.findViewById(R.id.tv_name);
        }
    }

}
