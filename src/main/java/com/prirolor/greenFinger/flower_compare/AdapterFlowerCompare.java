/*
 * Shows a mixed list of images in a RecyclerView, where each element is either a locally picked
 * Photo, loaded from its file path, or an AlbumEntity, loaded from its thumbnail URL.
 * getItemViewType picks the holder kind from the element's runtime type. onCreateViewHolder
 * inflates the same item_compare_image layout for both kinds. onBindViewHolder casts the element
 * back and wires its image and delete views to the OnImageClickListener given at construction. The
 * list is kept by reference rather than copied, so changes the caller makes to it are what later
 * binds and getItemCount see.
 */
package com.prirolor.greenFinger.flower_compare;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.main.garden.flower.entity.AlbumEntity;

import java.util.ArrayList;

public class AdapterFlowerCompare extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Object> photoArrayList;
    /**
     * TYPE_LOCAL is 0 and TYPE_SERVER is 1; onCreateViewHolder treats any value other than
     * TYPE_LOCAL as server.
     */
    private final int TYPE_LOCAL = 0;
    private final int TYPE_SERVER = TYPE_LOCAL + 1;

    AdapterFlowerCompare(ArrayList<Object> photoArrayList,
                         OnImageClickListener onImageClickListener) {
        this.photoArrayList = photoArrayList;
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every element that is not a Photo counts as server content and is later cast to
        // AlbumEntity. The list must therefore hold only Photo or AlbumEntity objects, or binding
        // throws ClassCastException.
        return photoArrayList.get(position) instanceof Photo ? TYPE_LOCAL : TYPE_SERVER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_LOCAL ?
                new LocalPhotoView(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_compare_image, parent, false)) :
                new ServerPhotoView(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_compare_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocalPhotoView) {
            final Photo photo = (Photo) photoArrayList.get(position);
            LocalPhotoView localPhotoView = (LocalPhotoView) holder;
            localPhotoView.image.setImageURI("file://" + photo.path);
            // The position is stored as a tag at bind time and read back on click, so a recycled
            // holder reports the row it was most recently bound to.
            localPhotoView.image.setTag(position);
            localPhotoView.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onImageClickListener.onImageClickListener((Integer) view.getTag());
                }
            });
            localPhotoView.delete.setTag(position);
            localPhotoView.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onImageClickListener.onDeleteClickListener((Integer) view.getTag());
                }
            });
        }

        // A separate if rather than else-if, but the two holder classes are distinct, so only one
        // branch runs per holder.
        if (holder instanceof ServerPhotoView) {
            AlbumEntity albumEntity = (AlbumEntity) photoArrayList.get(position);
            ServerPhotoView serverPhotoView = (ServerPhotoView) holder;
            serverPhotoView.image.setImageURI(albumEntity.getThumb_url());
            serverPhotoView.image.setTag(position);
            serverPhotoView.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onImageClickListener.onImageClickListener((Integer) view.getTag());
                }
            });
            serverPhotoView.delete.setTag(position);
            serverPhotoView.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onImageClickListener.onDeleteClickListener((Integer) view.getTag());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return photoArrayList.size();
    }

    private class LocalPhotoView extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private ImageView delete;

        LocalPhotoView(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    private class ServerPhotoView extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private ImageView delete;

        ServerPhotoView(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Assigned only in the constructor; the click handlers call it without a null check, so a null
     * listener fails on the first tap.
     */
    private OnImageClickListener onImageClickListener;

    /**
     * Both callbacks receive the adapter position captured when the row was last bound, one for
     * tapping the image and one for its delete view.
     */
    interface OnImageClickListener {
        void onImageClickListener(int position);

        void onDeleteClickListener(int position);
    }
}
