/*
 * Pairs the city screen with its presenter. The view gets one callback per request, holding either
 * the parsed response or null with an error message. The presenter offers the three matching
 * requests: search, save the user's location, and apply that location to all flowers.
 */
package com.prirolor.greenFinger.personal.account.city;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.city.entity.SearchCityResponseEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;

public class AddCityTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfSearchCity(SearchCityResponseEntity searchCityResponseEntity, String error_message);
        void resultOfModifyCountyCity(BaseResponseEntity baseResponseEntity, String error_message);
        void resultModifyAllFlowersCountyCity(BaseResponseEntity baseResponseEntity, String error_message);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void searchCity(String keyword);
        void modifyCountyCity(String country, String city, String lc_lat, String lc_long);
        void modifyAllFlowersCountyCity(String country, String city, String lc_lat, String lc_long);
    }
}
