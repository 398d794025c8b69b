package com.prirolor.greenFinger.personal.account.gender;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.personal.account.gender.entity.response.ModifyGenderActivityResponseEntity;

public class ModifyGenderActivityTaskContract {
    /**
     * 给Presenter层提供的交互接口
     */
    interface PresenterInterface extends BasePresenterInterface {

        /**
         * Sends one of the codes "1", "2" or "0" chosen on the screen.
         */
        void modifyGender(String gender);
    }


    /**
     * 给View层提供的交互接口
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        /**
         * Exactly one argument is non-null: a null entity means the request failed and message
         * explains why.
         */
        void modifyGenderResult(ModifyGenderActivityResponseEntity responseEntity, String message);
    }


}
