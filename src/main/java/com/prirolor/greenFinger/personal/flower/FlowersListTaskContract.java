/*
 * Pairs a presenter that fetches a user's flower list by uid and page size with a view that
 * receives the parsed response, or on failure a null response and an error message.
 */
package com.prirolor.greenFinger.personal.flower;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.personal.flower.entity.FlowersListResponseEntity;

public class FlowersListTaskContract {
    interface PresenterInterface extends BasePresenterInterface{
        void getFollowers(String uid,String page_size);
    }
    interface ViewInterface extends BaseViewInterface<PresenterInterface>{
        void resultOfGetFollowers(FlowersListResponseEntity responseEntity,String error_message);
    }
}
