/*
 * Pairs the add-or-edit reminder presenter with its view: the presenter sends create-or-update and
 * delete requests, and the view receives each outcome as a response entity plus an error message.
 */
package com.prirolor.greenFinger.main.garden.daily.add;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.main.garden.daily.add.entity.ClockCreateOrUpdateRequestEntity;
import com.prirolor.greenFinger.main.garden.daily.add.entity.ClockCreateOrUpdateResponseEntity;

/**
 * 添加或编辑提醒的 Contract
 */
class AddOrEditNotifyTaskContract {

    interface PresenterInterface extends BasePresenterInterface {
        /**
         * 新建或更新通知
         *
         * @param path                               请求url
         * @param clockCreateOrUpdateRequestEntity 请求参数
         */
        void clockCreate(String path, ClockCreateOrUpdateRequestEntity clockCreateOrUpdateRequestEntity);

        /**
         * 删除通知
         *
         * @param fid 花的id
         * @param cid 通知id
         */
        void clockDestroy(String fid, String cid);
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * Gets either a parsed entity with a null error or a null entity with error text; the same
         * callback serves create and update, since the caller picks the path.
         */
        void resultOfClockCreate(ClockCreateOrUpdateResponseEntity clockCreateOrUpdateResponseEntity, String errorMessage);

        void resultOfClockDestroy(BaseResponseEntity baseResponseEntity, String errorMessage);
    }

}
