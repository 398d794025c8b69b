/*
 * Fills a RecyclerView with diary photos plus a trailing add-photo tile. Both the item count and
 * the binding depend on whether the list holds exactly nine images. With nine, every cell is a
 * photo; otherwise one extra add cell follows the photos. Image taps and delete taps reach the
 * listener with the tapped ImageEntity, and the add tile calls it with no argument. The adapter
 * itself never changes the list.
 */
package com.prirolor.greenFinger.main.garden.diary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.garden.diary.entity.ImageEntity;

import java.util.ArrayList;

public class FlowerDiaryImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The list is held by reference; getItemCount and onBindViewHolder read it again on each call.
     */
    private ArrayList<ImageEntity> compressedImagePaths;
    private CommonListener.onFlowerDiaryClickListener listener;

    FlowerDiaryImageAdapter(Context context, ArrayList<ImageEntity> compressedImagePaths, CommonListener.onFlowerDiaryClickListener listener) {
        this.context = context;
        this.compressedImagePaths = compressedImagePaths;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.activity_publish_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageHolder) {
            // With exactly nine images the add tile is left out, so every position binds a photo
            // with a visible delete button.
            if (compressedImagePaths.size() == 9) {
                if (compressedImagePaths.get(position).isNew()) {
                    ((ImageHolder) holder).suggest_image.setImageURI("file://" + compressedImagePaths.get(position).getPath());
                } else {
                    ((ImageHolder) holder).suggest_image.setImageURI(compressedImagePaths.get(position).getPath());
                }
                ((ImageHolder) holder).suggest_image.setTag(compressedImagePaths.get(position));
                ((ImageHolder) holder).suggest_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entity is read back from the view tag set above, so the listener
                        // gets the item of the latest binding of this recycled view.
                        listener.onImageClickListener((ImageEntity) v.getTag());
                    }
                });
                ((ImageHolder) holder).delete.setVisibility(View.VISIBLE);

                ((ImageHolder) holder).delete.setTag(compressedImagePaths.get(position));
                ((ImageHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDeleteClickListener((ImageEntity) v.getTag());
                    }
                });
            } else {
                // Outside the nine-image case the last position is the add tile. With three images
                // getItemCount is 4, so position 3 shows ic_add_photo, a tap calls
                // onAddClickListener, and the delete button is hidden. Hiding it also resets a
                // delete button left visible by a recycled photo cell.
                if (position + 1 == getItemCount()) {
                    ((ImageHolder) holder).suggest_image.setImageResource(R.drawable.ic_add_photo);
                    ((ImageHolder) holder).suggest_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onAddClickListener();
                        }
                    });
                    ((ImageHolder) holder).delete.setVisibility(View.GONE);
                } else {
                    // Uses the same photo binding as the nine-image branch.
                    if (compressedImagePaths.get(position).isNew()) {
                        ((ImageHolder) holder).suggest_image.setImageURI("file://" + compressedImagePaths.get(position).getPath());
                    } else {
                        ((ImageHolder) holder).suggest_image.setImageURI(compressedImagePaths.get(position).getPath());
                    }
                    ((ImageHolder) holder).suggest_image.setTag(compressedImagePaths.get(position));
                    ((ImageHolder) holder).suggest_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onImageClickListener((ImageEntity) v.getTag());
                        }
                    });
                    ((ImageHolder) holder).delete.setVisibility(View.VISIBLE);

                    ((ImageHolder) holder).delete.setTag(compressedImagePaths.get(position));
                    ((ImageHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onDeleteClickListener((ImageEntity) v.getTag());
                        }
                    });
                }
            }

        }

    }

    @Override
    public int getItemCount() {
        // Nine images give nine cells; any other size, including zero, gives one extra cell for
        // the add tile. For example, 0 images give 1 cell and 5 images give 6.
        if (compressedImagePaths.size() == 9) {
            return 9;
        } else {
            return compressedImagePaths.size() + 1;
        }
    }

    /**
     * Holds the image view and its delete button from activity_publish_image_item.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView suggest_image;
        private ImageView delete;

        ImageHolder(View itemView) {
            super(itemView);
            suggest_image = (SimpleDraweeView) itemView.findViewById(R.id.suggest_image);
            delete = (ImageView) itemView.findViewById(R.id.delete);
        }
    }
}
