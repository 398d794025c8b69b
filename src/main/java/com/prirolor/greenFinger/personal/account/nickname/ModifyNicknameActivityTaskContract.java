package com.prirolor.greenFinger.personal.account.nickname;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.personal.account.nickname.entity.response.ModifyNicknameResponseEntity;

public class ModifyNicknameActivityTaskContract {
    /**
     * 给Presenter层提供的交互接口
     */
    interface PresenterInterface extends BasePresenterInterface {

        void modifyNickname(String nickname);
    }


    /**
     * 给View层提供的交互接口
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        /**
         * Exactly one argument is non-null: a null entity means the request failed and message
         * explains why.
         */
        void modifyNicknameResult(ModifyNicknameResponseEntity responseEntity, String message);
    }
}
