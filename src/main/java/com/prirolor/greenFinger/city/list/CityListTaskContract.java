/*
 * Connects the city-list screen to its presenter. Each request method on the presenter has a
 * matching resultOf callback on the view that reports its outcome.
 */
package com.prirolor.greenFinger.city.list;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.city.list.entity.CityListResponseEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.setting.notify.entity.NotifyResponseEntity;

class CityListTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface>{

        /**
         * Each callback gets the parsed response and a null message when the HTTP call succeeds,
         * or a null response and the failure message when it fails.
         */
        void resultOfGetCityList(CityListResponseEntity cityListResponseEntity, String error_message);

        void resultOfSetDefaultCity(BaseResponseEntity responseEntity, String error_message);

        void resultOfDeleteCity(BaseResponseEntity responseEntity, String error_message);

        void resultOfEditTemperatureType(NotifyResponseEntity notifyResponseEntity, String error_message);

    }

    interface PresenterInterface extends BasePresenterInterface{

        void getCityList();

        void setDefaultCity(String id);

        void deleteCity(String id);

        void editTemperatureType(String key, String value);

        /**
         * After this the presenter ignores every response still in flight.
         */
        void onDestroy();
    }
}
