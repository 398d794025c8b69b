package com.prirolor.greenFinger.main.garden.add;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.city.entity.SearchCityResponseEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.ResponseFlowerInfoEntity;

import java.io.File;

/**
 * Pairs the add-a-plant screen with its presenter: the new plant with its cover, the city search
 * and the green beans it costs. Each result carries either the parsed answer or the error text.
 */
class AddFlowerTaskContract {

    interface PresenterInterface extends BasePresenterInterface {
        void addFlower(File cover, String name, String envType, String plantingType, String country, String city, String lat, String lon);

        void searchCity(String keyword);

        void beansCost(String type);
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfAddFlower(ResponseFlowerInfoEntity entity, String errorMessage);

        void resultOfSearchCity(SearchCityResponseEntity entity, String errorMessage);

        void beansCostSuccess();

        void beansCostFail(String errorMessage);
    }
}
