/*
 * Contract between the search screen and its presenter: the presenter takes one search call per
 * query string, and the view receives either the combined result or an error message.
 */
package com.prirolor.greenFinger.main.discovery.search;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.main.discovery.search.entity.SearchAllResponseEntity;

public class DiscoverySearchTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * The activity reads error_message only when responseEntity is non-null and its error_code
         * is not "success".
         */
        void resultOfSearch(SearchAllResponseEntity responseEntity, String error_message);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void search(String queryText);
    }
}
