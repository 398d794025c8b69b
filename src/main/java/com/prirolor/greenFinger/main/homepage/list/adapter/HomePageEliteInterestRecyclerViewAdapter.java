/*
 * Shows a list of BaseUserInfoEntity users as recommended-person cards and sends taps on a card,
 * its delete button or its follow button to the listener. Every row uses one layout and one holder
 * type. Each card shows at most one of three sections, picked by the user's elite type. The delete
 * and follow buttons carry this adapter as their view tag, so the listener gets the adapter, the
 * holder's current layout position and root_position, and can update the right list.
 */
package com.prirolor.greenFinger.main.homepage.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.listener.CommonListener;

import java.util.ArrayList;

public class HomePageEliteInterestRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<BaseUserInfoEntity> list;
    private CommonListener.OnHomepageViewClickListener.onEliteInterestItemClickListener listener;

    /**
     * Stored at construction and handed back unchanged with every delete and follow callback; the
     * adapter never reads it otherwise.
     */
    private int root_position;

    HomePageEliteInterestRecyclerViewAdapter(Context context, ArrayList<BaseUserInfoEntity> list,
                                             CommonListener.OnHomepageViewClickListener.onEliteInterestItemClickListener listener
            , int root_position) {
        this.context = context;
        this.list = list;
        this.listener = listener;

        this.root_position = root_position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored: every row gets the same layout wrapped in a HotTopicView, so the
        // instanceof check in onBindViewHolder always passes.
        return new HotTopicView(LayoutInflater.from(context).inflate(R.layout.fragment_discovery_person_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotTopicView) {
            final BaseUserInfoEntity baseUserInfoEntity = list.get(position);
            HotTopicView view = (HotTopicView) holder;

            // The click handler captures the entity bound here, so a recycled holder reports
            // whichever user it was last bound to.
            view.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onInterestingPersonItemClickListener(baseUserInfoEntity.getUser_id(), baseUserInfoEntity);
                }
            });

            // The adapter is stored as the tag so the click handler can read it back from the
            // clicked view and cast it to RecyclerView.Adapter.
            view.delete.setTag(this);
            view.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is read when the tap happens, not when the row is bound,
                    // so the position is still correct after earlier rows are removed.
                    listener.onInterestingPersonDeleteClickListener((RecyclerView.Adapter) view.getTag(),
                            holder.getLayoutPosition(), root_position);
                }
            });
            // Adds "?t=" and the picture time to the avatar URL, so a new picture time gives a
            // different URI string for the same file, for example "<head_pic>?t=12".
            view.image.setImageURI(baseUserInfoEntity.getHead_pic() + "?t=" + baseUserInfoEntity.getPic_time());
            view.user_name.setText(baseUserInfoEntity.getUser_name());
            String type = baseUserInfoEntity.getElite_type();
            // All three sections are hidden first because a recycled holder keeps the visibility
            // of its previous item. The switch then shows at most one section, and any other type
            // leaves all three hidden. type must not be null, because switching on a null String
            // throws NullPointerException.
            view.type_nearby.setVisibility(View.GONE);
            view.type_hot.setVisibility(View.GONE);
            view.type_plants.setVisibility(View.GONE);
            switch (type) {
                case "nearby":
                    view.type_nearby.setVisibility(View.VISIBLE);
                    view.distance.setText(baseUserInfoEntity.getDistance());
                    // Joins country and city with one space, so country "A" and city "B" show as
                    // "A B".
                    view.city.setText(String.format("%s %s", baseUserInfoEntity.getCountry(),
                            baseUserInfoEntity.getCity()));
                    break;

                case "hot":
                    view.type_hot.setVisibility(View.VISIBLE);
                    view.flower_num.setText(baseUserInfoEntity.getFlower_num());
                    view.fans_num.setText(baseUserInfoEntity.getFollower());

                    break;
                case "plants":
                    view.type_plants.setVisibility(View.VISIBLE);
                    view.type_plants.setText(baseUserInfoEntity.getText());

                    break;
            }
            view.follow.setTag(this);
            view.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onInterestingPersonFollowClickListener((RecyclerView.Adapter) view.getTag(),
                            holder.getLayoutPosition(), baseUserInfoEntity.getUser_id(), root_position);
                }
            });

            // Only an is_vip value of exactly 1 shows the badge. INVISIBLE keeps the badge's space
            // in the layout, so the name does not shift between VIP and other rows.
            if (1 == baseUserInfoEntity.getIs_vip()) {
                view.ic_vip_header.setVisibility(View.VISIBLE);
            } else {
                view.ic_vip_header.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of throwing before any
        // data arrives.
        if (null == list || 0 == list.size()) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Looks up each child view once when the holder is created, so later binds only set values.
     */
    class HotTopicView extends RecyclerView.ViewHolder {
        private ConstraintLayout root_view;
        private RelativeLayout delete;
        private ImageView ic_vip_header;
        private SimpleDraweeView image;
        private TextView user_name;
        private RelativeLayout follow;
        private LinearLayout type_nearby;
        private LinearLayout type_hot;
        private TextView type_plants;
        private TextView distance;
        private TextView city;
        private TextView flower_num;
        private TextView fans_num;

        HotTopicView(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            delete = itemView.findViewById(R.id.delete);
            image = itemView.findViewById(R.id.image);
            user_name = itemView.findViewById(R.id.user_name);
            follow = itemView.findViewById(R.id.follow);
            ic_vip_header = itemView.findViewById(R.id.ic_vip_header);
            type_plants = itemView.findViewById(R.id.type_plants);
            type_nearby = itemView.findViewById(R.id.type_nearby);
            distance = itemView.findViewById(R.id.distance);
            city = itemView.findViewById(R.id.city);
            type_hot = itemView.findViewById(R.id.type_hot);
            flower_num = itemView.findViewById(R.id.flower_num);
            fans_num = itemView.findViewById(R.id.fans_num);
        }
    }


}
