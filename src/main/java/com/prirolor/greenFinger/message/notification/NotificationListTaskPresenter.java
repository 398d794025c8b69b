package com.prirolor.greenFinger.message.notification;

import com.google.gson.Gson;
import com.prirolor.greenFinger.message.notification.entity.NotificationListRequestEntity;
import com.prirolor.greenFinger.message.notification.entity.NotificationListResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

/**
 * Loads a page of notifications for the view by POSTing a JSON body built from the page bounds and
 * stored session values, then passes the parsed response or the error message back. Building it
 * links it to the view at once through setPresenter, so no further wiring is needed before calling
 * getNotificationList.
 */
public class NotificationListTaskPresenter implements NotificationListTaskContract.PresenterInterface {

	private NotificationListTaskContract.ViewInterface mViewInterface;

	public NotificationListTaskPresenter( NotificationListTaskContract.ViewInterface mViewInterface ) {
		this.mViewInterface = mViewInterface;
		// Done here so the view can create the presenter without keeping the returned reference.
		this.mViewInterface.setPresenter( this );
	}

	@Override
	public void getNotificationList( String pre_id, String last_id ) {

		MyOkHttpUtils okHttpUtils = MyOkHttpUtils.newInstance();
		okHttpUtils.doPost( ServerInterface.getNoticeNotifyList(), getRequestJson( pre_id, last_id ), new MyOkHttpUtils
				.OnOkHttpResponseListener() {

			@Override
			public void success( String resultJson ) {
				// Success passes the Gson-parsed entity with a null message; the view then checks
				// its error_code itself.
				mViewInterface.resultOfGetNotificationList( new Gson().fromJson( resultJson, NotificationListResponseEntity.class ), null );
			}

			@Override
			public void failure( String error_message ) {
				// Failure passes a null entity, which the view takes as nothing new to show.
				mViewInterface.resultOfGetNotificationList( null, error_message );
			}

		} );
	}

	/**
	 * A null bound is left unset, and Gson leaves null fields out of its output by default, so the
	 * first-page request carries no ids at all.
	 */
	private String getRequestJson( String pre_id, String last_id ) {

		NotificationListRequestEntity listRequestEntity = new NotificationListRequestEntity();

		if( pre_id != null )
			listRequestEntity.setPre_id( pre_id );

		if( last_id != null )
			listRequestEntity.setLast_id( last_id );

		// Pages are always requested in sets of 20.
		listRequestEntity.setPage_size( "20" );
		listRequestEntity.setAppId( "YOUR_APP_ID" );
		listRequestEntity.setSecret( "YOUR_APP_SECRET" );
		// The app version, token and user id come from shared preferences, so they reflect the
		// session that is current when the request is made.
		listRequestEntity.setLc_v( MySharedPreferencesUtils.newInstance()
				.getStringValue( "version_name" ) );
		listRequestEntity.setToken( MySharedPreferencesUtils.newInstance()
				.getStringValue( "token" ) );
		listRequestEntity.setLang( SystemInfoUtils.getSystemLanguage() );
		listRequestEntity.setTime_zone( SystemInfoUtils.getCurrentTimeZone() );
		listRequestEntity.setUser_id( MySharedPreferencesUtils.newInstance()
				.getStringValue( "user_id" ) );

		return new Gson().toJson( listRequestEntity );
	}

}
