/*
 * Turns each entry in a shared response entity's list into a row showing the user's avatar and
 * name. Tapping a row passes that user's id and name to the listener. The adapter keeps a
 * reference to the entity, not a copy, so getItemCount and each bind read whatever list the
 * activity has most recently put into it.
 */
package com.prirolor.greenFinger.at;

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
import com.prirolor.greenFinger.at.entity.AtListResponseEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.listener.CommonListener;

public class AtListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Shared with the activity, whose changes to the list appear once it calls
     * notifyDataSetChanged.
     */
    private AtListResponseEntity responseEntity;
    private CommonListener.onAtListClickListener listener;

    AtListRecyclerViewAdapter(Context context, AtListResponseEntity responseEntity, CommonListener.onAtListClickListener listener) {
        this.context = context;
        this.responseEntity = responseEntity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FollowingView(LayoutInflater.from(context).inflate(R.layout.activity_at_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if(holder instanceof FollowingView) {
            // The position indexes the list directly, which matches because getItemCount reports
            // this same list's size.
            final BaseUserInfoEntity listBean = responseEntity.getList().get(i);
            final FollowingView followingView = (FollowingView) holder;
            // The listener is set again on every bind because holders are recycled, so each click
            // must capture the user at the current position.
            followingView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClickListener(listBean.getUser_id(), listBean.getUser_name());
                }
            });
            // The picture time is added as a query parameter, so the URI changes when it does. For
            // example, ".../a.png" with time 5 becomes ".../a.png?t=5".
            followingView.head_portrait.setImageURI(listBean.getHead_pic() + "?t="+ listBean.getPic_time());
            followingView.name.setText(listBean.getUser_name());
        }
    }

    @Override
    public int getItemCount() {
        // Before the first successful load the list is null and no rows are shown.
        if (responseEntity.getList() == null) {
            return 0;
        }
        return responseEntity.getList().size();
    }

    /**
     * Looks up the row's three views once per holder so binding only sets their content.
     */
    class FollowingView extends RecyclerView.ViewHolder {

        private RelativeLayout root_view;
        private SimpleDraweeView head_portrait;
        private TextView name;

        FollowingView(@NonNull View itemView) {
            super(itemView);
            root_view = (RelativeLayout) itemView.findViewById(R.id.root_view);
            head_portrait = (SimpleDraweeView) itemView.findViewById(R.id.head_portrait);
            name = (TextView) itemView.findViewById(R.id.name);
        }

    }

}
