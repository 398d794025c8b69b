package com.prirolor.greenFinger.main.garden.time;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;

/**
 * 设置过去的提醒时间
 */

public class SetPastNotifyTimeTaskContract {

    /**
     * Each callback carries either a parsed result with null errorInfo or a null result with the
     * failure text.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        /**
         * 单次完成
         * @param result 结果
         * @param errorInfo 错误信息
         */
        void resultOfSingleNotifyCommit(BaseResponseEntity result, String errorInfo);

        /**
         * 多次完成
         * @param result 结果
         * @param errorInfo 错误信息
         */
        void resultOfMultiNotifyCommit(BaseResponseEntity result, String errorInfo);
    }

    /**
     * Both commits take a request body that is already serialized; the presenter posts it
     * unchanged.
     */
    interface PresenterInterface extends BasePresenterInterface {

        /**
         * 单次完成
         * @param json 请求数据
         */
        void singleNotifyCommit(String json);

        /**
         * 多次完成
         * @param json 请求数据
         */
        void MultiNotifyCommit(String json);
    }
}
