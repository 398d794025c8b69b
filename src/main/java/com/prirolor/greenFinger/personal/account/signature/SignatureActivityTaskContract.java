/*
 * Links the signature screen and its presenter: the view accepts its presenter and a result
 * callback carrying either a response entity or a failure message, and the presenter submits the
 * signature text.
 */
package com.prirolor.greenFinger.personal.account.signature;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.personal.account.signature.entity.response.SignatureActivityResponseEntity;

public class SignatureActivityTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void modifySignatureResult(SignatureActivityResponseEntity responseEntity, String message);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void modifySignature(String signature);
    }
}
