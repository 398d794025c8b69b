/*
 * Feeds a RecyclerView from a mixed list that holds user entries plus a trailing load-more or
 * no-more marker, which the owning screen appends. getItemViewType picks the row kind from each
 * element's class, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * only user rows, since marker rows show fixed layouts. The list is held by reference, so the
 * owner changes it directly and then calls the adapter's notify methods. Taps on a row or its
 * follow button go to the RandomListClickListener passed to the constructor.
 */
package com.prirolor.greenFinger.random_user_list;

import android.content.res.ColorStateList;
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
import com.prirolor.greenFinger.entity.EntityLoadMore;
import com.prirolor.greenFinger.entity.EntityNoMore;
import com.prirolor.greenFinger.utils.Constants;

import java.util.ArrayList;

class AdapterRandomUserList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int TYPE_USER = 0;
    private final int TYPE_MORE = 1;
    private final int TYPE_NO_MORE = 2;
    /**
     * The caller's own list, not a copy. Elements must be BaseUserInfoEntity, EntityLoadMore or
     * EntityNoMore, because any other class is typed as a user and cast to BaseUserInfoEntity at
     * bind time.
     */
    private ArrayList<Object> dataList;
    private RandomListClickListener listener;

    AdapterRandomUserList(ArrayList<Object> dataList, RandomListClickListener listener) {
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the element's runtime class: the two marker classes get their own
        // types, and everything else is a user row.
        if (dataList.get(position) instanceof EntityLoadMore) {
            return TYPE_MORE;
        } else if (dataList.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        } else {
            return TYPE_USER;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // i is the value from getItemViewType. The default branch repeats the user case, so an
        // unexpected type still gets a user row.
        switch (i) {
            case TYPE_USER:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_random_user_content, viewGroup, false);
                return new UserView(view);
            case TYPE_MORE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.load_more_item, viewGroup, false);
                return new LoadMore(view);
            case TYPE_NO_MORE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_more_item, viewGroup, false);
                return new NoMore(view);
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_random_user_content, viewGroup, false);
                return new UserView(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only user rows carry data; LoadMore and NoMore holders need no binding.
        if (holder instanceof UserView) {
            final BaseUserInfoEntity entity = (BaseUserInfoEntity) dataList.get(position);
            UserView userView = (UserView) holder;
            // The user id is kept as the view's tag, so the click handler reads it from the tapped
            // view. This avoids relying on a position that can shift after the list changes.
            userView.root_view.setTag(entity.getUser_id());
            userView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.userClick((String) view.getTag());
                }
            });
            // Adding pic_time as a query parameter changes the URI whenever the picture time
            // changes, so the image view treats an updated avatar as a new image. For example,
            // head_pic ".../a.jpg" with pic_time "5" gives ".../a.jpg?t=5".
            userView.image.setImageURI(entity.getHead_pic() + "?t=" + entity.getPic_time());
            // The badge is hidden with INVISIBLE rather than GONE, so it keeps its space and the
            // row layout is the same with or without the badge.
            if (1 == entity.getIs_vip()) {//VIP:1
                userView.ic_vip_header.setVisibility(View.VISIBLE);
            } else {
                userView.ic_vip_header.setVisibility(View.INVISIBLE);
            }
            userView.user_name.setText(entity.getUser_name());
            // Holders are recycled, so all three detail sections are hidden first. Otherwise a
            // section shown for an earlier entity would stay visible. The switch below then shows
            // only the section that matches elite_type, and an unknown value leaves all three
            // hidden.
            userView.type_nearby.setVisibility(View.GONE);
            userView.type_hot.setVisibility(View.GONE);
            userView.type_plants.setVisibility(View.GONE);
            // elite_type must not be null, because a switch on a null String throws.
            switch (entity.getElite_type()) {
                case "nearby":
                    userView.type_nearby.setVisibility(View.VISIBLE);
                    userView.distance.setText(entity.getDistance());
                    // Country and city are joined with one space, for example "FR" and "Paris"
                    // become "FR Paris".
                    userView.city.setText(String.format("%s %s", entity.getCountry(), entity.getCity()));
                    break;
                case "hot":
                    userView.type_hot.setVisibility(View.VISIBLE);
                    userView.flower_num.setText(entity.getFlower_num());
                    userView.fans_num.setText(entity.getFollower());
                    break;
                case "plants":
                    userView.type_plants.setVisibility(View.VISIBLE);
                    userView.type_plants.setText(entity.getText());
                    break;
                default:
                    break;
            }
            //是否已经被关注
            if (!String.valueOf(Constants.IFOLLOWY).equals(entity.getIs_following())) {
                userView.tvFollow.setText(R.string.discovery_follow_button);
                // Restores the colour captured when the holder was created. The followed branch
                // sets it to gray, and a recycled holder would otherwise keep that gray.
                userView.tvFollow.setTextColor(userView.followTextColor);
                userView.follow.setBackgroundResource(R.drawable.bg_follow_btn_normal);
                userView.follow.setEnabled(true);
                // The tag holds the entity itself, so the activity gets the same instance it later
                // finds with indexOf.
                userView.follow.setTag(entity);
                userView.follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.followClick((BaseUserInfoEntity) view.getTag());
                    }
                });
            } else {
                userView.tvFollow.setText(R.string.home_follow_success);
                userView.tvFollow.setTextColor(userView.tvFollow.getResources().getColor(R.color.font_color_light_gray));
                userView.follow.setBackgroundResource(R.drawable.bg_follow_btn_highlight);
                // Disabling the button and clearing its listener stops an already-followed row
                // from sending another follow request.
                userView.follow.setEnabled(false);
                userView.follow.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Finds the row's child views once per inflated layout, so binding does no lookups.
     */
    class UserView extends RecyclerView.ViewHolder {
        private ConstraintLayout root_view;
        private SimpleDraweeView image;
        private TextView tvFollow;
        private TextView user_name;
        private RelativeLayout follow;
        private ImageView ic_vip_header;
        private TextView type_plants;
        private LinearLayout type_nearby;
        private TextView distance;
        private TextView city;
        private LinearLayout type_hot;
        private TextView flower_num;
        private TextView fans_num;
        private ColorStateList followTextColor;

        UserView(@NonNull View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            image = itemView.findViewById(R.id.image);
            tvFollow = itemView.findViewById(R.id.tvFollow);
            // Read before any binding changes it, so it keeps the layout's own follow text colours
            // for the restore above.
            followTextColor = tvFollow.getTextColors();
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

    class LoadMore extends RecyclerView.ViewHolder {

        LoadMore(@NonNull View itemView) {
            super(itemView);
        }
    }

    class NoMore extends RecyclerView.ViewHolder {

        NoMore(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Implemented by the hosting activity, which opens profiles and sends follow requests.
     */
    interface RandomListClickListener {
        void userClick(String user_id);

        void followClick(BaseUserInfoEntity entity);
    }
}
