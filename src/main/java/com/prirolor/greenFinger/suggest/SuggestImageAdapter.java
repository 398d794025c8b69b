/*
 * Shows the picked images for a suggestion in a RecyclerView, up to three, each with a delete
 * button, and adds an add-photo cell at the end while fewer than three are picked. Each click goes
 * to the listener. Image and delete clicks pass the adapter position that was stored in the view
 * tag at bind time. The constructor stores the caller's path list without copying it, so the
 * caller's later changes show up once the adapter is notified.
 */
package com.prirolor.greenFinger.suggest;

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

public class SuggestImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CommonListener.onSuggestClickListener listener;
    private ArrayList<String> imagePaths;
    /**
     * Most images allowed; once the list reaches this count, the add cell disappears.
     */
    private final int IMAGE_COUNT = 3;

    SuggestImageAdapter(ArrayList<String> imagePaths, CommonListener.onSuggestClickListener listener) {
        this.imagePaths = imagePaths;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_suggest_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageHolder) {
            // At the limit every position is an image. Below it, the last position is the add
            // cell. Example: two paths give three items, where positions 0 and 1 are images and
            // position 2 is the add cell.
            if (imagePaths.size() == IMAGE_COUNT) {
                ((ImageHolder) holder).suggest_image.setTag(position);
                ((ImageHolder) holder).suggest_image.setImageURI("file://" + imagePaths.get(position));
                ((ImageHolder) holder).suggest_image.setOnClickListener(v -> {
                    // The position is read from the tag when the click happens, so a holder that
                    // was rebound reports its latest position.
                    listener.onImageClickListener((Integer) v.getTag());
                });

                ((ImageHolder) holder).delete.setTag(position);
                ((ImageHolder) holder).delete.setVisibility(View.VISIBLE);
                ((ImageHolder) holder).delete.setOnClickListener(v -> {
                    listener.onDeleteClickListener((Integer) v.getTag());
                });
            } else {
                // The last position from getItemCount is the add cell. It reports a plain add
                // click and hides the delete button.
                if (position + 1 == getItemCount()) {
                    ((ImageHolder) holder).suggest_image.setImageResource(R.drawable.ic_add_photo);
                    ((ImageHolder) holder).suggest_image.setOnClickListener(v -> {
                        listener.onAddClickListener();
                    });
                    ((ImageHolder) holder).delete.setVisibility(View.GONE);
                } else {
                    ((ImageHolder) holder).suggest_image.setTag(position);
                    ((ImageHolder) holder).suggest_image.setImageURI("file://" + imagePaths.get(position));
                    ((ImageHolder) holder).suggest_image.setOnClickListener(v -> {
                        listener.onImageClickListener((Integer) v.getTag());
                    });

                    ((ImageHolder) holder).delete.setTag(position);
                    ((ImageHolder) holder).delete.setVisibility(View.VISIBLE);
                    ((ImageHolder) holder).delete.setOnClickListener(v -> {
                        listener.onDeleteClickListener((Integer) v.getTag());
                    });
                }
            }
        }
    }

    /**
     * Example: with no paths there is one item, the add cell alone; with three paths there are
     * three items and no add cell.
     */
    @Override
    public int getItemCount() {
        /**
         * all images chosen: only the image items, no add item
         * otherwise        : the image items plus one add item
         */
        if (imagePaths.size() == IMAGE_COUNT) {
            return IMAGE_COUNT;
        } else {
            return imagePaths.size() + 1;
        }
    }

    /**
     * Holds the item's image view, which loads by URI, and its delete icon.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView suggest_image;
        private ImageView delete;

        ImageHolder(@NonNull View itemView) {
            super(itemView);
            suggest_image = itemView.findViewById(R.id.suggest_image);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
