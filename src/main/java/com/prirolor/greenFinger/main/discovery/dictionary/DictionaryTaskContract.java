/*
 * Pairs each dictionary-screen request in PresenterInterface with the ViewInterface callback that
 * receives its result. Each callback gets either a parsed response entity or an error message, and
 * the slider-menu callback also gets back the requested type string so the view knows which
 * request a result belongs to.
 */
package com.prirolor.greenFinger.main.discovery.dictionary;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.main.discovery.dictionary.entity.KnowledgeFlowerResponseEntity;
import com.prirolor.greenFinger.main.discovery.dictionary.entity.SearchFlowerResponseEntity;
import com.prirolor.greenFinger.main.discovery.dictionary.entity.SliderMenuDataResponseEntity;

public class DictionaryTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        void resultOfGetSliderMenuData(SliderMenuDataResponseEntity responseEntity, String errorMessage, String layoutType);

        void resultOfGetKnowledgeFlower(KnowledgeFlowerResponseEntity responseEntity, String errorMessage);

        void resultOfGetKnowledgeElite(KnowledgeFlowerResponseEntity responseEntity, String errorMessage);

        void resultOfGetSearchFlower(SearchFlowerResponseEntity responseEntity, String errorMessage);

    }

    interface PresenterInterface extends BasePresenterInterface {

        void getSliderMenuData(String type);

        /**
         * Category ids and paging values are passed as strings straight to the request entity's
         * setters.
         */
        void getKnowledgeFlower(String[] cid_arry, String page, String page_size);

        void getKnowledgeElite(String type, String num);

        void getSearchFlower(String keyword, String page, String page_size);

    }
}
