/*
 * Pairs the flower-list screen with its presenter: the view receives its presenter through
 * setPresenter, and after getFlowers gets resultOfGetFlowers with either a response or an error
 * message.
 */
package com.prirolor.greenFinger.main.garden.daily.select;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.personal.flower.entity.FlowersListResponseEntity;

class SelectFlowerTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetFlowers(final FlowersListResponseEntity flowersListResponseEntity, final String error_message);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getFlowers(String u_id, String page_size);

    }

}
