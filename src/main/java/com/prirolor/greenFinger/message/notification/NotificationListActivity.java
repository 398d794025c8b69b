/*
 * Shows a paged list of notifications with pull-to-refresh and a tap-to-load-more footer. Building
 * NotificationListTaskPresenter sets presenterInterface through setPresenter, and getData and
 * upload then ask it for a page. Each answer comes back in resultOfGetNotificationList, which
 * moves to the UI thread and either replaces or extends the list inside
 * notificationListResponseEntity. The adapter reads that same object directly, so changing its
 * list and then calling notifyDataSetChanged is the only way new rows reach the screen. isRefresh
 * records whether the request in flight was a full reload or an append.
 */
package com.prirolor.greenFinger.message.notification;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.base.DividerItemDecoration;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.KnowledgeDetailActivity;
import com.prirolor.greenFinger.main.homepage.detail.publish.HomepageDetailActivity;
import com.prirolor.greenFinger.message.notification.entity.NotificationListResponseEntity;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

public class NotificationListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		CommonListener.onNotificationListClickListener,
		NotificationListTaskContract.ViewInterface {

	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;

	private NotificationListRecyclerViewAdapter adapter;
	private NotificationListTaskContract.PresenterInterface presenterInterface;

	/**
	 * Shared with the adapter, which keeps this same reference, so it must be changed in place and
	 * never swapped for a new object.
	 */
	private NotificationListResponseEntity notificationListResponseEntity = new NotificationListResponseEntity();

	/**
	 * True while a full reload is pending, so the next result clears the old rows first; false for
	 * an append.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_notification_list );
		initialization();
	}

	@Override
	protected void initialization() {

		// The constructor calls back into setPresenter, which is why the instance need not be
		// kept; it has to run before getData, which uses presenterInterface.
		new NotificationListTaskPresenter( this );

		setSupportActionBar( ( Toolbar ) findViewById( R.id.custom_toolbar ) );
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled( true );
		actionBar.setTitle( R.string.new_notification_list_title );

		swipeRefreshLayout = ( SwipeRefreshLayout ) findViewById( R.id.swipeRefreshLayout );
		swipeRefreshLayout.setColorSchemeColors( Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN );
		swipeRefreshLayout.setOnRefreshListener( this );

		recyclerView = ( RecyclerView ) findViewById( R.id.recyclerView );
		recyclerView.setLayoutManager( new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false ) );
		recyclerView.addItemDecoration( new DividerItemDecoration( this, 1 ) );
		adapter = new NotificationListRecyclerViewAdapter( this, notificationListResponseEntity, this );
		recyclerView.setAdapter( adapter );

		getData();

	}

	private void getData() {
		swipeRefreshLayout.setRefreshing( true );
		isRefresh = true;
		// With both bounds null the presenter sends neither, so the server returns the newest
		// page.
		presenterInterface.getNotificationList( null, null );
	}

	/**
	 * Reached only from the footer button, and the adapter shows that footer only when the list
	 * has at least one item, so the last element exists; its id is sent as pre_id to fetch the
	 * page that follows it.
	 */
	private void upload() {
		swipeRefreshLayout.setRefreshing( true );
		isRefresh = false;
		presenterInterface.getNotificationList( notificationListResponseEntity.getList().get( notificationListResponseEntity.getList()
				.size()
				- 1 ).getId(), null );
	}

	@Override
	public void onRefresh() {
		getData();
	}

	@Override
	public void resultOfGetNotificationList( final NotificationListResponseEntity responseEntity, final String error_message ) {
		runOnUiThread( new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing( false );

				//当前为刷新状态，需先清空，再加载
				if( isRefresh ) {
					if( notificationListResponseEntity.getList() != null )
						notificationListResponseEntity.getList()
								.clear();
				}

				// A failed request arrives with a null entity, so the list keeps its rows, or
				// stays empty after a refresh, which makes the adapter show its no-data row.
				if( responseEntity != null )
					if( responseEntity.getError_code()
							.equals( "success" ) ) {

						// An empty page marks the end, so the footer shows its end image instead
						// of the load-more button; any non-empty page re-enables loading.
						if( responseEntity.getList()
								.size() == 0 ) {
							adapter.setNoMoreDate( true );
						} else {
							adapter.setNoMoreDate( false );
						}

						// The first list received is adopted as is, and later pages are appended
						// into that same list object.
						if( notificationListResponseEntity.getList() == null ) {
							notificationListResponseEntity.setList( responseEntity.getList() );
						} else {
							notificationListResponseEntity.getList()
									.addAll( responseEntity.getList() );
						}
					}

				// Runs on success and failure alike, so a clear done for a refresh is always
				// shown.
				adapter.notifyDataSetChanged();

			}
		} );
	}

	@Override
	public void setPresenter( NotificationListTaskContract.PresenterInterface presenter ) {
		this.presenterInterface = presenter;
	}

	@Override
	public void onItemClickListener( NotificationListResponseEntity.ListBean list ) {
		Intent intent = null;
		// Type is parsed from a string; for any type not listed below intent stays null and the
		// tap does nothing.
		switch( Integer.valueOf( list.getType() ) ) {
			// Types that open the related feed
			case 8:
			case 17:
			case 18:
				if( String.valueOf( Constants.KNOWLEDGE )
						.equals( list.getFeed_type() ) ) {
					intent = new Intent( this, KnowledgeDetailActivity.class );
				} else {
					intent = new Intent( this, HomepageDetailActivity.class );
				}
				intent.putExtra( "id", list.getFeed_id() );
				break;
			// Types that open the current user's flower
			case 13:
			case 14:
				intent = new Intent( this, FlowerCenterActivity.class );
				intent.putExtra( "uid", MySharedPreferencesUtils.newInstance()
						.getStringValue( "user_id" ) );
				intent.putExtra( "fid", list.getOpt_id() );
				break;
			// Opens the current user's personal page
			case 16:
				intent = new Intent( this, PersonalActivity.class );
				intent.putExtra( "userId", MySharedPreferencesUtils.newInstance()
						.getStringValue( "user_id" ) );
				break;
		}

		if( intent != null )
			startActivity( intent );
	}

	@Override
	public void onLoadMoreClickListener() {
		upload();
	}

	@Override
	public void onUserClickListener( String userId ) {
		Intent intent = new Intent( this, PersonalActivity.class );
		intent.putExtra( "userId", userId );
		startActivity( intent );
	}
}
