/*
 * Pairs the feed's view and presenter: the presenter fetches a page after preId, and the view
 * receives the parsed response or an error message.
 */
package com.prirolor.greenFinger.main.find.tab.publish;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;

public class FindPublishContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        void resultOfGetPublish(FindPublishResponseEntity entity, String errorMessage);
    }

    interface PresenterInterface extends BasePresenterInterface {

        void getPublish(String preId, String pageSize);
    }

}
