/*
 * Shows the icons of the garden notify row's horizontal strip, one per entry in the list it is
 * given, all with a single holder type. Each icon loads its image from the entry's pic_url plus
 * NOTIFY_ICON_SUFFIX. A tap on any icon calls the given listener without saying which icon was
 * tapped. A null list gives no rows.
 */
package com.prirolor.greenFinger.main.garden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.utils.Constants;

import java.util.ArrayList;

public class GardenNotifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<BaseNotifyInfoEntity> listBean;
    private CommonListener.onGardenClickListener.onRecyclerViewClickListener onRecyclerViewClickListener;

    /**
     * Package-private, so only code in this package creates it; GardenFragmentAdapter makes a new
     * one on each bind of its notify row.
     */
    GardenNotifyAdapter(Context context, ArrayList<BaseNotifyInfoEntity> listBean, CommonListener.onGardenClickListener.onRecyclerViewClickListener onRecyclerViewClickListener) {
        this.context = context;
        this.listBean = listBean;
        this.onRecyclerViewClickListener = onRecyclerViewClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconHolder(LayoutInflater.from(context).inflate(R.layout.fragment_garden_notify_item_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is read with position directly, so getItemCount must match its size.
        if (holder instanceof IconHolder) {
            ((IconHolder) holder).notify_item.setImageURI(listBean.get(position).getPic_url() + Constants.NOTIFY_ICON_SUFFIX);
            ((IconHolder) holder).notify_item.setOnClickListener(v->
                    onRecyclerViewClickListener.onNotifyItemClickListener());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called while there is no
        // list.
        if (listBean == null) {
            return 0;
        }
        return listBean.size();
    }

    class IconHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView notify_item;

        IconHolder(View itemView) {
            super(itemView);
            notify_item = itemView.findViewById(R.id.notify_item);
        }
    }
}
