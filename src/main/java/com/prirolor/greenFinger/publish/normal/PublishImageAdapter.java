/*
 * Lays out picked image files as a grid of up to nine thumbnails plus a trailing add slot.
 * getItemCount and onBindViewHolder must agree on one layout. While fewer than nine paths are
 * held, there is one extra position at the end that shows an add icon; once nine are held, the add
 * slot disappears. Taps on a thumbnail, its delete icon or the add slot go to the publish
 * listener, with the file path carried in the view's tag. This adapter never edits the path list
 * itself.
 */
package com.prirolor.greenFinger.publish.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.listener.CommonListener;

import java.util.ArrayList;

public class PublishImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemCount compares against this limit, while onBindViewHolder checks the literal 9, so a
     * new limit has to be applied in both places.
     */
    private final int IMAGE_COUNT = 9;
    private Context context;
    private ArrayList<String> compressedImagePaths;
    private CommonListener.onPublishClickListener listener;

    public PublishImageAdapter(Context context, ArrayList<String> imagePaths, CommonListener.onPublishClickListener listener) {
        this.context = context;
        this.compressedImagePaths = imagePaths;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageHolder imageHolder =
                new ImageHolder(LayoutInflater.from(context).inflate(R.layout.activity_publish_image_item, parent,
                        false));
        return imageHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageHolder) {
            // A full list has no add slot, so every position maps straight to a path.
            if (compressedImagePaths.size() == 9) {
                ((ImageHolder) holder).suggest_image.setImageURI("file://" + compressedImagePaths.get(position));
                ((ImageHolder) holder).suggest_image.setTag(compressedImagePaths.get(position));
                ((ImageHolder) holder).suggest_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag holds the path set at bind time, so a recycled view reports the
                        // path it currently shows.
                        listener.onImageClickListener((String) view.getTag());
                    }
                });
                ((ImageHolder) holder).delete.setVisibility(View.VISIBLE);
                ((ImageHolder) holder).delete.setTag(compressedImagePaths.get(position));
                ((ImageHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The path is only reported; the list is left unchanged here.
                        listener.onDeleteClickListener((String) v.getTag());
                    }
                });
            } else {
                // The last slot is the add button
                if ((position + 1) == getItemCount()) {
                    ((ImageHolder) holder).suggest_image.setImageResource(R.drawable.ic_add_photo);
                    ((ImageHolder) holder).suggest_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The add slot carries no path, and its delete icon is hidden because
                            // there is no image to remove.
                            listener.onAddClickListener();
                        }
                    });
                    ((ImageHolder) holder).delete.setVisibility(View.GONE);
                } else {
                    ((ImageHolder) holder).suggest_image.setImageURI("file://" + compressedImagePaths.get(position));
                    ((ImageHolder) holder).suggest_image.setTag(compressedImagePaths.get(position));
                    ((ImageHolder) holder).suggest_image.setOnClickListener(new View.OnClickListener() {
                        // Regular thumbnails are bound the same way as in the full-list branch.
                        @Override
                        public void onClick(View view) {
                            listener.onImageClickListener((String) view.getTag());
                        }
                    });
                    ((ImageHolder) holder).delete.setVisibility(View.VISIBLE);
                    ((ImageHolder) holder).delete.setTag(compressedImagePaths.get(position));
                    ((ImageHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onDeleteClickListener((String) v.getTag());
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, three paths give four positions, the fourth being the add slot; nine paths
        // give exactly nine positions and no add slot.
        if (compressedImagePaths.size() == IMAGE_COUNT) {
            return 9;
        } else {
            return compressedImagePaths.size() + 1;
        }
    }

    /**
     * Holds the thumbnail view and its delete icon for one grid cell.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView suggest_image;
        private ImageView delete;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            suggest_image = itemView.findViewById(R.id.suggest_image);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
