/*
 * Links the city-change screen to its presenter: searchCity and modifyCountyCity each answer
 * through the matching result callback, with either an entity or an error message.
 */
package com.prirolor.greenFinger.main.garden.flower.info.edit.city;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.city.entity.SearchCityResponseEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;

public class ModifyFlowerCityTaskContract {

    /**
     * modifyCountyCity takes latitude and longitude as strings, next to the country and city
     * names, for the flower given by fid.
     */
    interface PresenterInterface extends BasePresenterInterface{

        //搜索城市
        void searchCity(String key);
        //修改国家城市
        void modifyCountyCity(String fid,String country,String city,String lat,String lon);


    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        //搜索城市
        void resultOfSearchCity(SearchCityResponseEntity responseEntity,String error_message);
        //修改国家城市
        void resultOfModifyCountyCity(BaseResponseEntity responseEntity,String error_message);

    }
}
