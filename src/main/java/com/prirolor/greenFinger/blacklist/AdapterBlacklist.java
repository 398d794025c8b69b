package com.prirolor.greenFinger.blacklist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.EntityLoadMore;
import com.prirolor.greenFinger.entity.EntityNoData;
import com.prirolor.greenFinger.entity.EntityNoMore;

import java.util.ArrayList;

/**
 * Shows the blocked users (EntityBlock rows) followed by one marker row: EntityNoData, EntityNoMore
 * or EntityLoadMore. In edit mode every user row shows whether its user id is selected.
 */
public class AdapterBlacklist extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_USER = 0;
    private static final int TYPE_NO_DATA = 1;
    private static final int TYPE_NO_MORE = 2;
    private static final int TYPE_LOAD_MORE = 3;

    interface OnUserClickListener {
        void onUserClickListener(BaseUserInfoEntity userInfoEntity);
    }

    private ArrayList<Object> objects;
    /**
     * The activity's own list of selected user ids; the activity notifies after changing it.
     */
    private ArrayList<String> selectedUsers;
    private OnUserClickListener listener;
    private boolean isEdit = false;

    AdapterBlacklist(ArrayList<Object> objects, ArrayList<String> selectedUsers, OnUserClickListener listener) {
        this.objects = objects;
        this.selectedUsers = selectedUsers;
        this.listener = listener;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = objects.get(position);
        if (o instanceof EntityNoData) {
            return TYPE_NO_DATA;
        } else if (o instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        } else if (o instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_USER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case TYPE_NO_DATA:
                return new NoDataView(inflater.inflate(R.layout.no_data_list_item, viewGroup, false));
            case TYPE_NO_MORE:
                return new MarkerView(inflater.inflate(R.layout.no_more_item, viewGroup, false));
            case TYPE_LOAD_MORE:
                return new MarkerView(inflater.inflate(R.layout.load_more_item, viewGroup, false));
            default:
                return new UserView(inflater.inflate(R.layout.item_blacklist_user, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoDataView) {
            ((NoDataView) holder).no_data_message.setText(R.string.blacklist_no_data);
        } else if (holder instanceof UserView) {
            BaseUserInfoEntity user = ((EntityBlock) objects.get(position)).getUser();
            UserView userView = (UserView) holder;
            userView.root_view.setTag(user);
            userView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserClickListener((BaseUserInfoEntity) v.getTag());
                }
            });
            userView.head_portrait.setImageURI(user.getHead_pic() + "?t=" + user.getPic_time());
            userView.name.setText(user.getUser_name());
            // INVISIBLE keeps the mark's space, so rows don't shift when edit mode is toggled.
            userView.ic_checked.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
            if (selectedUsers.contains(user.getUser_id())) {
                userView.ic_checked.setImageResource(R.drawable.ic_radio_checked);
            } else {
                userView.ic_checked.setImageResource(R.drawable.ic_radio_unchecked);
            }
        }
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    class UserView extends RecyclerView.ViewHolder {
        View root_view;
        SimpleDraweeView head_portrait;
        TextView name;
        ImageView ic_checked;

        UserView(@NonNull View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            head_portrait = itemView.findViewById(R.id.head_portrait);
            name = itemView.findViewById(R.id.name);
            ic_checked = itemView.findViewById(R.id.ic_checked);
        }
    }

    class NoDataView extends RecyclerView.ViewHolder {
        TextView no_data_message;

        NoDataView(@NonNull View itemView) {
            super(itemView);
            no_data_message = itemView.findViewById(R.id.no_data_message);
        }
    }

    class MarkerView extends RecyclerView.ViewHolder {
        MarkerView(@NonNull View itemView) {
            super(itemView);
        }
    }
}
