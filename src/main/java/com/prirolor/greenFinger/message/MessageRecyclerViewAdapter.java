/*
 * Shows a message screen as one list built from a single MessageResponseEntity. The first three
 * rows are headers for likes, new fans and notifications, each with an unread badge, and one row
 * follows for each message. A last row is either a load-more footer or, when the message list is
 * null or empty, a single no-data placeholder instead. The entity is read on every count and bind,
 * so the caller updates it and then notifies the adapter. Taps on rows, avatars, names, buttons,
 * the footer and text spans all go to the one onMessageViewClickListener. setNoMoreDate switches
 * the footer between its load-more text and its end image.
 */
package com.prirolor.greenFinger.message;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.SpanEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.message.entity.MessageResponseEntity;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.HandleTextSpan;

public class MessageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HandleTextSpan.SpanClickListener {

    /**
     * View type ids returned by getItemViewType and matched again in onCreateViewHolder; the
     * header type covers all three header rows.
     */
    private int VIEW_TYPE_HEADER = 0;
    private int VIEW_TYPE_MESSAGE = 1;
    private int VIEW_TYPE_FOOTER = 2;
    private int VIEW_TYPE_NO_DATA = 3;

    /**
     * Used only to get the LayoutInflater for each row layout.
     */
    private Context context;
    /**
     * Held by reference and never copied, so both the header counts and the message list reflect
     * whatever the caller last put into this object.
     */
    private MessageResponseEntity entity;

    /**
     * One formatter per adapter whose span click listener is this adapter, so taps on formatted
     * links arrive at onSpanClick.
     */
    private HandleTextSpan handleTextSpan;

    private CommonListener.onMessageViewClickListener onMessageViewClickListener;

    /**
     * Starts false, so the footer offers load more until the caller sets it.
     */
    private boolean noMoreDate = false;

    public MessageRecyclerViewAdapter(Context context, MessageResponseEntity entity, CommonListener.onMessageViewClickListener onMessageViewClickListener) {
        this.context = context;
        this.entity = entity;

        handleTextSpan = HandleTextSpan.newInstance();
        handleTextSpan.setSpanClickListener(this);

        this.onMessageViewClickListener = onMessageViewClickListener;
    }

    public boolean isNoMoreDate() {
        return noMoreDate;
    }

    /**
     * Only stores the flag; the footer shows the new state the next time its row is bound, e.g.
     * after a notify call on the last position.
     */
    public void setNoMoreDate(boolean noMoreDate) {
        this.noMoreDate = noMoreDate;
    }

    /**
     * Positions 0 to 2 are always headers. With a null or empty list the only other position, 3,
     * is the placeholder; otherwise the last position is the footer. Example: 5 messages give a
     * count of 9, so positions 3 to 7 are messages and 8 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == 1 || position == 2) {
            return VIEW_TYPE_HEADER;
        } else {
            if (entity.getList() == null) {
                return VIEW_TYPE_NO_DATA;
            }
            if (entity.getList().size() == 0) {
                return VIEW_TYPE_NO_DATA;
            }

            // Reached only with a non-empty list, so a footer never appears together with the
            // placeholder.
            if ((position + 1) == getItemCount()) {
                return VIEW_TYPE_FOOTER;
            }

            return VIEW_TYPE_MESSAGE;
        }
    }

    /**
     * Inflates a different layout per view type with attachToRoot false, since RecyclerView
     * attaches the row itself; any type not matched earlier gets the message layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderView(LayoutInflater.from(context).inflate(R.layout.activity_message_header_item, parent, false));
        } else {
            if (viewType == VIEW_TYPE_FOOTER) {
                return new FooterHolder(LayoutInflater.from(context).inflate(R.layout.recycle_view_footer, parent, false));
            } else {
                if (viewType == VIEW_TYPE_NO_DATA) {
                    return new NoMessageView(LayoutInflater.from(context).inflate(R.layout.no_data_list_item_small, parent, false));
                } else {
                    return new MessageView(LayoutInflater.from(context).inflate(R.layout.activity_message_recycler_view_item, parent, false));
                }
            }
        }
    }

    /**
     * Dispatches on the holder class, and for headers on the position, because all three header
     * rows share the HeaderView holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderView) {
            if (position == 0) {
                HeaderView headerView = (HeaderView) holder;
                // The listener, icon, text and badge are set on every bind because a recycled
                // header holder may have shown a different header row before.
                headerView.header_root_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMessageViewClickListener.onLikeClickListener();
                    }
                });
                headerView.icon.setImageResource(R.drawable.ic_message_like);
                headerView.type_text.setText(R.string.message_like);
                // The badge shows only when the count string is non-null and not "0"; INVISIBLE
                // rather than GONE keeps its space so header rows keep the same layout. The check
                // is on text, so "00" would still show.
                if (entity.getNotice_count() != null) {
                    if (entity.getNotice_count().getLike_num() != null) {
                        if (!entity.getNotice_count().getLike_num().equals("0")) {
                            headerView.count.setVisibility(View.VISIBLE);
                            headerView.count.setText(entity.getNotice_count().getLike_num());
                        } else {
                            headerView.count.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        headerView.count.setVisibility(View.INVISIBLE);
                    }
                } else {
                    headerView.count.setVisibility(View.INVISIBLE);
                }
            } else if (position == 1) {
                HeaderView headerView = (HeaderView) holder;
                headerView.header_root_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMessageViewClickListener.onNewFansClickListener();
                    }
                });
                headerView.icon.setImageResource(R.drawable.ic_follower);
                headerView.type_text.setText(R.string.message_new_fans);
                if (entity.getNotice_count() != null) {
                    if (entity.getNotice_count().getFans_num() != null) {
                        if (!entity.getNotice_count().getFans_num().equals("0")) {
                            headerView.count.setVisibility(View.VISIBLE);
                            headerView.count.setText(entity.getNotice_count().getFans_num());
                        } else {
                            headerView.count.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        headerView.count.setVisibility(View.INVISIBLE);
                    }
                } else {
                    headerView.count.setVisibility(View.INVISIBLE);
                }
            } else if (position == 2) {
                HeaderView headerView = (HeaderView) holder;
                headerView.header_root_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMessageViewClickListener.onNotificationClickListener();
                    }
                });
                headerView.icon.setImageResource(R.drawable.ic_notifications);
                headerView.type_text.setText(R.string.message_notification);
                if (entity.getNotice_count() != null) {
                    if (entity.getNotice_count().getNotify_num() != null) {
                        if (!entity.getNotice_count().getNotify_num().equals("0")) {
                            headerView.count.setVisibility(View.VISIBLE);
                            headerView.count.setText(entity.getNotice_count().getNotify_num());
                        } else {
                            headerView.count.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        headerView.count.setVisibility(View.INVISIBLE);
                    }
                } else {
                    headerView.count.setVisibility(View.INVISIBLE);
                }
            }
        } else if (holder instanceof MessageView) {
            // Subtracting the three header rows maps list positions to message indexes, e.g.
            // position 3 gives message 0.
            final MessageResponseEntity.ListBean listBean = entity.getList().get(position - 3);
            MessageView messageView = (MessageView) holder;
            // The bean is stored as a tag so the click handler reads the bean bound to this view
            // at tap time, which stays right after the holder is recycled.
            messageView.root_view.setTag(listBean);
            messageView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMessageViewClickListener.onItemClickListener((MessageResponseEntity.ListBean) v.getTag());
                }
            });

            // Appending pic_time as a query parameter makes a new pic_time produce a different
            // URI, so the avatar is loaded for that URI rather than reused from the one cached for
            // the old URI.
            messageView.header_view.setImageURI(listBean.getHead_pic() + "?t=" + listBean.getPic_time());
            messageView.header_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMessageViewClickListener.onUserClickListener(listBean.getOpt_user_id());
                }
            });

            // The VIP badge appears only when is_vip is exactly 1; any other value hides it while
            // keeping its space.
            if (1 == listBean.getIs_vip()) {
                messageView.ic_vip_header.setVisibility(View.VISIBLE);
            } else {
                messageView.ic_vip_header.setVisibility(View.INVISIBLE);
            }

            messageView.user_name.setText(listBean.getUser_name());
            messageView.user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMessageViewClickListener.onUserClickListener(listBean.getOpt_user_id());
                }
            });
            // Turns the raw content into displayable text with spans and saves the produced span
            // link info through DBUtils; this runs on every bind, so scrolling a row back into
            // view writes its span info again.
            SpanEntity spanEntity = handleTextSpan.formatNormalContent(listBean.getContent());
            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
            messageView.reply_content.setText(spanEntity.getContent());
            messageView.reply_content.setTag(listBean);
            // Tapping the text reports the same item click as tapping the row; span taps are
            // handled through the movement method set in MessageView.
            messageView.reply_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMessageViewClickListener.onItemClickListener((MessageResponseEntity.ListBean) v.getTag());
                }
            });

            messageView.time.setText(listBean.getAdd_time());
            // Both branches set a URI, so a recycled holder never keeps the thumbnail URI of the
            // row it showed before.
            if (listBean.getThumb_url() != null && listBean.getThumb_url().length() > 0) {
                messageView.reply_image.setImageURI(listBean.getThumb_url());
            } else {
                messageView.reply_image.setImageURI("");
            }

            // The reply tap carries no bean, so the listener is not told which message it came
            // from.
            messageView.reply_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMessageViewClickListener.onReplyClickListener();
                }
            });
        } else if (holder instanceof FooterHolder) {
            // With no more data, the text is hidden, the end image is shown and the footer is
            // disabled, so an earlier load-more listener no longer fires. Otherwise the text is
            // shown and the footer is enabled with a fresh listener.
            if (isNoMoreDate()) {
                FooterHolder footerHolder = (FooterHolder) holder;
                footerHolder.footer_text.setVisibility(View.GONE);
                footerHolder.footer_image.setVisibility(View.VISIBLE);
                footerHolder.footer.setEnabled(false);
            } else {
                FooterHolder footerHolder = (FooterHolder) holder;
                footerHolder.footer_text.setVisibility(View.VISIBLE);
                footerHolder.footer_image.setVisibility(View.GONE);
                footerHolder.footer_text.setText(R.string.load_more_data);
                footerHolder.footer.setEnabled(true);
                footerHolder.footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMessageViewClickListener.onLoadMoreClickListener();
                    }
                });
            }
        } else if (holder instanceof NoMessageView) {
            // Always shows the same comment placeholder image and text; it has no data to bind.
            NoMessageView noMessageView = (NoMessageView) holder;
            noMessageView.no_data_image.setImageResource(R.drawable.ic_placeholder_cmt);
            noMessageView.no_data_message.setText(R.string.no_cmt);
        }
    }

    /**
     * Always three headers plus one last row, the placeholder or footer, plus the messages: a null
     * or empty list gives 4, and 20 messages give 24.
     */
    @Override
    public int getItemCount() {
        if (entity.getList() == null) {
            return 4;
        }

        if (entity.getList().size() == 0) {
            return 4;
        }
        return entity.getList().size() + 4;
    }

    /**
     * Called by HandleTextSpan for taps on formatted spans and passed on unchanged with the span
     * id.
     */
    @Override
    public void onSpanClick(String spanID) {
        onMessageViewClickListener.onSpanClickListener(spanID);
    }

    /**
     * Holds the views of one message row, looked up once when the holder is created and reused on
     * every bind.
     */
    class MessageView extends RecyclerView.ViewHolder {

        private RelativeLayout root_view;
        private SimpleDraweeView header_view;
        private ImageView ic_vip_header;
        private TextView user_name;
        private TextView reply_content;
        private SimpleDraweeView reply_image;
        private TextView time;
        private ImageView reply_button;

        public MessageView(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            header_view = itemView.findViewById(R.id.header_view);
            user_name = itemView.findViewById(R.id.user_name);
            reply_content = itemView.findViewById(R.id.reply_content);
            // Needed so the clickable spans in the reply text react to taps.
            reply_content.setMovementMethod(LinkMovementMethod.getInstance());
            reply_image = itemView.findViewById(R.id.reply_image);
            time = itemView.findViewById(R.id.time);
            reply_button = itemView.findViewById(R.id.reply_button);

            ic_vip_header = itemView.findViewById(R.id.ic_vip_header);
        }
    }

    class NoMessageView extends RecyclerView.ViewHolder {

        private ImageView no_data_image;
        private TextView no_data_message;

        public NoMessageView(View itemView) {
            super(itemView);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_message = itemView.findViewById(R.id.no_data_message);
        }
    }

    /**
     * Holds the footer views; footer is the clickable container that bind enables or disables.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        private RelativeLayout footer;
        private TextView footer_text;
        private ImageView footer_image;

        public FooterHolder(View view) {
            super(view);
            footer = view.findViewById(R.id.footer);
            footer_text = view.findViewById(R.id.footer_text);
            footer_image = view.findViewById(R.id.footer_image);
        }
    }

    /**
     * Shared by all three header rows; the content is chosen by position in onBindViewHolder.
     */
    class HeaderView extends RecyclerView.ViewHolder {
        private RelativeLayout header_root_view;
        private ImageView icon;
        private TextView type_text;
        private TextView count;

        public HeaderView(View itemView) {
            super(itemView);
            header_root_view = itemView.findViewById(R.id.header_root_view);
            icon = itemView.findViewById(R.id.icon);
            type_text = itemView.findViewById(R.id.type_text);
            count = itemView.findViewById(R.id.count);
        }
    }
}
