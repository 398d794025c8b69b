/*
 * Feeds a RecyclerView with flower entries from a KnowledgeFlowerResponseEntity, adding one
 * trailing row that is either a load-more footer or a no-results message. Row count and row type
 * both depend on the owning DictionaryActivity's isFirstTime flag, so the adapter must be built
 * with that activity as its context. Item clicks and footer clicks go to the
 * onDictionaryClickListener, and setNoMoreDate switches the footer from a clickable load-more
 * prompt to a disabled end image. The entity's list is read on every call, so changes made to it
 * show up once the adapter is notified.
 */
package com.prirolor.greenFinger.main.discovery.dictionary;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.discovery.dictionary.entity.KnowledgeFlowerResponseEntity;

public class DictionaryRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CommonListener.onDictionaryClickListener listener;
    private Context context;
    private KnowledgeFlowerResponseEntity responseEntity;
    /**
     * When true, the footer is bound as a disabled end image instead of clickable load-more text;
     * it is only read while binding, so a change needs the footer row to be rebound.
     */
    private boolean noMoreDate = false;

    public boolean isNoMoreDate() {
        return noMoreDate;
    }

    public void setNoMoreDate(boolean noMoreDate) {
        this.noMoreDate = noMoreDate;
    }

    /**
     * The three view types only need to differ from one another; onCreateViewHolder picks the
     * layout by comparing against them.
     */
    private int TYPE_ITEM = 0;
    private int TYPE_FOOTER = 1;
    private int NO_DATA = 6;

    @Override
    public int getItemViewType(int position) {

        // During the first load every position is an item, with no footer or empty row; the cast
        // means the context must be a DictionaryActivity or this throws ClassCastException.
        if ((((DictionaryActivity)context).isFirstTime()))
        {
            return TYPE_ITEM;
        }
        else {
            // Otherwise an empty list gives the single NO_DATA row, and a non-empty list puts the
            // footer at the last position: with 10 entries getItemCount is 11 and position 10 is
            // the footer.
            if (responseEntity.getList().size() == 0) {
                return NO_DATA;
            } else {
                if (position + 1 == getItemCount()) {
                    return TYPE_FOOTER;
                } else {
                    return TYPE_ITEM;
                }
            }
        }
    }

    public DictionaryRecyclerViewAdapter(Context context, KnowledgeFlowerResponseEntity responseEntity, CommonListener.onDictionaryClickListener listener) {
        this.context = context;
        this.responseEntity = responseEntity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        // Must agree with getItemViewType: in first-time mode there is no extra row, so an empty
        // list shows nothing at all rather than the no-data view.
        if ((((DictionaryActivity)context).isFirstTime()))
        {
            return responseEntity.getList().size();
        }
        else {
            // One extra row for the "no data" view or the load-more footer
            if (responseEntity.getList().size() == 0) {
                return 1;
            } else {
                return responseEntity.getList().size() + 1;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NO_DATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.no_data_list_item, parent, false);
            return new NoDataView(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycle_view_footer, parent, false);
            return new FooterHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_dictionary_recycler_view_item, parent, false);
            return new ItemView(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are told apart by class, not by view type, so each branch matches the holder
        // that onCreateViewHolder made for that type.
        if (holder instanceof NoDataView) {

            ((NoDataView) holder).no_data_message.setText(R.string.no_search_result);

        } else if (holder instanceof FooterHolder) {

            // Both branches set visibility and enabled state explicitly because a footer holder
            // can be rebound after the flag changes; setEnabled(false) keeps a listener set by an
            // earlier bind from firing.
            if (isNoMoreDate()) {
                ((FooterHolder) holder).footer_text.setVisibility(View.GONE);
                ((FooterHolder) holder).footer_image.setVisibility(View.VISIBLE);
                ((FooterHolder) holder).footer.setEnabled(false);
            } else {

                ((FooterHolder) holder).footer_text.setVisibility(View.VISIBLE);
                ((FooterHolder) holder).footer_image.setVisibility(View.GONE);
                ((FooterHolder) holder).footer_text.setText(R.string.load_more_data);
                ((FooterHolder) holder).footer.setEnabled(true);
                ((FooterHolder) holder).footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onLoadMoreClickListener();
                    }
                });
            }

        } else if (holder instanceof ItemView) {

            // The footer is always last, so item positions 0 to size-1 map straight onto the list;
            // listBean is final so the click listener can capture it.
            final KnowledgeFlowerResponseEntity.ListBean listBean = responseEntity.getList().get(position);

            ((ItemView)holder).root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(listBean.getFlower());
                }
            });

            // A null cover clears the image view.
            if (listBean.getFlower().getCover() != null)
            {
                ((ItemView)holder).flower_image.setImageURI(listBean.getFlower().getCover());
            }
            else
            {
                ((ItemView)holder).flower_image.setImageURI((Uri) null);
            }

            ((ItemView)holder).name.setText(listBean.getFlower().getName());
            ((ItemView)holder).other_name.setText(listBean.getFlower().getAlias());
        }
    }


    /**
     * Holds the views of one flower row, looked up once when the holder is made so each bind skips
     * findViewById.
     */
    class ItemView extends RecyclerView.ViewHolder {

        private LinearLayout root_view;
        private SimpleDraweeView flower_image;
        private TextView name;
        private TextView other_name;

        public ItemView(View itemView) {

            super(itemView);

            root_view = (LinearLayout) itemView.findViewById(R.id.root_view);
            flower_image = (SimpleDraweeView) itemView.findViewById(R.id.flower_image);
            name = (TextView) itemView.findViewById(R.id.name);
            other_name = (TextView) itemView.findViewById(R.id.other_name);

        }
    }

    /**
     * The single empty-result row; only the message is set while binding, and the image comes from
     * the layout.
     */
    class NoDataView extends RecyclerView.ViewHolder {

        private ImageView no_data_image;
        private TextView no_data_message;

        public NoDataView(View itemView) {
            super(itemView);

            no_data_image = (ImageView) itemView.findViewById(R.id.no_data_image);
            no_data_message = (TextView) itemView.findViewById(R.id.no_data_message);
        }
    }

    /**
     * Trailing footer row; footer is the container whose enabled state follows noMoreDate, while
     * the text and image swap visibility.
     */
    class FooterHolder extends RecyclerView.ViewHolder {

        private RelativeLayout footer;
        private TextView footer_text;
        private ImageView footer_image;

        public FooterHolder(View itemView) {
            super(itemView);

            footer = (RelativeLayout) itemView.findViewById(R.id.footer);
            footer_text = (TextView) itemView.findViewById(R.id.footer_text);
            footer_image = (ImageView) itemView.findViewById(R.id.footer_image);
        }
    }

}
