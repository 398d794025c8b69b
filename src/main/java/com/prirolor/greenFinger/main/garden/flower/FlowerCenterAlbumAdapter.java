/*
 * Shows up to ten album thumbnails in a RecyclerView, each loaded from its entity's thumbnail URL
 * into a Fresco SimpleDraweeView. Every inflated row gets an ItemView holder. Each bind attaches a
 * click handler that forwards the tap to the shared listener's album callback. The callback
 * carries no position, so the listener cannot tell which thumbnail was tapped.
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
import com.prirolor.greenFinger.main.garden.flower.entity.AlbumEntity;

import java.util.ArrayList;

public class FlowerCenterAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<AlbumEntity> albumEntityArrayList;

    private CommonListener.onFlowerCenterListClickListener.onFlowerCenterItemClickListener listener;

    public FlowerCenterAlbumAdapter(Context context, ArrayList<AlbumEntity> albumEntityArrayList,
            CommonListener.onFlowerCenterListClickListener.onFlowerCenterItemClickListener listener) {
        this.context = context;
        this.albumEntityArrayList = albumEntityArrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemView(
                LayoutInflater.from(this.context).inflate(R.layout.activity_flower_center_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemView) {
            ItemView item = (ItemView) holder;
            // Position always comes from getItemCount's capped range, so only the first ten
            // entries are ever read.
            item.album_item.setImageURI(albumEntityArrayList.get(position).getThumb_url());
            item.album_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same parameterless callback fires for every thumbnail. The listener must
                    // be non-null here, or the tap throws.
                    listener.onAlbumClickListener();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty grid rather than an exception.
        if (albumEntityArrayList == null) {
            return 0;
        } else {
            // The list is clamped to ten rows; for example, 15 albums give 10 rows, and entries 10
            // to 14 are never bound.
            if (albumEntityArrayList.size() > 10) {
                return 10;
            } else {
                return albumEntityArrayList.size();
            }
        }
    }

    class ItemView extends RecyclerView.ViewHolder {

        private SimpleDraweeView album_item;

        public ItemView(View itemView) {
            super(itemView);
            // The view is looked up once per inflated row and reused on every later bind of that
            // holder.
            album_item = (SimpleDraweeView) itemView.findViewById(R.id.album_item);
        }
    }
}
