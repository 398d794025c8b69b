/*
 * Renders the plant recycle list in a RecyclerView from a shared list of Objects: an EntityNoData
 * entry becomes a placeholder row, and every other entry is cast to FlowerInfoEntity and shown as
 * a flower row. The row list and the selected-ID list are kept by reference from the constructor,
 * so the caller changes them in place and then notifies the adapter; the adapter itself never
 * modifies either. getItemViewType picks the row type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it in. Taps on a flower row go to the listener with that
 * row's entity, and setEdit decides whether the check icons are visible.
 */
package com.prirolor.greenFinger.plant_recycle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.EntityNoData;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class AdapterPlantRecycle extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnPlantClickListener onPlantClickListener;

    /**
     * Receives the FlowerInfoEntity of a tapped flower row; the adapter calls it on every tap, in
     * or out of edit mode, so the listener decides what a tap means.
     */
    interface OnPlantClickListener {
        public void onPlantClickListener(FlowerInfoEntity flowerInfoEntity);
    }

    /**
     * Entries are either EntityNoData or FlowerInfoEntity; any other type would fail the cast in
     * onBindViewHolder.
     */
    private ArrayList<Object> objectArrayList;
    /**
     * IDs of checked flowers, matched against FlowerInfoEntity.getId() to choose the checked or
     * unchecked radio icon.
     */
    private ArrayList<String> selectedFlowers;
    /**
     * Read only during binding, so a change through setEdit shows only after the caller notifies
     * the adapter.
     */
    private boolean isEdit = false;

    AdapterPlantRecycle(ArrayList<Object> objectArrayList, ArrayList<String> selectedFlowers, OnPlantClickListener onPlantClickListener) {
        this.objectArrayList = objectArrayList;
        this.selectedFlowers = selectedFlowers;
        this.onPlantClickListener = onPlantClickListener;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * View type codes returned by getItemViewType and passed back as i to onCreateViewHolder.
     */
    private final int TYPE_FLOWER = 1;
    private final int TYPE_NO_DATA = 2;

    @Override
    public int getItemViewType(int position) {
        if (objectArrayList.get(position) instanceof EntityNoData) {
            return TYPE_NO_DATA;
        } else {
            return TYPE_FLOWER;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every type other than TYPE_NO_DATA falls through to the flower layout; attachToRoot is
        // false because the RecyclerView attaches the row itself.
        if (TYPE_NO_DATA == i) {
            return new NoDataView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_data_list_item, viewGroup, false));
        }

        return new FlowerItem(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_plant_recycle_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoDataView) {
            ((NoDataView) holder).no_data_message.setText(R.string.activity_plant_recycle_no_data);
            ((NoDataView) holder).no_data_image.setImageResource(R.drawable.ic_placeholder_garden);
        }

        if (holder instanceof FlowerItem) {
            // Non-placeholder rows are always FlowerInfoEntity here. Below, the cover URI gets
            // "?t=" plus the picture time appended, so a changed picture time gives a new URI and
            // the image loader does not reuse the image cached under the old one.
            FlowerInfoEntity flowerInfoEntity = (FlowerInfoEntity) objectArrayList.get(position);

            ((FlowerItem) holder).root_view.setTag(flowerInfoEntity);
            ((FlowerItem) holder).root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlowerInfoEntity flowerInfoEntity = (FlowerInfoEntity) v.getTag();
                    onPlantClickListener.onPlantClickListener(flowerInfoEntity);
                }
            });

            ((FlowerItem) holder).flower_image.setImageURI(flowerInfoEntity.getCover() + "?t=" + flowerInfoEntity.getPic_time());
            ((FlowerItem) holder).flower_name.setText(flowerInfoEntity.getName());

            // A latest growing time of 0 clears the time text. Otherwise the value is in seconds
            // and is widened to long before multiplying by 1000; as an int product, anything above
            // 2,147,483 seconds would overflow. A time in the current year is shown as month and
            // day only, any other year with the year included.
            if (0 == flowerInfoEntity.getLatest_growing_time()) {
                ((FlowerItem) holder).time.setText("");
            } else {
                int year = DateUtils.getDateUtils().getCurrentYear();
                Calendar calendar_flower = Calendar.getInstance();
                calendar_flower.setTimeInMillis(((long) flowerInfoEntity.getLatest_growing_time()) * 1000);
                if (year == calendar_flower.get(Calendar.YEAR)) {
                    ((FlowerItem) holder).time.setText(DateUtils.getDateUtils().secondsToDateFormat(flowerInfoEntity.getLatest_growing_time(), Constants.DATE_FORMAT_MM_dd));
                } else {
                    ((FlowerItem) holder).time.setText(DateUtils.getDateUtils().secondsToDateFormat(flowerInfoEntity.getLatest_growing_time(), Constants.DATE_FORMAT_yyyy_MM_dd));
                }
            }

            // INVISIBLE instead of GONE keeps the icon's space, so the row layout does not shift
            // when edit mode toggles; the icon image below is set either way.
            if (isEdit) {
                ((FlowerItem) holder).ic_checked.setVisibility(View.VISIBLE);
            } else {
                ((FlowerItem) holder).ic_checked.setVisibility(View.INVISIBLE);
            }

            // contains compares with equals on the ID strings, so an ID no longer in the list
            // simply never matches.
            if (selectedFlowers.contains(flowerInfoEntity.getId())) {
                ((FlowerItem) holder).ic_checked.setImageResource(R.drawable.ic_radio_checked);
            }else{
                ((FlowerItem) holder).ic_checked.setImageResource(R.drawable.ic_radio_unchecked);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Placeholder rows count too, so an empty flower list padded with one EntityNoData gives
        // 1.
        return objectArrayList.size();
    }

    /**
     * Flower row views, looked up once per inflated view so each bind skips findViewById.
     */
    class FlowerItem extends RecyclerView.ViewHolder {
        ConstraintLayout root_view;
        SimpleDraweeView flower_image;
        TextView flower_name;
        TextView time;
        ImageView ic_checked;

        FlowerItem(@NonNull View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            flower_image = itemView.findViewById(R.id.flower_image);
            flower_name = itemView.findViewById(R.id.flower_name);
            time = itemView.findViewById(R.id.time);
            ic_checked = itemView.findViewById(R.id.ic_checked);
        }
    }

    /**
     * Placeholder row views, looked up once when the view is inflated.
     */
    class NoDataView extends RecyclerView.ViewHolder {
        private ImageView no_data_image;
        private TextView no_data_message;

        public NoDataView(@NonNull View itemView) {
            super(itemView);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_message = itemView.findViewById(R.id.no_data_message);
        }
    }
}
