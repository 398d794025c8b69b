package com.prirolor.greenFinger.main.garden.daily;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.main.garden.daily.entity.RangeDateNotifyResponseEntity;
import com.prirolor.greenFinger.main.garden.entity.NotifyEntity;

/**
 * 种花日程 Contract
 */
class DailyTaskContract {

    /**
     * Each result method gets either a parsed entity with a null errorMessage, or a null entity
     * with the error message.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        /**
         * 返回获取提醒列表的结果
         */
        void resultOfGetReminds(NotifyEntity notifyEntity, String errorMessage);

        /**
         * 返回提交单条提醒完成的结果
         */
        void resultOfSingleNotifyCommit(BaseResponseEntity singleNotifyCommitResponseEntity, String errorMessage);

        /**
         * 返回查询某个时间段内提醒历史的结果
         */
        void resultOfGetClockHistoryPeriod(RangeDateNotifyResponseEntity rangeDateNotifyResponseEntity, String errorMessage);
    }

    /**
     * All arguments are strings and are copied unchanged into the request JSON, so the caller must
     * format times and page numbers as the server expects.
     */
    interface PresenterInterface extends BasePresenterInterface {
        /**
         * 获取提醒列表
         */
        void getReminds();

        /**
         * 提交单条提醒的完成
         *
         * @param fid       花id
         * @param cid       提醒id
         * @param type      通知类型
         * @param done_time 完成时间
         */
        void singleNotifyCommit(String fid, String cid, String type, String done_time);

        /**
         * @param start_time 开始时间
         * @param end_time   结束时间
         * @param page       页数
         * @param page_size  每一页的大小
         */
        void getClockHistoryPeriod(String start_time, String end_time, String page, String page_size);
    }

}
