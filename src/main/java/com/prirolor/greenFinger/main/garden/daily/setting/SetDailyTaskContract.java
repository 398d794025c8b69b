/*
 * Pairs the view and presenter of the daily reminder settings screen. getFlowerNotify fetches the
 * reminders for a flower id, and the result comes back through resultOfSingleNotifyCommit; a
 * failure arrives as a null entity with a message.
 */
package com.prirolor.greenFinger.main.garden.daily.setting;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.main.garden.daily.setting.entity.SetDailyResponseEntity;

class SetDailyTaskContract {

    interface ViewInterface extends BaseViewInterface<SetDailyTaskContract.PresenterInterface>{

        /**
         * 多条通知信息获取
         * @param entity 通知信息集合
         * @param message 提示信息
         */
        void resultOfSingleNotifyCommit(SetDailyResponseEntity entity, String message);
    }

    interface PresenterInterface extends BasePresenterInterface{

        /**
         * 多条通知信息获取
         * @param fid 系统/自己的花 id
         */
        void getFlowerNotify(String fid);

    }
}
