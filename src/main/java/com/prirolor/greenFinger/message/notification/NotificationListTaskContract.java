package com.prirolor.greenFinger.message.notification;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.message.notification.entity.NotificationListResponseEntity;

/**
 * Pairs the notification list view with its presenter: the presenter fetches one page between
 * pre_id and last_id, and the view gets back either a parsed response or an error message.
 */
public class NotificationListTaskContract {

	interface ViewInterface extends BaseViewInterface<PresenterInterface> {

		void resultOfGetNotificationList( final NotificationListResponseEntity responseEntity, final String error_message );

	}

	interface PresenterInterface extends BasePresenterInterface {

		void getNotificationList( String pre_id, String last_id );

	}

}
