/*
 * Pairs the view and presenter interfaces for the temperature-type setting, so that a presenter
 * sends one key/value edit and the view is told the outcome through resultOfEditTemperatureType.
 */
package com.prirolor.greenFinger.setting.temperature;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.setting.notify.entity.NotifyResponseEntity;

class TemperatureTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * Called with a parsed response and a null message on success, or with a null response and
         * the error message on failure.
         */
        void resultOfEditTemperatureType(NotifyResponseEntity responseEntity, String error_message);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void editTemperatureType(String key, String value);
    }
}
