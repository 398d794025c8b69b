/*
 * Pairs the view and presenter interfaces of the message screen. Each presenter request has one
 * matching view callback, which gets the parsed entity with a null error on success, or a null
 * entity with the error message on failure.
 */
package com.prirolor.greenFinger.message;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.message.entity.MessageResponseEntity;

public class MessageTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetMessage(MessageResponseEntity entity, String errorMsg);

        void resultOfReadLike(BaseResponseEntity entity, String errorMsg);

        void resultOfReadFans(BaseResponseEntity entity, String errorMsg);

        void resultOfReadNotify(BaseResponseEntity entity, String errorMsg);

        void resultOfClearMessageCount(BaseResponseEntity entity, String errorMsg);
    }

    interface PresenterInterface extends BasePresenterInterface {
        /**
         * Either id may be null; the presenter then leaves that field out of the request.
         */
        void getMessage(String pre_id, String last_id);

        void readLike();

        void readFans();

        void readNotify();

        void clearMessageCount();
    }
}
