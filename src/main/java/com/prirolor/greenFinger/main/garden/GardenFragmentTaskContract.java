/*
 * Declares the paired view and presenter interfaces for the garden view. The presenter starts
 * requests for cities, weather, reminders, flowers and setting a default city, and the view
 * receives each outcome through a matching resultOf callback.
 */
package com.prirolor.greenFinger.main.garden;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.city.list.entity.CityListResponseEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.LocationEntity;
import com.prirolor.greenFinger.main.garden.entity.FlowerEntity;
import com.prirolor.greenFinger.main.garden.entity.NotifyEntity;
import com.prirolor.greenFinger.main.garden.entity.WeatherEntity;

class GardenFragmentTaskContract {
    /**
     * Each resultOf method takes a parsed response and a cause. The presenter in this package
     * passes a non-null entity with a null cause on success, or a null entity with a message on
     * failure.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetCityList(CityListResponseEntity resultJson, String cause);

        void resultOfGetWeatherReport(WeatherEntity resultJson, String cause);

        void resultOfGetReminds(NotifyEntity resultJson, String cause);

        void resultOfGetFlowers(FlowerEntity resultJson, String cause);

        void resultOfSetDefaultCity(BaseResponseEntity resultJson, String cause);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getCityList();

        void getWeatherReport(LocationEntity locationEntity);

        void getReminds();

        void getFlowers(String uid, String page_size);

        void setDefaultCity(String city_id);
    }
}
