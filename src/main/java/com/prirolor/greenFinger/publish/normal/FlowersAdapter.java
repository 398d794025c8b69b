/*
 * Shows up to ten flower entries in a RecyclerView, each with a cover image, a name and a
 * selection marker, and keeps track of which one the user picked. Binding compares each row's
 * entity with the single stored selection to draw or clear the marker. A tap stores the tapped
 * entity as the selection and hands it to the publish listener. Nothing here rebinds rows after a
 * tap, so the marker on screen changes only when rows are bound again.
 */
package com.prirolor.greenFinger.publish.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.listener.CommonListener;

import java.util.ArrayList;

public class FlowersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<FlowerInfoEntity> flowerInfoEntityArrayList;
    private CommonListener.onPublishClickListener onGardenItemClickListener;
    /**
     * Selected flower, or null when none is picked. It is matched against rows with equals, so
     * which rows light up depends on FlowerInfoEntity's equals.
     */
    private FlowerInfoEntity selectedView = null;

    public FlowersAdapter(Context context, ArrayList<FlowerInfoEntity> flowerInfoEntityArrayList,
                          CommonListener.onPublishClickListener listener) {
        this.context = context;
        this.flowerInfoEntityArrayList = flowerInfoEntityArrayList;
        this.onGardenItemClickListener = listener;
    }

    public FlowerInfoEntity getSelectedView() {
        return selectedView;
    }

    /**
     * Lets the owner preselect a flower, which shows on screen at the next bind.
     */
    public void setSelectedView(FlowerInfoEntity selectedView) {
        this.selectedView = selectedView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemView itemView =
                new ItemView(LayoutInflater.from(context).inflate(R.layout.activity_publish_flower_item, parent,
                        false));
        return itemView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cover URL gets a t query parameter from the picture time, so a changed picture time
        // yields a new URI and the image loader fetches it instead of reusing the cached one.
        if (holder instanceof ItemView) {
            // Both branches set the icon because a recycled holder keeps the image of the row it
            // showed before; without the else, a stale marker would appear.
            if (flowerInfoEntityArrayList.get(position).equals(selectedView)) {
                ((ItemView) holder).selected_icon.setImageResource(R.drawable.green_point);
            } else {
                ((ItemView) holder).selected_icon.setImageDrawable(null);
            }
            ((ItemView) holder).garden_item.setImageURI(flowerInfoEntityArrayList.get(position).getCover() + "?t" +
                    "=" + flowerInfoEntityArrayList.get(position).getPic_time());
            ((ItemView) holder).flower_name.setText(flowerInfoEntityArrayList.get(position).getName());
            ((ItemView) holder).root_view.setTag(flowerInfoEntityArrayList.get(position));
            ((ItemView) holder).root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entity is read from the tag set during binding, not from a position, so
                    // the click reports whatever entity the row was last bound to.
                    setSelectedView((FlowerInfoEntity) view.getTag());
                    // The listener given to the constructor must be non-null or this call throws.
                    onGardenItemClickListener.onFlowerClickListener(getSelectedView());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty grid instead of a crash here.
        if (flowerInfoEntityArrayList == null) {
            return 0;
        }
        // At most ten flowers are shown
        if (flowerInfoEntityArrayList.size() > 10) {
            // For example, with 14 entries only positions 0 to 9 are bound and the last four never
            // appear.
            return 10;
        }
        return flowerInfoEntityArrayList.size();
    }

    /**
     * Holds the four views of one flower row, looked up once when the row is inflated.
     */
    class ItemView extends RecyclerView.ViewHolder {
        private RelativeLayout root_view;
        private SimpleDraweeView garden_item;
        private TextView flower_name;
        private SimpleDraweeView selected_icon;

        public ItemView(@NonNull View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            garden_item = itemView.findViewById(R.id.garden_item);
            flower_name = itemView.findViewById(R.id.flower_name);
            selected_icon = itemView.findViewById(R.id.selected_icon);
        }
    }
}
