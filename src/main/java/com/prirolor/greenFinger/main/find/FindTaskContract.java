/*
 * Pairs the discovery presenter and view: the view calls getDiscovery with a count given as a
 * String, and the presenter reports back through resultOfGetDiscovery with the response and a
 * message.
 */
package com.prirolor.greenFinger.main.find;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.main.discovery.entity.DiscoveryResponseEntity;

public class FindTaskContract {
    /**
     * Package-private, so only classes in this package can implement or call it.
     */
    interface PresenterInterface extends BasePresenterInterface {
        void getDiscovery(String num);
    }

    /**
     * The view gets its presenter through setPresenter, which comes from BaseViewInterface and is
     * parameterised with PresenterInterface.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetDiscovery(DiscoveryResponseEntity response, String msg);
    }
}
