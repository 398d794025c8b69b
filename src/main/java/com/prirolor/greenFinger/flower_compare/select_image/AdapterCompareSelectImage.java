/*
 * Shows a mixed list of album thumbnails followed by one trailing "loading more" or "no more"
 * marker row. getItemViewType picks a row type from each element's class, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills only image rows. Each image row stores
 * its position as a view tag, so its two click handlers can report that index to the
 * OnAlbumClickListener. The list is the caller's own reference: the caller changes it and calls
 * the notify methods, and the adapter only reads it.
 */
package com.prirolor.greenFinger.flower_compare.select_image;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.EntityLoadMore;
import com.prirolor.greenFinger.entity.EntityNoMore;
import com.prirolor.greenFinger.main.garden.flower.entity.AlbumEntity;

import java.util.ArrayList;

public class AdapterCompareSelectImage extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any element that is neither marker class counts as TYPE_IMAGE and is later cast to
     * AlbumEntity, so the list must hold only AlbumEntity objects besides the two markers.
     */
    private final int TYPE_IMAGE = 0;
    private final int TYPE_LOAD_MORE = 1;
    private final int TYPE_NO_MORE = 2;
    private ArrayList<Object> albumEntityArrayList;
    private OnAlbumClickListener listener;

    AdapterCompareSelectImage(ArrayList<Object> albumEntityArrayList, OnAlbumClickListener listener) {
        this.albumEntityArrayList = albumEntityArrayList;
        this.listener = listener;
    }

    /**
     * The two marker classes are tested first, and every other element falls through to
     * TYPE_IMAGE.
     */
    @Override
    public int getItemViewType(int position) {
        if (albumEntityArrayList.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else if (albumEntityArrayList.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        }
        return TYPE_IMAGE;
    }

    /**
     * Both marker layouts are static, and any view type other than the two marker values gets an
     * AlbumItem holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (TYPE_LOAD_MORE == viewType) {
            return new LoadMore(LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_item, parent, false));
        } else if (TYPE_NO_MORE == viewType) {
            return new NoMore(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_more_item, parent, false));
        }
        return new AlbumItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_flower_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Marker holders have no fields, so only image rows need binding.
        if (holder instanceof AlbumItem) {
            AlbumEntity albumEntity = (AlbumEntity) albumEntityArrayList.get(position);
            AlbumItem albumItem = (AlbumItem) holder;
            albumItem.image.setImageURI(albumEntity.getThumb_url());
            // The handler reads the index back from the tag when clicked, so it reports the
            // position this view was last bound to.
            albumItem.image.setTag(position);
            albumItem.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    listener.onImageClickListener(position);
                }
            });

            // Both branches set the icon because holders are recycled, and a reused view would
            // otherwise keep the previous row's selection icon.
            if (albumEntity.isSelected()) {
                albumItem.is_selected.setImageResource(R.drawable.ic_un_all_done);
            } else {
                albumItem.is_selected.setImageResource(R.drawable.ic_undone);
            }

            albumItem.is_selected.setTag(position);
            albumItem.is_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    listener.onCheckedClickListener(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return albumEntityArrayList.size();
    }

    /**
     * Both callbacks receive an adapter position, which indexes the same list the caller passed
     * in.
     */
    interface OnAlbumClickListener {
        void onImageClickListener(int position);
        void onCheckedClickListener(int position);
    }

    /**
     * The thumbnail is a Fresco SimpleDraweeView, which loads the URL given to setImageURI, and
     * is_selected is the tappable selection icon.
     */
    private class AlbumItem extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private ImageView is_selected;

        AlbumItem(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            is_selected = itemView.findViewById(R.id.is_selected);
        }
    }

    /**
     * Marker rows carry no data, so these holders only wrap the inflated view.
     */
    private class LoadMore extends RecyclerView.ViewHolder {

        LoadMore(View itemView) {
            super(itemView);
        }
    }

    private class NoMore extends RecyclerView.ViewHolder {

        NoMore(View itemView) {
            super(itemView);
        }
    }
}
