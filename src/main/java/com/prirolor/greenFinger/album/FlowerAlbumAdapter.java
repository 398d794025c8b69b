/*
 * Binds a list of album entries to RecyclerView cells, each showing a thumbnail and, in edit mode,
 * a selection marker. Image clicks go to the listener with the cell's position, which is stored as
 * the image view's tag at bind time. The adapter keeps the caller's list object itself, so
 * selection flags set on its entries show on the next bind. The edit flag is read only while
 * binding.
 */
package com.prirolor.greenFinger.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.garden.flower.entity.AlbumEntity;

import java.util.ArrayList;

public class FlowerAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CommonListener.onFlowerAlbumItemClickListener listener;

    private ArrayList<AlbumEntity> albumEntityArrayList;

    /**
     * When true, every bound cell shows its selection marker; when false, the marker is hidden.
     */
    private boolean isEdit;

    FlowerAlbumAdapter(ArrayList<AlbumEntity> albumEntityArrayList, CommonListener.onFlowerAlbumItemClickListener listener) {
        this.albumEntityArrayList = albumEntityArrayList;
        this.listener = listener;
    }

    /**
     * Only stores the flag and does not notify the RecyclerView, so cells already on screen keep
     * their old look until the caller triggers a rebind.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_flower_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AlbumItem) {
            AlbumItem item = (AlbumItem) holder;
            item.image.setImageURI(albumEntityArrayList.get(position).getThumb_url());
            // The tag lets one click handler read the position when the click happens; it is the
            // position at bind time, so it can go stale if items shift without a rebind.
            item.image.setTag(position);
            item.image.setOnClickListener(view -> {
                listener.onImageClickListener((Integer) view.getTag());
            });

            if (isEdit) {
                item.is_selected.setVisibility(View.VISIBLE);
                // Selected entries get ic_un_all_done and unselected ones get ic_undone; both
                // branches set an image so a recycled cell never keeps the previous entry's
                // marker.
                if (albumEntityArrayList.get(position).isSelected()) {
                    item.is_selected.setImageResource(R.drawable.ic_un_all_done);
                } else {
                    item.is_selected.setImageResource(R.drawable.ic_undone);
                }
            } else {
                // INVISIBLE rather than GONE keeps the marker's layout space, so cells keep the
                // same size when edit mode toggles.
                item.is_selected.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return albumEntityArrayList.size();
    }


    /**
     * Holds the thumbnail view and the selection marker, looked up once when the cell is inflated.
     */
    class AlbumItem extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        private ImageView is_selected;

        AlbumItem(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            is_selected = itemView.findViewById(R.id.is_selected);
        }
    }
}
