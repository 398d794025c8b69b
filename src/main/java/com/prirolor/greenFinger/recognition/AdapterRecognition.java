/*
 * Shows a horizontal list of recognition results. The list is shared by reference with its owner,
 * which fills or clears it and then calls notifyDataSetChanged. Each entry's runtime class picks
 * its row: a WaitEntity gives the waiting row, an ErrorEntity gives the error row, and anything
 * else gives a result row that must be a RecognitionInfo. Only result rows are bound with data,
 * and a click on one reaches the listener with the entry that row shows.
 */
package com.prirolor.greenFinger.recognition;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.recognition.entity.ErrorEntity;
import com.prirolor.greenFinger.recognition.entity.RecognitionInfo;
import com.prirolor.greenFinger.recognition.entity.WaitEntity;

import java.util.ArrayList;

public class AdapterRecognition extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_ITEM = 0;
    private final int TYPE_WAIT = 1;
    private final int TYPE_ERROR = 2;
    /**
     * Receives the clicked RecognitionInfo. Each bind sets it on the row's click handler.
     */
    private CommonListener.onRecognitionResultClickListener listener;
    private ArrayList<Object> list;

    public AdapterRecognition(CommonListener.onRecognitionResultClickListener listener, ArrayList<Object> list) {
        this.listener = listener;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Any object that is neither marker entity becomes TYPE_ITEM, so onBindViewHolder casts it
        // to RecognitionInfo.
        if (list.get(position) instanceof WaitEntity) {
            return TYPE_WAIT;
        }else if (list.get(position) instanceof ErrorEntity){
            return TYPE_ERROR;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_WAIT == viewType) {
            return new WaitView(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_recognition_wait, parent, false));
        } else if (TYPE_ERROR == viewType){
            return new ErrorView(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_recognition_error, parent, false));
        }else {
            return new ItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_recognition_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Wait and error rows have fixed layouts with nothing to fill, so only ItemView gets data.
        if (holder instanceof ItemView){
            ItemView v = (ItemView) holder;
            v.name.setText(((RecognitionInfo)list.get(position)).getName());
            v.image.setImageURI(((RecognitionInfo)list.get(position)).getCover());
            // The entry is stored as the row's tag and read back from the clicked view, so the
            // listener gets the entry bound to that row at click time even after the row is
            // recycled.
            v.rootView.setTag(list.get(position));
            v.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFlowerClick((RecognitionInfo) v.getTag());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class WaitView extends RecyclerView.ViewHolder {
        WaitView(View itemView) {
            super(itemView);
        }
    }

    private class ErrorView extends RecyclerView.ViewHolder {
        ErrorView(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds a result row's views. They are looked up once when the row is created, so binding does
     * no lookups.
     */
    class ItemView extends RecyclerView.ViewHolder {
        private TextView name;
        private RelativeLayout rootView;
        private SimpleDraweeView image;

        public ItemView(View view) {
            super(view);
            rootView = view.findViewById(R.id.root_view);
            name = view.findViewById(R.id.name);
            image = view.findViewById(R.id.image);
        }
    }
}
