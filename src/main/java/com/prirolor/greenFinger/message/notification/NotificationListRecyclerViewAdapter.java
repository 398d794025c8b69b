package com.prirolor.greenFinger.message.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.message.notification.entity.NotificationListResponseEntity;

/**
 * Draws the shared notification list as one row per item plus a trailing footer, or a single
 * no-data row when the list is null or empty. getItemCount and getItemViewType both work from the
 * list size: with 3 items the count is 4, positions 0 to 2 are items and position 3 is the footer.
 * onBindViewHolder fills each holder by type and sends taps on a row, its avatar, its name or the
 * footer to the listener. The footer shows either a load-more button or an end marker according to
 * noMoreDate, which the activity sets after each successful page.
 */
public class NotificationListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private NotificationListResponseEntity responseEntity;

	/**
	 * View type ids; NO_DATA only has to differ from the other two.
	 */
	private int TYPE_ITEM = 0;
	private int TYPE_FOOTER = 1;
	private int NO_DATA = 6;

	private CommonListener.onNotificationListClickListener listener;

	/**
	 * When true, the footer shows the end image and takes no taps.
	 */
	private boolean noMoreDate = false;

	public boolean isNoMoreDate() {
		return noMoreDate;
	}

	public void setNoMoreDate( boolean noMoreDate ) {
		this.noMoreDate = noMoreDate;
	}

	public NotificationListRecyclerViewAdapter( Context context, NotificationListResponseEntity responseEntity, CommonListener
			.onNotificationListClickListener listener ) {
		this.context = context;
		this.responseEntity = responseEntity;
		this.listener = listener;
	}

	@Override
	public int getItemViewType( int position ) {

		// Checked first because with an empty list the count is 1, and position 0 would otherwise
		// match the footer test.
		if( responseEntity.getList() == null || responseEntity.getList()
				.size() == 0 ) {
			return NO_DATA;
		} else if( position + 1 == getItemCount() ) {
			return TYPE_FOOTER;
		} else {
			return TYPE_ITEM;
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {

		if( viewType == NO_DATA ) {
			return new NoDataView( LayoutInflater.from( context )
					.inflate( R.layout.no_data_list_item, parent, false ) );
		} else if( viewType == TYPE_FOOTER ) {
			return new FooterHolder( LayoutInflater.from( context )
					.inflate( R.layout.recycle_view_footer, parent, false ) );
		} else {
			return new LikeView( LayoutInflater.from( context )
					.inflate( R.layout.activity_new_like_recycler_view_item, parent, false ) );
		}

	}

	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position ) {

		if( holder instanceof NoDataView ) {
			( ( NoDataView ) holder ).no_data_message.setText( R.string.no_notification );
			( ( NoDataView ) holder ).no_data_image.setImageResource( R.drawable.ic_placeholder_horn );
		} else if( holder instanceof FooterHolder ) {
			// Disabling the footer stops a click listener left from an earlier bind from firing.
			if( isNoMoreDate() ) {
				( ( FooterHolder ) holder ).footer_text.setVisibility( View.GONE );
				( ( FooterHolder ) holder ).footer_image.setVisibility( View.VISIBLE );
				( ( FooterHolder ) holder ).footer.setEnabled( false );
			} else {
				( ( FooterHolder ) holder ).footer_text.setVisibility( View.VISIBLE );
				( ( FooterHolder ) holder ).footer_image.setVisibility( View.GONE );
				( ( FooterHolder ) holder ).footer.setEnabled( true );
				( ( FooterHolder ) holder ).footer_text.setText( R.string.load_more_data );
				( ( FooterHolder ) holder ).footer.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						listener.onLoadMoreClickListener();
					}
				} );
			}
		} else if( holder instanceof LikeView ) {

			// Item positions match list indices directly, because the footer is always the last
			// position.
			final NotificationListResponseEntity.ListBean list = responseEntity.getList()
					.get( position );

			( ( LikeView ) holder ).root_view.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					listener.onItemClickListener( list );
				}
			} );

			( ( LikeView ) holder ).header_view.setImageURI( list.getHead_pic() + "?t=" + list.getPic_time() );
			( ( LikeView ) holder ).header_view.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					listener.onUserClickListener( list.getOpt_user_id() );
				}
			} );

			// Only an is_vip of 1 shows the badge; INVISIBLE keeps its space so the layout does
			// not shift.
			if( 1 == list.getIs_vip() ) {
				( ( LikeView ) holder ).ic_vip_header.setVisibility( View.VISIBLE );
			} else {
				( ( LikeView ) holder ).ic_vip_header.setVisibility( View.INVISIBLE );
			}

			( ( LikeView ) holder ).user_name.setText( list.getUser_name() );
			( ( LikeView ) holder ).user_name.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					listener.onUserClickListener( list.getOpt_user_id() );
				}
			} );

			( ( LikeView ) holder ).reply_image.setImageURI( list.getThumb_url() );
			( ( LikeView ) holder ).reply_content.setText( list.getText() );
			( ( LikeView ) holder ).time.setText( list.getAdd_time() );

		}

	}

	@Override
	public int getItemCount() {
		// One extra slot for the footer, or a single slot for the no-data row.
		if( responseEntity.getList() == null || responseEntity.getList()
				.size() == 0 ) {
			return 1;
		} else {
			return responseEntity.getList()
					.size() + 1;
		}
	}

	/**
	 * Holds the views of one notification row.
	 */
	class LikeView extends RecyclerView.ViewHolder {

		private RelativeLayout root_view;
		private SimpleDraweeView header_view;
		private ImageView ic_vip_header;
		private TextView user_name;
		private SimpleDraweeView reply_image;
		private TextView reply_content;
		private TextView time;

		public LikeView( View itemView ) {
			super( itemView );
			root_view = ( RelativeLayout ) itemView.findViewById( R.id.root_view );
			header_view = ( SimpleDraweeView ) itemView.findViewById( R.id.header_view );
			reply_image = ( SimpleDraweeView ) itemView.findViewById( R.id.reply_image );

			user_name = ( TextView ) itemView.findViewById( R.id.user_name );
			reply_content = ( TextView ) itemView.findViewById( R.id.reply_content );
			time = ( TextView ) itemView.findViewById( R.id.time );
			ic_vip_header = ( ImageView ) itemView.findViewById( R.id.ic_vip_header );
		}
	}

	/**
	 * Holds the footer views that switch between the load-more text and the end image.
	 */
	class FooterHolder extends RecyclerView.ViewHolder {

		private RelativeLayout footer;
		private ImageView footer_image;
		private TextView footer_text;

		public FooterHolder( View v ) {
			super( v );
			footer = ( RelativeLayout ) v.findViewById( R.id.footer );
			footer_text = ( TextView ) v.findViewById( R.id.footer_text );
			footer_image = ( ImageView ) v.findViewById( R.id.footer_image );
		}
	}

	/**
	 * Holds the image and message of the empty-list row.
	 */
	class NoDataView extends RecyclerView.ViewHolder {

		private ImageView no_data_image;
		private TextView no_data_message;

		public NoDataView( View itemView ) {
			super( itemView );
			no_data_image = ( ImageView ) itemView.findViewById( R.id.no_data_image );
			no_data_message = ( TextView ) itemView.findViewById( R.id.no_data_message );
		}
	}
}
