/*
 * Pairs the add-city view and presenter. The view calls searchCity, addCity and onDestroy. The
 * presenter answers through the two result methods with either a parsed response and a null
 * message, or a null response and a message.
 */
package com.prirolor.greenFinger.city;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.city.entity.AddCityResponseEntity;
import com.prirolor.greenFinger.city.entity.SearchCityResponseEntity;

class AddCityTaskContract {
    interface PresenterInterface extends BasePresenterInterface{
        void searchCity(String keyword);
        void addCity(String country, String city, String lc_lat, String lc_long);
        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface>{
        void resultOfSearchCity(SearchCityResponseEntity responseEntity, String error_message);
        void resultOfAddCity(AddCityResponseEntity responseEntity, String error_message);
    }
}
