/*
 * Pairs the blacklist screen with its presenter: the view receives a page of blocked users or a
 * removal result, with a null entity and a message on failure; the presenter loads pages, removes
 * users by id and detaches on destroy.
 */
package com.prirolor.greenFinger.blacklist;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.util.ArrayList;

class BlacklistTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfBlacklist(EntityBlacklist entityBlacklist, String error_message);

        void resultOfRemove(BaseResponseEntity baseResponseEntity, String error_message);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void requestBlacklist(int page, int page_size);

        void remove(ArrayList<String> uIds);

        void onDestroy();
    }
}
