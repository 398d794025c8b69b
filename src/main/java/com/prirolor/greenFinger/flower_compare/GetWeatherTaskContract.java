/*
 * Pairs the presenter and view interfaces of the comparison screen: the view passes a location or
 * a task code to the presenter, which answers through resultOfGetWeatherReport or one of the two
 * bean-cost callbacks.
 */
package com.prirolor.greenFinger.flower_compare;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.LocationEntity;
import com.prirolor.greenFinger.main.garden.entity.WeatherEntity;

/**
 * 获取天气与花费果豆
 */

public class GetWeatherTaskContract {
    interface PresenterInterface extends BasePresenterInterface {
        void getWeatherReport(LocationEntity location);

        void beansCost(String task_code);
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface>{
        void resultOfGetWeatherReport(WeatherEntity weatherEntity, String error_message);

        void beansCostSuccess();

        void beansCostFail(String error_message);
    }
}
