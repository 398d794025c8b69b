/*
 * Links the weather screen's view and presenter: the presenter fetches a report for a location and
 * replies through the view's callback.
 */
package com.prirolor.greenFinger.main.garden.weather;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.LocationEntity;
import com.prirolor.greenFinger.main.garden.entity.WeatherEntity;

public class WeatherTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * Receives either a parsed entity with a null message, or a null entity with an error
         * message.
         */
        void resultOfGetWeatherReport(WeatherEntity weatherEntity,String msg);

    }

    interface PresenterInterface extends BasePresenterInterface {
        void getWeatherReport(LocationEntity locationEntity);
    }
}
