/*
 * Pairs the like-list interfaces: the view asks the presenter for a page through getNewLikeList,
 * and the presenter answers through resultOfGetNewLikeList with either a parsed response or an
 * error message.
 */
package com.prirolor.greenFinger.message.like;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.message.like.entity.NewLikeResponseEntity;

public class NewLikeTaskContract {
    interface PresenterInterface extends BasePresenterInterface {
        void getNewLikeList(String pre_id, String last_id);
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetNewLikeList(final NewLikeResponseEntity responseEntity, final String error_message);
    }
}
