/*
 * Empty subclass of BaseResponseEntity, so it holds only the base response fields.
 */
package com.prirolor.greenFinger.personal.account.signature.entity.response;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

public class SignatureActivityResponseEntity  extends BaseResponseEntity{
}
